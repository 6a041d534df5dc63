/*
 * Builds the JSON body for an employee: the framework hands onJSONObjectFillData an object to
 * fill, and each field is added only when it carries a value.
 */
package com.xw.merchant.parameter.employee;

import android.text.TextUtils;

import com.xw.common.util.ProcessUtils;
import com.xw.fwcore.parameter.AbsJsonObjectParameter;

import org.json.JSONObject;

/**
 * 员工参数
 */
public class EmployeeParameter extends AbsJsonObjectParameter {
    /**
     * 姓名
     */
    public String name;

    /**
     * 手机号码
     */
    public String phone;

    public String phone2;

    /**
     * 性别
     */
    public int gender;

    /**
     * 职位Id
     */
    public int positionId;

    /**
     * 加入时间
     */
    public long joinTime;


    /**
     * 门店Id
     */
    public int shopId;

    public String pinyin;


    @Override
    public void onJSONObjectFillData(JSONObject jsonObject) throws Exception {
        // An empty or null name skips both the name and pinyin keys; the pinyin sent is computed
        // from name, not taken from the pinyin field.
        if (!TextUtils.isEmpty(name)) {
            jsonObject.put("name", name);
            // 姓名转拼音，'#' 作为无法转换时的占位
            jsonObject.put("pinyin", ProcessUtils.toPinyin(name, '#'));
        }
        // Phones are put without a check; with org.json a null value removes the key, so an unset
        // phone is left out.
        jsonObject.put("phone", phone);
        jsonObject.put("phone2", phone2);
        // 0 counts as unset for these four numbers, so a value of 0 is never sent.
        if (gender != 0) {
            jsonObject.put("gender", gender);
        }
        if (positionId != 0) {
            jsonObject.put("positionId", positionId);
        }
        if (joinTime != 0) {
            jsonObject.put("joinTime", joinTime);
        }
        if (shopId != 0) {
            jsonObject.put("shopId", shopId);
        }
    }
}
