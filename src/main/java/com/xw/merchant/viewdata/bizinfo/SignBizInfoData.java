/*
 * Wraps the business details of a signing quote, copied from a SignForMsgDetailBean, and derives
 * display rows from its price info. The price info field is transient, so it comes back null after
 * Java deserialization. getPriceInfo then lazily creates an empty PriceInfoBean. isPrepayEnabled
 * and getItems treat a missing value as no prepay and no rows.
 */
package com.xw.merchant.viewdata.bizinfo;

import android.content.Context;
import android.text.TextUtils;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.business.PriceInfoBean;
import com.xw.merchant.protocolbean.business.SignForMsgDetailBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签约（收货）报价的业务信息：服务、插件、计费；由 SignForMsgDetailBean 填充
 */
public class SignBizInfoData implements IProtocolBean, ResponseData, Serializable {

    /** 报价说明的一行：标题与内容 */
    public static class ItemData implements Serializable {
        public String title;
        public String name;

        public ItemData(String title, String name) {
            this.title = title;
            this.name = name;
        }
    }

    private int opportunityId;
    private String serviceName;
    private String pluginType;
    private transient PriceInfoBean priceInfo;

    public int getOpportunityId() {
        return opportunityId;
    }

    public String getServiceName() {
        return serviceName;
    }

    /** 插件（PluginType 的值） */
    public String getPluginType() {
        return pluginType;
    }

    /** 计费信息（没有时为全 0 的计费） */
    public PriceInfoBean getPriceInfo() {
        // Creating the bean here means callers never get null. It also leaves priceInfo non-null
        // afterwards, so a later getItems call sees this empty bean instead of returning early.
        if (priceInfo == null) {
            priceInfo = new PriceInfoBean();
        }
        return priceInfo;
    }

    /** 是否收取预付金 */
    public boolean isPrepayEnabled() {
        // Checks discountPrice before calling isPrepay, so a quote with a null discount price
        // reads as no prepay without isPrepay being called.
        return priceInfo != null && priceInfo.discountPrice != null && priceInfo.isPrepay();
    }

    /** 报价说明：推广期、特定区域与行业、备注（没有的项不列出） */
    public List<ItemData> getItems(Context context) {
        List<ItemData> items = new ArrayList<ItemData>();
        if (priceInfo == null) {
            return items;
        }
        if (!TextUtils.isEmpty(priceInfo.advertisementTitle)) {
            // A positive days value is shown with the day unit, e.g. 30 becomes "30天". Zero or a
            // negative value shows an empty string next to the title.
            items.add(new ItemData(priceInfo.advertisementTitle, priceInfo.days > 0 ? priceInfo.days + "天" : ""));
        }
        // getInfosValue needs a Context, which is why this method takes one; an empty result adds
        // no row.
        String infos = priceInfo.getInfosValue(context);
        if (!TextUtils.isEmpty(infos)) {
            items.add(new ItemData("特定区域与行业", infos));
        }
        if (!TextUtils.isEmpty(priceInfo.remark)) {
            items.add(new ItemData("备注", priceInfo.remark));
        }
        return items;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof SignForMsgDetailBean)) {
            return false;
        }
        SignForMsgDetailBean b = (SignForMsgDetailBean) bean;
        opportunityId = b.opportunityId;
        serviceName = b.title;
        pluginType = b.pluginId;
        priceInfo = b.priceInfo;
        return true;
    }
}
