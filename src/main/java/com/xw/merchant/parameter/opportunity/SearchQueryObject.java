/*
 * Holds the filters of an opportunity search and turns them into a JSON request body. Every
 * numeric filter starts at -2, which marks it as unset; setters overwrite that value, and
 * onJSONObjectFillData writes only the filters that differ from it. Longitude and latitude are
 * sent only together with sort order 5, and the mobile-only flag only when it is true. Errors
 * during filling are caught and logged rather than thrown.
 */
package com.xw.merchant.parameter.opportunity;

import com.xw.base.util.Logger;
import com.xw.fwcore.parameter.AbsJsonObjectParameter;

import org.json.JSONObject;

public class SearchQueryObject extends AbsJsonObjectParameter {
    // 关键词
    private String keyword = "";
    // 城市的级联id
    private int districtId = -2;
    // 行业id
    private int industryId = -2;
    // 最小面积
    private int minArea = -2;
    // 最大面积
    private int maxArea = -2;
    // 排序方式
    private int orderBy = -2;
    // 插件
    private String pluginStr = "";
    // 城市id
    private int cityId = -2;
    // 经纬度
    private double longitude = -2;
    /**
     * Both coordinates must be set, with neither left at -2, for either to be sent; see
     * onJSONObjectFillData.
     */
    private double latitude = -2;

    /**
     * Defaults to false, which keeps the onlyMobile key out of the request.
     */
    private boolean onlyMobile;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * 获得查询关键词
     * @return 查询关键词
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * 设置查询关键词
     * @param keyword 查询关键词
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 获得城区Id
     * @return 城区id
     */
    public int getDistrictId() {
        return districtId;
    }

    /**
     * 设置城区Id  districtId
     * @param districtId 城区id
     */
    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    /**
     * 获得行业id
     * @return 行业id
     */
    public int getIndustryId() {
        return industryId;
    }

    /**
     * 设置行业Id
     * @param industryId 行业id
     */
    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    /**
     * 获得最小面积
     * @return 最小面积
     */
    public int getMinArea() {
        return minArea;
    }

    /**
     * 设置最小面积
     * @param minArea 最小面积
     */
    public void setMinArea(int minArea) {
        this.minArea = minArea;
    }

    /**
     * 获得最大面积
     * @return 最大面积
     */
    public int getMaxArea() {
        return maxArea;
    }

    /**
     * 设置最大面积
     * @param maxArea 最大面积
     */
    public void setMaxArea(int maxArea) {
        this.maxArea = maxArea;
    }

    /**
     * 获得排序条件
     * @return 排序条件
     */
    public int getOrderBy() {
        return orderBy;
    }

    /**
     * 设置排序条件
     * @param orderBy 排序条件
     */
    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * 获得插件
     * @return 插件
     */
    public String getPluginStr() {
        return pluginStr;
    }

    /**
     * 设置插件
     * @param pluginStr 插件
     */
    public void setPluginStr(String pluginStr) {
        this.pluginStr = pluginStr;
    }

    /**
     * 获得city
     * @return 城市id
     */
    public int getCityId() {
        return cityId;
    }

    /**
     *  设置cityid
     * @param cityId 城市id
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setOnlyMobile(boolean onlyMobile){
        this.onlyMobile = onlyMobile;
    }

    public boolean isOnlyMobile(){
        return onlyMobile;
    }

    /**
     * Adds keys in the order below; an exception partway through is caught and logged, so the
     * caller gets whatever keys were added before it and sees no error.
     */
    @Override
    public void onJSONObjectFillData(JSONObject jsonObject) throws Exception {
        try {

            // putOpt skips a null value, so setKeyword(null) drops the key, while the default
            // empty string is still sent.
            jsonObject.putOpt("keyword", keyword);
            if (districtId != -2) {
                jsonObject.put("districtId", districtId);
            }
            // industryId is the only filter for which 0 also counts as unset, so both -2 and 0
            // leave the key out.
            if (!(industryId == -2 || industryId == 0)) {
                jsonObject.put("industryId", industryId);
            }
            if (minArea != -2) {
                jsonObject.put("minArea", minArea);
            }
            if (maxArea != -2) {
                jsonObject.put("maxArea", maxArea);
            }
            if (orderBy != -2) {
                jsonObject.put("orderBy", orderBy);
            }
            if (cityId != -2) {
                jsonObject.put("cityId", cityId);
            }
            // 排序方式为5时带上经纬度
            if(orderBy ==5 &&(longitude!=-2 && latitude!=-2)){
                jsonObject.put("longitude",longitude);
                jsonObject.put("latitude",latitude);
            }

            if (onlyMobile) {
                jsonObject.put("onlyMobile", onlyMobile);
            }


        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("onJSONObjectFillData>>>e=" + e.getMessage());
        }
    }

}
