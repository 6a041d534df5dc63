/*
 * Plain holder for a recommended resource's id, plugin id, title and slogan as returned by the
 * server.
 */
package com.xw.common.bean.recommended;

import com.xw.base.KeepIntact;

/**
 * 推荐的资源（服务器应答）
 */
public class ResourceResult implements KeepIntact {
    public int id;
    public String pluginId;
    public String title;
    public String slogan;
}
