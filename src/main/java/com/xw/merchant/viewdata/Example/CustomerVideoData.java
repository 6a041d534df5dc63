/*
 * View data for one customer video item, filled from CustomerVideoItemBean by fillDataWithBean and
 * read through plain getters. The evaluation value is turned into display text by its position in
 * OPINION_TEXTS.
 */
package com.xw.merchant.viewdata.Example;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.example.CustomerVideoItemBean;

import java.io.Serializable;

/**
 * 客户视频（案例视频）列表的一项；由 CustomerVideoItemBean 填充
 */
public class CustomerVideoData implements IProtocolBean, ResponseData, Serializable {
    /**
     * Indexed by evaluationLevel; the six entries cover values 0 through 5.
     */
    private static final String[] OPINION_TEXTS = {"服务成交", "满意", "一般", "未评价", "不满意", "很不满意"};

    private int id;
    private String title;
    private String category;
    private String photoUrl;
    /** 评价值（3 为未评价） */
    private int evaluationLevel;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** 分类（可为空） */
    public String getCategory() {
        return category;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getEvaluationLevel() {
        return evaluationLevel;
    }

    public String getEvaluationText() {
        // Values outside 0 to 5 fall back to a default text instead of throwing: 4 gives the entry
        // at index 4, and -1 or 6 gives the fallback.
        return evaluationLevel >= 0 && evaluationLevel < OPINION_TEXTS.length ? OPINION_TEXTS[evaluationLevel] : "暂未评价";
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Any other bean type leaves every field unchanged and returns false.
        if (!(bean instanceof CustomerVideoItemBean)) {
            return false;
        }
        CustomerVideoItemBean b = (CustomerVideoItemBean) bean;
        id = b.id;
        title = b.title;
        // A missing photo gives a null URL instead of an exception.
        photoUrl = b.photo != null ? b.photo.getUrl() : null;
        evaluationLevel = b.opinion;
        return true;
    }
}
