/*
 * Holds four lists of hot information. The response is parsed straight into this class, and
 * fillDataWithBean then copies another object's list references. The transfer, rent and brand
 * lists are returned as stored. News is kept as NewsInfoBean objects and turned into NewsInfoData
 * on each getNewsList call.
 */
package com.xw.merchant.viewdata.m;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.news.NewsInfoBean;
import com.xw.merchant.viewdata.brand.BrandItemData;
import com.xw.merchant.viewdata.news.NewsInfoData;
import com.xw.merchant.viewdata.transfer.TransferInfoData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 热门信息：转店、出租、品牌、资讯四个列表（服务器的应答直接解析为本类）
 */
public class HotInfoData implements IProtocolBean, ResponseData, Serializable {
    private List<TransferInfoData> transferList = new ArrayList<TransferInfoData>();
    private List<TransferInfoData> rentList = new ArrayList<TransferInfoData>();
    private List<BrandItemData> brandList = new ArrayList<BrandItemData>();
    /** 资讯记录的发布时间为其 create_at：先解析为 NewsInfoBean */
    private List<NewsInfoBean> newsList = new ArrayList<NewsInfoBean>();

    public List<TransferInfoData> getTransferList() {
        return transferList;
    }

    public List<TransferInfoData> getRentList() {
        return rentList;
    }

    public List<BrandItemData> getBrandList() {
        return brandList;
    }

    public List<NewsInfoData> getNewsList() {
        // Builds a new list on every call, so edits to the returned list do not touch the stored
        // beans, and each call repeats the conversion.
        List<NewsInfoData> news = new ArrayList<NewsInfoData>();
        for (NewsInfoBean bean : newsList) {
            NewsInfoData data = new NewsInfoData();
            data.fillDataWithBean(bean);
            news.add(data);
        }
        return news;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Only another HotInfoData is accepted, and its lists are taken by reference.
        if (!(bean instanceof HotInfoData)) {
            return false;
        }
        HotInfoData b = (HotInfoData) bean;
        transferList = b.transferList;
        rentList = b.rentList;
        brandList = b.brandList;
        newsList = b.newsList;
        return true;
    }
}
