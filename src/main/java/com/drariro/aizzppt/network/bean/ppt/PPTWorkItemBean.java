/*
 * Work item parsed from a reply. Both cover links pass through ListPptTemplateItemBean.withPrefix,
 * so relative links become whole ones, while fileUrl is returned as sent.
 */
package com.drariro.aizzppt.network.bean.ppt;

import java.io.Serializable;

/**
 * A user's PPT work. status 0/1/2 generating/done/failed; remarkStage "0".."3" the speech-script
 * stage; pptSrc "1" a work made from an uploaded file.
 */
public class PPTWorkItemBean implements Serializable {
    private String id;
    private String pptName;
    private String coverLink;
    private String newCoverLink;
    /**
     * An int, while remarkStage and pptSrc are strings, so status compares with numbers and the
     * other two with text.
     */
    private int status;
    private String pptSrc;
    private String remarkStage;
    private String outlineId;
    private String taskId;
    private String traceId;
    private String reason;
    private String fileUrl;

    public String getId() {
        return id;
    }

    public String getPptName() {
        return pptName;
    }

    public void setPptName(String pptName) {
        this.pptName = pptName;
    }

    public String getCoverLinkAll() {
        // Returns null when coverLink is null, because withPrefix keeps null as it is.
        return ListPptTemplateItemBean.withPrefix(coverLink);
    }

    public String getNewCoverLink() {
        // Returns newCoverLink with the prefix added, not the raw field.
        return ListPptTemplateItemBean.withPrefix(newCoverLink);
    }

    public int getStatus() {
        return status;
    }

    public String getPptSrc() {
        return pptSrc;
    }

    public String getRemarkStage() {
        return remarkStage;
    }

    public String getOutlineId() {
        return outlineId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getReason() {
        return reason;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
