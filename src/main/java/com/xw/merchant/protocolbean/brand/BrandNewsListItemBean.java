/*
 * Holds one brand news item: the publishing brand, source record and user, the user's nickname and
 * avatar, a type flag, the text and its creation time.
 */
package com.xw.merchant.protocolbean.brand;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 品牌动态
 */
public class BrandNewsListItemBean implements IProtocolBean{
    //动态发布方所属品牌Id
    public int brandInfoId;
    //动态源数据id
    public int sourceId;
    //发布的登录用户id
    public int userId;
    //发布方的登录用户昵称
    public String nickName;
    //发布登录用户头像
    public String photo;
    public String leaguePhoto;
    //动态类型标识
    public int type;
    //动态内容
    public String content;
    //动态创建时间
    public long createTime;

    public BrandNewsListItemBean(){}

    /**
     * There is no separate argument for leaguePhoto; the constructor copies the photo argument
     * into both photo and leaguePhoto.
     */
    public BrandNewsListItemBean(int brandInfoId, int sourceId, int userId, String nickName, String photo, int type, String content, long createTime) {
        this.brandInfoId = brandInfoId;
        this.sourceId = sourceId;
        this.userId = userId;
        this.nickName = nickName;
        this.photo = photo;
        this.leaguePhoto=photo;
        this.type = type;
        this.content = content;
        this.createTime = createTime;
    }
}
