/*
 * Builds the data for the store-transfer channel page from a single ServiceChannelInfoBean. Each
 * bean list (my transfers, experts, rent-seeking info, success cases and news) is turned into view
 * objects by creating one per item and calling its own fillDataWithBean. Two counts are copied
 * over: today's new releases and the total of rent-seeking entries.
 */
package com.xw.merchant.viewdata.s;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocol.TransferInfoBean;
import com.xw.merchant.protocolbean.example.ExampleItemBean;
import com.xw.merchant.protocolbean.expert.ExpertItemBean;
import com.xw.merchant.protocolbean.home.HomeSitingInfoItemBean;
import com.xw.merchant.protocolbean.news.NewsInfoBean;
import com.xw.merchant.protocolbean.service.ServiceChannelInfoBean;
import com.xw.merchant.viewdata.Example.ExampleData;
import com.xw.merchant.viewdata.ExpertData;
import com.xw.merchant.viewdata.dynamic.DynamicRequirementItemData;
import com.xw.merchant.viewdata.home.RentInfoData;
import com.xw.merchant.viewdata.news.NewsInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 转店频道：我的转店、专家、求租信息、成功案例、资讯与今日新增数；由 ServiceChannelInfoBean 填充
 */
public class ServiceChannelInfoData implements IProtocolBean, ResponseData {
    /**
     * Every list starts empty, so the getters return an empty list, not null, before any fill.
     */
    private List<DynamicRequirementItemData> requirements = new ArrayList<DynamicRequirementItemData>();
    private List<ExpertData> experts = new ArrayList<ExpertData>();
    private List<RentInfoData> rentInfos = new ArrayList<RentInfoData>();
    private List<ExampleData> examples = new ArrayList<ExampleData>();
    private List<NewsInfoData> news = new ArrayList<NewsInfoData>();
    private int todayNewCount;
    private int totalRentCount;

    /** 我的转店信息 */
    public List<DynamicRequirementItemData> getRequirements() {
        return requirements;
    }

    public List<ExpertData> getExperts() {
        return experts;
    }

    /** 求租（找店）信息 */
    public List<RentInfoData> getRentInfos() {
        return rentInfos;
    }

    public List<ExampleData> getExamples() {
        return examples;
    }

    public List<NewsInfoData> getNews() {
        return news;
    }

    /** 今日新增 */
    public int getTodayNewCount() {
        return todayNewCount;
    }

    /** 求租信息总数 */
    public int getTotalRentCount() {
        return totalRentCount;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof ServiceChannelInfoBean)) {
            return false;
        }
        ServiceChannelInfoBean b = (ServiceChannelInfoBean) bean;
        requirements = new ArrayList<DynamicRequirementItemData>();
        if (b.myTransferList != null) {
            for (TransferInfoBean item : b.myTransferList) {
                DynamicRequirementItemData data = new DynamicRequirementItemData();
                data.fillDataWithBean(item);
                requirements.add(data);
            }
        }
        experts = new ArrayList<ExpertData>();
        if (b.expertList != null) {
            for (ExpertItemBean item : b.expertList) {
                ExpertData data = new ExpertData();
                data.fillDataWithBean(item);
                experts.add(data);
            }
        }
        rentInfos = new ArrayList<RentInfoData>();
        if (b.sitingInfoList != null) {
            for (HomeSitingInfoItemBean item : b.sitingInfoList) {
                RentInfoData data = new RentInfoData();
                data.fillDataWithBean(item);
                rentInfos.add(data);
            }
        }
        examples = new ArrayList<ExampleData>();
        if (b.queryExampleList != null) {
            for (ExampleItemBean item : b.queryExampleList) {
                ExampleData data = new ExampleData();
                data.fillDataWithBean(item);
                examples.add(data);
            }
        }
        news = new ArrayList<NewsInfoData>();
        if (b.newsList != null) {
            for (NewsInfoBean item : b.newsList) {
                NewsInfoData data = new NewsInfoData();
                data.fillDataWithBean(item);
                news.add(data);
            }
        }
        // Copied as is; for example, sitingInfoTotalNum can exceed the size of rentInfos when the
        // bean carries only part of the list.
        todayNewCount = b.todayReleased;
        totalRentCount = b.sitingInfoTotalNum;
        return true;
    }
}
