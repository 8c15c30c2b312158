/*
 * Snapshot of one directory entry for the file picker: its name, absolute path and whether it is a
 * directory, all read once in the constructor.
 */
package com.alleto.messagehospital.Utils.FileSelect;

import java.io.File;

/**
 * 文件选择列表的一项：文件或文件夹
 */
public class FileInfoBean {
    private String fileName;
    private String filePath;
    private boolean isDirectory;

    /**
     * The File is read only here, so later changes on disk are not reflected in this bean.
     */
    public FileInfoBean(File file) {
        this.fileName = file.getName();
        this.filePath = file.getAbsolutePath();
        this.isDirectory = file.isDirectory();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    /**
     * 是否word文档（.doc、.docx，不分大小写），只有它能被选中
     */
    public boolean isWordFile() {
        // Lowercasing lets Report.DOCX match too; a directory never qualifies, even if its name
        // ends in .doc.
        String name = fileName.toLowerCase();
        return !isDirectory && (name.endsWith(".doc") || name.endsWith(".docx"));
    }
}
