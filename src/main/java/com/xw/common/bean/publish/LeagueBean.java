/*
 * Gathers a name, city, investment range, requirement text and industry ids, and builds a JSON
 * object from them. Investment bounds are stored in 元 and can also be set from 万元 through the
 * Fixed setters, while toJson reads the stored values.
 */
package com.xw.common.bean.publish;

import android.text.TextUtils;

import com.xw.base.KeepIntact;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟（公司、品牌）信息bean
 */
public class LeagueBean implements KeepIntact {

    private String name;//公司或者品牌名称
    private int cityId;//城市id
    private long minInvestment;//最小投资金额(元)
    private long maxInvestment;//最大投资金额(元)
    private String requestment;//入股要求
    private int[] industryIds;//所属行业

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int[] getIndustryIds() {
        return industryIds;
    }

    public void setIndustryIds(int[] industryIds) {
        this.industryIds = industryIds;
    }

    public long getMaxInvestment() {
        return maxInvestment;
    }

    public void setMaxInvestment(long maxInvestment) {
        this.maxInvestment = maxInvestment;
    }

    public long getMinInvestment() {
        return minInvestment;
    }

    public void setMinInvestment(long minInvestment) {
        this.minInvestment = minInvestment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Never returns null, so toJson always writes requestment, as an empty string when it is
     * unset.
     */
    public String getRequestment() {
        return requestment == null ? "" : requestment;
    }

    public void setRequestment(String requestment) {
        this.requestment = requestment;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // name is left out when null or empty. cityId is written whenever it is not negative,
            // so the default 0 is sent.
            if (!TextUtils.isEmpty(name)) {
                json.put("name", name);
            }
            if (cityId >= 0) {
                json.put("cityId", cityId);
            }
            // Both bounds are always written, as 0 when never set.
            json.put("minInvestment", getMinInvestment());
            json.put("maxInvestment", getMaxInvestment());
            json.put("requestment", getRequestment());
            // industryIds is always present, as an empty array when the field is null or empty.
            if (industryIds != null && industryIds.length > 0) {
                JSONArray arr = new JSONArray();
                for (int i = 0; i < industryIds.length; i++) {
                    arr.put(industryIds[i]);
                }
                json.put("industryIds", arr);
            } else {
                json.put("industryIds", new JSONArray());
            }
        } catch (JSONException e) {
            // Any JSONException drops all fields and returns an empty object.
            e.printStackTrace();
            json = new JSONObject();
        }
        return json;
    }

    /**
     * 以万元为单位设置MinInvestment
     */
    public void setMinInvestmentFixed(BigDecimal value) {
        // Example: 1.5 gives 15000, and longValue drops any fraction, so 0.00005 gives 0. A null
        // value throws NullPointerException.
        this.minInvestment = value.multiply(new BigDecimal(10000)).longValue();
    }

    /**
     * 以万元为单位设置MaxInvestment
     */
    public void setMaxInvestmentFixed(BigDecimal value) {
        this.maxInvestment = value.multiply(new BigDecimal(10000)).longValue();
    }

}
