/*
 * Base for each step page of the registration pager: it wraps the subclass's content view under
 * its own title bar, whose right button moves to the next page or, on the last page, calls the
 * host's submit. A page learns that it was entered from the host's page-select broadcast; when the
 * position matches its pageIndex it rebuilds its title bar. The host comes from bindActivity
 * before attachment or from onAttach, and it must be set by onCreate for the page to join the
 * listener list. Subclasses change the right button with setNextButtonText, resetNextButtonText
 * and clearNextButton.
 */
package com.xw.merchant.view.shop.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.Logger;
import com.xw.base.view.BaseTitleBar;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.widget.TitleBar;
import com.xw.merchant.R;

import java.util.List;

/**
 * Description:商家注册/意向页面Fragment基类
 * </p>
 */
public abstract class BaseRegisterOrIntentionShopFragment extends BaseFragment
        implements BaseRegisterOrIntentionShopActivity.PageSelectListener {
    /**
     * Subclasses set this in their constructor; it must equal the page's adapter position, or
     * onPageSelected and the next-or-submit choice act on the wrong page.
     */
    protected int pageIndex = 0;

    /**
     * String resource used as the page's title bar title.
     */
    protected int hintResId;

    /**
     * Set by bindActivity or onAttach; stays null when the activity is not a
     * BaseRegisterOrIntentionShopActivity.
     */
    protected BaseRegisterOrIntentionShopActivity host;

    /**
     * The options last built by onCreateTitleBar; while this is null, the next-button setters do
     * nothing.
     */
    private TitleBar2 titleBarOptions;

    private TitleBar titleBar;

    /**
     * The right button as first built, kept so it can be restored after clearNextButton sets the
     * slot to null.
     */
    private TitleBarButton savedNavigation;

    /**
     * Default right-button text, loaded in onCreateViewIfNull.
     */
    private String title;

    /**
     * 绑定Activity
     *
     * @param activity
     * @return
     */
    public BaseRegisterOrIntentionShopFragment bindActivity(Activity activity) {
        // Any other kind of activity is ignored; returning this allows chaining after the
        // constructor, as the activities do.
        if (activity instanceof BaseRegisterOrIntentionShopActivity) {
            host = (BaseRegisterOrIntentionShopActivity) activity;
        }
        return this;
    }

    @Override
    public TitleBar getActivityTitleBar() {
        return titleBar;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps a host already set by bindActivity.
        if (host == null && activity instanceof BaseRegisterOrIntentionShopActivity) {
            host = (BaseRegisterOrIntentionShopActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (host != null) {
            // Joining the listener list here pairs with leaving it in onDestroy.
            host.addPageSelectListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (host != null) {
            host.removePageSelectListener(this);
        }
    }

    @Override
    public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.xwm_frag_reg_shop_base, null);
        titleBar = (TitleBar) baseView.findViewById(R.id.xw_titlebar);
        titleBar.setTitleBarListener(navigationListener);
        // title must be loaded before onCreateTitleBar reads it, or the first right-button text
        // would be null.
        title = getResources().getString(R.string.xwm_next);
        refreshTitleBar(onCreateTitleBar());
        FrameLayout fl = (FrameLayout) baseView.findViewById(R.id.xw_container);
        View contentView = createContentView(inflater, container, savedInstanceState);
        // A subclass may return null to add no content.
        if (null != contentView) {
            fl.addView(contentView);
        }
        return baseView;
    }

    /**
     * 生产子类View
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                           Bundle savedInstanceState);

    @Override
    public TitleBar2 onCreateTitleBar() {
        // Each call builds fresh options and replaces both titleBarOptions and savedNavigation, so
        // text set through setNextButtonText is lost on the next onEnterPage unless it is set
        // again.
        titleBarOptions = ComponentFactory.getInstance().getTitleBarFactory().createOptions(getActivity());
        titleBarOptions.setTitle(hintResId);
        savedNavigation = titleBarOptions.rightButton;
        titleBarOptions.rightButton.text = title;
        return titleBarOptions;
    }

    /**
     * Three handlers run in turn: postOnNavigationButtonClick, then
     * onTitleBarNavigationButtonClick, then a fallback that sends the back button to the host's
     * onBackPressed, so title-bar back steps one page back like the hardware key.
     */
    protected BaseTitleBar.TitleBarListener navigationListener = new BaseTitleBar.TitleBarListener() {

        @Override
        public void onButtonClick(View titleBar, int buttonType, Object name) {
            if (!postOnNavigationButtonClick(titleBar, buttonType)) {
                if (!onTitleBarNavigationButtonClick(titleBar, buttonType)) {
                    if (TitleBarButton.ID_BACK == buttonType) {
                        host.onBackPressed();
                    }
                }
            }
        }

        @Override
        public boolean onMenuButtonClick(View titleBar, int buttonType, Object name, List<TitleBarButton> menuItembuttons) {
            return false;
        }
    };

    @Override
    public void onEnterPage() {
        super.onEnterPage();
        // The title bar is rebuilt on every entry, so the page shows its own title and the default
        // next text.
        refreshTitleBar(onCreateTitleBar());
    }

    /**
     * 设置下一步提示文字
     *
     * @param text
     */
    public void setNextButtonText(String text) {
        if (null != titleBarOptions) {
            // The saved button is restored first, since clearNextButton may have left the slot
            // null.
            titleBarOptions.rightButton = savedNavigation;
            titleBarOptions.rightButton.text = text;
            refreshTitleBar(titleBarOptions);
        }
    }

    /**
     * 恢复下一步提示文字
     */
    public void resetNextButtonText() {
        if (null != titleBarOptions) {
            titleBarOptions.rightButton = savedNavigation;
            titleBarOptions.rightButton.text = title;
            refreshTitleBar(titleBarOptions);
        }
    }

    /**
     * 清除下一步按钮
     */
    public void clearNextButton() {
        if (null != titleBarOptions) {
            // With no right button the user cannot go forward until one of the setters restores
            // it.
            titleBarOptions.rightButton = null;
            refreshTitleBar(titleBarOptions);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only the page whose index equals the broadcast position reacts.
        if (position == pageIndex) {
            onEnterPage();
            Logger.error("Tamsin", getClass().getSimpleName());
        }
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View titleBar, int buttonType) {
        if (TitleBarButton.RIGHT == buttonType) {
            // On the last page, e.g. pageIndex 4 with 5 pages, 4 + 1 == 5 so the host submits;
            // otherwise the pager moves to pageIndex + 1. onLeavePage runs first in both branches
            // so the page can store its input before submit or the next page reads it.
            if (pageIndex + 1 == host.getPageCount()) {
                onLeavePage();
                host.submit();
            } else {
                onLeavePage();
                host.setCurrentPage(pageIndex + 1);
            }
            // Returning true marks the click as handled, so the listener's back fallback is
            // skipped.
            return true;
        } else {
            return super.onTitleBarNavigationButtonClick(titleBar, buttonType);
        }
    }
}
