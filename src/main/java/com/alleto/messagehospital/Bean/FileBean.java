/*
 * Holds one attachment entry, either an image or a document, with its display name, local or
 * network location, an upload-in-progress flag and the server path it only gains after upload. One
 * constructor covers a local file waiting to be uploaded and the other an entry read from assets
 * with a name; id is assigned only through setId.
 */
package com.alleto.messagehospital.Bean;

/**
 * 照片图片实体类
 */

public class FileBean {
    private String id;
    private String name;//文件名
    /**
     * uri and isChecked are public as well as having accessors, so callers can change them without
     * going through the setters.
     */
    public String uri;   //文件网络或本地路径名（这个是唯一的）
    private int type;//1-图片 2-文件
    public boolean isChecked;//是否选中（正在上传）
    private String netpath;//网络id或地址（上传后才有）
    /**
     * type is meant to hold IMAGE (1) or WORD (2); nothing here checks it, and the no-argument
     * constructor leaves it at 0, which is neither.
     */
    public static final int IMAGE = 1, WORD = 2;

    public FileBean(){

    }
    /*
     * 本地文件构造函数
     * @params uri 本地uri
     * @params isChecked 是否正在上传 非必要参数
     * @params netpath 网络id或地址
     * @params type 文件类型 非必要参数
     */
    public FileBean(String uri, boolean isChecked, String netpath, int type) {
        this.uri = uri;
        this.isChecked = isChecked;
        this.netpath = netpath;
        this.type = type;
    }
    /*
    * 从assets中获取文件的构造函数
    * @params uri 本地uri
    * @params name 文件名
    * @params type 文件类型
    */
    public FileBean(String uri, String name, int type) {
        this.type = type;
        this.uri = uri;
        this.name = name;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setNetpath(String netpath) {
        this.netpath = netpath;
    }

    public String getUri() {
        return uri;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getNetpath() {
        return netpath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
