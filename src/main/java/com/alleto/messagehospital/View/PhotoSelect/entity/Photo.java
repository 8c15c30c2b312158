/*
 * Carries one chosen image between screens as a uri plus an optional id; it is Serializable so a
 * list of them fits in an Intent extra.
 */
package com.alleto.messagehospital.View.PhotoSelect.entity;

import java.io.Serializable;

/**
 * 选中的图片：uri 为图片地址（本机图片为 content:// 地址），id 为服务器上的附件id，本机选的图片没有
 */
public class Photo implements Serializable {
    public String uri;
    private String id;

    public Photo(String uri, String id) {
        this.uri = uri;
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public String getId() {
        return id;
    }
}
