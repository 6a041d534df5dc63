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
 * 列表适配器的公共部分：持有数据、按布局建 ViewHolder、接收分页数据与错误并通知下拉刷新控件。
 * 刷新页（ListResponse.isRefresh()）替换原数据，加载更多页追加在后面。
 */
public abstract class AbsListAdapter<T> extends BaseAdapter
        implements LoadListener, PullToRefreshAdapter, RefreshAdapter, LoadMoreAdapter {

    protected Context context;
    protected int layoutId;
    /** 列表数据，子类可直接读写 */
    protected final List<T> dataList = new ArrayList<T>();
    private DataCallback dataCallback;

    public AbsListAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    public AbsListAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        if (data != null) {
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
        return position;
    }

    // ---- 数据 ----

    public List<T> getData() {
        return dataList;
    }

    public List<T> getItems() {
        return dataList;
    }

    public List<T> getList() {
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
        notifyResult(true, DataCallback.RESULT_SUCCESS);
    }

    public void setItems(List<T> list) {
        setData(list);
    }

    public void replaceItems(List<T> list) {
        setData(list);
    }

    public void clearItems() {
        setData((List<T>) null);
    }

    public void clear() {
        clearItems();
    }

    public void replaceData(List<T> list) {
        setData(list);
    }

    /** 把 list 追加在原数据后面 */
    public void addItems(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 第 page 页的数据：第 0 页替换全部数据，之后的页追加 */
    public void setPageData(int page, List<T> list) {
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

    public void setItems(int page, List<T> list) {
        setPageData(page, list);
    }

    public void replaceItems(int page, List<T> list) {
        setPageData(page, list);
    }

    public void updateData(int page, List<T> list) {
        setPageData(page, list);
    }

    /** 一页数据：刷新页替换，加载更多页追加 */
    @SuppressWarnings("unchecked")
    public void setData(ListResponse response) {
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

    public void onLoadSuccess(ListResponse response) {
        setData(response);
    }

    public void onDataLoaded(ListResponse response) {
        setData(response);
    }

    public void setLoadResult(ListResponse response) {
        setData(response);
    }

    public void handleSuccess(ListResponse response) {
        setData(response);
    }

    public void setListResult(ListResponse response) {
        setData(response);
    }

    public void bindResponse(ListResponse response) {
        setData(response);
    }

    /** 请求失败：通知下拉刷新控件显示错误或无网络（无数据时按刷新失败，有数据时按加载更多失败） */
    public void setError(ErrorInfo error) {
        int code = error != null && error.getCode() == RequestError.NETWORK_ERROR
                ? DataCallback.RESULT_NO_NETWORK : DataCallback.RESULT_ERROR;
        notifyResult(dataList.isEmpty(), code);
    }

    public void onLoadFailed(ErrorInfo error) {
        setError(error);
    }

    public void onLoadError(ErrorInfo error) {
        setError(error);
    }

    public void onError(ErrorInfo error) {
        setError(error);
    }

    public void setErrorInfo(ErrorInfo error) {
        setError(error);
    }

    public void onLoadFailure(ErrorInfo error) {
        setError(error);
    }

    public void setLoadError(ErrorInfo error) {
        setError(error);
    }

    public void handleError(ErrorInfo error) {
        setError(error);
    }

    // ---- 下拉刷新 ----

    private void notifyResult(boolean refresh, int code) {
        if (dataCallback == null) {
            return;
        }
        if (refresh) {
            dataCallback.onRefreshResult(code, dataList.size(), dataList);
        } else {
            dataCallback.onLoadMoreResult(code, dataList.size(), dataList);
        }
    }

    @Override
    public void bindPullToRefresh(DataCallback callback) {
        this.dataCallback = callback;
    }

    @Override
    public void setDataCallback(DataCallback callback) {
        this.dataCallback = callback;
    }

    /*
     * 子类以不同的方法名发起请求：下拉刷新依次经 onRefresh、refresh、loadFirstPage、refreshData、
     * onPullDownRefresh、onPullDown、loadData 转发，加载更多依次经 onLoadMore、loadMore、loadNextPage、
     * loadMoreData、onPullUpLoadMore、onPullUp 转发；子类实现其中任意一个即可，链的末端不做处理。
     */

    @Override
    public void onRefresh() {
        refresh();
    }

    public void refresh() {
        loadFirstPage();
    }

    public void loadFirstPage() {
        refreshData();
    }

    public void refreshData() {
        onPullDownRefresh();
    }

    public void onPullDownRefresh() {
        onPullDown();
    }

    public void onPullDown() {
        loadData();
    }

    public void loadData() {
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    public void loadMore() {
        loadNextPage();
    }

    public void loadNextPage() {
        loadMoreData();
    }

    public void loadMoreData() {
        onPullUpLoadMore();
    }

    public void onPullUpLoadMore() {
        onPullUp();
    }

    public void onPullUp() {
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
