/*
 * Binds a pull-to-refresh list to an adapter. Pull gestures and last-item visibility are forwarded
 * to the adapter as refresh or load-more requests, and the adapter reports results back through
 * onRefreshResult and onLoadMoreResult. Each result either shows the list or puts up an empty or
 * error cover; the cover is handed to the base class as the list's empty view, while the loading
 * cover also disables pulling. The hasEverSuccess and lastRefreshTime fields decide whether a
 * failure keeps the old rows and what the header label shows. Every result is passed on to an
 * optional outer DataCallback once the view has updated itself.
 */
package com.xw.common.widget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xw.base.util.Logger;
import com.xw.base.util.TimeFormatter;
import com.xw.base.view.ViewConfig;
import com.xw.common.R;
import com.xw.common.adapter.RefreshAdapter;
import com.xw.fwcore.view.PullRefreshView;
import com.yunfan.base.widget.ptr.LoadingLayout;
import com.yunfan.base.widget.ptr.PullToRefreshBase;
import com.yunfan.base.widget.ptr.PullToRefreshBase.AnimationStyle;
import com.yunfan.base.widget.ptr.PullToRefreshBase.Mode;
import com.yunfan.base.widget.ptr.PullToRefreshBase.OnLastItemVisibleListener;
import com.yunfan.base.widget.ptr.PullToRefreshBase.State;
import com.yunfan.base.widget.ptr.PullToRefreshListView;

import java.util.List;

/**
 * 基于PullToRefresh的ListView的再次封装<br>
 * 主要是为了简化使用PullToRefresh,<br>
 * 1.需要与{@link com.yunfan.base.widget.ptr.PullToRefreshBase}配合使用,这里的回调类都是内部实现的<br>
 * 2.业务模块不需要为{@link com.xw.fwcore.view.PullRefreshView}编写实现<br>
 */
public class PtrListView extends PullToRefreshListView implements
        View.OnClickListener,
        DataCallback,
        PullRefreshView,
        PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnPullEventListener<ListView> {

    private static final String TAG = "PtrListView";

    /**
     * Proxies fetched once in initView; setHeaderLabel and setFooterLabels write their pull,
     * refreshing and release labels through them, so initView must set them before any label is
     * written.
     */
    private LoadingLayout headerLoadingLayout;
    private LoadingLayout footerLoadingLayout;

    /**
     * Default cover layouts. setCoverViews replaces them and inflates the views, so the views
     * exist after construction and showLoading, showEmpty and showError can rely on them.
     */
    private int loadingCoverId = R.layout.xw_ptr_layout_loadingcover;
    private int emptyViewId = R.layout.xw_ptr_layout_empty;
    private int errorViewId = R.layout.xw_ptr_layout_error;

    /**
     * Milliseconds since the epoch, written on each successful refresh. While it stays 0,
     * onPullEvent leaves the header label as it was.
     */
    private long lastRefreshTime;

    private View loadingCoverView;
    private View emptyView;
    private View errorView;

    private LoadListener loadListener;
    private DataCallback dataCallback;

    /**
     * 是否显示错误提示, 默认是false
     */
    private boolean showErrorToast;

    // 是否曾经第一次成功更新过
    private boolean hasEverSuccess;

    /**
     * Every constructor calls initView after super, so the label proxies, listeners and covers
     * exist before any other method can run.
     */
    public PtrListView(Context context, Mode mode) {
        super(context, mode);
        initView();
    }

    public PtrListView(Context context) {
        super(context);
        initView();
    }

    public PtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrListView(Context context, Mode mode, AnimationStyle STYLE) {
        super(context, mode, STYLE);
        initView();
    }

    @Override
    protected void onPtrSaveInstanceState(Bundle outState) {
        super.onPtrSaveInstanceState(outState);
        Logger.info(TAG, "onPtrSaveInstanceState>>>mHasEverSuccess=" + hasEverSuccess);
    }

    @Override
    protected void onPtrRestoreInstanceState(Bundle savedState) {
        super.onPtrRestoreInstanceState(savedState);
        Logger.info(TAG, "onPtrRestoreInstanceState>>>mHasEverSuccess=" + hasEverSuccess);
    }

    /**
     * Order matters: the proxies must be fetched before setHeaderLabel uses headerLoadingLayout.
     * This view then registers itself as the pull and refresh listener, turns off over-scroll,
     * starts in PULL_FROM_START and inflates the default covers.
     */
    private void initView() {
        headerLoadingLayout = getLoadingLayoutProxy(true, false);
        footerLoadingLayout = getLoadingLayoutProxy(false, true);
        this.setHeaderLabel(this.getStringRes(R.string.xw_ptr_pull_down_refresh));
        this.setOnPullEventListener(this);
        this.setOnRefreshListener(this);
        this.setOnLastItemVisibleListener(lastItemVisibleListener);
        this.setPullToRefreshOverScrollEnabled(false);
        // View.OVER_SCROLL_NEVER exists only from API level 9, hence the version check.
        if (Build.VERSION.SDK_INT >= 9)
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.setMode(Mode.PULL_FROM_START);
        this.setCoverViews(this.loadingCoverId, this.emptyViewId, this.errorViewId);
    }

    /**
     * 设置加载中，空，出错时显示的布局<br>
     * 主要需求是，点击 空白和错误时，重新刷新列表
     *
     * @param coverId     加载中的布局Id
     * @param emptyViewId 空白布局Id
     * @param errorViewId 错误布局Id
     */
    public void setCoverViews(int coverId,
                              int emptyViewId,
                              int errorViewId) {

        this.loadingCoverId = coverId;
        this.emptyViewId = emptyViewId;
        this.errorViewId = errorViewId;

        // Inflated with a null parent. The view is made clickable so touches on the loading cover
        // are taken by it and not by what lies beneath.
        loadingCoverView = this.inflateCover(loadingCoverId);
        loadingCoverView.setClickable(true);

        emptyView = this.inflateCover(this.emptyViewId);
        emptyView.setClickable(true);
        // Clicks on the empty and error covers reach onClick, which starts a refresh.
        // setOnClickListenerOnCovers can later replace this listener.
        emptyView.setOnClickListener(this);

        errorView = this.inflateCover(this.errorViewId);
        errorView.setClickable(true);
        errorView.setOnClickListener(this);
    }

    private final View inflateCover(int id) {
        return LayoutInflater.from(getContext()).inflate(id, null);
    };

    /**
     * 设置Adapter, setList为true时绑定加载监听和数据回调
     */
    public void setAdapter2(ListAdapter adapter, boolean setList) {

        // With setList false the adapter is only attached, and the current loadListener and
        // callbacks stay as they were. A RefreshAdapter is given this view as its callback, so its
        // results come back to onRefreshResult and onLoadMoreResult here.
        this.setAdapter(adapter);

        if (setList) {
            if (adapter instanceof LoadListener) {
                this.loadListener = (LoadListener) adapter;
            }
            if (adapter instanceof RefreshAdapter) {
                ((RefreshAdapter) adapter).setDataCallback(this);
            }
        }
    }

    /**
     * 设置监听
     */
    public void setPullToRefreshDataCallBack(DataCallback callBack) {
        this.dataCallback = callBack;
    }

    /**
     * 延迟刷新LIstView的加载模式
     *
     * @param pullDown - 是否支持下拉刷新
     * @param pullUp   - 是否支持上拉刷新
     */
    @Override
    public void updateModeDelayed(final boolean pullDown, final boolean pullUp) {

        // Posted to the view's message queue, so the mode changes only after the current work
        // finishes, for example after a result callback that is still running.
        super.post(new Runnable() {
            public void run() {
                updateMode(pullDown, pullUp);
            }
        });
    }

    /**
     * 返回是否支持下拉刷新
     */
    @Override
    public boolean isPullDownEnabled() {

        Mode mode = super.getMode();

        // MANUAL_REFRESH_ONLY and DISABLED make both this and isPullUpEnabled return false.
        return Mode.PULL_FROM_START.equals(mode) || Mode.BOTH.equals(mode);
    }

    /**
     * 返回是否支持上拉刷新
     */
    @Override
    public boolean isPullUpEnabled() {

        Mode mode = super.getMode();

        return Mode.PULL_FROM_END.equals(mode) || Mode.BOTH.equals(mode);
    }

    /**
     * 刷新LIstView的加载模式
     *
     * @param pullDown - 是否支持下拉刷新
     * @param pullUp   - 是否支持上拉刷新
     */
    private void updateMode(boolean pullDown, boolean pullUp) {

        // 默认手动刷新
        Mode newMode = Mode.MANUAL_REFRESH_ONLY;

        // Mapping: (true, true) gives BOTH, (true, false) gives PULL_FROM_START, (false, true)
        // gives PULL_FROM_END, and (false, false) keeps MANUAL_REFRESH_ONLY.
        if (pullDown && pullUp) {
            newMode = Mode.BOTH;
        } else if (pullDown) {
            newMode = Mode.PULL_FROM_START;
        } else if (pullUp) {
            newMode = Mode.PULL_FROM_END;
        }

        // An unchanged mode returns here, so a refresh in progress is not ended and the footer
        // labels are not rewritten.
        if (super.getMode().equals(newMode)) {
            Logger.info(TAG, "updateListViewPullMode>>>same mode=" + newMode);
            return;
        }

        super.setMode(newMode);

        // Ends any refresh in progress under the old mode, then rewrites the footer texts for a
        // footer that may only now be enabled.
        onRefreshComplete();
        this.setFooterLabels();
    }

    /**
     * The same text is used for all three states, so the header shows one message whether the user
     * is pulling, releasing or refreshing.
     */
    private void setHeaderLabel(String label) {

        headerLoadingLayout.setPullLabel(label);
        headerLoadingLayout.setRefreshingLabel(label);
        headerLoadingLayout.setReleaseLabel(label);
    }

    private void setFooterLabels() {

        footerLoadingLayout.setPullLabel(
                this.getStringRes(R.string.xw_ptr_pull_up_more));
        footerLoadingLayout.setRefreshingLabel(
                this.getStringRes(R.string.xw_ptr_pull_up_more_refreshing));
        footerLoadingLayout.setReleaseLabel(
                this.getStringRes(R.string.xw_ptr_pull_up_more_release));
    }

    /**
     * 返回最后一次刷新成功的时间
     */
    public long getLastRefreshTime() {
        return this.lastRefreshTime;
    }

    /**
     * 设置最后一次刷新成功的时间
     */
    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    /**
     * 更新最后一次刷新成功的时间
     */
    private void updateLastRefreshTime() {
        this.setLastRefreshTime(System.currentTimeMillis());
    }

    private String getStringRes(int stringId) {

        return this.getResources().getString(stringId);
    }

    /**
     * hideCovers runs first so that only one cover is ever visible. DISABLED blocks pulling while
     * the first load runs; showEmpty, showError and refreshIfIdle later restore PULL_FROM_START.
     */
    public void showLoading() {
        onRefreshComplete();
        this.hideCovers();
        loadingCoverView.setVisibility(View.VISIBLE);
        super.setEmptyView(loadingCoverView);

        this.setHeaderLabel(
                this.getStringRes(R.string.xw_ptr_pull_down_refresh));

        // 加载中，禁用下拉刷新
        super.setMode(Mode.DISABLED);
    }

    public void showEmpty() {
        onRefreshComplete();
        this.hideCovers();
        emptyView.setVisibility(View.VISIBLE);
        super.setEmptyView(emptyView);

        this.setHeaderLabel(
                this.getStringRes(R.string.xw_ptr_pull_down_refresh));

        // 清空数据后的空白布局，开启下拉刷新
        super.setMode(Mode.PULL_FROM_START);
    }

    public void showError() {
        onRefreshComplete();
        this.hideCovers();
        errorView.setVisibility(View.VISIBLE);
        super.setEmptyView(errorView);

        this.setHeaderLabel(
                this.getStringRes(R.string.xw_ptr_pull_down_refresh));

        // 清空数据后出错的布局，开启下拉刷新
        super.setMode(Mode.PULL_FROM_START);
    }

    /**
     * Used by cover clicks. The mode is forced to PULL_FROM_START even if it was BOTH or DISABLED,
     * so a later load-more needs updateMode to enable pull-up again.
     */
    public void refreshIfIdle() {
        if (!isRefreshing()) {
            // 未在刷新时，切换为下拉模式并开始刷新
            setMode(Mode.PULL_FROM_START);
            setRefreshing(true);
        }
    }

    private void notifyPullDown() {
        if (loadListener != null) {
            loadListener.onRefresh();
        }
    }

    private void notifyPullUp() {
        if (loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    /**
     * Reaching the last item and pulling up both end in the same onLoadMore call;
     * lastItemVisibleListener lets this path fire only in BOTH mode.
     */
    private void notifyLastItemVisible() {
        if (loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    private ListView getListView() {
        return super.getRefreshableView();
    }

    public void addHeaderView2(View view) {
        this.getListView().addHeaderView(view);
    }

    public void addFooterView2(View view) {
        this.getListView().addFooterView(view);
    }

    /**
     * 返回HeaderView个数, 不包括listView自带的headerView
     */
    public int getHeaderViewsCount() {
        // Example: with one header added through addHeaderView2, the ListView reports 2 and this
        // returns 1.
        return this.getListView().getHeaderViewsCount() - 1;
    }

    /**
     * 返回FooterView个数, 不包括listView自带的footerView
     */
    public int getFooterViewsCount() {
        return this.getListView().getFooterViewsCount() - 1;
    }

    /**
     * resultCode is only logged. Non-empty data shows the list. Empty data with extra header or
     * footer views still shows the list, so those views stay visible. Otherwise the empty cover
     * appears and pull-down is re-enabled.
     */
    private void onDataUpdatedSuccess(int resultCode, List dataList) {
        Logger.debug(TAG, "onDataUpdatedSuccess>>>resultCode=" + resultCode);

        if (dataList != null && dataList.size() > 0) {
            // 成功获取数据
            this.hideCovers();
            this.getRefreshableView().setVisibility(View.VISIBLE);

            this.setFooterLabels();

        } else if (this.getHeaderViewsCount() > 0
                || this.getFooterViewsCount() > 0) {
            // dataList为空,但是存在头、尾布局
            super.onRefreshComplete();
            this.hideCovers();
            this.getRefreshableView().setVisibility(View.VISIBLE);
        } else {
            // 没有数据则显示空白布局
            this.showEmpty();
        }
    }

    /**
     * On failure, rows that were loaded before are kept once any refresh has succeeded, and only
     * the pull indicator is reset. Before the first success the error cover is shown. Non-empty
     * data on failure is only logged.
     */
    private void onDataUpdatedFail(int resultCode, List dataList) {
        Logger.debug(TAG, "onDataUpdatedFail>>>resultCode=" + resultCode);
        if (dataList != null && dataList.size() > 0) {
            Logger.info(TAG, "onDataUpdatedFail>>>Strange! Why the dataList is valid");
        } else if (this.hasEverSuccess) {
            super.onRefreshComplete();
            // 曾经成功过，保留上次加载成功的数据
        } else {
            // 从未成功过则显示错误布局
            showError();
        }
    }

    private void hideCovers() {
        loadingCoverView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // Only the empty and error covers start a refresh; the loading cover has no listener set
        // here.
        if (v == errorView || v == emptyView) {
            // 列表为空时，点击空白或错误页面刷新列表
            this.refreshIfIdle();
        }
    }

    /**
     * Replaces this view as the cover click listener, so cover clicks no longer reach onClick or
     * refreshIfIdle.
     */
    public void setOnClickListenerOnCovers(OnClickListener listener) {

        if (errorView != null)
            errorView.setOnClickListener(listener);

        if (emptyView != null)
            emptyView.setOnClickListener(listener);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        Logger.debug(TAG, "onPullDownToRefresh");
        notifyPullDown();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        Logger.debug(TAG, "onPullUpToRefresh");
        notifyPullUp();
    }

    /**
     * 拉动中及刷新中的事件监听
     */
    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, State pullToRefreshState, Mode pullToRefreshDirection) {

        // While the user is about to release or a refresh is running, the header text is cleared.
        // In other states it shows the formatted time of the last success, but only once a time
        // has been recorded.
        if (pullToRefreshState == State.RELEASE_TO_REFRESH
                || pullToRefreshState == State.REFRESHING) {
            this.setHeaderLabel("");
            return;
        }
        if (this.getLastRefreshTime() > 0) {
            String updateTime = TimeFormatter.formatRefreshTime(this.getContext(), this.getLastRefreshTime());
            this.setHeaderLabel(this.getContext().getString(R.string.xw_ptr_update_time, updateTime));
        }
    }

    /**
     * refresh adapter
     */
    @Override
    public void onRefreshResult(int actionId, int dataCount,
                  List dataList) {
        // hasEverSuccess is set even when a successful result has no rows, so every later failure
        // keeps whatever is on screen. An actionId other than the three handled codes skips all
        // branches but is still completed and forwarded.
        if (actionId == RESULT_SUCCESS) {// 成功
            // 记录是否曾经成功
            this.hasEverSuccess = true;
            // 更新最后一次更新的时间
            this.updateLastRefreshTime();
            this.onDataUpdatedSuccess(actionId, dataList);
        } else if (actionId == RESULT_ERROR) {// 其他错误
            if (this.showErrorToast) {
                ViewConfig.getInstance().showToast(R.string.xw_ptr_pull_up_more_other_error);
            }
            this.onDataUpdatedFail(actionId, dataList);
        } else if (actionId == RESULT_NO_NETWORK) {// 无网络
            if (this.showErrorToast) {
                ViewConfig.getInstance().showToast(R.string.xw_ptr_pull_up_more_no_network_error);
            }
            this.onDataUpdatedFail(actionId, dataList);
        }

        // 延迟0.5秒复位刷新状态
        super.postDelayed(new Runnable() {
            public void run() {
                // Runs 500 ms later, after the branches above, so the pull indicator is reset even
                // when a branch left it refreshing.
                onRefreshComplete();
            }
        }, 500);

        // The outer callback hears the result only after this view has updated itself, and it
        // hears every actionId.
        if (dataCallback != null)
            dataCallback.onRefreshResult(actionId, dataCount, dataList);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreResult(int actionId, int dataCount,
                  List dataList) {

        // 加载下一页数据完成
        super.onRefreshComplete();

        // Load-more results do not touch hasEverSuccess or lastRefreshTime. An empty successful
        // page goes through onDataUpdatedSuccess and, with no extra header or footer, shows the
        // empty cover.
        if (actionId == RESULT_SUCCESS) {// 成功
            this.onDataUpdatedSuccess(actionId, dataList);

        } else if (actionId == RESULT_ERROR) {// 其他错误
            if (this.showErrorToast) {
                ViewConfig.getInstance().showToast(R.string.xw_ptr_pull_up_more_other_error);
            }
            this.onDataUpdatedFail(actionId, dataList);

        } else if (actionId == RESULT_NO_NETWORK) {// 无网络
            if (this.showErrorToast) {
                ViewConfig.getInstance().showToast(R.string.xw_ptr_pull_up_more_no_network_error);
            }
            this.onDataUpdatedFail(actionId, dataList);
        }

        if (dataCallback != null)
            dataCallback.onLoadMoreResult(actionId, dataCount, dataList);

    }

    /**
     * 最后一项可见 监听器<br>
     * 双向模式下用于触发加载更多
     */
    private final OnLastItemVisibleListener lastItemVisibleListener = new OnLastItemVisibleListener() {

        @Override
        public void onLastItemVisible() {

            Logger.debug(TAG, "onLastItemVisible");
            // In PULL_FROM_END mode only the pull gesture loads more; reaching the last item
            // triggers loading only in BOTH mode.
            if (getMode() == Mode.BOTH) {
                // 双向模式，可上拉加载更多
                notifyLastItemVisible();
            }
        }

    };
}
