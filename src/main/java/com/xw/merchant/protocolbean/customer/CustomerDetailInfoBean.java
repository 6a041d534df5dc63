package com.xw.merchant.protocolbean.customer;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 客户详细信息
 */
public class CustomerDetailInfoBean implements IProtocolBean {

    public int id;// 客户的ID（必传）
    public String name;// 客户的名字
    public String mobile;// 客户的手机号（必传）
    public int shopId;// 所属门店的ID
    /**
     * Gender is a byte here but an int in CustomerItemBean.
     */
    public byte gender;// 客户的性别：男 0；女 1；
    public int owner;// 客户所有人（1为自己 0为其他人）
    /**
     * This is a BigDecimal here, while CustomerItemBean holds the same total as a long.
     */
    public BigDecimal totalConsumption;// 总消费额
    public String staffName;// 执行客户名字 （服务人员的主要名字）
    public String staffMobile;// 执行客户的手机号
    public int status; // 客户状态 -1：取消联系 0：待联系 1：已联系 2：已沟通 3：已意向 4：已体验 5：已付费 6：已分销（只读）
    public List<LabelBean> labels;// 标签
}
