/*
 * One page of a list reply, filled from a BaseListBean with the page's items and the total count.
 * Page index and size are set separately through setPage. They decide whether this page replaces
 * or extends the shown list and, unless an explicit flag was set, whether another page exists.
 */
package com.xw.fwcore.model;

import com.xw.common.bean.BaseListBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表应答：一页数据、总条数、是否还有下一页，以及本页是刷新（第一页）还是加载更多。
 * 给出页码（{@link #setPage}）后，本页是否加载更多、是否还有下一页都由页码、每页条数与总条数得出。
 */
public class ListResponse<T> implements ResponseData {
    /** 刷新：本页替换原列表 */
    public static final String LIST_REFRESH = "IModelOperation#LIST_REFRESH";
    /** 加载更多：本页追加到原列表后 */
    public static final String LIST_MORE = "IModelOperation#LIST_MORE";

    private List<T> mList = new ArrayList<T>();
    private int mTotalCount;
    /** 明确设置的是否还有下一页，null 时按页计算 */
    private Boolean mHasMore;
    private int mPageIndex;
    private int mPageSize;
    private String mOperation = LIST_REFRESH;

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        // Null becomes an empty list, so mList is never null and getCount cannot fail.
        mList = list != null ? list : new ArrayList<T>();
    }

    /** 本页条数 */
    public int getCount() {
        return mList.size();
    }

    /** 全部条数（不只是本页） */
    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    /** 是否还有下一页：设置过时按设置；否则给出页码时为 页码 x 每页条数 小于总条数，再否则为本页条数小于总条数 */
    public boolean hasMore() {
        if (mHasMore != null) {
            return mHasMore;
        }
        // Example: page 2 of size 10 with a total of 25 gives 20 < 25, so more remains; page 3
        // gives 30, so none remains. With no page size, this page's item count is compared to the
        // total instead.
        return mPageSize > 0 ? mPageIndex * mPageSize < mTotalCount : mList.size() < mTotalCount;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    /**
     * 本页的页码（从1起）与每页条数；第一页为刷新，其后为加载更多
     */
    public void setPage(int pageIndex, int pageSize) {
        mPageIndex = pageIndex;
        mPageSize = pageSize;
        // Page 1, or any index below 1, counts as a refresh; page 2 onward appends.
        mOperation = pageIndex > 1 ? LIST_MORE : LIST_REFRESH;
    }

    /** 页码，没有给出时为0 */
    public int getPageIndex() {
        return mPageIndex;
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
        // Any operation other than LIST_MORE, null included, is treated as a refresh.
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
        // Page fields are left untouched, so callers set the page separately for hasMore and
        // isRefresh to use it.
        mTotalCount = listBean.totalCount;
        return true;
    }

    @Override
    public String toString() {
        return "ListResponse{operation=" + mOperation + ",total=" + mTotalCount + ",hasMore=" + hasMore() + ",list=" + mList + "}";
    }
}
