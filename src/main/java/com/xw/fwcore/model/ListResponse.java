package com.xw.fwcore.model;

import com.xw.common.bean.BaseListBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表应答：一页数据、总条数、是否还有下一页，以及本页是刷新（第一页）还是加载更多
 */
public class ListResponse<T> implements ResponseData {
    /** 刷新：本页替换原列表 */
    public static final String LIST_REFRESH = "IModelOperation#LIST_REFRESH";
    /** 加载更多：本页追加到原列表后 */
    public static final String LIST_MORE = "IModelOperation#LIST_MORE";

    private List<T> mList = new ArrayList<T>();
    private int mTotalCount;
    private boolean mHasMore;
    private String mOperation = LIST_REFRESH;

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
    }

    /** 全部条数（不只是本页） */
    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    public String getOperation() {
        return mOperation;
    }

    /** {@link #LIST_REFRESH} 或 {@link #LIST_MORE} */
    public void setOperation(String operation) {
        mOperation = operation;
    }

    /** 本页是否替换原列表（否则追加） */
    public boolean isRefresh() {
        return !LIST_MORE.equals(mOperation);
    }

    /** 从列表协议bean（BaseListBean）取本页与总数 */
    @Override
    @SuppressWarnings("unchecked")
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof BaseListBean)) {
            return false;
        }
        BaseListBean<T> listBean = (BaseListBean<T>) bean;
        setList(listBean.objects);
        mTotalCount = listBean.totalCount;
        mHasMore = mList.size() < mTotalCount;
        return true;
    }

    @Override
    public String toString() {
        return "ListResponse{operation=" + mOperation + ",total=" + mTotalCount + ",hasMore=" + mHasMore + ",list=" + mList + "}";
    }
}
