/*
 * Holds one headline tip for display, copied field by field from a HeadLineItemBean by
 * fillDataWithBean. The setters let callers change the text and the link type afterwards.
 */
package com.xw.merchant.viewdata.home;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.home.HeadLineItemBean;

import java.io.Serializable;

/**
 * 首页头条（提示）的一项：文字、时间与链接（linkType 为 0 表示没有链接）；由 HeadLineItemBean 填充
 */
public class TipsData implements IProtocolBean, ResponseData, Serializable {
    private String text;
    private long time;
    private String link;
    private int linkType;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public String getLink() {
        return link;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Any other bean type is rejected with false, and the current fields stay unchanged.
        if (!(bean instanceof HeadLineItemBean)) {
            return false;
        }
        HeadLineItemBean b = (HeadLineItemBean) bean;
        text = b.content;
        // createTime is kept as a raw long, with no unit conversion in this class.
        time = b.createTime;
        link = b.uri;
        linkType = b.type;
        return true;
    }
}
