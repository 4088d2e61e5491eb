/*
 * List item with several overloaded constructors. Each constructor fills a subset of the fields
 * and leaves the rest at null or 0.
 */
package com.drariro.aizzppt.network.bean;

import java.io.Serializable;

/**
 * A plain list item: id, title, text/content, an image (url or local resource).
 */
public class TextBean implements Serializable {
    public int id;
    public String title;
    public String text;
    public String content;
    public String imgUrl;
    public int imgId;

    public TextBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public TextBean(int id, String title, int imgId) {
        this.id = id;
        this.title = title;
        this.imgId = imgId;
    }

    public TextBean(int id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }

    public TextBean(int id, String title, String text, int imgId) {
        // Chains to the (id, title, text) constructor, then adds the image id.
        this(id, title, text);
        this.imgId = imgId;
    }

    /** An example: its title, its content and the size text (e.g. "1000"). */
    public TextBean(int id, String title, String content, String text) {
        // Argument order matters here: the third argument goes to content and the fourth to text.
        // This differs from the other String-taking overloads, where the third argument is text.
        this(id, title, text);
        this.content = content;
    }

    public TextBean(int id, String title, String text, String imgUrl, int imgId) {
        // Chains to (id, title, text, imgId) and then sets imgUrl, so both image fields can be
        // filled at once.
        this(id, title, text, imgId);
        this.imgUrl = imgUrl;
    }

    public TextBean(String title, String text, int id, int imgId) {
        // Reorders its arguments and delegates to (id, title, text, imgId). For example, ("A",
        // "b", 3, 7) gives id 3, title "A", text "b" and imgId 7.
        this(id, title, text, imgId);
    }
}
