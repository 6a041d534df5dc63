/*
 * One review in a rating list, with reviewer, order, score, text, avatar and photos, plus an
 * anonymity flag.
 */
package com.xw.merchant.protocolbean.rating;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论Bean
 *
 */
public class RatingListItemBean implements IProtocolBean {

    public int id;
    public int shopId;
    public String userName;
    public String orderNumber;
    public long createTime;
    public int scope;// 分数
    public String content;
    public PhotoInfo avatar;
    /**
     * Starts as an empty list, so photos is non-null until something replaces it.
     */
    public List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    public int isAnonymous;// 是否匿名 1：匿名，0：否

    /**
     * 是否是匿名评论
     */
    public boolean isAnonymous() {
        // Only the value 1 counts as anonymous; 0 or any other value reads as not anonymous.
        return isAnonymous == 1;
    }

}
