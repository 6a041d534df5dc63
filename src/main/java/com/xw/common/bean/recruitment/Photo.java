/*
 * Image record with an id and a url. It is Serializable, so it can be passed in intents, and the
 * no-argument constructor leaves both fields null.
 */
package com.xw.common.bean.recruitment;

import com.xw.base.KeepIntact;

import java.io.Serializable;

/**
 * 图片（服务器应答）：编号与地址
 */
public class Photo implements KeepIntact, Serializable {
    public String id;
    public String url;

    public Photo() {
    }

    public Photo(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
