package com.xw.fwcore.interfaces;

import org.json.JSONObject;

/**
 * 该接口用于定义转为JSONObject对象的接口
 */
public interface IJsonObjectParameter extends IKeepIntact {

    /**
     * @return 返回JSON对象
     */
    JSONObject toJSONObject();

}
