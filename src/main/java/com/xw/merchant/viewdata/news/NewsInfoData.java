/*
 * Holds one news entry for display, copied from a NewsInfoBean. Equality and the hash depend only
 * on id, so two objects for the same article are equal whatever their other fields hold.
 */
package com.xw.merchant.viewdata.news;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.news.NewsInfoBean;

import java.io.Serializable;

/**
 * 资讯列表的一项；由 NewsInfoBean 填充。两项的 id 相同即同一条资讯（已读记录按它区分）。
 */
public class NewsInfoData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private String title;
    private String imageUrl;
    private String url;
    private String source;
    private long publishTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDetailUrl() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public long getPublishTime() {
        return publishTime;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof NewsInfoBean)) {
            return false;
        }
        NewsInfoBean b = (NewsInfoBean) bean;
        id = b.id;
        title = b.title;
        imageUrl = b.imgUrl;
        url = b.url;
        source = b.source;
        // The publish time comes from the bean's create_at field, and url is returned by
        // getDetailUrl.
        publishTime = b.create_at;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing only id keeps equals consistent with hashCode, which returns the same id.
        return o instanceof NewsInfoData && ((NewsInfoData) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
