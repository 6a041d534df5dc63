package com.xw.merchant.viewdata.service;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ServiceInfoBean;

/**
 * 一个服务（合同）的信息；由 ServiceInfoBean 填充（字段同名，应答也可直接解析为本类）。
 */
public class ServiceInfoViewData implements IProtocolBean, ResponseData {
    private int id;
    private int opportunityId;
    private int businessId;
    private int shopId;
    private int status;
    private boolean isPause;
    private String title;
    private String remark;
    private long startAt;
    private long endAt;

    public int getId() {
        return id;
    }

    /** 服务名称 */
    public String getName() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public boolean isPaused() {
        return isPause;
    }

    /** 未暂停时可申请暂停 */
    public boolean canPause() {
        return !isPause;
    }

    public int getOpportunityId() {
        return opportunityId;
    }

    public int getBusinessId() {
        return businessId;
    }

    public int getShopId() {
        return shopId;
    }

    public String getRemark() {
        return remark;
    }

    public long getStartAt() {
        return startAt;
    }

    public long getEndAt() {
        return endAt;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof ServiceInfoViewData) {
            ServiceInfoViewData b = (ServiceInfoViewData) bean;
            id = b.id;
            opportunityId = b.opportunityId;
            businessId = b.businessId;
            shopId = b.shopId;
            status = b.status;
            isPause = b.isPause;
            title = b.title;
            remark = b.remark;
            startAt = b.startAt;
            endAt = b.endAt;
            return true;
        }
        if (bean instanceof ServiceInfoBean) {
            ServiceInfoBean b = (ServiceInfoBean) bean;
            id = b.id;
            opportunityId = b.opportunityId;
            businessId = b.businessId;
            shopId = b.shopId;
            status = b.status;
            isPause = b.isPause;
            title = b.title;
            remark = b.remark;
            startAt = b.startAt;
            endAt = b.endAt;
            return true;
        }
        return false;
    }
}
