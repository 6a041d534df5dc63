package com.xw.merchant.viewdata.news;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.news.NewsInfoBean;

import java.io.Serializable;

/**
 * 招聘页的资讯一项；由 NewsInfoBean 填充
 */
public class NewsItemViewData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private String title;
    private String imageUrl;
    private String url;
    private String source;
    private long time;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public long getPublishTime() {
        return time;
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
        time = b.create_at;
        return true;
    }
}
