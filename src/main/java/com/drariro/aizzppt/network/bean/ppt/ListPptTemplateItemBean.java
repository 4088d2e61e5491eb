/*
 * Template item whose cover link is completed with the prefix stored under PPT_LINK, while the
 * file link is returned as sent. PPTWorkItemBean reuses the same prefix rule for its covers.
 */
package com.drariro.aizzppt.network.bean.ppt;

import com.drariro.aizzppt.utils.SPUtils;

import java.io.Serializable;

/**
 * A PPT template: id, file name, cover (relative to the list's prefixUrl, kept in SP "PPT_LINK"),
 * file link (a whole URL, downloaded as it is), collect status ("0" collected).
 */
public class ListPptTemplateItemBean implements Serializable {
    private String id;
    private String fileName;
    private String cover;
    private String fileLink;
    private String status;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileNameNotExt() {
        // Cuts at the last dot, so "a.b.pptx" gives "a.b". A name with no dot, or whose only dot
        // is at index 0, is kept whole; null gives "".
        if (fileName == null) return "";
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverLinkAll() {
        return withPrefix(cover);
    }

    public String getFileLink() {
        return fileLink;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Package-private so that PPTWorkItemBean can share it. Null, and links starting with "http",
     * are returned unchanged; any other link gets the stored prefix in front, so prefix P and
     * cover "a.png" give "Pa.png".
     */
    static String withPrefix(String link) {
        if (link == null || link.startsWith("http")) return link;
        return SPUtils.get("PPT_LINK", "") + link;
    }
}
