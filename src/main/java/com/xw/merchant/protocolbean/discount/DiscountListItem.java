/*
 * Holds one row of the merchant's discount list: type, status, shop names, usage limit, and the
 * received and checked counts.
 */
package com.xw.merchant.protocolbean.discount;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

/**
 * 优惠信息列表
 */
public class DiscountListItem implements IProtocolBean {

    public int id;// 优惠券编号
    public String title;// 标题
    public int type;// 优惠类型 1：限时优惠 2：现金券
    public int status;// 优惠状态 0：未发布 1：生效中 2：已过期（结束）3：已删除
    public List<String> shopNames;// 所属商家的名字
    public String useLimit;// 使用比例，使用限制描述
    public int limit;// 使用期限，优惠项是有期限的
    public int receive;// 领取量
    public int check;// 核销量

    public DiscountListItem() {
    }

    /**
     * Assigns each argument to the field of the same name; shopNames is kept by reference.
     */
    public DiscountListItem(int id, String title, int type, int status, List<String> shopNames, String useLimit,
            int limit, int receive, int check) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.status = status;
        this.shopNames = shopNames;
        this.useLimit = useLimit;
        this.limit = limit;
        this.receive = receive;
        this.check = check;
    }

}
