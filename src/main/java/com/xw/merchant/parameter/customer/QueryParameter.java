/*
 * Holds customer-list filters, set directly or through setLabels, and writes them as JSON. The int
 * filters are always sent; the nullable ones are sent only when set.
 */
package com.xw.merchant.parameter.customer;

import com.xw.fwcore.parameter.AbsJsonObjectParameter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客户列表的筛选条件
 */
public class QueryParameter extends AbsJsonObjectParameter implements Serializable {
    /** 关键词（姓名或手机） */
    public String keywords;
    /** 排序方式 */
    public int order;
    /** 短信发送情况 */
    public int send;
    /** 分配情况（2 为已分配） */
    public int assigned;
    /** 消费情况（null 为不限） */
    public Integer consumption;
    /** 标签id */
    public List<Integer> labels;

    /** 选中的标签（标签id → 标签） */
    public void setLabels(Map<Integer, ?> selected) {
        // Keeps only the map's keys, in its iteration order; a null map clears the labels so the
        // key is omitted, and an empty map sends [].
        labels = selected == null ? null : new ArrayList<Integer>(selected.keySet());
    }

    @Override
    public void onJSONObjectFillData(JSONObject json) throws Exception {
        // The field keywords goes out under the singular key keyword; the int filters go out as 0
        // when never set.
        json.putOpt("keyword", keywords);
        json.put("order", order);
        json.put("send", send);
        json.put("assigned", assigned);
        json.putOpt("consumption", consumption);
        if (labels != null) {
            json.put("labels", new JSONArray(labels));
        }
    }
}
