/*
 * Lazily created singleton wrapping one Jackson ObjectMapper. It binds on fields only, ignores
 * unknown JSON keys, and allows beans with nothing to write. Conversion errors are logged and
 * turned into null, so callers must check the result.
 */
package com.xw.base.json;

import android.content.Context;

import com.xw.base.util.Logger;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

/**
 * JSON 与 bean 互转（Jackson，按字段名，忽略未知字段）
 */
public class JsonConfig {
    private static JsonConfig sInstance;

    private final ObjectMapper mMapper = new ObjectMapper();

    private JsonConfig() {
        mMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mMapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
        // First turns off detection of getters, setters and creators, then turns fields of any
        // visibility back on, so private fields are mapped and accessor methods are ignored.
        mMapper.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.NONE);
        mMapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new JsonConfig();
        }
    }

    public static synchronized JsonConfig getInstance() {
        // init doesn't use the context, so passing null creates the instance on first use without
        // an explicit init.
        init(null);
        return sInstance;
    }

    /** 解析为 type 的对象；失败返回null */
    public <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return mMapper.readValue(json, type);
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    /** 转为 JSON 文字；失败返回null */
    public String toJson(Object object) {
        try {
            return mMapper.writeValueAsString(object);
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }
}
