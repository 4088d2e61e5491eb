/*
 * Example topic holding only the title passed at construction.
 */
package com.drariro.aizzppt.network.bean.ppt;

import java.io.Serializable;

/**
 * An example topic for a prompt form.
 */
public class ExampleBean implements Serializable {
    public String title;

    public ExampleBean(String title) {
        this.title = title;
    }
}
