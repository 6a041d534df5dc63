/*
 * Holds a daily time window as four int fields and turns it into JSON with toJson.
 */
package com.xw.merchant.protocolbean.discount;

import com.xw.fwcore.interfaces.IProtocolBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 优惠的生效时段（每天 startHour:startMinute 至 endHour:endMinute）
 */
public class WorkTime implements IProtocolBean, Serializable {
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    /**
     * Leaves all four fields at 0.
     */
    public WorkTime() {
    }

    public WorkTime(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    /**
     * Builds a new object on each call with all four keys; values are not range-checked, so an
     * hour of 25, or an end earlier than the start, is written as given.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("startHour", startHour);
        json.put("startMinute", startMinute);
        json.put("endHour", endHour);
        json.put("endMinute", endMinute);
        return json;
    }
}
