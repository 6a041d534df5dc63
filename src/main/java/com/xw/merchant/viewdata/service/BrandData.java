/*
 * Holds one cooperating brand for a list. It is filled only from a brand bean, and getAreaRange
 * turns its two area bounds into a label.
 */
package com.xw.merchant.viewdata.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.CooperationBrandItemBean;

/**
 * 找店频道的合作品牌一项；由 CooperationBrandItemBean 填充。id 为其成功案例的id。
 */
public class BrandData implements IProtocolBean, ResponseData {
    private int id;
    private String name;
    private String logo;
    private int minArea;
    private int maxArea;

    /** 成功案例的id */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    /** 面积范围，如 "50-100㎡" */
    public String getAreaRange() {
        // For example, min 50 with max 0 gives "50㎡", min 50 with max 50 gives "50㎡", and min 50
        // with max 100 gives "50-100㎡".
        if (maxArea <= 0 || maxArea == minArea) {
            return minArea + "㎡";
        }
        return minArea + "-" + maxArea + "㎡";
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof CooperationBrandItemBean)) {
            return false;
        }
        CooperationBrandItemBean b = (CooperationBrandItemBean) bean;
        // The id is the bean's example id, not a brand id.
        id = b.exampleId;
        name = b.brandName;
        // A null cover leaves the logo null.
        logo = b.cover != null ? b.cover.getUrl() : null;
        minArea = b.minArea;
        maxArea = b.maxArea;
        return true;
    }
}
