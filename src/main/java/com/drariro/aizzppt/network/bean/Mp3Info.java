/*
 * Holder for a picked file, filled only through setters: first the local name, path or url and
 * size text, then ossUrl after the upload.
 */
package com.drariro.aizzppt.network.bean;

import java.io.Serializable;

/**
 * A local file picked by the user (name, path or url, size text) and its uploaded url.
 */
public class Mp3Info implements Serializable {
    private String fileName;
    private String url;
    /**
     * A display text, not a byte count, so it cannot be used in arithmetic without parsing.
     */
    private String fileSize;
    /**
     * Stays null until setOssUrl is called.
     */
    private String ossUrl;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public void setOssUrl(String ossUrl) {
        this.ossUrl = ossUrl;
    }
}
