/*
 * Turns one RatingListItemBean from a shop's rating list into display fields. fillDataWithBean is
 * the only writer and returns false for other bean types. It stores a null avatar URL when the
 * avatar is missing and an empty list when photos are null.
 */
package com.xw.merchant.viewdata.rating;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.rating.RatingListItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺评价的一项；由 RatingListItemBean 填充（匿名评价不显示用户名）
 */
public class RatingViewData implements IProtocolBean, ResponseData, Serializable {
    private String name;
    private String avatarUrl;
    private String content;
    private long date;
    private float rating;
    /**
     * Starts as an empty list, and fillDataWithBean never sets it to null, so callers can iterate
     * getPhotos without a null check.
     */
    private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public long getDate() {
        return date;
    }

    public float getRating() {
        return rating;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof RatingListItemBean)) {
            return false;
        }
        RatingListItemBean b = (RatingListItemBean) bean;
        // Only isAnonymous equal to 1 replaces the name with the fixed 匿名用户 label; any other
        // value, such as 0 or 2, shows userName.
        name = b.isAnonymous == 1 ? "匿名用户" : b.userName;
        avatarUrl = b.avatar != null ? b.avatar.getUrl() : null;
        content = b.content;
        date = b.createTime;
        rating = b.scope;
        photos = b.photos != null ? b.photos : new ArrayList<PhotoInfo>();
        return true;
    }
}
