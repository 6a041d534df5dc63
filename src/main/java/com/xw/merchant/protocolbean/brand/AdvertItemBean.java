/*
 * Holds one advert's image address, page title and page address, and is Serializable so it can be
 * stored or passed in serialized form.
 */
package com.xw.merchant.protocolbean.brand;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/**
 *  广告
 */
public class AdvertItemBean implements IProtocolBean, Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -8071610161175394748L;

    // 图片url地址
    public String img;

    // 广告页面的标题
    public String title;

    // 广告页面的网页地址
    public String url;

    /**
     * Two adverts are equal only when both are exactly this class and their title, img and url all
     * match, where null matches only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        AdvertItemBean that = (AdvertItemBean) o;

        if (title != null ? !title.equals(that.title) : that.title != null)
            return false;
        if (img != null ? !img.equals(that.img) : that.img != null)
            return false;
        if (url != null ? !url.equals(that.url) : that.url != null)
            return false;

        return true;
    }

    @Override
    public String toString() {
        return "AdvertItemBean{" +
                "img='" + img + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
