/*
 * Holds one brand news entry keyed by a long id, with the brand's id, logo and name, the text and
 * its creation time; the fields can be set one by one or all at once through the constructor.
 */
package com.xw.merchant.protocolbean.brand;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 品牌动态
 */
public class BrandNewsListMyMessageItemBean implements IProtocolBean{
    //动态id
    public long id;
    //品牌id
    public int brandInfoId;
    //品牌头像
    public String logo;
    //品牌名称
    public String brandName;
    //动态内容
    public String content;

    //创建时间
    public long createTime;

    public BrandNewsListMyMessageItemBean(){}

    public BrandNewsListMyMessageItemBean(long id, int brandInfoId, String logo, String brandName, String content, long createTime) {
        this.id = id;
        this.brandInfoId = brandInfoId;
        this.logo = logo;
        this.brandName = brandName;
        this.content = content;
        this.createTime = createTime;
    }
}
