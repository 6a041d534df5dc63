package com.xw.share.platform;

/**
 * 分享平台
 */
public enum SharePlatform {
    /** 微信好友 */
    Wechat,
    /** 微信朋友圈 */
    WechatMoments,
    /** QQ好友 */
    QQ,
    /** 短信 */
    Sms
}
