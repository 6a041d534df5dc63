/*
 * Holds the staff home screen's view data, built in one pass by fillDataWithBean from a
 * HomeInfoBean. The four service status beans are gathered into one list, the work statistics bean
 * is kept as it is, and the news, transfer and siting item beans are each turned into their own
 * view data object through that object's fillDataWithBean. Every fill replaces all five fields
 * with new objects, so a list returned by a getter before a fill does not change when a later fill
 * runs. Before the first fill, the getters return the empty lists and the empty statistics bean
 * created at construction.
 */
package com.xw.merchant.viewdata.home;

import com.xw.common.constant.PluginType;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.home.HomeInfoBean;
import com.xw.merchant.protocolbean.home.HomeSitingInfoItemBean;
import com.xw.merchant.protocolbean.home.HomeTransferInfoItemBean;
import com.xw.merchant.protocolbean.news.NewsInfoBean;
import com.xw.merchant.protocolbean.service.ServiceStatusBean;
import com.xw.merchant.protocolbean.statics.WorkStaticsInfoBean;
import com.xw.merchant.viewdata.news.NewsInfoData;
import com.xw.merchant.viewdata.transfer.TransferInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工首页：各服务的开通状态、工作数据、资讯、转店与求租信息；由 HomeInfoBean 填充
 */
public class StaffHomeInfo implements IProtocolBean, ResponseData {
    private List<ServiceStatusBean> serviceStatusList = new ArrayList<ServiceStatusBean>();
    private WorkStaticsInfoBean infoCount = new WorkStaticsInfoBean();
    private List<NewsInfoData> newsList = new ArrayList<NewsInfoData>();
    private List<TransferInfoData> transferList = new ArrayList<TransferInfoData>();
    private List<RentInfoData> sitingList = new ArrayList<RentInfoData>();

    /** 转店、选址、招聘、预约各服务的状态 */
    public List<ServiceStatusBean> getServiceStatusList() {
        return serviceStatusList;
    }

    /** 某个服务的状态（没有时为空的状态） */
    public ServiceStatusBean getServiceInfo(PluginType pluginType) {
        // Returns the first status whose plugin id is the same object as pluginType. addStatus
        // gives an id to any status that arrives without one, so each service added by a fill can
        // be found here.
        for (ServiceStatusBean status : serviceStatusList) {
            if (status.getPluginId() == pluginType) {
                return status;
            }
        }
        // When nothing matches, this returns a new status tagged with the requested type instead
        // of null, so callers can read it without a null check. This status is not added to the
        // list.
        ServiceStatusBean empty = new ServiceStatusBean();
        empty.setPluginId(pluginType);
        return empty;
    }

    /** 工作数据（转店、选址...的数量） */
    public WorkStaticsInfoBean getInfoCount() {
        return infoCount;
    }

    public List<NewsInfoData> getNewsList() {
        return newsList;
    }

    public List<TransferInfoData> getTransferList() {
        return transferList;
    }

    public List<RentInfoData> getSitingList() {
        return sitingList;
    }

    /**
     * Skips a null bean, so the list holds only the services the response carried. A missing
     * plugin id is filled with this slot's type so that getServiceInfo can match the status.
     */
    private void addStatus(ServiceStatusBean status, PluginType pluginType) {
        if (status != null) {
            if (status.getPluginId() == null) {
                status.setPluginId(pluginType);
            }
            serviceStatusList.add(status);
        }
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof HomeInfoBean)) {
            return false;
        }
        HomeInfoBean b = (HomeInfoBean) bean;
        // Uses a new list on each fill so that repeated fills do not pile up statuses.
        serviceStatusList = new ArrayList<ServiceStatusBean>();
        // The order of these calls sets the list order: transfer, siting, recruitment,
        // reservation.
        addStatus(b.transferBean, PluginType.TransferShop);
        addStatus(b.sitingBean, PluginType.FindShop);
        addStatus(b.recruitmentBean, PluginType.Recruitment);
        addStatus(b.reservationBean, PluginType.Reservation);
        // A missing statistics bean is replaced by an empty one, so getInfoCount does not return
        // null after a fill.
        infoCount = b.staticsInfoBean != null ? b.staticsInfoBean : new WorkStaticsInfoBean();
        newsList = new ArrayList<NewsInfoData>();
        // A null list in the response leaves the list empty. Each item is added whatever its
        // fillDataWithBean returns, because that result is not checked.
        if (b.businessNews != null) {
            for (NewsInfoBean item : b.businessNews) {
                NewsInfoData data = new NewsInfoData();
                data.fillDataWithBean(item);
                newsList.add(data);
            }
        }
        transferList = new ArrayList<TransferInfoData>();
        if (b.transferInfoDatas != null) {
            for (HomeTransferInfoItemBean item : b.transferInfoDatas) {
                TransferInfoData data = new TransferInfoData();
                data.fillDataWithBean(item);
                transferList.add(data);
            }
        }
        sitingList = new ArrayList<RentInfoData>();
        if (b.sitingInfoDatas != null) {
            for (HomeSitingInfoItemBean item : b.sitingInfoDatas) {
                RentInfoData data = new RentInfoData();
                data.fillDataWithBean(item);
                sitingList.add(data);
            }
        }
        return true;
    }
}
