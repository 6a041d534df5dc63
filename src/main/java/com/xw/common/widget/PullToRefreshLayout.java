/*
 * Wraps a pull-to-refresh list in a RelativeLayout that also holds a loading cover, and shows an
 * empty, error or no-network view as the list's empty view. Pull gestures reported by the library
 * go through RefreshListener or lastItemVisibleListener, which set the refreshing and loadingMore
 * flags and call the LoadListener's onRefresh or onLoadMore. The data source answers through
 * onRefreshResult or onLoadMoreResult, which hide the cover, choose a state view by result code,
 * end the refresh animation and then pass the result on to an optional external DataCallback.
 * setAdapter with isSyncPullEvent true connects both directions when the adapter supports them.
 * The pull mode comes from two flags, but refresh() and the state methods can reset it to
 * pull-down only.
 */
package com.xw.common.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.common.util.MoneyFormatter;
import com.xw.base.view.ViewConfig;
import com.xw.common.R;
import com.xw.fwcore.view.IPullToRefresh;
import com.yunfan.base.widget.ptr.PullToRefreshBase.Mode;
import com.yunfan.base.widget.ptr.PullToRefreshListView;

import java.util.List;

/**
 * 封装了加载更多刷新功能的ListView
 */
public class PullToRefreshLayout extends RelativeLayout implements DataCallback,
        IPullToRefresh {
    /**
     * Stored by setAdapter only to be returned by getAdapter; the list keeps its own reference.
     */
    private ListAdapter adapter;
    /**
     * 下拉刷新和加载更多的监听
     */
    private LoadListener pullToRefreshListener;

    /**
     * The library list view that receives every mode, label and empty-view change; it is created
     * in initView, so it exists before any public method can run.
     */
    private PullToRefreshListView pullListView;
    // 空数据状态视图
    private View emptyView;
    // 失败状态视图
    private View errorView;
    // 网络不可用状态视图
    private View networkFailView;
    // 当前显示的视图
    private View currentStateView;

    /**
     * 正在显示加载数据的视图
     */
    private View loadingCover;

    /**
     * 是否正在执行下拉刷新操作
     */
    private boolean refreshing = false;

    /**
     * 是否正在执行加载更多操作
     */
    private boolean loadingMore = false;

    /**
     * 是否允许下拉刷新
     */
    private boolean pullDownEnabled = true;

    /**
     * 是否允许上拉刷新
     */
    private boolean pullUpEnabled = false;

    /**
     * 是否显示错误提示
     */
    private boolean showErrorToast = false;

    /**
     * {@link PullToRefreshLayout}上次的刷新获取数据的时间
     */
    private long lastRefreshTime;

    /**
     * One shared instance, attached to both the error view and the network-fail view, so tapping
     * either one starts refresh().
     */
    private final RetryClickListener retryListener = new RetryClickListener();

    /**
     * Optional external receiver; it gets each result only after this layout has updated its own
     * views.
     */
    private DataCallback dataCallback;

    public PullToRefreshLayout(Context context) {
        super(context);
        // The children are built during construction, so setters called right after the
        // constructor already find the list and the state views.
        initView(this);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(this);
    }

    /**
     * The order matters: footerLayout has to be fetched before any mode change reaches
     * setFooterLabels, and the list is added before the cover so that the cover, added later,
     * draws on top of it.
     */
    private void initView(View bodyView) {

        // Inflated with no parent so that addToLayout can give it match-parent layout params.
        pullListView = (PullToRefreshListView) RelativeLayout.inflate(
                getContext(), R.layout.xw_ptr_layout_listview, null);

        setHeaderLabel(getContext().getString(
                R.string.xw_ptr_pull_down_refresh));

        // The (false, true) arguments select only the end loading layout, which is the footer used
        // for load-more labels.
        footerLayout = pullListView.getLoadingLayoutProxy(false, true);
        pullListView.setOnPullEventListener(new PullEventListener());
        pullListView.setOnRefreshListener(new RefreshListener());
        pullListView.setOnLastItemVisibleListener(lastItemVisibleListener);
        pullListView.setPullToRefreshOverScrollEnabled(false);

        // setOverScrollMode is only available from API level 9, hence the guard.
        if (Build.VERSION.SDK_INT >= 9) {
            pullListView.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
        }
        // Starts in pull-down-only mode, which matches the defaults of pullDownEnabled (true) and
        // pullUpEnabled (false).
        pullListView.setMode(Mode.PULL_FROM_START);

        // add a empty and a error view
        loadingCover = LayoutInflater.from(getContext()).inflate(
                R.layout.xw_ptr_layout_loadingcover, null);

        addToLayout(pullListView);
        addToLayout(loadingCover);

        emptyView = LayoutInflater.from(getContext()).inflate(
                R.layout.xw_ptr_layout_empty, null);
        // currentStateView needs a value before the first state switch, because each show*State
        // method reads its parent.
        currentStateView = emptyView;
        setViewEmpty(emptyView);

        errorView = LayoutInflater.from(getContext()).inflate(
                R.layout.xw_ptr_layout_error, null);
        setViewError(errorView);

        // The network-fail view starts as the same instance as the error view; calling
        // setViewNetworkFail with another view separates them.
        networkFailView = errorView;
        setViewNetworkFail(networkFailView);
    }

    /**
     * 是否显示操作失败的提示
     */
    public void setIsShowErrorToast(boolean isShow) {
        // Read by both result callbacks on error results only.
        showErrorToast = isShow;
    }

    private void addToLayout(View view) {
        // Every child fills the whole layout, so the children overlap and each later child draws
        // above the earlier ones.
        super.addView(view, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 返回设置的{@link ListAdapter}
     *
     * @see #setAdapter(ListAdapter, boolean)
     */
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * 为ListView设置一个自定义的Adapter
     *
     * @param isSyncPullEvent 接口回调是否由当前类负责分发
     * @see LoadListener
     * @see DataCallback
     */
    public void setAdapter(ListAdapter adapter, boolean isSyncPullEvent) {
        // With isSyncPullEvent false, only the adapter changes and any listener or callback wiring
        // set earlier stays in place. With true, an adapter that implements LoadListener receives
        // pull events, and a RefreshAdapter is given this layout as its result callback.
        this.adapter = adapter;
        pullListView.setAdapter(adapter);
        if (isSyncPullEvent) {
            if (adapter instanceof LoadListener) {
                pullToRefreshListener = (LoadListener) adapter;
            }
            if (adapter instanceof com.xw.common.adapter.RefreshAdapter) {
                ((com.xw.common.adapter.RefreshAdapter) adapter).setDataCallback(this);
            }
        }
    }

    /**
     * Same as setAdapter.
     */
    public void bindAdapter(ListAdapter adapter, boolean isSyncPullEvent) {
        setAdapter(adapter, isSyncPullEvent);
    }

    public void setListAdapter(ListAdapter adapter, boolean isSyncPullEvent) {
        setAdapter(adapter, isSyncPullEvent);
    }

    /**
     * Same as setPullEnabled.
     */
    public void setPullModes(boolean pullDown, boolean pullUp) {
        setPullEnabled(pullDown, pullUp);
    }

    public void setRefreshEnabled(boolean pullDown, boolean pullUp) {
        setPullEnabled(pullDown, pullUp);
    }

    /**
     * 设置下拉刷新和上拉加载更多是否可用， ViewPager中请设置该方法
     */
    @Override
    public void setPullEnabled(boolean pullDown, boolean pullup) {
        // Both flags are stored first, then the list mode is recomputed from them.
        this.pullDownEnabled = pullDown;
        this.pullUpEnabled = pullup;
        updateListViewPullMode(pullDownEnabled, pullUpEnabled);
    }

    /**
     * 是否允许下拉刷新
     */
    @Override
    public boolean canPullDown() {
        // Reads the list's current mode, not pullDownEnabled, so refresh() and the state methods,
        // which can force PULL_FROM_START, change the answer. For example, after
        // setPullEnabled(false, true) this returns false, and after refresh() it returns true.
        Mode pullmode = pullListView.getMode();
        return Mode.PULL_FROM_START.equals(pullmode)
                || Mode.BOTH.equals(pullmode);
    }

    /**
     * 是否允许上拉加载更多
     */
    @Override
    public boolean canPullUp() {
        Mode pullmode = pullListView.getMode();
        return Mode.PULL_FROM_END.equals(pullmode)
                || Mode.BOTH.equals(pullmode);
    }

    /**
     * Maps the flags to a mode: both true gives BOTH, only down gives PULL_FROM_START, only up
     * gives PULL_FROM_END, and neither gives MANUAL_REFRESH_ONLY. When the list already has that
     * mode, it only logs a warning and skips the completion and footer steps.
     */
    private void updateListViewPullMode(boolean canPullDown, boolean canPullUp) {
        Mode mode = Mode.MANUAL_REFRESH_ONLY;
        if (canPullDown && canPullUp) {
            mode = Mode.BOTH;
        } else if (canPullDown) {
            mode = Mode.PULL_FROM_START;
        } else if (canPullUp) {
            mode = Mode.PULL_FROM_END;
        }
        if (pullListView.getMode().equals(mode)) {
            Logger.warn("PullToRefreshLayout",
                    "updateListViewPullMode>>>same mode=" + mode);
        } else {
            pullListView.setMode(mode);
            // Posted so that onRefreshComplete runs on a later pass of the UI queue, after the new
            // mode is in place, and ends any refresh indicator still showing.
            pullListView.post(new Runnable() {
                @Override
                public void run() {
                    pullListView.onRefreshComplete();
                }
            });
            // The footer labels are set again each time the mode actually changes.
            setFooterLabels();
        }
    }

    /**
     * @param headerLabel 设置ListView的Header上的标签 (正常状态显示)
     */
    private void setHeaderLabel(String headerLabel) {
        // All three header states get the same text, so the header does not change wording between
        // pull, release and refreshing. PullEventListener calls this method to blank the text or
        // show the last update time.
        this.pullListView.getLoadingLayoutProxy(true, false).setPullLabel(headerLabel);
        this.pullListView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel(headerLabel);
        this.pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel(headerLabel);
    }

    /**
     * Proxy for the end (footer) loading layout, fetched once in initView.
     */
    private com.yunfan.base.widget.ptr.ILoadingLayout footerLayout;

    /**
     * 设置footer显示的标签
     */
    private void setFooterLabels() {
        // Unlike the header, the footer gets a separate string for each of its three states.
        footerLayout.setPullLabel(getContext().getString(
                R.string.xw_ptr_pull_up_more));
        footerLayout.setRefreshingLabel(getContext().getString(
                R.string.xw_ptr_pull_up_more_refreshing));
        footerLayout.setReleaseLabel(getContext().getString(
                R.string.xw_ptr_pull_up_more_release));
    }

    /**
     * 返回上次刷新的时间
     *
     * @return 上次刷新的时间戳，0（默认）表示尚未刷新过
     */
    public long getLastRefreshTime() {
        // PullEventListener shows the update time only while this value is above 0.
        return lastRefreshTime;
    }

    /**
     * 设置上次刷新的时间
     *
     * @param lastRefreshTime 上次刷新的时间戳
     */
    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    /**
     * 更新上次刷新时间为当前时间戳
     */
    private void updateLastRefreshTime() {
        // Called only on a successful pull-down refresh result; load-more results never change the
        // timestamp.
        setLastRefreshTime(System.currentTimeMillis());
    }

    /**
     * 加载数据，自动刷新PullToRefreshListView
     */
    public void autoRefresh() {
        // Same as refresh().
        refresh();
    }

    /**
     * Same as refresh().
     */
    public void startRefresh() {
        refresh();
    }

    public void refresh() {
        // Does nothing while a refresh is already running. Otherwise it forces PULL_FROM_START,
        // which drops BOTH or PULL_FROM_END, and starts the refresh in code. The library then
        // reports it through RefreshListener.onPullDownToRefresh, so the LoadListener's onRefresh
        // is called as if the user had pulled. Pull-up stays off until setPullEnabled changes the
        // mode again.
        if (!pullListView.isRefreshing()) {
            pullListView.setMode(Mode.PULL_FROM_START);
            pullListView.setRefreshing(true);
        }
    }

    private void setLoadingCoverVisible(
            final boolean visible, final boolean loadCompleted) {
        // The early return keeps a repeated call for the same visibility from restarting the fade.
        if ((visible && loadingCover.getVisibility() == View.VISIBLE)
                || (!visible && loadingCover.getVisibility() == View.GONE)) {
            return;
        }

        loadingCover.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Fades only when hiding before completion: the cover fades out over 1000 ms while the
        // list fades in over 1200 ms. When loadCompleted is true, the cover just disappears.
        if (!loadCompleted && !visible) {
            final Animation outAnim = AnimationUtils.loadAnimation(
                    getContext(), R.anim.xw_ptr_alpha_out);
            outAnim.setDuration(1000);
            final Animation inAnim = AnimationUtils.loadAnimation(
                    getContext(), R.anim.xw_ptr_alpha_in);
            inAnim.setDuration(1200);
            loadingCover.startAnimation(outAnim);

            pullListView.startAnimation(inAnim);
            pullListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置{@link PullToRefreshListView}的空状态视图
     *
     * @param layoutId 在布局文件中的布局编号（自身容器要为布局文件中布局的父容器）
     */
    public void setViewEmpty(int layoutId) {
        // Inflated with no parent; the view is placed later, when it is set as the list's empty
        // view.
        setViewEmpty(RelativeLayout.inflate(getContext(), layoutId, null));
    }

    /**
     * 设置PullToRefreshListView的空状态视图
     *
     * @param view 该View应为某个布局文件中布局的父容器视图
     */
    public void setViewEmpty(View view) {
        // Made clickable so that touches on the state view are consumed and don't reach views
        // below it. A null argument is accepted, and showEmptyState then leaves the current state
        // view in place.
        emptyView = view;
        if (emptyView != null) {
            emptyView.setClickable(true);
        }
    }

    /**
     * 设置{@link PullToRefreshListView}的错误状态视图
     *
     * @param layoutId 在布局文件中的布局编号（自身容器要为布局文件中布局的父容器）
     */
    public void setViewError(int layoutId) {
        setViewError(RelativeLayout.inflate(getContext(), layoutId, null));
    }

    /**
     * 设置{@link PullToRefreshListView}的错误状态视图
     *
     * @param view 该View应为某个布局文件中布局的父容器视图
     */
    public void setViewError(View view) {
        // Besides being clickable, the error view gets retryListener, so a tap calls refresh().
        errorView = view;
        if (errorView != null) {
            errorView.setClickable(true);
            errorView.setOnClickListener(retryListener);
        }
    }

    /**
     * 设置{@link PullToRefreshListView}的无网络状态视图
     *
     * @param layoutId 在布局文件中的布局编号（自身容器要为布局文件中布局的父容器）
     */
    public void setViewNetworkFail(int layoutId) {
        setViewNetworkFail(RelativeLayout.inflate(getContext(), layoutId, null));
    }

    /**
     * 设置{@link PullToRefreshListView}的无网络状态视图
     *
     * @param view 该View应为某个布局文件中布局的父容器视图
     */
    public void setViewNetworkFail(View view) {
        // Same wiring as the error view: clickable, and a tap calls refresh().
        networkFailView = view;
        if (networkFailView != null) {
            networkFailView.setClickable(true);
            networkFailView.setOnClickListener(retryListener);
        }
    }

    /**
     * 设置空视图的图标
     *
     * @param resId Res Mipmap id
     */
    public void setImageOfEmtpyView(int resId) {
        setImageOfView(emptyView, resId, R.id.xw_ptr_cover_mage);
    }

    /**
     * 设置空视图的文本
     *
     * @param resId Res String id
     */
    public void setTextOfEmtpyView(int resId) {
        setTextOfView(emptyView, resId, R.id.xw_ptr_cover_text);
    }

    /**
     * 设置错误视图中的文本
     *
     * @param resId Res String id
     */
    public void setTextOfErrorView(int resId) {
        // Writes into networkFailView, which is the error view itself unless setViewNetworkFail
        // has replaced it.
        setTextOfView(networkFailView, resId, R.id.xw_ptr_cover_text);
    }

    /**
     * 设置view所包含的ImageView视图的图标
     *
     * @param view
     * @param resId Res Mipmap id
     */
    public static void setImageOfView(View view, int resId, int viewId) {
        // Does nothing when the child with viewId isn't an ImageView. When it is, the child is
        // made visible, so an icon hidden in the layout appears once an image is set.
        View imegeView = view.findViewById(viewId);
        if (imegeView instanceof ImageView) {
            ((ImageView) imegeView).setImageResource(resId);
            imegeView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置view所包含的TextView视图的文本
     *
     * @param view
     * @param resId Res String id
     */
    public static void setTextOfView(View view, int resId, int viewId) {
        // The text is set only when the child with viewId is a TextView.
        View textView = view.findViewById(viewId);
        if (textView instanceof TextView) {
            ((TextView) textView).setText(resId);
        }
    }

    /**
     * INVISIBLE, not GONE, so a hidden state view keeps its layout space.
     */
    private void setViewEmptyVisibility__(final boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    private void setViewErrorVisibility__(final boolean visible) {
        if (errorView != null) {
            errorView.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    private void setViewNetworkFailVisibility__(final boolean visible) {
        if (networkFailView != null) {
            networkFailView.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Ends the refresh, detaches the previous state view from its parent, then hands the empty
     * view to the list. Only one state view stays attached, and it is not re-added while still
     * owned by another parent. The mode goes to PULL_FROM_START whenever pull-down is currently
     * possible, so BOTH becomes pull-down only and load-more stops until setPullEnabled runs
     * again.
     */
    private void showEmptyState() {
        pullListView.onRefreshComplete();
        if (emptyView != null) {
            ViewParent vp = currentStateView.getParent();
            if (vp != null && vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(currentStateView);
            }
            currentStateView = emptyView;
            pullListView.setEmptyView(currentStateView);
        }
        setHeaderLabel(getContext().getString(
                R.string.xw_ptr_pull_down_refresh));
        if (canPullDown()) {
            pullListView.setMode(Mode.PULL_FROM_START);
        }
    }

    /**
     * Same steps as showEmptyState, using errorView.
     */
    private void showErrorState() {
        pullListView.onRefreshComplete();
        ViewParent vp = currentStateView.getParent();
        if (vp != null && vp instanceof ViewGroup) {
            ((ViewGroup) vp).removeView(currentStateView);

        }
        currentStateView = errorView;
        pullListView.setEmptyView(currentStateView);
        setHeaderLabel(getContext().getString(
                R.string.xw_ptr_pull_down_refresh));
        if (canPullDown()) {
            pullListView.setMode(Mode.PULL_FROM_START);
        }
    }

    /**
     * Same steps as showEmptyState, using networkFailView.
     */
    private void showNetworkFailState() {
        pullListView.onRefreshComplete();
        ViewParent vp = currentStateView.getParent();
        if (vp != null && vp instanceof ViewGroup) {
            ((ViewGroup) vp).removeView(currentStateView);

        }
        currentStateView = networkFailView;
        pullListView.setEmptyView(currentStateView);
        setHeaderLabel(getContext().getString(
                R.string.xw_ptr_pull_down_refresh));
        if (canPullDown()) {
            pullListView.setMode(Mode.PULL_FROM_START);
        }
    }

    /**
     * 设置数据处理的回调函数
     *
     * @param listener
     * @see #setAdapter(ListAdapter, boolean)
     */
    public void setPullToRefreshListener(LoadListener listener) {
        // Replaces any listener that setAdapter took from the adapter.
        pullToRefreshListener = listener;
    }

    public LoadListener getIPullToRefreshListener() {
        return pullToRefreshListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        pullListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * The two flags are set opposite each other, so at most one operation is marked as running.
     * With no listener set, only the flags change.
     */
    private void onPullDownRefresh() {
        // 下拉刷新
        refreshing = true;
        loadingMore = false;
        if (pullToRefreshListener != null) {
            pullToRefreshListener.onRefresh();
        }
    }

    private void onPullUpRefresh() {
        // 上拉加载更多
        loadingMore = true;
        refreshing = false;
        if (pullToRefreshListener != null) {
            pullToRefreshListener.onLoadMore();
        }
    }

    /**
     * Same effect as onPullUpRefresh, but triggered by scrolling the last item into view instead
     * of by pulling.
     */
    private void onLastItemVisible() {
        // 加载更多
        loadingMore = true;
        refreshing = false;
        if (pullToRefreshListener != null) {
            pullToRefreshListener.onLoadMore();
        }
    }

    /**
     * 用于监听{@link PullToRefreshListView}的回调"LastItem"事件
     */
    private final com
            .yunfan.base.widget.ptr.PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener =
            new com
                    .yunfan.base.widget.ptr.PullToRefreshBase.OnLastItemVisibleListener() {

                @SuppressWarnings("unchecked")
                @Override
                public void onLastItemVisible() {
                    Logger.debug("PullToRefreshLayout", "onLastItemVisible");
                    // Reaching the end starts load-more only in BOTH mode. With PULL_FROM_END
                    // alone, the user has to pull the footer.
                    if (pullListView.getMode() == Mode.BOTH) {
                        PullToRefreshLayout.this.onLastItemVisible();
                    }
                }
            };

    /**
     * 数据处理回调，处理来自{@link ListAdapter}的下拉刷新和加载更多数据监听
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void onRefreshResult(int resultCode, int position, List data) {
        // pulltorefresh
        refreshing = false;
        // The cover is hidden without a fade. Success records the time and checks the data. Error
        // and no-network show an optional toast, and they switch to a state view only when data is
        // null or empty, so rows already shown stay visible. Any other result code skips all of
        // this and only ends the refresh and forwards the result.
        setLoadingCoverVisible(false, true);
        // 0: 成功
        if (resultCode == RESULT_SUCCESS) {
            updateLastRefreshTime();
            handleDataUpdated(resultCode, data);
        } else if (resultCode == RESULT_ERROR) {

            // other error
            if (showErrorToast) {
                ViewConfig.getInstance().showToast(
                        R.string.xw_ptr_pull_up_more_other_error);
            }

            if (data == null || data.size() <= 0) {
                showErrorState();
            }
        } else if (resultCode == RESULT_NO_NETWORK) {
            // no network error
            if (showErrorToast) {
                ViewConfig.getInstance().showToast(
                        R.string.xw_ptr_pull_up_more_no_network_error);
            }
            if (data == null || data.size() <= 0) {
                showNetworkFailState();
            }
        }

        // 延迟停止下拉刷新
        pullListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullListView.onRefreshComplete();
            }
        }, 500);

        // 外部其他回调
        if (dataCallback != null) {
            // Forwarded after this layout's own handling, with the same arguments.
            dataCallback.onRefreshResult(resultCode, position, data);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onLoadMoreResult(int resultCode, int position, List data) {
        // Unlike a refresh, a load-more result ends the indicator at once, leaves the timestamp
        // unchanged and does not touch the cover itself. An error with empty data still replaces
        // the list with the error state.
        loadingMore = false;
        pullListView.onRefreshComplete();
        // 0: 成功
        if (resultCode == RESULT_SUCCESS) {
            handleDataUpdated(resultCode, data);
        } else if (resultCode == RESULT_ERROR) {

            // other error
            if (showErrorToast) {
                ViewConfig.getInstance().showToast(
                        R.string.xw_ptr_pull_up_more_other_error);
            }

            if (data == null || data.size() <= 0) {
                showErrorState();
            }
        } else if (resultCode == RESULT_NO_NETWORK) {
            // no network error
            if (showErrorToast) {
                ViewConfig.getInstance().showToast(
                        R.string.xw_ptr_pull_up_more_no_network_error);
            }
            if (data == null || data.size() <= 0) {
                showNetworkFailState();
            }
        }

        if (dataCallback != null) {
            dataCallback.onLoadMoreResult(resultCode, position, data);
        }
    }

    /**
     * Non-empty data only refreshes the footer labels. Null or empty data switches to the empty
     * state. For example, a refresh that returns 0 items shows the empty view and, through
     * showEmptyState, turns BOTH into pull-down only.
     */
    private void handleDataUpdated(int resultCode, List data) {
        Logger.debug("PullToRefreshLayout", "onDataUpdatedSuccess>>>resultCode="
                + resultCode);
        setLoadingCoverVisible(false, true);
        if (data != null && data.size() > 0) {
            setFooterLabels();
        } else {
            showEmptyState();
        }
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return pullListView;
    }

    public ListView getListView() {
        // Returns the inner ListView held by the library wrapper, for callers that need plain list
        // calls.
        return pullListView.getRefreshableView();
    }

    /**
     * 设置数据回调接口
     */
    public void setPullToRefreshDataCallBack(DataCallback dataCallBack) {
        // Only one callback is kept; a second call replaces the first.
        this.dataCallback = dataCallBack;
    }

    /**
     * Listener to listen for when the Pull-to-Refresh view is refreshing.
     */
    private class RefreshListener implements
            com.yunfan.base.widget.ptr.PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(com.yunfan.base.widget.ptr.PullToRefreshBase<ListView> refreshView) {
            Logger.debug("PullToRefreshLayout", "onPullDownToRefresh");
            // 启动下拉刷新操作
            onPullDownRefresh();
        }

        @Override
        public void onPullUpToRefresh(com.yunfan.base.widget.ptr.PullToRefreshBase<ListView> refreshView) {
            Logger.debug("PullToRefreshLayout", "onPullUpToRefresh");
            // 启动加载更多操作
            onPullUpRefresh();
        }
    }

    /**
     * 下拉刷新过程中文本的回调监听
     */
    private class PullEventListener implements
            com.yunfan.base.widget.ptr.PullToRefreshBase.OnPullEventListener<ListView> {

        @Override
        public void onPullEvent(
                com
                        .yunfan.base.widget.ptr.PullToRefreshBase<ListView> refreshView,
                com
                        .yunfan.base.widget.ptr.PullToRefreshBase.State state,
                com
                        .yunfan.base.widget.ptr.PullToRefreshBase.Mode direction) {
            // The direction argument is ignored, so a footer pull also rewrites the header text.
            // The text is blanked while release-to-refresh or refreshing is active. In other
            // states it shows the formatted last refresh time, but only after one successful
            // refresh; before that, the label stays unchanged.
            if ((state == com.yunfan.base.widget.ptr.PullToRefreshBase.State.RELEASE_TO_REFRESH)
                    || (state == com.yunfan.base.widget.ptr.PullToRefreshBase.State.REFRESHING)) {
                // 正在下啦刷新
                setHeaderLabel("");
            } else if (getLastRefreshTime() > 0) {
                String str = MoneyFormatter.formatTime(
                        getContext(), getLastRefreshTime());
                setHeaderLabel(getContext().getString(
                        R.string.xw_ptr_update_time, str));
            }
        }

    }

    /**
     * Holds no state, so one instance can serve several views.
     */
    public class RetryClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            refresh();
        }

    }
}
