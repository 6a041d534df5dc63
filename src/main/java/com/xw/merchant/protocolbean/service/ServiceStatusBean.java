/*
 * Describes one service's state for a shop: its plugin, title, a status code matching the
 * NOT_OPEN, TRIALING and CHARGED constants, the opened instance id, the queue count and the last
 * opened service id. It is Serializable, so it can be passed in Java-serialized form.
 */
package com.xw.merchant.protocolbean.service;

import android.text.TextUtils;

import com.xw.common.constant.PluginType;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

public class ServiceStatusBean implements IProtocolBean,Serializable {

    private static final long serialVersionUID = -8804795423429351559L;

    public static final int NOT_OPEN = 0; // 未开通
    public static final int TRIALING = 1; // 试用中
    public static final int CHARGED  = 2; // 已收费

    private PluginType pluginId;  // ID，对应服务名称
    private String title;   // 标题
    public int status;  // 状态（试用，开通....）
    public int id;      // 开通服务后的实例ID
    public int count;   // 服务排队的数量

    public int lastServiceId;   //上次开通的服务id

    public PluginType getPluginId() {
        return pluginId;
    }

    public void setPluginId(PluginType pluginId) {
        this.pluginId = pluginId;
    }

    public String getTitle() {
        // Returns "" for a null or empty title, so this getter never hands out null.
        return (TextUtils.isEmpty(title)) ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLastServiceId() {
        return lastServiceId;
    }

    public void setLastServiceId(int lastServiceId) {
        this.lastServiceId = lastServiceId;
    }

    /**
     * Any status above zero counts as open. TRIALING (1) and CHARGED (2) return true, while
     * NOT_OPEN (0) or a negative value returns false.
     */
    public boolean isServiceOpen() {
        return (this.status > 0);
    }

}
