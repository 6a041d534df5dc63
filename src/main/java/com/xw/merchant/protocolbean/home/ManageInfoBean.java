/*
 * Carries the management page's module data: the news count, the four ServiceStatusBean module
 * states and the business news list. Each of these fields has the same name, type and JsonProperty
 * key as in HomeInfoBean.
 */
package com.xw.merchant.protocolbean.home;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.news.NewsInfoBean;
import com.xw.merchant.protocolbean.service.ServiceStatusBean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 脚手架模块相关数据
 */
public class ManageInfoBean implements IProtocolBean {
    public int newsTotalNum; // 商家端首页最新新闻的条数
    @JsonProperty("xw:recruitment")
    public ServiceStatusBean recruitmentBean; //招聘模块信息
    @JsonProperty("xw:transfer")
    public ServiceStatusBean transferBean; //转让模块信息
    @JsonProperty("xw:siting")
    public ServiceStatusBean sitingBean; //选址模块信息
    @JsonProperty("xw:reservation")
    public ServiceStatusBean reservationBean; //预约引荐模块信息
    public List<NewsInfoBean> businessNews;// 商家最新新闻列表
}
