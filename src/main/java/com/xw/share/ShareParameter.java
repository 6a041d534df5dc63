package com.xw.share;

/**
 * 分享的内容。ShareListener.onShare 可在分享前改写其中的字段。
 */
public class ShareParameter {

    /** 标题 */
    public String title;
    /** 正文（短信分享时即短信内容） */
    public String content;
    /** 链接 */
    public String url;
    /** 图片地址 */
    public String imageUrl;
}
