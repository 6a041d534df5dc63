/*
 * Turns the content of a server reply into the object the view reads. Each parser is set up per
 * request with a result class, an optional bean class and a list flag, plus optional page, field
 * and holder settings chained on before parse. Single results go through parseOne. For lists, each
 * row goes through parseOne and the result is either a ListResponse with total and page, or one
 * holder filled from a BaseListBean. JSON objects and arrays go through a shared Jackson mapper,
 * and scalars are wrapped in primitive beans.
 */
package com.xw.merchant.model;

import com.xw.common.bean.BaseListBean;
import com.xw.fwcore.data.ViewData;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.protocolbean.BooleanBean;
import com.xw.fwcore.protocolbean.DoubleBean;
import com.xw.fwcore.protocolbean.IntegerBean;
import com.xw.fwcore.protocolbean.LongBean;
import com.xw.fwcore.protocolbean.StringBean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 把服务器应答的 content 解析为界面读取的数据：协议bean（Jackson 按字段名），
 * 或 viewdata（先解析为 bean 再 fillDataWithBean），列表为 ListResponse（或整体填入一个 viewdata，见 {@link #into}）。
 */
public class ResultParser {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        // Extra reply fields do not fail parsing, and beans need no setters because fields of any
        // visibility are matched by name.
        MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MAPPER.configure(DeserializationConfig.Feature.USE_GETTERS_AS_SETTERS, false);
        MAPPER.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
    }

    private final Class<?> mResult;
    private final Class<?> mBean;
    private final boolean mList;
    /**
     * The page index starts at 1. The page size stays 0 unless page is called.
     */
    private int mPageIndex = 1;
    private int mPageSize;
    private String mField;
    private Class<?> mHolder;

    /** result 为 null 时结果不带数据 */
    public ResultParser(Class<?> result, boolean list) {
        this(result, null, list);
    }

    public ResultParser(Class<?> result, Class<?> bean, boolean list) {
        mResult = result;
        mBean = bean;
        mList = list;
    }

    /** 列表：本页的页码（从1起）与每页条数 */
    public ResultParser page(int pageIndex, int pageSize) {
        mPageIndex = pageIndex;
        mPageSize = pageSize;
        return this;
    }

    /** 只取应答记录中的一个字段（如城市的电话）作为结果 */
    public ResultParser field(String field) {
        mField = field;
        return this;
    }

    /** 列表整体填入 holder（其 fillDataWithBean 接受 BaseListBean，objects 为各行） */
    public ResultParser into(Class<?> holder) {
        mHolder = holder;
        return this;
    }

    /** @param content 应答的 content（JSONObject、JSONArray、数值、字符串或 null） */
    @SuppressWarnings("unchecked")
    public Object parse(Object content) throws Exception {
        // field applies only to object content; arrays and scalars pass through unchanged.
        if (mField != null && content instanceof JSONObject) {
            content = ((JSONObject) content).opt(mField);
        }
        if (!mList) {
            // With no result class, a plain ViewData is returned and the content is ignored.
            return mResult == null ? new ViewData() : parseOne(content);
        }
        // 一页：{"total":总数,"list":[...]}；应答直接是数组时即全部
        JSONObject page = content instanceof JSONObject ? (JSONObject) content : new JSONObject();
        // Example: {"total":25,"list":[ten rows]} gives 10 items with total 25. A bare array of 3
        // rows gives 3 items and total 3, because page is then an empty object. Any other content
        // yields an empty list.
        JSONArray rows = content instanceof JSONArray ? (JSONArray) content : page.optJSONArray("list");
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            items.add(parseOne(rows.get(i)));
        }
        if (mHolder != null) {
            BaseListBean<Object> listBean = new BaseListBean<Object>();
            listBean.objects = items;
            // The holder receives the rows as objects and the total, which defaults to the row
            // count.
            listBean.totalCount = page.optInt("total", items.size());
            ResponseData holder = (ResponseData) mHolder.newInstance();
            holder.fillDataWithBean(listBean);
            return holder;
        }
        ListResponse response = new ListResponse();
        response.setList(items);
        response.setTotalCount(page.optInt("total", items.size()));
        // 第一页为刷新，其后为加载更多；是否还有下一页由页码、每页条数与总数得出
        response.setPage(mPageIndex, mPageSize);
        return response;
    }

    /** 解析一项：bean 类给出时先得 bean；结果类是 ResponseData 而内容不是它本身时用 fillDataWithBean 填入 */
    private Object parseOne(Object json) throws Exception {
        // The bean class defaults to the result class when none is given.
        Class<?> beanClass = mBean != null ? mBean : mResult;
        Object bean;
        if (json instanceof JSONObject || json instanceof JSONArray) {
            bean = MAPPER.readValue(json.toString(), beanClass);
        } else {
            bean = wrap(json);
        }
        // Example: a scalar 3 is wrapped in an IntegerBean. Unless that bean is already an
        // instance of the result class, a new result instance is created and filled from it. An
        // object that Jackson maps directly onto the result class is returned as it is.
        if (beanClass != mResult || !mResult.isInstance(bean)) {
            ResponseData data = (ResponseData) mResult.newInstance();
            data.fillDataWithBean((IProtocolBean) bean);
            return data;
        }
        return bean;
    }

    private static IProtocolBean wrap(Object v) {
        // Integer and Long keep their exact types. Any other Number becomes a DoubleBean.
        if (v instanceof Boolean) {
            return new BooleanBean((Boolean) v);
        } else if (v instanceof Integer) {
            return new IntegerBean((Integer) v);
        } else if (v instanceof Long) {
            return new LongBean((Long) v);
        } else if (v instanceof Number) {
            return new DoubleBean(((Number) v).doubleValue());
        }
        // Null and JSONObject.NULL both give a StringBean holding null. Any other value becomes
        // its string form.
        return new StringBean(v == null || v == JSONObject.NULL ? null : String.valueOf(v));
    }
}
