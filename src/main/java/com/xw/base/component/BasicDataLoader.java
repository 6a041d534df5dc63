/*
 * Fetches every record of one kind of base data, either from the server or from a downloaded zip
 * package, and hands the records to a Listener as one JSON array. For the server, a private
 * instance built from the kind acts as the request's operation type, with the kind plus "_list" as
 * its API name. One request asks for page 1 with up to MAX_RECORDS records, and the response's
 * content.list goes to the listener. Failures are only logged, so the listener is not called when
 * a request or file read fails. parentId holds the shared rule for finding a record's parent.
 */
package com.xw.base.component;

import com.xw.base.util.Logger;
import com.xw.common.model.base.ModelRequest;
import com.xw.common.network.RequestError;
import com.xw.common.network.ResponseCallback;
import com.xw.fwcore.interfaces.OperationType;
import com.xw.fwcore.net.RequestSender;
import com.xw.fwcore.net.ServerRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

/**
 * 从服务器取一类基础数据（城市、区域、行业、职位...）的全部记录：请求 kind_list，一页取完；或从下载的基础数据包读
 */
public final class BasicDataLoader implements OperationType {
    /** 一次取的最多条数 */
    private static final int MAX_RECORDS = 10000;

    private final String mApiName;

    /** 取到数据后的回调（主线程） */
    public interface Listener {
        void onLoaded(JSONArray records);
    }

    private BasicDataLoader(String kind) {
        // For kind "city" the API name is "city_list"; matches and toString both use this name.
        mApiName = kind + "_list";
    }

    /** 请求 kind 的全部记录，成功时交给 listener；失败只记日志 */
    public static void load(String kind, final Listener listener) {
        final BasicDataLoader operation = new BasicDataLoader(kind);
        Map<String, Object> params = new HashMap<String, Object>();
        // Page 1 with a page size of MAX_RECORDS asks for everything in one response; records
        // beyond that count are not fetched.
        params.put("pageIndex", 1);
        params.put("pageSize", MAX_RECORDS);
        RequestSender.getInstance().send(new ServerRequest(new ModelRequest(operation), new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject content = response.optJSONObject("content");
                JSONArray list = content != null ? content.optJSONArray("list") : null;
                // A response without content or list yields an empty array rather than null, so
                // listeners can loop over it directly.
                listener.onLoaded(list != null ? list : new JSONArray());
            }

            @Override
            public void onError(RequestError error) {
                Logger.warn("BasicDataLoader", operation.mApiName + " failed: " + error);
            }
        }), params, null);
    }

    /** 读基础数据包（BasicDataController 下载的 zip：内有一项，记录的 JSON 数组），交给 listener；出错只记日志 */
    public static void load(File dataFile, Listener listener) {
        try {
            ZipInputStream zip = new ZipInputStream(new FileInputStream(dataFile));
            try {
                // Only the first zip entry is read; the package keeps its whole record array in
                // that one entry.
                zip.getNextEntry();
                // The delimiter \A matches only the start of input, so next returns the whole
                // remaining stream as one string.
                listener.onLoaded(new JSONArray(new Scanner(zip, "UTF-8").useDelimiter("\\A").next()));
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /** 记录的上级 id：有 parentKey 字段时取它，否则按编号规则取 id / 100 */
    public static int parentId(JSONObject record, String parentKey) {
        // Example: a record with id 1203 and no parentKey field gets parent 12. When parentKey is
        // present its value is used instead, or 0 if it isn't a number.
        return record.has(parentKey) ? record.optInt(parentKey) : record.optInt("id") / 100;
    }

    @Override
    public String getApiName() {
        return mApiName;
    }

    @Override
    public boolean matches(OperationType other) {
        return other != null && mApiName.equals(other.getApiName());
    }

    @Override
    public String toString() {
        return mApiName;
    }
}
