/*
 * Builds a JSONObject by handing a new, empty object to the subclass's onJSONObjectFillData.
 * toJSONObject is final and catches any exception from filling: it prints the stack trace and
 * returns the object with whatever was put before the failure. putOptJsonObjectParameter converts
 * nested IJsonObjectParameter values first, so a tree of parameters turns into nested JSON
 * objects.
 */
package com.xw.fwcore.parameter;

import com.xw.fwcore.interfaces.IJsonObjectParameter;

import org.json.JSONObject;

/**
 * 该类定义转为JSONObject对象的接口
 */
public abstract class AbsJsonObjectParameter implements IJsonObjectParameter {

    @Override
    public final JSONObject toJSONObject() {

        JSONObject json = new JSONObject();
        try {
            onJSONObjectFillData(json);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return json;
    }

    /**
     * 填充数据到JSONObject
     * @param jsonObject
     */
    public abstract void onJSONObjectFillData(JSONObject jsonObject) throws Exception;

    /**
     * put字段值到JsonObject。<br />
     * 自动兼容put字段值类型：如果此字段值类型为{@link IJsonObjectParameter}，则会调用其
     * {@link IJsonObjectParameter#toJSONObject()}并put到JsonObject。<br />
     * PS：内部其实是调用的是JSONObject.putOpt(key, object)。
     * @param jsonObject
     * @param key
     * @param objectValue
     * @throws Exception
     */
    public final void putOptJsonObjectParameter(JSONObject jsonObject, String key, Object objectValue) throws Exception{
        // Nested parameters are turned into their own JSONObject; org.json putOpt skips the put
        // when the key or value is null, so a null value leaves the key absent.
        if (objectValue instanceof IJsonObjectParameter) {
            jsonObject.putOpt(key, ((IJsonObjectParameter) objectValue).toJSONObject());
        }else {
            jsonObject.putOpt(key, objectValue);
        }
    }

}
