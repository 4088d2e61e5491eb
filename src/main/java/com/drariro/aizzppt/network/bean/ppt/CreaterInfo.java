/*
 * Input of a prompt form: the public fields shape the input, and inputStr holds the text given
 * through setInputStr, which has no getter here.
 */
package com.drariro.aizzppt.network.bean.ppt;

import java.io.Serializable;

/**
 * One input of a prompt form. type 1 is a table of choices (infos), 2 a text box of a PPT prompt
 * form (PromptToPptActivity shows only these), other types a text box; key (or promptIndex) names
 * the answer.
 */
public class CreaterInfo implements Serializable {
    public String title;
    public String hintStr;
    public String key;
    public boolean isShowStar;
    public boolean isLimitNumber;
    public boolean isNumber;
    public int promptIndex;
    public int limit;
    public int inputHeight;
    public int type;
    public String[] infos;
    private String inputStr;

    public void setInputStr(String inputStr) {
        this.inputStr = inputStr;
    }
}
