/*
 * Holds one service-history entry whose public fields come in pairs that carry one value under two
 * names. Each setter writes both fields of its pair, and fillDataWithBean sets everything through
 * those setters. The pairs therefore stay equal as long as writes go through the setters rather
 * than the public fields.
 */
package com.xw.merchant.viewdata.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ServiceHistoryItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务记录的一项：谁（头像、昵称）在何时做了什么（类型、内容、图片），以及详情的链接
 * （类型 5 为页面地址，其它为信息id）。由 ServiceHistoryItemBean 填充，应答也可直接解析为本类。
 * 两个页面以不同的字段名读同一内容：avatar/avatarUrl、name/userName、content/remark、
 * detail/link、photos/thumbnails。
 */
public class ServiceHistoryItem implements IProtocolBean, ResponseData {
    public int id;
    public int type;
    public long time;
    public String avatar;
    public String avatarUrl;
    public String name;
    public String userName;
    public String content;
    public String remark;
    public String detail;
    public String link;
    public List<String> photos = new ArrayList<String>();
    /**
     * Starts as the same list object as photos, not a copy.
     */
    public List<String> thumbnails = photos;

    public void setAvatarUrl(String avatarUrl) {
        this.avatar = avatarUrl;
        this.avatarUrl = avatarUrl;
    }

    public void setNickname(String nickname) {
        this.name = nickname;
        this.userName = nickname;
    }

    public void setContent(String content) {
        this.content = content;
        this.remark = content;
    }

    public void setJumpUrl(String jumpUrl) {
        this.detail = jumpUrl;
        this.link = jumpUrl;
    }

    /**
     * The time has no second name.
     */
    public void setCreateTime(long createTime) {
        this.time = createTime;
    }

    public void setPhotoUrl(List<String> photoUrl) {
        // A null list becomes a fresh empty list, while a non-null list is kept by reference, and
        // both names are pointed at it.
        this.photos = photoUrl != null ? photoUrl : new ArrayList<String>();
        this.thumbnails = this.photos;
    }

    /** 全部图片地址（新列表） */
    public ArrayList<String> getPhotoUrls() {
        // Returns a new list on each call, so changes to it do not touch photos; it is empty if
        // photos is null.
        return new ArrayList<String>(photos != null ? photos : new ArrayList<String>());
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Other types return false with fields unchanged.
        if (!(bean instanceof ServiceHistoryItemBean)) {
            return false;
        }
        ServiceHistoryItemBean b = (ServiceHistoryItemBean) bean;
        id = b.id;
        type = b.type;
        setCreateTime(b.createTime);
        setAvatarUrl(b.avatarUrl);
        setNickname(b.nickname);
        setContent(b.content);
        setJumpUrl(b.jumpUrl);
        setPhotoUrl(b.photoUrl);
        return true;
    }
}
