/*
 * Holds app-wide static settings: the server base address, the preference file name, a debug flag,
 * picture selection and size limits, and the paging size.
 */
package com.alleto.messagehospital.config;

public class NewHYConfig {

    /**
     * This field is not final, so any code may reassign the base address at runtime.
     */
    public static String HTTP = "http://203.0.113.10:8080/";

    public static final String SHARED_PREFRENCE_NAME ="userInfo";

    //是否debug
    public static boolean DEBUG = true;
    public static final boolean IS_MULTI_SELECT = true;//是否多选
    public static final boolean IS_OUT_CANCEL = false;//点击挂件外部时时否取消
    /**
     * 1024 * 1024 * 5 = 5,242,880 bytes, which is 5 MiB.
     */
    public static final int MAX_IMAGE_SIZE = 1024 * 1024 * 5;//图片最大限制
    public static final int IMAGE_WIDTH = 640;
    public static final int IMAGE_HEIGHT = 3000;
    public static final int IMAGE_QUALITY = 100;//压缩质量 0-100

    public static final int MAX_PAGE_SIZE = 20;    //请求接口返回的最大数据条数

    public static final int MAX_PHOTO_SIZE = 4;     //最多填写4张图片

    public static final String EXTRA_FILE_NAME = "file_chooser_name";
    public static final String EXTRA_FILE_PATH = "file_chooser_path";

    public static final int MAX_LENGTH = 15;
}
