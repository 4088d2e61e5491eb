/*
 * Example topic holding only the title passed at construction.
 */
package com.drariro.aizzppt.network.bean.ppt;

import java.io.Serializable;

/**
 * An example courseware topic (or a grade/course choice).
 */
public class CoursewareBean implements Serializable {
    public String title;

    public CoursewareBean(String title) {
        this.title = title;
    }
}
