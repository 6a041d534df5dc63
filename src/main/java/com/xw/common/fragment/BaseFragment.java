/*
 * Base fragment that ties a page to its host activity's shared title bar, a finish-all broadcast,
 * model events and page statistics. onCreate registers it as a model listener and registers a
 * FinishAllReceiver on the host activity, and onDestroy undoes both. The root view is built once
 * through onCreateViewIfNull and cached, and later onCreateView calls reuse it. The
 * mIsThePageEnter flag is saved in instance state and says whether this page is the visible one;
 * it decides when this page's TitleBar2 info is pushed to the host BaseActivity's TitleBar and
 * whether title-bar clicks reach this page. Result requests go up through the parent fragment,
 * results are passed down to child fragments, and onResume and onPause report page start and end
 * to two statistics trackers.
 */
package com.xw.common.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.util.KeyboardUtils;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.CommonConfig;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.common.activity.BaseActivity;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.config.AppConfig;
import com.xw.common.config.StatisticsConfig;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.MerchantType;
import com.xw.common.model.base.ModelEvent;
import com.xw.common.model.base.ModelListener;
import com.xw.common.util.ActivityStyler;
import com.xw.common.widget.TitleBar;
import com.xw.common.widget.dialog.LoadingDialog;

import java.util.List;

/**
 * 碎片基类
 */
public abstract class BaseFragment extends PlainFragment implements ModelListener {
    /**
     * Log tag used for the title-bar and restore messages below.
     */
    private static final String TAG = "BaseFragment";

    /**
     * Action matched by FinishAllReceiver; broadcasting an intent with this action makes each
     * BaseFragment between onCreate and onDestroy call finishActivity().
     */
    public static final String ACTION_FINISH_ALL_ACTIVITIES = "com.xw.ACTION_FINISH_ALL_ACTIVITIES";

    /**
     * 加载数据时显示
     */
    protected LoadingDialog mLoadingDialog;
    /**
     * 加载数据时显示
     */
    protected LoadingDialog mLoadingModelDialog;

    // 退出应用广播
    private FinishAllReceiver mMyReceiver;

    // 缓存的根视图
    private View mView;
    // 标题
    private String mTitle;
    // 记录当前tab title info信息
    private TitleBar2 mTitleBarInfo;

    /**
     * Bundle key for mIsThePageEnter; written in onSaveInstanceState and read back in onCreateView
     * only when CommonConfig enables state restore.
     */
    private static final String KEY_IsThePageEnter = "KEY_IsThePageEnter";

    /**
     * 是否进入此页面
     */
    private boolean mIsThePageEnter = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The flag may already be true before attach (through setThePageEnter or onEnterPage), so
        // the title bar is pushed as soon as a host activity exists.
        if (mIsThePageEnter) {
            refreshTitleBarIfAttached();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy; from here on handle() receives model events.
        ComponentFactory.getInstance().getModelListenerRegistry().addListener(this);
        // The null check keeps a second onCreate on the same instance from registering a second
        // receiver.
        if (mMyReceiver == null) {
            mMyReceiver = new FinishAllReceiver();
            // Registered on the host activity, so onDestroy unregisters it from that same
            // activity.
            getActivity().registerReceiver(mMyReceiver, mMyReceiver.filter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whether this page was the entered one so a recreated fragment can push its title
        // bar again.
        outState.putBoolean(KEY_IsThePageEnter, mIsThePageEnter);
    }

    @Override
    public void onDestroy() {
        if (mMyReceiver != null) {
            // Clearing the field lets a later onCreate register a fresh receiver.
            getActivity().unregisterReceiver(mMyReceiver);
            mMyReceiver = null;
        }
        super.onDestroy();
        ComponentFactory.getInstance().getModelListenerRegistry().removeListener(this);
    }

    /**
     * Does nothing by default; subclasses override it to react to events from the model listener
     * registry.
     */
    @Override
    public void handle(ModelEvent<?> event) {
        // 空方法体
    }

    /**
     * 获取Activity Intent参数
     *
     * @return Activity Intent
     */
    public Intent getActivityIntent() {
        // Returns null while the fragment has no host activity.
        Intent intent = null;
        if (getActivity() != null) {
            intent = getActivity().getIntent();
        }
        return intent;
    }

    /**
     * 获取Activity启动参数Bundle
     *
     * @return Bundle（如果没有返回null）
     */
    public Bundle getActivityParamBundle() {
        Bundle paramBundle = null;
        Intent intent = getActivityIntent();
        if (intent != null) {
            // Null when the activity was started without the ExtraKeys.PARAM_BUNDLE extra.
            paramBundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
        }
        return paramBundle;
    }

    /**
     * UI框架 - 组装activity TitleBar dataj对象
     *
     * @return TitleBar数据对象引用
     */
    public TitleBar2 onCreateTitleBar() {
        // Subclasses return their title bar info here; with null, refreshTitleBar ignores it and
        // the bar keeps whatever it last showed.
        return null;
    }

    /**
     * 获取宿主Activity的TitleBar引用
     *
     * @return TitleBar引用
     */
    public TitleBar getActivityTitleBar() {
        Activity activity = getActivity();
        // Only a BaseActivity host exposes a TitleBar; with any other host this returns null, and
        // every title-bar helper here does nothing.
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getTitleBar();
        }
        return null;
    }

    /**
     * UI框架 - 设置宿主activity的title
     *
     * @param title 标题
     */
    public void setActivityTitle(String title) {
        TitleBar titleBar = getActivityTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * 是否更新标题栏
     *
     * @param title 标题
     */
    public void updateActivityTitleIfValid(String title) {
        // The visible title changes only when this page is the entered one and has built title
        // info, so a background tab cannot overwrite the title of the page on screen.
        if (isThePageEnter() && mTitleBarInfo != null) {
            setActivityTitle(title);
        }
    }

    /**
     * UI框架 - 设置宿主activity的TitleBar相关信息
     *
     * @param info 自定义的TitleBar信息
     */
    protected void refreshTitleBar(TitleBar2 info) {
        if (info != null) {
            TitleBar titleBar = getActivityTitleBar();
            if (titleBar != null) {
                // The update is followed by show() because an earlier page may have hidden the
                // shared bar.
                titleBar.update(info);
                showTitleBar();
            }
        }
    }

    /**
     * 判断是否需要更新titlebar
     *
     * @param nowTitleBarInfo
     * @param updateTitleBar
     * @return
     */
    public boolean isNeedRefreshTitleBar(TitleBar2 nowTitleBarInfo, TitleBar2 updateTitleBar) {
        boolean isNeedRefresh = true;
        // Compares by identity, not equals: the refresh is skipped only when the bar's latest
        // update came from this exact TitleBar2 instance.
        if (nowTitleBarInfo == updateTitleBar) {
            isNeedRefresh = false;
        }
        return isNeedRefresh;
    }

    /**
     * attach了如果需要更新title，则更新标题栏
     */
    private void refreshTitleBarIfAttached() {
        // Without a host title bar nothing is built, so mTitleBarInfo stays null until a later
        // call finds one.
        TitleBar nowTitleBar = getActivityTitleBar();
        if (nowTitleBar == null) {
            return;
        }
        // Info is created once on the first successful call; later calls reuse it and reset its
        // title to mTitle.
        if (mTitleBarInfo == null) {
            mTitleBarInfo = onCreateTitleBar();
        } else {
            // 重置标题，防止标题栏上的内容上一次的数据。
            mTitleBarInfo.setTitle(getTitle());
        }
        // The info most recently applied to the shared bar, possibly by another fragment in the
        // same activity.
        TitleBar2 updateTitleBar = nowTitleBar.getRecentUpdatedInfo();
        // Example: tab A enters and applies infoA; tab B enters and applies infoB; returning to A
        // compares infoA with infoB, so A refreshes again.
        if (isNeedRefreshTitleBar(mTitleBarInfo, updateTitleBar)) {
            refreshTitleBar(mTitleBarInfo);
        } else {
            Logger.warn(TAG, "refreshTitleBarIfAttached>>>isNeedRefreshTitleBar false");
        }
    }

    /**
     * 获取标题栏信息
     *
     * @return
     */
    public TitleBar2 getTitleBarInfo() {
        return mTitleBarInfo;
    }

    /**
     * UI框架 - 显示TitleBar
     */
    protected void showTitleBar() {
        TitleBar titleBar = getActivityTitleBar();
        if (titleBar != null) {
            titleBar.show();
        }
    }

    /**
     * UI框架 - 隐藏TitleBar
     */
    protected void hideTitleBar() {
        TitleBar titleBar = getActivityTitleBar();
        if (titleBar != null) {
            titleBar.hide();
        }
    }

    /**
     * 创建视图
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the entered flag before the view is built, so a recreated visible page pushes
        // its title bar again.
        if (CommonConfig.getInstance().isRestoreStateEnabled() && savedInstanceState != null) {
            mIsThePageEnter = savedInstanceState.getBoolean(KEY_IsThePageEnter);
            Logger.info(TAG, "onCreateView>>>mIsThePageEnter=" + mIsThePageEnter);
            if (mIsThePageEnter) {
                refreshTitleBarIfAttached();
            }
        }
        // The view is built only once; later calls return the cached instance with its state.
        if (mView == null) {
            mView = onCreateViewIfNull(inflater, container, savedInstanceState);
            if (mView != null) {
                // A clickable root consumes touches, so taps do not fall through to views
                // underneath it in the same container.
                mView.setClickable(true);
            }
        } else {
            // A cached view still attached to its old parent must be detached, because Android
            // throws when a view that already has a parent is added again.
            if (mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
        // 商户端：设置窗口样式并适配系统窗口
        if (MerchantType.XwMerchant.equals(AppConfig.appType)) {
            // Window styling runs only in the merchant app type.
            ActivityStyler.applyStyle(getActivity());
            // setFitsSystemWindows exists only from API 14.
            if (Build.VERSION.SDK_INT >= 14) {
                mView.setFitsSystemWindows(true);
            }
        }
        return mView;
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} has returned, but before
     * any saved state has been restored in to the view.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Final so subclasses override the three-argument version instead; here it is always
        // called with null params.
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view, savedInstanceState, null);
    }

    /**
     * Called immediately after {@link #onCreateViewIfNull(LayoutInflater, ViewGroup, Bundle)} has returned, but before
     * any saved state has been restored in to the view.
     *
     * @param view               The View returned by {@link #onCreateViewIfNull(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @param params             自定义参数
     */
    public void onViewCreated(View view, Bundle savedInstanceState, Object params) {

    }

    /**
     * 返回键
     */
    public boolean onBackPressed() {
        // 隐藏键盘
        KeyboardUtils.hideSoftInput(getActivity(), mView);
        // The base version only hides the soft keyboard and returns false; subclasses override it
        // to return their own result.
        return false;
    }

    /**
     * 模拟点击物理返回键
     */
    public void goBack() {
        // Passes false, so the host's onBackPressed runs rather than handleBackPressed.
        goBack(false);
    }

    /**
     * @param useBackKey 是否是真正的调用物理键返回
     */
    public void goBack(boolean useBackKey) {
        // With a host that is not a BaseActivity, neither call is made.
        if (getActivity() instanceof BaseActivity) {
            if (useBackKey) {
                ((BaseActivity) getActivity()).handleBackPressed();
            } else {
                ((BaseActivity) getActivity()).onBackPressed();
            }
        }
    }

    /**
     * 发送标题栏点击事件<br>
     * 只有当前显示的Fragment（mIsThePageEnter为true）才响应,其他不响应.
     *
     * @param view  按钮视图
     * @param event 按钮事件
     * @return 根据类型请返回true或false<br>
     * true：拦截<br>
     * false:不拦截<br>
     */
    public final boolean postOnNavigationButtonClick(View view, int event) {
        boolean isIntercept = false;
        // Only the entered page sees the click, so fragments sharing one title bar do not all
        // react to it.
        if (isThePageEnter()) {
            Logger.debug(TAG, "postOnNavigationButtonClick>>>" + this);
            isIntercept = onTitleBarNavigationButtonClick(view, event);
        }
        return isIntercept;
    }

    /**
     * 标题栏点击事件处理方法<br>
     *
     * @param v     按钮视图
     * @param event 按钮事件
     * @return 根据类型请返回true或false<br>
     * true：拦截<br>
     * false:不拦截<br>
     */
    protected boolean onTitleBarNavigationButtonClick(View v, int event) {
        // By default the click is never intercepted.
        boolean isIntercept = false;
        return isIntercept;
    }

    /**
     * 进入当前tab的显示界面,相应方法
     */
    public void onEnterPage() {
        // The flag is set first because updateActivityTitleIfValid checks it for later setTitle
        // calls.
        mIsThePageEnter = true;
        refreshTitleBarIfAttached();
    }

    /**
     * 离开当前tab的显示界面
     */
    public void onLeavePage() {
        // Only clears the flag; the bar keeps this page's content until another page applies its
        // own.
        mIsThePageEnter = false;
    }

    public boolean isThePageEnter() {
        return mIsThePageEnter;
    }

    /**
     * Unlike onEnterPage, this does not refresh the title bar; onAttach does that later if the
     * flag is true.
     */
    public void setThePageEnter(boolean isThePageEnter) {
        this.mIsThePageEnter = isThePageEnter;
    }

    public void setTitle(int title) {
        // getString needs an attached fragment; while detached, the resource title is dropped and
        // mTitle stays unchanged.
        if (getActivity() != null) {
            setTitle(getString(title));
        }
    }

    public void setTitle(String title) {
        // Stored even when it is not shown, so refreshTitleBarIfAttached can reapply it on the
        // next entry.
        this.mTitle = title;
        updateActivityTitleIfValid(mTitle);
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * 显示加载對話框
     */
    protected void showLoadingDialog() {
        // One dialog per fragment, created lazily and reused for later shows.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }

        // Not shown while the fragment is not added; the isShowing check stops a second show() of
        // the same dialog.
        if (isAdded() && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 关闭加載對話框
     */
    protected void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 显示不可取消的加载对话框
     */
    protected void showLoadingModelDialog() {
        if (mLoadingModelDialog == null) {
            mLoadingModelDialog = new LoadingDialog(getActivity());
            // The modal variant cannot be closed by the back key or by touches outside it, only by
            // hideLoadingModelDialog.
            mLoadingModelDialog.setCancelable(false);
            mLoadingModelDialog.setCanceledOnTouchOutside(false);
        }

        if (isAdded() && !mLoadingModelDialog.isShowing()) {
            mLoadingModelDialog.show();
        }
    }

    /**
     * 关闭不可取消的加载对话框
     */
    protected void hideLoadingModelDialog() {
        if (mLoadingModelDialog != null && mLoadingModelDialog.isShowing()) {
            mLoadingModelDialog.dismiss();
        }
    }

    // ------------------------------ 页面跳转相关 ------------------------------ //
    protected final void startNextFragment(final Class<? extends BaseFragment> className) {
        startNextFragment(className, null);
    }

    protected final void startNextFragment(final Class<? extends BaseFragment> className, Bundle paramBundle) {
        startNextFragment(className, paramBundle, 0);
    }

    protected final void startNextFragment(final Class<? extends BaseFragment> className, Bundle paramBundle, int requestCode) {
        // A positive requestCode launches for a result through this fragment; 0, the value the
        // shorter overloads pass, or a negative code does a plain start from the activity.
        if (requestCode > 0) {
            ActivityLauncher.startForResult(this, className, paramBundle, requestCode);
        } else {
            ActivityLauncher.start(getActivity(), className, paramBundle);
        }
    }

    /**
     * 使用父容器用来处理startActivityForResult的调用，不需要再手动获取，如果没有父容器则自己实现
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A nested fragment forwards the request to its parent, so the outermost fragment issues
        // it; that fragment's onActivityResult then passes the result back down to its children.
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            super.startActivityForResult(intent, requestCode);
        } else {
            parentFragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 处理startActivityForResult返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes to every child fragment whatever the requestCode, so each child must
        // check the code itself.
        List<Fragment> list = getChildFragmentManager().getFragments();
        if (list != null && list.size() > 0) {
            for (Fragment fragment : list) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    // ------------------------------ 广播接收退出当前应用 ------------------------------ //
    private final class FinishAllReceiver extends BroadcastReceiver {
        /**
         * The filter matches only ACTION_FINISH_ALL_ACTIVITIES.
         */
        IntentFilter filter = new IntentFilter(ACTION_FINISH_ALL_ACTIVITIES);

        public FinishAllReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter already limits delivery to this
            // action.
            if (ACTION_FINISH_ALL_ACTIVITIES.equals(intent.getAction())) {
                finishActivity();
            }
        }
    }

    // ------------------------------ 生命周期相关 ------------------------------ //
    @Override
    public void onPause() {
        // Ends the page on both statistics instances, matching the onPageStart calls in onResume;
        // a null page name turns tracking off for this fragment.
        super.onPause();
        String pageName = findPageName();
        if (pageName != null) {
            ComponentFactory.getInstance().getStatistics().onPageEnd(getActivity(), pageName);
            ComponentFactory.getInstance().getStatistics(2).onPageEnd(getActivity(), pageName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String pageName = findPageName();
        if (pageName != null) {
            ComponentFactory.getInstance().getStatistics().onPageStart(getActivity(), pageName);
            ComponentFactory.getInstance().getStatistics(2).onPageStart(getActivity(), pageName);
        }
    }

    /**
     * Shared by all BaseFragment instances; set through setStatisticsConfig and used as a fallback
     * source of page names.
     */
    private static StatisticsConfig sStatisticsConfig;

    public final static void setStatisticsConfig(StatisticsConfig statisticsConfig) {
        sStatisticsConfig = statisticsConfig;
    }

    /**
     * A subclass's getPageName wins; if it gives null, the config is asked by runtime class; if
     * both give null, nothing is tracked.
     */
    private String findPageName() {
        String pageName = getPageName();
        if (pageName == null && sStatisticsConfig != null) {
            return sStatisticsConfig.getPageName(getClass());
        }
        return pageName;
    }

    /**
     * 获取页面名称，如果不需要统计则返回null
     *
     * @return
     */
    protected String getPageName() {
        // Returns null by default, so only subclasses that override this or are known to the
        // config are tracked.
        return null;
    }

    // ------------------------------ 扩展 ------------------------------ //
    // 这个方法不需要再任何判断， 直接创建view就可以了
    public abstract View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}
