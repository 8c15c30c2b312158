/*
 * Pairs a multipart form field name with the local file to upload under it;
 * OkHttpProcessor.postFile uses the file's own name as the part's filename.
 */
package com.alleto.messagehospital.Utils.HttpUtils.netFram;

import java.io.File;

/**
 * 上传的文件：表单字段名与本地文件
 */
public class FileUploadBean {
    private String key;
    private File file;

    public FileUploadBean(String key, File file) {
        this.key = key;
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
    }
}
