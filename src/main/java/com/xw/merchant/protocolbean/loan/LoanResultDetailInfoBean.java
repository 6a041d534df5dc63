package com.xw.merchant.protocolbean.loan;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * Every field is a String, including amounts, dates and status codes, so the caller has to do any
 * parsing. Field names are JSON keys.
 */
public class LoanResultDetailInfoBean implements IProtocolBean {
    public String custName;// 客户姓名
    public String createOrderDate;// 申请时间
    public String applySerialNo;// 申请单号
    public String gender;// 性别
    public String phone;// 手机号
    public String idCard;// 身份证号
    public String businessAddress;// 营业地址
    public String address;// 地址
    public String companyName;// 公司名字
    public String enterpriseName;// 企业名字
    public String companyAddress;// 公司地址
    public String applyAmount;// 申请金额
    public String applyPeriod;// 申请期限
    public String loanPurpose;// 贷款用途
    public String statusCode;// 状态码
    public String occupationIdentity;// 职业身份
    public String wechart;// 微信（用户的微信号）
    public String remark;// 备注
    public String statusCodeRemark;//状态备注
    public String baseInfo;
    public String recommender;
    public String recommenderPhone;
    public String incomeAvg;
}
