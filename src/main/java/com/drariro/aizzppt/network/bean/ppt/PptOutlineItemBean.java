/*
 * Outline node that forms a tree through its children list, with level stored as set by the
 * caller.
 */
package com.drariro.aizzppt.network.bean.ppt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One outline entry (chapter, section or point) with its children.
 */
public class PptOutlineItemBean implements Serializable {
    private String title;
    private int level;
    private String time;
    /**
     * Starts as an empty list, so getChildren on a new node returns an empty list rather than
     * null; setChildren can still replace it with anything, including null.
     */
    private List<PptOutlineItemBean> children = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<PptOutlineItemBean> getChildren() {
        return children;
    }

    public void setChildren(List<PptOutlineItemBean> children) {
        this.children = children;
    }
}
