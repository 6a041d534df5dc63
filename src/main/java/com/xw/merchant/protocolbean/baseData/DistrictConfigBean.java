/*
 * Plain data holder for a city's configuration as returned by the server: its code, address,
 * several contact phone numbers, a wechat value and two further strings, with no behaviour of its
 * own.
 */
package com.xw.merchant.protocolbean.baseData;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 城市配置相关信息的实体类
 */
public class DistrictConfigBean implements IProtocolBean {
    //城市Id
    public int code;
    //地址
    public String address;
    //投诉电话
    public String complaintPhone;
    //售前电话
    public String presalePhone;
    //售后电话
    public String afterPhone;
    public String needDirectorPhone;
    public String staffingDirectorPhone;
    public String transferDirectorPhone;
    public String consumeDirectorPhone;
    public String tq;
    public String wapTq;
    //微信
    public String wechat;
}
