/*
 * Holds optional filters for the recruitment list and writes only those that are set: the int
 * filters when they are not -2, and the coordinates as a pair.
 */
package com.xw.merchant.parameter.recruitment;

import com.xw.fwcore.parameter.AbsJsonObjectParameter;

import org.json.JSONObject;

/**
 * 招聘信息列表的查询条件；-2 表示不限，不限的条件不发送
 */
public class RecruitmentQueryObject extends AbsJsonObjectParameter {
    /**
     * -2 is the unset value here; the coordinates start at 0.0.
     */
    private int cityId = -2;
    private int districtId = -2;
    private int positionId = -2;
    private int orderBy = -2;
    private double latitude;
    private double longitude;

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void onJSONObjectFillData(JSONObject json) throws Exception {
        putIfSet(json, "cityId", cityId);
        putIfSet(json, "districtId", districtId);
        putIfSet(json, "positionId", positionId);
        putIfSet(json, "orderBy", orderBy);
        // Both coordinates are sent or neither is: (0, 0) counts as unset, but latitude 0 with
        // longitude 120 still sends both keys.
        if (latitude != 0 || longitude != 0) {
            json.put("latitude", latitude);
            json.put("longitude", longitude);
        }
    }

    private static void putIfSet(JSONObject json, String key, int value) throws Exception {
        // As in the brand query, 0 and any negative id other than -2 are sent.
        if (value != -2) {
            json.put(key, value);
        }
    }
}
