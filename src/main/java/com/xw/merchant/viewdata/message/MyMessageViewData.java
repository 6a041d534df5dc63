/*
 * Holds one message the user left for a brand, copied from a BrandNewsListMyMessageItemBean
 * together with the brand's id, name and logo.
 */
package com.xw.merchant.viewdata.message;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.brand.BrandNewsListMyMessageItemBean;

import java.io.Serializable;

/**
 * 我给品牌的留言的一项；由 BrandNewsListMyMessageItemBean 填充
 */
public class MyMessageViewData implements IProtocolBean, ResponseData, Serializable {
    private long id;
    private int brandId;
    private String name;
    private String logoUrl;
    private String content;
    private long time;

    public long getId() {
        return id;
    }

    public int getBrandId() {
        return brandId;
    }

    /** 品牌名称 */
    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Other bean types return false and leave the fields as they were.
        if (!(bean instanceof BrandNewsListMyMessageItemBean)) {
            return false;
        }
        BrandNewsListMyMessageItemBean b = (BrandNewsListMyMessageItemBean) bean;
        id = b.id;
        // The bean's brandInfoId is stored as brandId and brandName as name, so getName returns
        // the brand's name rather than the writer's.
        brandId = b.brandInfoId;
        name = b.brandName;
        logoUrl = b.logo;
        content = b.content;
        time = b.createTime;
        return true;
    }
}
