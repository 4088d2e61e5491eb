/*
 * Serves both as a greenDAO table row (through @Entity) and as a Parcelable, so one object can be
 * stored and passed between Android components. A Parcel carries no field names, so writeToParcel
 * and the Parcel constructor must handle the same fields in the same order and with the same
 * types. id is a nullable Long so that an object not yet inserted can be told apart from a stored
 * row.
 */
package com.drariro.aizzppt.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A file of the conversion tools, kept in the works table (greenDAO WorksFileBeanDao): the local
 * copy (path, name, title, format, size), its uploaded url, the converted file's download url and
 * the conversion state (fileSwitchResult, 2 converted).
 */
@Entity
public class WorksFileBean implements Parcelable {
    /**
     * Left null, the id is assigned by the database on insert because of autoincrement.
     */
    @Id(autoincrement = true)
    private Long id;
    private String fileId;
    private String fileName;
    private String fileTitle;
    private String fileFormat;
    private String filePath;
    /**
     * A long, unlike the size text of Mp3Info.
     */
    private long fileSize;
    private String ossUrl;
    private String downloadFile;
    /**
     * A plain int with no checks in this class; the class comment names 2 as the converted state.
     */
    private int fileSwitchResult;
    private long createTime;

    /**
     * Empty constructor; all fields start at null or 0 and are filled through the setters.
     */
    public WorksFileBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the id flag, then the strings and numbers.
     * Changing one side without the other shifts every later field.
     */
    protected WorksFileBean(Parcel in) {
        // A flag byte of 0 means id was null and no long follows; 1 means a long follows.
        id = in.readByte() == 0 ? null : in.readLong();
        fileId = in.readString();
        fileName = in.readString();
        fileTitle = in.readString();
        fileFormat = in.readString();
        filePath = in.readString();
        fileSize = in.readLong();
        ossUrl = in.readString();
        downloadFile = in.readString();
        fileSwitchResult = in.readInt();
        createTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel long cannot be null, so a marker byte goes first: a null id writes only 0, and
        // a set id writes 1 and then the long.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeString(fileTitle);
        dest.writeString(fileFormat);
        dest.writeString(filePath);
        dest.writeLong(fileSize);
        dest.writeString(ossUrl);
        dest.writeString(downloadFile);
        dest.writeInt(fileSwitchResult);
        dest.writeLong(createTime);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static field, named exactly CREATOR, to rebuild objects and arrays
     * from a Parcel.
     */
    public static final Creator<WorksFileBean> CREATOR = new Creator<WorksFileBean>() {
        @Override
        public WorksFileBean createFromParcel(Parcel in) {
            return new WorksFileBean(in);
        }

        @Override
        public WorksFileBean[] newArray(int size) {
            return new WorksFileBean[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public void setOssUrl(String ossUrl) {
        this.ossUrl = ossUrl;
    }

    public String getDownloadFile() {
        return downloadFile;
    }

    public void setDownloadFile(String downloadFile) {
        this.downloadFile = downloadFile;
    }

    public int getFileSwitchResult() {
        return fileSwitchResult;
    }

    public void setFileSwitchResult(int fileSwitchResult) {
        this.fileSwitchResult = fileSwitchResult;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
