/*
 * A league list row with logo, name, mobile, city, industry ids and update time; unlike
 * LeagueInfoBean it carries no investment range or status.
 */
package com.xw.merchant.protocolbean.league;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

public class LeagueListItemBean implements IProtocolBean {
    public int id; // 联系人ID，即品牌联盟id或商家联盟id
    public PhotoInfo photo; // 品牌logo或商家logo
    public String name; //联系人姓名
    public String mobile; // 联系人手机号，这里同品牌号码，不是联系人手机号
    public int cityId; // 用户所在城市
    public long updateTime; // 联系人信息的更新时间
    public List<Integer> industryId; // 联系人对应的行业信息
}
