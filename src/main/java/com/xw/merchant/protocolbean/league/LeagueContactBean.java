/*
 * Carries a merchant's league contact settings: two flags and the brand's franchisee count.
 */
package com.xw.merchant.protocolbean.league;

import com.xw.fwcore.interfaces.IProtocolBean;

public class LeagueContactBean implements IProtocolBean {
    public boolean isOpen; // 普通加盟 是否允许待加盟品牌联系此商家
    public boolean isBrand;// 是否是品牌联盟
    public int number;// 品牌的加盟商数量
}
