/*
 * Holds optional filters for the nationwide brand list. Each setter stores one value, and
 * onJSONObjectFillData writes only the filters that differ from the -2 default.
 */
package com.xw.merchant.parameter.brand;

import com.xw.fwcore.parameter.AbsJsonObjectParameter;

import org.json.JSONObject;

/**
 * 全国品牌列表的查询条件；-2 表示不限，不限的条件不发送
 */
public class NationwideBrandQueryObject extends AbsJsonObjectParameter {
    /**
     * All six filters start at -2; calling a setter with -2 turns that filter off again, while 0
     * is a real value and is sent.
     */
    private int industryId = -2;
    private int minArea = -2;
    private int maxArea = -2;
    private int minInvestment = -2;
    private int maxInvestment = -2;
    private int orderBy = -2;

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public void setMinArea(int minArea) {
        this.minArea = minArea;
    }

    public void setMaxArea(int maxArea) {
        this.maxArea = maxArea;
    }

    public void setMinInvestment(int minInvestment) {
        this.minInvestment = minInvestment;
    }

    public void setMaxInvestment(int maxInvestment) {
        this.maxInvestment = maxInvestment;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    @Override
    public void onJSONObjectFillData(JSONObject json) throws Exception {
        putIfSet(json, "industryId", industryId);
        putIfSet(json, "minArea", minArea);
        putIfSet(json, "maxArea", maxArea);
        putIfSet(json, "minInvestment", minInvestment);
        putIfSet(json, "maxInvestment", maxInvestment);
        putIfSet(json, "orderBy", orderBy);
    }

    private static void putIfSet(JSONObject json, String key, int value) throws Exception {
        // After only setIndustryId(5) and setOrderBy(1), the JSON holds just industryId 5 and
        // orderBy 1.
        if (value != -2) {
            json.put(key, value);
        }
    }
}
