/*
 * Builds the converter endpoint URL and maps numeric target-type codes to file extensions.
 * getConverterUrl puts the service code c, a fixed version, an app id and the current server time
 * t into the path. FileConversionRequest later reads c, a and t back from that path to encrypt the
 * request body.
 */
package com.drariro.aizzppt.network.tools;

import com.drariro.aizzppt.network.rxhttp.RxHttpUtils;
import com.mingyang.common.utils.TimeUtils;

import logging.AppLogger;

/**
 * @desc : 文件转换接口管理
 */
public class FileConversionService {

    /**
     * The base address is passed through RxHttpUtils.toServer before the path is appended.
     */
    static final String DOCUMENT_API_URL = "https://api.example/tools/document";

    /**
     * t is read anew on each call, so two calls can produce different URLs. c is written as given;
     * for example, 17400 gives "c=17400".
     */
    public static String getConverterUrl(int c) {
        String path = "/api/c=" + c +
                "&v=" + "9.0" +
                "&a=" + "YOUR_APP_ID" +
                "&t=" + TimeUtils.getServerTime();
        AppLogger.debug(path);
        return RxHttpUtils.toServer(DOCUMENT_API_URL) + path;
    }

    /**
     * 获取文件类型对应的文件后缀名，包括pdf转excel、ppt、图片
     *
     * @param toFileType 目标文件类型
     * @return 文件后缀名
     */
    public static String getFileExtension(int toFileType) {
        // Several codes share an extension: 1, 5, 6 and 9 give "pptx", and 3 and 10 give "docx".
        // Any unlisted code, such as 4, falls through to "pdf".
        String extension;
        switch (toFileType) {
            case 0:  // excel
                extension = "xlsx";
                break;
            case 1:  // ppt
            case 5:
            case 6:
            case 9:
                extension = "pptx";
                break;
            case 2:  // 图片
                extension = "png";
                break;
            case 3:  // word
            case 10:
                extension = "docx";
                break;
            case 7:  // 转为图片
                extension = "img";
                break;
            default: // pdf
                extension = "pdf";
                break;
        }
        return extension;
    }

    /**
     * 获取文件类型对应的文件后缀名
     *
     * @param toFileType 目标文件类型
     * @return 文件后缀名
     */
    public static String getTargetExtension(int toFileType) {
        // Covers fewer codes than getFileExtension: code 6 gives "jpg" here but "pptx" there, and
        // 5, 7, 9 and 10 fall through to "pdf".
        String extension;
        switch (toFileType) {
            case 0:  // excel
                extension = "xlsx";
                break;
            case 1:  // ppt
                extension = "pptx";
                break;
            case 2:  // 图片
                extension = "png";
                break;
            case 3:  // word
                extension = "docx";
                break;
            case 6:
                extension = "jpg";
                break;
            default: // pdf
                extension = "pdf";
                break;
        }
        return extension;
    }
}
