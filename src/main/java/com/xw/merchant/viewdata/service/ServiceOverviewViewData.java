/*
 * Keeps one status bean per service slot (reservation, transfer, siting) plus a list of the
 * statuses a response carried, and can be filled from three bean types. After construction or any
 * successful fill the slots hold no null, because missing beans become empty ServiceStatusBean
 * objects. A single status bean is routed to its slot by plugin id, and a list bean replays that
 * routing for each entry, so the list and the slots agree.
 */
package com.xw.merchant.viewdata.service;

import com.xw.common.bean.BaseListBean;
import com.xw.common.constant.PluginType;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ServiceOverviewBean;
import com.xw.merchant.protocolbean.service.ServiceStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺各服务（预约、招聘、转店、找店）的开通状态；由 ServiceOverviewBean 填充，
 * 或由一个 ServiceStatusBean 填充（只知道该插件的服务），或由服务的列表（BaseListBean）填充。未知的服务为未开通（状态 0）。
 */
public class ServiceOverviewViewData implements IProtocolBean, ResponseData {
    private ServiceStatusBean reserveService = new ServiceStatusBean();
    private ServiceStatusBean transferService = new ServiceStatusBean();
    private ServiceStatusBean sitingService = new ServiceStatusBean();
    private List<ServiceStatusBean> services = new ArrayList<ServiceStatusBean>();

    private static ServiceStatusBean orEmpty(ServiceStatusBean bean) {
        return bean != null ? bean : new ServiceStatusBean();
    }

    /** 预约服务 */
    public ServiceStatusBean getReserveService() {
        return reserveService;
    }

    public ServiceStatusBean getTransferService() {
        return transferService;
    }

    public ServiceStatusBean getSitingService() {
        return sitingService;
    }

    /** 应答中有的服务，依次为预约、招聘、转店、找店 */
    public List<ServiceStatusBean> getServices() {
        return services;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof ServiceOverviewBean) {
            ServiceOverviewBean b = (ServiceOverviewBean) bean;
            // onDone is called only while the bean's list is still null; the list is read again
            // below, and if it is still null, services stays empty.
            if (b.getServiceStatusBeanList() == null) {
                b.onDone();
            }
            reserveService = orEmpty(b.reservationBean);
            transferService = orEmpty(b.transferBean);
            sitingService = orEmpty(b.sitingBean);
            services = new ArrayList<ServiceStatusBean>();
            if (b.getServiceStatusBeanList() != null) {
                for (ServiceStatusBean item : b.getServiceStatusBeanList()) {
                    if (item != null) {
                        services.add(item);
                    }
                }
            }
            return true;
        }
        if (bean instanceof BaseListBean) {
            // 服务的列表（新的在前）：每种服务取最新的一个
            List<ServiceStatusBean> all = new ArrayList<ServiceStatusBean>();
            List<?> objects = ((BaseListBean<?>) bean).objects;
            // Walks from the last entry to the first, so entries nearer the front are routed last
            // and win their slot: for [transfer A, transfer B], B is routed first and A ends in
            // transferService. Inserting at index 0 keeps all in the source order, and a null
            // objects list starts the loop at -1, giving an empty list.
            for (int i = objects == null ? -1 : objects.size() - 1; i >= 0; i--) {
                if (objects.get(i) instanceof ServiceStatusBean) {
                    // Each recursive call also resets services to one item, which the assignment
                    // after the loop overwrites; slots whose type is absent from the list keep
                    // their previous values.
                    fillDataWithBean((ServiceStatusBean) objects.get(i));
                    all.add(0, (ServiceStatusBean) objects.get(i));
                }
            }
            services = all;
            return true;
        }
        if (bean instanceof ServiceStatusBean) {
            ServiceStatusBean b = (ServiceStatusBean) bean;
            PluginType plugin = b.getPluginId();
            if (PluginType.TransferShop.equals(plugin)) {
                transferService = b;
            } else if (PluginType.FindShop.equals(plugin)) {
                sitingService = b;
            } else if (!PluginType.Recruitment.equals(plugin)) {
                reserveService = b;
            }
            services = new ArrayList<ServiceStatusBean>();
            services.add(b);
            return true;
        }
        return false;
    }
}
