/*
 * Holds an optional year, month and day and writes only the parts that were set.
 */
package com.xw.merchant.parameter.customer;

import com.xw.fwcore.parameter.AbsJsonObjectParameter;

import org.json.JSONObject;

/**
 * 日期参数（年、月、日）
 */
public class DateParameter extends AbsJsonObjectParameter {
    /**
     * Boxed Integer, so an unset part stays null and putOpt omits it; setting only year and month
     * sends just those two keys.
     */
    private Integer year;
    private Integer month;
    private Integer day;

    public void setYear(Integer year) {
        this.year = year;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    @Override
    public void onJSONObjectFillData(JSONObject json) throws Exception {
        json.putOpt("year", year);
        json.putOpt("month", month);
        json.putOpt("day", day);
    }
}
