/*
 * Model entry with its code, icon and name from the reply, and a select flag that starts false and
 * changes only through setSelect.
 */
package com.drariro.aizzppt.network.bean.ppt;

import java.io.Serializable;

/**
 * An AI model the outline can be written with.
 */
public class PPTModelInfo implements Serializable {
    public String code;
    public String icon;
    public String name;
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
