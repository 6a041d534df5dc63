/*
 * Holds the details shown when confirming a signing, copied field for field from another
 * SignDetailData or from a ContractSignDetailsBean. The text getters turn null into an empty
 * string.
 */
package com.xw.merchant.viewdata.sign;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.ContractSignDetailsBean;

/**
 * 签约确认的详情：服务内容与方式、返佣比例、广告（是否赠送、标题、天数）。
 * 应答直接解析为本类（字段同 ContractSignDetailsBean），也可由 ContractSignDetailsBean 填充。
 */
public class SignDetailData implements IProtocolBean, ResponseData {
    private int rate;
    private int advertising;
    private String advertisementTitle;
    private int advertisingDays;
    private String serviceContent;
    private String serviceWay;

    public String getServiceContent() {
        return serviceContent != null ? serviceContent : "";
    }

    public String getServiceWay() {
        return serviceWay != null ? serviceWay : "";
    }

    /** 返佣比例（百分数） */
    public int getRebatesProportion() {
        // The rate is returned unchanged as a whole-number percent, for example 15 for fifteen
        // percent.
        return rate;
    }

    /** 大于 0 时赠送广告 */
    public int getAdvertisingState() {
        return advertising;
    }

    /** 广告的标题 */
    public CharSequence getAdvertisingContent() {
        // The return type is CharSequence, but the value is always a String, and it is empty when
        // no title arrived.
        return advertisementTitle != null ? advertisementTitle : "";
    }

    /** 大于 0 时有广告天数 */
    public int getAdvertisingTimeState() {
        return advertisingDays;
    }

    /** 广告时长，如 "30天" */
    public String getAdvertisingTime() {
        // Formats the day count without checking it, so 0 days gives "0天". getAdvertisingTimeState
        // is the method that tells whether there are advertising days at all.
        return advertisingDays + "天";
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Both branches copy the same six fields. Any other type returns false and leaves the
        // current values.
        if (bean instanceof SignDetailData) {
            SignDetailData b = (SignDetailData) bean;
            rate = b.rate;
            advertising = b.advertising;
            advertisementTitle = b.advertisementTitle;
            advertisingDays = b.advertisingDays;
            serviceContent = b.serviceContent;
            serviceWay = b.serviceWay;
            return true;
        }
        if (bean instanceof ContractSignDetailsBean) {
            ContractSignDetailsBean b = (ContractSignDetailsBean) bean;
            rate = b.rate;
            advertising = b.advertising;
            advertisementTitle = b.advertisementTitle;
            advertisingDays = b.advertisingDays;
            serviceContent = b.serviceContent;
            serviceWay = b.serviceWay;
            return true;
        }
        return false;
    }
}
