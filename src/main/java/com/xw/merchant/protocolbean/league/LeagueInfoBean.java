/*
 * Holds one league contact record: person, phone, city, industry ids, investment range, publish
 * status, creator, delete time and avatar. It can be built empty for field-by-field filling or
 * through the eleven-argument constructor.
 */
package com.xw.merchant.protocolbean.league;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

public class LeagueInfoBean implements IProtocolBean {
    public int id;// 联系人id
    public String name;// 	联系人姓名
    public String mobile; // 联系人手机号码
    public int cityId; // 城市id
    public List<Integer> industryId;// 行业id
    public int minInvestment; // 可承受投资
    public int maxInvestment; // 可承受投资
    public String requestment;// 要求
    public int status; // 状态 0未发布 1 申请发布 2 正式发布 3 发布失败
    public int creator;// 创建者
    public long deleteTime; // 删除时间
    public PhotoInfo avatar;// 品牌头像或商家头像

    /**
     * Leaves ints at 0, the long at 0, and every reference field null.
     */
    public LeagueInfoBean () {
    }

    /**
     * Sets every field except avatar, which stays null until assigned; the industryId list is
     * stored as the same reference, not copied.
     */
    public LeagueInfoBean (int id, String name, String mobile, int cityId, List<Integer> industryId, int minInvestment, int maxInvestment, String requestment, int status,int creator,long deleteTime) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.cityId = cityId;
        this.industryId = industryId;
        this.minInvestment = minInvestment;
        this.maxInvestment = maxInvestment;
        this.requestment = requestment;
        this.status = status;
        this.creator = creator;
        this.deleteTime = deleteTime;
    }
}
