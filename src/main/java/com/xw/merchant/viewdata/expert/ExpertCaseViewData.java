/*
 * Turns an ExpertExampleBean into one success-case item. The opinion code drives two derived
 * values, a numeric rating and an evaluation text. The city label is looked up through the
 * district manager from ComponentFactory on every call and is not cached. photo is never null
 * after construction or a successful fill.
 */
package com.xw.merchant.viewdata.expert;

import com.xw.base.component.district.District;
import com.xw.common.bean.recruitment.Photo;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.expert.ExpertExampleBean;

import java.io.Serializable;

/**
 * 专家的成功案例的一项；由 ExpertExampleBean 填充
 */
public class ExpertCaseViewData implements IProtocolBean, ResponseData, Serializable {
    /**
     * Indexed directly by the opinion code 0 to 5, so the order must match the codes.
     */
    private static final String[] OPINION_TEXTS = {"服务成交", "满意", "一般", "未评价", "不满意", "很不满意"};

    private int id;
    private String title;
    private int opinion;
    private Photo photo = new Photo();
    private int cityId;
    private boolean video;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** 标签：案例所在城市 */
    public String getLabel() {
        // An unknown city id yields an empty label rather than null.
        District city = ComponentFactory.getInstance().getDistrictManager().getDistrictById(cityId);
        return city != null ? city.getName() : "";
    }

    public Photo getPhoto() {
        return photo;
    }

    /** 评分（5 - 评价值），未评价为 -1 */
    public float getRating() {
        // Example: opinion 0 gives 5, 1 gives 4, 3 gives -1 and 5 gives 0. Values outside 0 to 5
        // are not clamped, so 7 gives -2.
        return opinion == 3 ? -1 : 5 - opinion;
    }

    public String getEvaluation() {
        // Codes outside the table, including negatives, get the fallback text instead of an index
        // error.
        return opinion >= 0 && opinion < OPINION_TEXTS.length ? OPINION_TEXTS[opinion] : "暂未评价";
    }

    public boolean hasVideo() {
        return video;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof ExpertExampleBean)) {
            return false;
        }
        ExpertExampleBean b = (ExpertExampleBean) bean;
        id = b.exampleId;
        title = b.title;
        opinion = b.opinion;
        // A null bean photo is replaced with an empty Photo, so getPhoto never returns null.
        photo = b.photo != null ? b.photo : new Photo();
        cityId = b.cityId;
        video = b.hasVideo;
        return true;
    }
}
