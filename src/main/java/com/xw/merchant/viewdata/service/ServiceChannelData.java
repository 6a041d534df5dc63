/*
 * Extends the parent channel data with three lists and a total, built from a channel-info bean.
 * fillDataWithBean lets the parent fill first and returns false if the parent refuses. It then
 * casts the same bean and rebuilds each list from scratch, wrapping every raw item in its view
 * class. getTodayCount and getNewsList read parent data under other names.
 */
package com.xw.merchant.viewdata.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.home.HomeTransferInfoItemBean;
import com.xw.merchant.protocolbean.service.CooperationBrandItemBean;
import com.xw.merchant.protocolbean.service.ServiceChannelInfoBean;
import com.xw.merchant.protocol.SitingInfoBean;
import com.xw.merchant.viewdata.news.NewsInfoData;
import com.xw.merchant.viewdata.opportunity.DynamicShopItemData;
import com.xw.merchant.viewdata.s.ServiceChannelInfoData;
import com.xw.merchant.viewdata.transfer.TransferInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 找店频道：除转店频道（ServiceChannelInfoData）的内容外，还有我的找店、合作品牌与转让信息；
 * 由 ServiceChannelInfoBean 填充。频道信息与频道列表两个请求都应答本类（转店频道读作父类）。
 */
public class ServiceChannelData extends ServiceChannelInfoData {
    private List<DynamicShopItemData> ongoingList = new ArrayList<DynamicShopItemData>();
    private List<BrandData> brands = new ArrayList<BrandData>();
    private List<TransferInfoData> transferInfos = new ArrayList<TransferInfoData>();
    private int transferTotal;

    /** 我进行中的找店 */
    public List<DynamicShopItemData> getOngoingList() {
        return ongoingList;
    }

    public List<BrandData> getBrands() {
        return brands;
    }

    /** 转让信息 */
    public List<TransferInfoData> getTransferInfos() {
        return transferInfos;
    }

    /** 转让信息总数 */
    public int getTransferTotal() {
        return transferTotal;
    }

    /** 今日新增 */
    public int getTodayCount() {
        return getTodayNewCount();
    }

    public List<NewsInfoData> getNewsList() {
        return getNews();
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // The cast below throws ClassCastException if the parent accepted a bean that is not a
        // ServiceChannelInfoBean.
        if (!super.fillDataWithBean(bean)) {
            return false;
        }
        ServiceChannelInfoBean b = (ServiceChannelInfoBean) bean;
        // Each list is replaced, not appended to, so a refill drops old items; a null source list
        // gives an empty list.
        ongoingList = new ArrayList<DynamicShopItemData>();
        if (b.mySitingList != null) {
            for (SitingInfoBean item : b.mySitingList) {
                DynamicShopItemData data = new DynamicShopItemData();
                // The item's fill result is not checked, so the wrapper is added either way; the
                // same holds for the brand and transfer loops.
                data.fillDataWithBean(item);
                ongoingList.add(data);
            }
        }
        brands = new ArrayList<BrandData>();
        if (b.cooperationBrandList != null) {
            for (CooperationBrandItemBean item : b.cooperationBrandList) {
                BrandData data = new BrandData();
                data.fillDataWithBean(item);
                brands.add(data);
            }
        }
        transferInfos = new ArrayList<TransferInfoData>();
        if (b.transferInfoList != null) {
            for (HomeTransferInfoItemBean item : b.transferInfoList) {
                TransferInfoData data = new TransferInfoData();
                data.fillDataWithBean(item);
                transferInfos.add(data);
            }
        }
        // Taken from the bean, not counted from transferInfos.
        transferTotal = b.transferInfoTotalNum;
        return true;
    }
}
