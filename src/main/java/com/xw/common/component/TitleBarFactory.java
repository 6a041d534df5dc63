/*
 * Builds TitleBar2 data objects. Every bar starts from createTitleBar(Context) with the default
 * background resource. The other builders add either one right-hand button through withRight, or a
 * menu button together with its item list. The factory also keeps a Config for each context in a
 * weak map, created on first request.
 */
package com.xw.common.component;

import android.content.Context;

import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.R;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 标题栏数据（TitleBar2）的工厂。所有标题栏都有返回按钮与默认背景，按方法名再加右边的按钮：
 * <ul>
 * <li>只有返回：createTitleBar(ctx)</li>
 * <li>右边文字按钮：createTitleBar(ctx, 文字资源)，按钮 id 为 TitleBarButton.RIGHT</li>
 * <li>右边确定/提交/添加/分享等按钮：createConfirmTitleBar(ctx) 等</li>
 * <li>右边菜单：createTitleBar(ctx, 菜单项)，点右按钮弹出菜单项</li>
 * </ul>
 */
public class TitleBarFactory {
    /** 默认样式的键 */
    public static final String DEFAULT_KEY = "default";

    /** 某页面的标题栏设置 */
    public static class Config {
        /** 标题栏样式的键 */
        public String key = DEFAULT_KEY;
    }

    /**
     * Weak keys let a page's Config be dropped once its context is no longer referenced elsewhere,
     * so the factory does not keep finished pages alive.
     */
    private final Map<Context, Config> configs = new WeakHashMap<Context, Config>();

    // ------------------------------ 只有返回按钮 ------------------------------ //

    public TitleBar2 createTitleBar(Context context) {
        TitleBar2 titleBar = new TitleBar2();
        titleBar.backgroundColorRes = getBackground();
        return titleBar;
    }

    /** 向导等页面的标题栏 */
    public TitleBar2 createOptions(Context context) {
        TitleBar2 options = new TitleBar2();
        // Built the same way as createTitleBar(Context): default background and no right button.
        options.backgroundColorRes = getBackground();
        return options;
    }

    // ------------------------------ 右边文字按钮 ------------------------------ //

    /** 右边为文字按钮（id 为 TitleBarButton.RIGHT） */
    public TitleBar2 createTitleBar(Context context, int rightTextRes) {
        // The string is resolved here, so the bar holds text rather than a resource id.
        return withRight(context, TitleBarButton.RIGHT, context.getString(rightTextRes), 0);
    }

    // ------------------------------ 右边常用按钮 ------------------------------ //

    /** 右边为 "确定" */
    public TitleBar2 createConfirmTitleBar(Context context) {
        return withRight(context, TitleBarButton.CONFIRM, context.getString(R.string.xw_dialog_confirm), 0);
    }

    /** 右边为 "提交" */
    public TitleBar2 createSubmitButtonTitleBar(Context context) {
        // Uses the same RIGHT id as the text-button bar, so clicks on both are keyed the same way.
        return withRight(context, TitleBarButton.RIGHT, context.getString(R.string.xw_feedback_submit), 0);
    }

    /** 右边为添加图标 */
    public TitleBar2 createAddButtonTitleBar(Context context) {
        // Icon buttons get null text, and text buttons get icon 0.
        return withRight(context, TitleBarButton.TYPE_ADD, null, R.drawable.xw_ic_titlebar_add);
    }

    /** 右边为分享图标 */
    public TitleBar2 createShareTitleBar(Context context) {
        return withRight(context, TitleBarButton.ID_SHARE, null, R.drawable.xw_ic_titlebar_share);
    }

    // ------------------------------ 右边菜单 ------------------------------ //

    /** 右边为菜单按钮，点击弹出 menuButtons（为 null 或空时没有右按钮） */
    public TitleBar2 createTitleBar(Context context, List<TitleBarButton> menuButtons) {
        TitleBar2 titleBar = createTitleBar(context);
        // An empty list is treated like null and leaves a back-only bar.
        if (menuButtons != null && !menuButtons.isEmpty()) {
            TitleBarButton more = new TitleBarButton(TitleBarButton.ACTION_MENU);
            more.iconResId = R.drawable.xw_ic_titlebar_more;
            titleBar.setRightButton(more);
            // The caller's list itself is stored, so later changes to it appear in the menu.
            titleBar.menuButtons = menuButtons;
        }
        return titleBar;
    }

    // ------------------------------ 其他 ------------------------------ //

    /** 标题项 */
    public TitleBarButton createCenterItem() {
        return new TitleBarButton(0);
    }

    /** 右边第二个按钮的位置（由调用方设置文字或图标） */
    public TitleBarButton createBarItem() {
        return new TitleBarButton(TitleBarButton.RIGHT_EXTRA);
    }

    /** 标题栏的默认背景（颜色资源） */
    public int getBackground() {
        return R.color.xwm_titlebar_bg;
    }

    /** 默认样式的键 */
    public String getKey() {
        return DEFAULT_KEY;
    }

    /** 页面 context 的标题栏设置（没有时新建） */
    public synchronized Config getConfig(Context context) {
        // Synchronized so two callers for the same context get the same Config object; a new
        // Config has the key DEFAULT_KEY.
        Config config = configs.get(context);
        if (config == null) {
            config = new Config();
            configs.put(context, config);
        }
        return config;
    }

    /**
     * Shared by every single-button builder. It starts from the back-only bar and sets exactly one
     * right button with the given id, text and icon.
     */
    private TitleBar2 withRight(Context context, int id, String text, int iconRes) {
        TitleBar2 titleBar = createTitleBar(context);
        TitleBarButton right = new TitleBarButton(id);
        right.text = text;
        right.iconResId = iconRes;
        titleBar.setRightButton(right);
        return titleBar;
    }
}
