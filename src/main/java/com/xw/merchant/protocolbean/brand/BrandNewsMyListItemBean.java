/*
 * Holds one brand news item with no nickname or avatar: the publishing brand, source record and
 * user ids, a type flag, the text and its creation time, set field by field or all at once through
 * the constructor.
 */
package com.xw.merchant.protocolbean.brand;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 品牌动态
 */
public class BrandNewsMyListItemBean implements IProtocolBean{
    //动态发布方所属品牌Id
    public int brandInfoId;
    //动态源数据id
    public int sourceId;
    //发布的登录用户id
    public int userId;
    //动态类型标识
    public int type;
    //动态内容
    public String content;
    //动态创建时间
    public long createTime;

    public BrandNewsMyListItemBean(){}

    public BrandNewsMyListItemBean(int brandInfoId, int sourceId, int userId, int type, String content, long createTime) {
        this.brandInfoId = brandInfoId;
        this.sourceId = sourceId;
        this.userId = userId;
        this.type = type;
        this.content = content;
        this.createTime = createTime;
    }
}
