/*
 * Holds the rows of a list in dataList, builds each row through ViewHolder and the subclass's
 * bindView, and reports data and error changes to a DataCallback such as a pull-to-refresh
 * control. Both setData variants and setPageData change dataList first, then call
 * notifyDataSetChanged, then notifyResult, so the callback sees the updated list and size.
 * addItems skips the callback. Requests are started by subclasses in onRefresh and onLoadMore;
 * init and onRetry both go through onRefresh.
 */
package com.xw.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.network.RequestError;
import com.xw.common.widget.DataCallback;
import com.xw.common.widget.LoadListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行用同一布局（或 getLayoutId(position) 给出的布局），由子类在 bindView 中把数据填到视图上；
 * 持有数据、接收分页数据与错误并通知下拉刷新控件。
 * 刷新页（ListResponse.isRefresh()）替换原数据，加载更多页追加在后面。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter
        implements LoadListener, RefreshAdapter {

    protected Context context;
    protected int layoutId;
    /** 列表数据，子类可直接读写 */
    protected final List<T> dataList = new ArrayList<T>();
    /**
     * Null until setDataCallback is called. notifyResult does nothing while it is null, so data
     * can be set before the list control attaches.
     */
    protected DataCallback dataCallback;

    public BaseListAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        if (data != null) {
            // The elements are copied in, so later changes to the caller's list are not seen here.
            dataList.addAll(data);
        }
    }

    // ---- 视图 ----

    /** 把一项数据显示到 holder 的视图上 */
    public abstract void bindView(ViewHolder holder, T item);

    /** 第 position 行的布局，默认为构造时给的布局 */
    protected int getLayoutId(int position) {
        return layoutId;
    }

    protected ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        // The layout is looked up per position so a subclass that overrides getLayoutId can mix
        // row layouts. The position is passed along so bindView can read it back from the holder,
        // as DistrictListAdapter does.
        return ViewHolder.get(context, convertView, parent, getLayoutId(position), position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = getViewHolder(position, convertView, parent);
        bindView(holder, getItem(position));
        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are inserted or removed.
        return position;
    }

    // ---- 数据 ----

    public List<T> getData() {
        // Returns the live list rather than a copy; changes made through it show only after
        // notifyDataSetChanged.
        return dataList;
    }

    public int getDataCount() {
        return dataList.size();
    }

    /** 用 list 替换全部数据 */
    public void setData(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
        // Always reported as a refresh, even when list is null or empty; in that case the reported
        // size is 0.
        notifyResult(true, DataCallback.RESULT_SUCCESS);
    }

    public void clearItems() {
        // The cast picks the List overload over setData(ListResponse). The result is an empty
        // list, reported as a successful refresh.
        setData((List<T>) null);
    }

    /** 把 list 追加在原数据后面 */
    public void addItems(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        // Unlike setPageData, nothing is reported to the data callback here.
        notifyDataSetChanged();
    }

    /** 第 page 页的数据：第 0 页替换全部数据，之后的页追加 */
    public void setPageData(int page, List<T> list) {
        // Page 0, or any negative page, is a refresh. Example: page 2 with 10 items, on top of 20
        // rows already shown, leaves 30 rows, reported through onLoadMoreResult.
        if (page <= 0) {
            setData(list);
            return;
        }
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
        notifyResult(false, DataCallback.RESULT_SUCCESS);
    }

    /** 一页数据：刷新页替换，加载更多页追加 */
    @SuppressWarnings("unchecked")
    public void setData(ListResponse response) {
        // A null response counts as a refresh: it empties the list, which is then reported with
        // size 0.
        boolean refresh = response == null || response.isRefresh();
        if (refresh) {
            dataList.clear();
        }
        if (response != null && response.getList() != null) {
            dataList.addAll(response.getList());
        }
        notifyDataSetChanged();
        notifyResult(refresh, DataCallback.RESULT_SUCCESS);
    }

    /** 请求失败：通知下拉刷新控件显示错误或无网络（无数据时按刷新失败，有数据时按加载更多失败） */
    public void setError(ErrorInfo error) {
        int code = error != null && error.getCode() == RequestError.NETWORK_ERROR
                ? DataCallback.RESULT_NO_NETWORK : DataCallback.RESULT_ERROR;
        // An empty list means the failure hit the first page, so it is reported as a refresh
        // error. When rows are already shown it is reported as a load-more error, and the rows
        // stay.
        notifyResult(dataList.isEmpty(), code);
    }

    // ---- 下拉刷新 ----

    private void notifyResult(boolean refresh, int code) {
        if (dataCallback == null) {
            return;
        }
        if (refresh) {
            // The callback receives dataList itself, not a copy.
            dataCallback.onRefreshResult(code, dataList.size(), dataList);
        } else {
            dataCallback.onLoadMoreResult(code, dataList.size(), dataList);
        }
    }

    @Override
    public void setDataCallback(DataCallback callback) {
        this.dataCallback = callback;
    }

    /** 下拉刷新：子类在此发起第一页的请求 */
    @Override
    public void onRefresh() {
    }

    /** 加载更多：子类在此发起下一页的请求 */
    @Override
    public void onLoadMore() {
    }

    /** 出错后重试：重新刷新 */
    public void onRetry() {
        onRefresh();
    }

    /** 首次加载：刷新 */
    public void init() {
        onRefresh();
    }
}
