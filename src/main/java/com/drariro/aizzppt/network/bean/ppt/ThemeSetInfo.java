/*
 * Holds one selectable option of a PPT setting, with the label shown to the user and the key sent
 * to the server. The select flag is mutable so a list can mark which option is chosen. It is
 * Serializable so it can be passed along whole.
 */
package com.drariro.aizzppt.network.bean.ppt;

import java.io.Serializable;

/**
 * One choice of a PPT setting (pages, audience, scene, language): the text shown and the key sent.
 */
public class ThemeSetInfo implements Serializable {
    private String text;
    private String key;
    private boolean select;

    /**
     * The select flag starts false with this constructor.
     */
    public ThemeSetInfo(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public ThemeSetInfo(String text, String key, boolean select) {
        this(text, key);
        this.select = select;
    }

    public String getText() {
        return text;
    }

    public String getKey() {
        return key;
    }

    /**
     * The key can change after construction, but the label cannot.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
