/*
 * Serves as the response type for a signing quote request. It reuses ServiceQuoteData's price
 * parsing and only adds getCycles.
 */
package com.xw.merchant.viewdata.sign;

import com.xw.common.bean.pay.ServiceCycleConstans;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.TransferType;

import java.util.List;

/**
 * 签单报价（同 ServiceQuoteData，签单报价请求的应答类）：getCycles 为可选的服务周期。
 */
public class SignQuoteViewData extends ServiceQuoteData {

    public List<ServiceCycleConstans> getCycles(PluginType pluginType, TransferType transferType) {
        return getCycleOptions(pluginType, transferType);
    }
}
