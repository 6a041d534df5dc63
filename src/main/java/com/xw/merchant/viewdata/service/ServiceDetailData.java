/*
 * Builds the service home-page model from a service home bean. fillDataWithBean keeps the bean
 * itself and rebuilds six child objects from its parts: opportunity, service info, evaluation,
 * contact statistics, dynamic tips and history. Because each is rebuilt, a refill keeps nothing
 * from the previous bean. Most scalar getters read the home bean directly, while the service-info
 * getters go through info(), which substitutes an empty bean when none is present.
 */
package com.xw.merchant.viewdata.service;

import android.text.TextUtils;
import android.widget.TextView;

import com.xw.common.constant.PluginType;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.merchantDynamic.MerchantDynamicItemBean;
import com.xw.merchant.protocolbean.service.ServiceHistoryItemBean;
import com.xw.merchant.protocolbean.service.ServiceHomeInfoBean;
import com.xw.merchant.protocolbean.service.ServiceInfoBean;
import com.xw.merchant.viewdata.dynamic.DynamicTipItem;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;

import java.util.ArrayList;
import java.util.List;

/**
 * 找店 / 转店服务首页：服务与其信息、客户经理（客服）、动态提示、服务记录与计数；由 ServiceHomeInfoBean 填充。
 * 审核（认证）状态 status：1 待审核，2 已通过。客服为公共（默认）客服时不显示其本人，显示城市热线。
 */
public class ServiceDetailData implements IProtocolBean, ResponseData {
    /**
     * Starts as an empty bean so getters can be called before any fill.
     */
    private ServiceHomeInfoBean home = new ServiceHomeInfoBean();
    private DynamicOpportunityData opportunity = new DynamicOpportunityData();
    private ServiceInfoViewData serviceInfo = new ServiceInfoViewData();
    private EvaluationData evaluation = new EvaluationData();
    private SitingContactInfo contactInfo = new SitingContactInfo();
    private List<DynamicTipItem> dynamicTips = new ArrayList<DynamicTipItem>();
    private List<ServiceHistoryItem> serviceHistory = new ArrayList<ServiceHistoryItem>();

    /**
     * Returns a new empty bean when none is present, so callers read defaults; anything written to
     * that bean is lost.
     */
    private ServiceInfoBean info() {
        return home.serviceInfoBean != null ? home.serviceInfoBean : new ServiceInfoBean();
    }

    // ------------------------------ 服务与信息 ------------------------------ //

    public int getServiceId() {
        return home.serviceId;
    }

    /** 要开通的服务（合同）id */
    public int getProductId() {
        return home.contractId;
    }

    public DynamicOpportunityData getOpportunity() {
        return opportunity;
    }

    public ServiceInfoViewData getServiceInfo() {
        return serviceInfo;
    }

    public EvaluationData getEvaluation() {
        return evaluation;
    }

    /** 身份认证状态：1 认证中，2 已认证 */
    public int getVerifyStatus() {
        return home.status;
    }

    /** 已开通（不再是试用） */
    public boolean isOpened() {
        // Checks the bean itself first, since info() would yield status 0. Status 1 and 2 both
        // count as opened, and 0 does not.
        return home.serviceInfoBean != null && info().status >= 1;
    }

    public String getTitle() {
        return home.title;
    }

    /** 服务名称：服务的标题，无则为插件名 */
    public String getServiceName(PluginType pluginType) {
        if (!TextUtils.isEmpty(info().title)) {
            return info().title;
        }
        // A null plugin type gives an empty string.
        return pluginType != null ? pluginType.getName() : "";
    }

    /** 服务时间：已结束（状态 2）的为结束时间，否则为开始时间 */
    public long getServiceTime() {
        // For example, status 2 gives endAt, while 0 or 1 gives startAt.
        return info().status == 2 ? info().endAt : info().startAt;
    }

    /** 有效期至：服务的结束时间（付款开通的为合同天数后的到期，已结束的为结束之时） */
    public long getServiceDate() {
        return info().endAt;
    }

    /** 服务备注 */
    public String getRemark() {
        return info().remark;
    }

    public void appendRemark(TextView textView) {
        // Appends nothing when the remark is null or empty, and the view must not be null.
        if (!TextUtils.isEmpty(getRemark())) {
            textView.append(getRemark());
        }
    }

    /** 暂停的说明（暂停时的服务备注） */
    public String getPauseRemark() {
        // Null when the service is not paused, so appendPauseRemark then appends nothing.
        return info().isPause ? info().remark : null;
    }

    public void appendPauseRemark(TextView textView) {
        if (!TextUtils.isEmpty(getPauseRemark())) {
            textView.append(getPauseRemark());
        }
    }

    // ------------------------------ 客服（客户经理） ------------------------------ //

    public String getCustomerServiceName() {
        return home.serviceName;
    }

    public String getProviderName() {
        return home.serviceName;
    }

    public String getCustomerServicePhone() {
        return home.phone;
    }

    public String getCustomerServiceAvatar() {
        return home.avator;
    }

    /**
     * True means the public manager is assigned, and the page shows getHotline instead of the
     * person.
     */
    public boolean isDefaultManager() {
        return home.isPublic;
    }

    public String getHotline() {
        return home.cityTelephone;
    }

    // ------------------------------ 列表与计数 ------------------------------ //

    public List<DynamicTipItem> getDynamicTips() {
        return dynamicTips;
    }

    public List<ServiceHistoryItem> getServiceHistory() {
        return serviceHistory;
    }

    public SitingContactInfo getContactInfo() {
        return contactInfo;
    }

    public int getMessageCount() {
        // contactInfo is always an instance, set at creation and on every fill.
        return contactInfo.getMessageCount();
    }

    /** 浏览量（客户端与微信） */
    public int getViewCount() {
        // Sums the client and WeChat counts, e.g. 120 and 30 give 150; it is 0 when there are no
        // statistics.
        return home.staticResult != null ? home.staticResult.browseClientCount + home.staticResult.browseWxCount : 0;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof ServiceHomeInfoBean)) {
            return false;
        }
        // Kept by reference, so later changes to the bean show through the getters.
        home = (ServiceHomeInfoBean) bean;
        // Each child is created even when its source part is missing, so its getter does not
        // return null.
        opportunity = new DynamicOpportunityData();
        if (home.opportunityInfoBean != null) {
            opportunity.fillDataWithBean(home.opportunityInfoBean);
        }
        serviceInfo = new ServiceInfoViewData();
        evaluation = new EvaluationData();
        // Service info and evaluation are both filled from the same service bean.
        if (home.serviceInfoBean != null) {
            serviceInfo.fillDataWithBean(home.serviceInfoBean);
            evaluation.fillDataWithBean(home.serviceInfoBean);
        }
        contactInfo = new SitingContactInfo();
        if (home.serviceStaticsBean != null) {
            contactInfo.fillDataWithBean(home.serviceStaticsBean);
        }
        dynamicTips = new ArrayList<DynamicTipItem>();
        if (home.dynamicTips != null) {
            for (MerchantDynamicItemBean item : home.dynamicTips) {
                DynamicTipItem tip = new DynamicTipItem();
                // The item's fill result is not checked, and the same holds for the history loop.
                tip.fillDataWithBean(item);
                dynamicTips.add(tip);
            }
        }
        serviceHistory = new ArrayList<ServiceHistoryItem>();
        if (home.historyList != null) {
            for (ServiceHistoryItemBean item : home.historyList) {
                ServiceHistoryItem history = new ServiceHistoryItem();
                history.fillDataWithBean(item);
                serviceHistory.add(history);
            }
        }
        return true;
    }
}
