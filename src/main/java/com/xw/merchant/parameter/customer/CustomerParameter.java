/*
 * Writes a customer's name, mobile, gender and label ids into the request JSON.
 */
package com.xw.merchant.parameter.customer;

import com.xw.fwcore.parameter.AbsJsonObjectParameter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 新增（修改）客户的参数
 */
public class CustomerParameter extends AbsJsonObjectParameter {
    public String name;
    public String mobile;
    public int gender;
    /** 客户标签id */
    public List<Integer> labels;

    @Override
    public void onJSONObjectFillData(JSONObject json) throws Exception {
        json.putOpt("name", name);
        json.putOpt("mobile", mobile);
        // gender is always sent, as 0 if never set; a null name, mobile or label list is left out,
        // and an empty label list sends [].
        json.put("gender", gender);
        if (labels != null) {
            json.put("labels", new JSONArray(labels));
        }
    }
}
