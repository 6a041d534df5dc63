/*
 * Collects prices keyed by cycle length in days and turns them into an ordered list of
 * ServiceCycleConstans options. Prices arrive one key at a time through the Jackson any-setter
 * during parsing, or in bulk through fillDataWithBean, which replaces the whole map. Because the
 * map is a TreeMap, the options and their codes follow ascending day counts.
 */
package com.xw.merchant.viewdata.sign;

import com.xw.common.bean.pay.ServiceCycleConstans;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.TransferType;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.pay.SignQuoteBean;

import org.codehaus.jackson.annotate.JsonAnySetter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 服务的报价：每个服务周期（天数）的价格（分）。应答为 {"天数": 价格, ...}，直接解析为本类，
 * 也可由 SignQuoteBean 填充。
 */
public class ServiceQuoteData implements IProtocolBean, ResponseData {
    /** 天数 → 价格（分），按天数排序 */
    private final TreeMap<Integer, Long> prices = new TreeMap<Integer, Long>();

    /** 应答的一项："天数": 价格 */
    @JsonAnySetter
    public void putPrice(String days, Object price) {
        try {
            // A key that is not a whole number throws NumberFormatException and is ignored. A
            // price of 9900 under key "30" stores 30 → 9900. A text price such as " 1990 " is
            // trimmed and parsed, and a null price is skipped.
            int d = Integer.parseInt(days.trim());
            if (price instanceof Number) {
                prices.put(d, ((Number) price).longValue());
            } else if (price != null) {
                prices.put(d, Long.parseLong(String.valueOf(price).trim()));
            }
        } catch (NumberFormatException e) {
            // 不是"天数": 价格 的项
        }
    }

    /** 周期的名称：整年为"N年"，整月为"N个月"，否则"N天" */
    private static String cycleName(int days) {
        // Years are checked before months, so 365 gives "1年". 360 is not a multiple of 365 but is
        // a multiple of 30, so it gives "12个月", and 45 falls through to "45天".
        if (days >= 365 && days % 365 == 0) {
            return days / 365 + "年";
        }
        if (days >= 30 && days % 30 == 0) {
            return days / 30 + "个月";
        }
        return days + "天";
    }

    /**
     * 可选的服务周期，按天数从短到长；编号为序号（从 0 起）。
     *
     * @param pluginType   服务（插件）
     * @param transferType 转店的类型，非转店服务为 null
     */
    public List<ServiceCycleConstans> getCycleOptions(PluginType pluginType, TransferType transferType) {
        List<ServiceCycleConstans> list = new ArrayList<ServiceCycleConstans>();
        int code = 0;
        // Codes are positions in ascending day order. For example, prices for 90, 30 and 365 days
        // get code 0 for 30, 1 for 90 and 2 for 365.
        for (Map.Entry<Integer, Long> e : prices.entrySet()) {
            list.add(new ServiceCycleConstans(code++, cycleName(e.getKey()), e.getKey(), new BigDecimal(e.getValue())));
        }
        return list;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof ServiceQuoteData) {
            prices.clear();
            prices.putAll(((ServiceQuoteData) bean).prices);
            return true;
        }
        // The map is cleared first so a fill never mixes old and new cycles. Entries with a null
        // key or a null value are dropped.
        if (bean instanceof SignQuoteBean) {
            prices.clear();
            for (Map.Entry<Integer, Long> e : ((SignQuoteBean) bean).entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    prices.put(e.getKey(), e.getValue());
                }
            }
            return true;
        }
        return false;
    }
}
