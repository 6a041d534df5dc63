/*
 * View data for one success-case list item, fillable from either of two bean types. Both branches
 * copy the same fields, except that the list bean's photo is already a URL string and it carries
 * no video flag, so hasVideo is set to 0. The opinion value drives both the evaluation text,
 * looked up by index, and the value from getRatingDeduction.
 */
package com.xw.merchant.viewdata.Example;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.example.ExampleItemBean;
import com.xw.merchant.protocolbean.example.ExampleListItemBean;

import java.io.Serializable;

/**
 * 成功案例列表的一项；由 ExampleItemBean 或 ExampleListItemBean 填充
 */
public class ExampleData implements IProtocolBean, ResponseData, Serializable {
    /** 评价文字，下标为评价值（3 为未评价） */
    private static final String[] OPINION_TEXTS = {"服务成交", "满意", "一般", "未评价", "不满意", "很不满意"};

    private int id;
    private String title;
    private String photoUrl;
    /** 服务周期（天） */
    private int period;
    /** 评价值：0 最好，评分为 5 - 评价值 */
    private int opinion;
    /** 0 为没有视频 */
    private int hasVideo;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Returns opinion unchanged; with opinion 1 the rating is 5 - 1 = 4.
     */
    public int getRatingDeduction() {
        return opinion;
    }

    public String getEvaluation() {
        // The range check keeps the lookup inside the six entries; 2 gives index 2, and 7 or -1
        // gives the fallback text.
        return opinion >= 0 && opinion < OPINION_TEXTS.length ? OPINION_TEXTS[opinion] : "暂未评价";
    }

    public int getHasVideo() {
        return hasVideo;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // The item bean carries a photo object, which may be null, and a video flag, and both are
        // copied.
        if (bean instanceof ExampleItemBean) {
            ExampleItemBean b = (ExampleItemBean) bean;
            id = b.id;
            title = b.title;
            photoUrl = b.photo != null ? b.photo.getUrl() : null;
            period = b.serviceTime;
            opinion = b.opinion;
            hasVideo = b.hasVedio;
            return true;
        } else if (bean instanceof ExampleListItemBean) {
            ExampleListItemBean b = (ExampleListItemBean) bean;
            id = b.id;
            title = b.title;
            photoUrl = b.photo;
            period = b.serviceTime;
            opinion = b.opinion;
            // The list bean has no video flag, so 0 is set explicitly; otherwise a reused object
            // would keep the flag from an earlier fill.
            hasVideo = 0;
            return true;
        }
        // Any other bean type leaves every field unchanged and returns false.
        return false;
    }
}
