/*
 * Holds the token and the app channel, and copies each into a RequestManager header on every set,
 * so later requests carry the new value.
 */
package com.xw.common.component;

import com.xw.common.constant.ExtraKeys;
import com.xw.common.request.RequestManager;

/**
 * 用户标识：应用令牌与渠道，随每个请求作为请求头（"token"、"channel"）发给服务器
 */
public class UserManager {
    public static final String HEADER_CHANNEL = "channel";

    private String token;
    private String appChannel;

    public void setToken(String token) {
        this.token = token;
        // The header name is ExtraKeys.TOKEN, which is "token", and a null token is passed through
        // unchanged.
        RequestManager.getInstance().setHeader(ExtraKeys.TOKEN, token);
    }

    public String getToken() {
        return token;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        RequestManager.getInstance().setHeader(HEADER_CHANNEL, appChannel);
    }

    public String getAppChannel() {
        return appChannel;
    }
}
