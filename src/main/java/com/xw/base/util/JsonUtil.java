/*
 * Converts objects to and from JSON text. The JsonConfig output is wrapped in an envelope that
 * records the runtime class name, so fromJson can find the target class itself. Both methods log
 * any failure through Logger and return null.
 */
package com.xw.base.util;

import com.xw.base.json.JsonConfig;

import org.json.JSONObject;

/**
 * 对象与 JSON 文字互转；JSON 中记下类名，故 {@link #fromJson(String)} 无需给出类型
 */
public final class JsonUtil {
    private static final String KEY_CLASS = "class";
    private static final String KEY_DATA = "data";

    private JsonUtil() {
    }

    /** 转为 {"class":类名,"data":对象}；失败返回null */
    public static String toJson(Object object) {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_CLASS, object.getClass().getName());
            // The JsonConfig output is parsed as a JSONObject. A value that does not serialize to
            // a JSON object throws here, and toJson returns null; a null object fails at getClass
            // the same way.
            json.put(KEY_DATA, new JSONObject(JsonConfig.getInstance().toJson(object)));
            return json.toString();
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    /** 由 {@link #toJson(Object)} 的结果还原对象；失败返回null */
    public static Object fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // The class must be loadable in this process; otherwise Class.forName throws and null
            // is returned.
            Class<?> type = Class.forName(json.getString(KEY_CLASS));
            return JsonConfig.getInstance().fromJson(json.getJSONObject(KEY_DATA).toString(), type);
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }
}
