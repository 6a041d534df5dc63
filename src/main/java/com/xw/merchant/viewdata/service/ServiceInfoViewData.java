/*
 * Holds a service's id, status, pause flag and title, copied unchanged from another instance or a
 * service info bean. Any other source returns false.
 */
package com.xw.merchant.viewdata.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ServiceInfoBean;

/**
 * 一个服务（合同）的信息；由 ServiceInfoBean 填充（字段同名，应答也可直接解析为本类）。
 */
public class ServiceInfoViewData implements IProtocolBean, ResponseData {
    private int id;
    private int status;
    private boolean isPause;
    private String title;

    public int getId() {
        return id;
    }

    /** 服务名称 */
    public String getName() {
        // The name is the stored title.
        return title;
    }

    public int getStatus() {
        return status;
    }

    /** 未暂停时可申请暂停 */
    public boolean canPause() {
        // True exactly when the service is not paused.
        return !isPause;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof ServiceInfoViewData) {
            ServiceInfoViewData b = (ServiceInfoViewData) bean;
            id = b.id;
            status = b.status;
            isPause = b.isPause;
            title = b.title;
            return true;
        }
        if (bean instanceof ServiceInfoBean) {
            ServiceInfoBean b = (ServiceInfoBean) bean;
            id = b.id;
            status = b.status;
            isPause = b.isPause;
            title = b.title;
            return true;
        }
        // Other types leave the fields unchanged.
        return false;
    }
}
