/*
 * Holds the four amounts of a coupon check: total spent, the part not eligible for a discount, the
 * discount, and the amount still to pay. The response is parsed straight into this class, so
 * fillDataWithBean only copies from another CouponCheckData. The fields start at zero, but a copy
 * brings in whatever the source holds, including null.
 */
package com.xw.merchant.viewdata.coupon;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 使用优惠券的核算：消费金额、不参与优惠的金额、优惠金额与应付金额（应答直接解析为本类）
 */
public class CouponCheckData implements IProtocolBean, ResponseData, Serializable {
    private BigDecimal consumptionAmount = BigDecimal.ZERO;
    private BigDecimal notInvolvedAmount = BigDecimal.ZERO;
    private BigDecimal discountAmount = BigDecimal.ZERO;
    private BigDecimal needToPayAmount = BigDecimal.ZERO;

    public BigDecimal getConsumptionAmount() {
        return consumptionAmount;
    }

    public BigDecimal getNotInvolvedAmount() {
        return notInvolvedAmount;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public BigDecimal getNeedToPayAmount() {
        return needToPayAmount;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof CouponCheckData)) {
            return false;
        }
        // Copies references. BigDecimal is immutable, so sharing them with the source cannot
        // change either side's values.
        CouponCheckData b = (CouponCheckData) bean;
        consumptionAmount = b.consumptionAmount;
        notInvolvedAmount = b.notInvolvedAmount;
        discountAmount = b.discountAmount;
        needToPayAmount = b.needToPayAmount;
        return true;
    }
}
