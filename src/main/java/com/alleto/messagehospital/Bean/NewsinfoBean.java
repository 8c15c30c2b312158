package com.alleto.messagehospital.Bean;

/**
 * 新闻信息
 */

public class NewsinfoBean {
    /**
     * Plain data holder; all fields stay null until assigned.
     */
    public String photoPath;//照片路径
    public String title;//标题
    public String ping;//平台
    public String type;//标签
}
