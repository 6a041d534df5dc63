/*
 * Bundles everything the merchant home page shows into one bean. It holds four ServiceStatusBean
 * module states bound to xw:-prefixed JSON keys, separate count fields, and lists of experts,
 * headlines, news, customer videos, brands, recruitment, siting and transfer items, plus
 * CountInfoBean and WorkStaticsInfoBean summaries. The count fields are separate ints and are not
 * derived here from the list sizes. ManageInfoBean repeats a subset of these fields with the same
 * JSON keys.
 */
package com.xw.merchant.protocolbean.home;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.brand.BrandListItemBean;
import com.xw.merchant.protocolbean.example.CustomerVideoItemBean;
import com.xw.merchant.protocolbean.expert.ExpertItemBean;
import com.xw.merchant.protocolbean.news.NewsInfoBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentSearchItemBean;
import com.xw.merchant.protocolbean.service.ServiceStatusBean;
import com.xw.merchant.protocolbean.statics.CountInfoBean;
import com.xw.merchant.protocolbean.statics.WorkStaticsInfoBean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class HomeInfoBean implements IProtocolBean {
    public int newsTotalNum; // 商家端首页最新新闻的条数
    /**
     * The four ServiceStatusBean fields use Jackson JsonProperty names such as xw:recruitment, so
     * the JSON key differs from the Java field name and renaming the field keeps the wire key
     * unchanged.
     */
    @JsonProperty("xw:recruitment")
    public ServiceStatusBean recruitmentBean; //招聘模块信息
    @JsonProperty("xw:transfer")
    public ServiceStatusBean transferBean; //转让模块信息
    public int sitingInfoTotalNum; //选址需求信息数量
    @JsonProperty("xw:siting")
    public ServiceStatusBean sitingBean; //选址模块信息
    public String brandHotLine;//品牌助手的商务热线
    @JsonProperty("xw:reservation")
    public ServiceStatusBean reservationBean; //预约引荐模块信息
    public int transferInfoTotalNum; //首页转让信息的条数

    public List<ExpertItemBean> expertList;// 专家列表
    public List<HeadLineItemBean> headlinesDatas;// 头条信息
    public CountInfoBean countInfo; //商家的数量信息
    public List<NewsInfoBean> businessNews;// 商家最新新闻列表
    public List<CustomerVideoItemBean> customerVideoDatas;// 顾客视频信息
    public List<BrandListItemBean> merchantsInfoDatas;// 品牌列表信息
    public List<RecruitmentSearchItemBean> recruitmentInfoDatas;// 首页招聘信息，
    public List<HomeSitingInfoItemBean> sitingInfoDatas; //首页选址信息
    public List<HomeTransferInfoItemBean> transferInfoDatas; //首页转让信息
    public WorkStaticsInfoBean staticsInfoBean; //首页工作数据
}
