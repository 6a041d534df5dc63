/*
 * Holds one message for display, filled from a MessageListBean. Equality and the hash depend only
 * on id, so sets and list lookups treat two copies of the same message as one.
 */
package com.xw.merchant.viewdata.message;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.message.MessageListBean;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * 消息的一项；由 MessageListBean 填充。id 相同即同一条消息（已读记录按它区分）。
 */
public class MessageViewData implements IProtocolBean, ResponseData, Serializable {
    /**
     * Matches a '<' followed by a letter or '/' and then anything up to '>'. So "<b>" and "</p>"
     * count as tags, while "a < b" and "<3" do not.
     */
    private static final Pattern HTML_TAG = Pattern.compile("<[a-zA-Z/][^>]*>");

    private int id;
    private String title;
    private String content;
    private int type;
    private String url;
    private Long time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    /** 消息的链接 */
    public String getUrl() {
        return url;
    }

    /** 发送时间（未填充时为 null） */
    public Long getTime() {
        return time;
    }

    /** 内容是否为 HTML（含标签） */
    public boolean isHtml() {
        return content != null && HTML_TAG.matcher(content).find();
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof MessageListBean)) {
            return false;
        }
        MessageListBean b = (MessageListBean) bean;
        id = b.id;
        title = b.title;
        content = b.content;
        type = b.type;
        url = b.uri;
        // A null time from the bean becomes 0, so after a fill getTime returns a value, not null.
        time = b.time != null ? b.time : 0L;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Only id is compared; hashCode returns that same id, which keeps equals and hashCode
        // consistent.
        return o instanceof MessageViewData && ((MessageViewData) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
