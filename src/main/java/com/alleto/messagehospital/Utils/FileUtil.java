/*
 * Deletes a single file, or an empty directory, by path and reports whether it was removed.
 */
package com.alleto.messagehospital.Utils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    //删除文件
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
