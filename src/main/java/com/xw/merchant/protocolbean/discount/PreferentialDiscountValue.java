/*
 * Collects the settings of a discount-type offer and builds the JSON object that carries them. It
 * matches the coupon value bean field for field and adds discountUpper, which toJson also sends
 * only when positive.
 */
package com.xw.merchant.protocolbean.discount;

import android.text.TextUtils;

import com.xw.base.util.Logger;
import com.xw.fwcore.interfaces.IProtocolBean;

import org.json.JSONObject;

public class PreferentialDiscountValue implements IProtocolBean {

    /**
     * Always serialized, including the -1 that means no limit.
     */
    private int limitQty;//	发行量,-1,表示不限
    private int minConsumption;//	最低消费, 分
    private int lowerOfMode;//	使用期限(少于当月的天数)
    private int discountUpper;//	优惠上限,分
    private String weekRange;//	周期区间，逗号分隔开
    private String instruction;//	使用说明
    private WorkTime workTime;//生效时段

    public int getLimitQty() {
        return limitQty;
    }

    public void setLimitQty(int limitQty) {
        this.limitQty = limitQty;
    }

    public int getMinConsumption() {
        return minConsumption;
    }

    public void setMinConsumption(int minConsumption) {
        this.minConsumption = minConsumption;
    }

    public int getLowerOfMode() {
        return lowerOfMode;
    }

    public void setLowerOfMode(int lowerOfMode) {
        this.lowerOfMode = lowerOfMode;
    }

    public int getDiscountUpper() {
        return discountUpper;
    }

    public void setDiscountUpper(int discountUpper) {
        this.discountUpper = discountUpper;
    }

    public String getWeekRange() {
        return weekRange;
    }

    public void setWeekRange(String weekRange) {
        this.weekRange = weekRange;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public WorkTime getWorkTime() {
        return workTime;
    }

    public void setWorkTime(WorkTime workTime) {
        this.workTime = workTime;
    }

    /**
     * Example: limitQty 100, discountUpper 500, minConsumption 0, an empty weekRange and a null
     * workTime give {"limitQty":100,"discountUpper":500}. instruction is also left out when it is
     * null or empty.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("limitQty", limitQty);

            // Each numeric field other than limitQty is written only when it is above zero, so 0
            // never reaches the JSON.
            if (minConsumption > 0) {
                json.put("minConsumption", minConsumption);
            }

            if (lowerOfMode > 0) {
                json.put("lowerOfMode", lowerOfMode);
            }

            if (discountUpper > 0) {
                json.put("discountUpper", discountUpper);
            }

            if (!TextUtils.isEmpty(weekRange)) {
                json.put("weekRange", weekRange);
            }
            if (!TextUtils.isEmpty(instruction)) {
                json.put("instruction", instruction);
            }
            if (workTime != null) {
                // Nests the WorkTime's own toJson result as an object rather than a string.
                json.put("workTime", workTime.toJson());
            }
        } catch (Exception e) {
            // Any exception from put is logged and the object built so far is returned, never
            // null.
            Logger.error(e);
        }
        return json;
    }
}
