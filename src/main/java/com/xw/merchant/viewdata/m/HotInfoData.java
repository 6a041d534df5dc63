package com.xw.merchant.viewdata.m;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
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
    private List<NewsInfoData> newsList = new ArrayList<NewsInfoData>();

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
        return newsList;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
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
