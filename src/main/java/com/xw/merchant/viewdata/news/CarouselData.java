/*
 * Keeps the carousel as three parallel lists, where index i of the titles, images and links
 * describes page i. add appends to all three together so their sizes stay equal. A fill either
 * takes over another CarouselData's lists or rebuilds them from a list response. The items of that
 * response may be advert beans, news beans or raw maps, and each is mapped to a title, an image
 * and a link.
 */
package com.xw.merchant.viewdata.news;

import com.xw.common.bean.BaseListBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.brand.AdvertItemBean;
import com.xw.merchant.protocolbean.news.NewsInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯轮播：每页的标题、图片与链接（同一下标为同一页）。
 * 由轮播列表（BaseListBean，项为 AdvertItemBean、NewsInfoBean 或同名键的 Map）填充。
 */
public class CarouselData implements IProtocolBean, ResponseData, Serializable {
    private List<String> titles = new ArrayList<String>();
    private List<String> imageUrls = new ArrayList<String>();
    private List<String> linkUrls = new ArrayList<String>();

    public List<String> getTitles() {
        return titles;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getLinkUrls() {
        return linkUrls;
    }

    /** 没有轮播 */
    public boolean isEmpty() {
        // Emptiness is judged by the image list alone, whose size equals that of the other two.
        return imageUrls.isEmpty();
    }

    private void add(String title, String image, String link) {
        // A null title becomes an empty string, while a null image or link is stored as it is.
        titles.add(title != null ? title : "");
        imageUrls.add(image);
        linkUrls.add(link);
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof CarouselData) {
            CarouselData b = (CarouselData) bean;
            titles = b.titles;
            imageUrls = b.imageUrls;
            linkUrls = b.linkUrls;
            return true;
        }
        if (!(bean instanceof BaseListBean)) {
            return false;
        }
        // New lists are used so that a refill does not append to earlier pages or to lists shared
        // with another object.
        titles = new ArrayList<String>();
        imageUrls = new ArrayList<String>();
        linkUrls = new ArrayList<String>();
        List<?> objects = ((BaseListBean<?>) bean).objects;
        if (objects != null) {
            for (Object o : objects) {
                if (o instanceof AdvertItemBean) {
                    AdvertItemBean item = (AdvertItemBean) o;
                    add(item.title, item.img, item.url);
                } else if (o instanceof NewsInfoBean) {
                    NewsInfoBean item = (NewsInfoBean) o;
                    add(item.title, item.imgUrl, item.url);
                } else if (o instanceof Map) {
                    Map<?, ?> item = (Map<?, ?>) o;
                    // A map may carry the image under img or imgUrl, and img wins when both are
                    // present. Items of any other type are skipped without adding a page.
                    Object image = item.get("img") != null ? item.get("img") : item.get("imgUrl");
                    add(string(item.get("title")), string(image), string(item.get("url")));
                }
            }
        }
        return true;
    }

    /**
     * Keeps null as null instead of the text "null" that String.valueOf would give.
     */
    private static String string(Object o) {
        return o == null ? null : String.valueOf(o);
    }
}
