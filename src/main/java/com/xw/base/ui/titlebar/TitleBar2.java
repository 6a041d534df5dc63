/*
 * Plain data for a title bar: public button objects, visibility and enable flags, colour
 * resources, and an optional menu and listener that the view reads. The constructor always creates
 * a back button, a right button and a second right button, so pages edit their fields directly.
 * The right buttons stay hidden until they get text or an icon. The visibility helpers combine
 * several flags; for example, the left button needs a button, no customStyle, and showBackButton.
 */
package com.xw.base.ui.titlebar;

import com.xw.base.model.titlebar.TitleBarModel;
import com.xw.base.view.BaseTitleBar;

import java.util.List;

/**
 * 标题栏数据：左、右、右二按钮与标题项，显示开关、颜色与菜单，由 BaseTitleBar 显示。
 */
public class TitleBar2 extends TitleBarModel {
    /** 是否按数据设置状态栏颜色（全局） */
    public static boolean enabled = true;

    /** 左按钮（返回） */
    public TitleBarButton leftButton;
    /** 操作按钮：现与左按钮是同一个按钮（setLeftButton 时一并指向它） */
    public TitleBarButton actionButton;
    /** 右按钮 */
    public TitleBarButton rightButton;
    /** 右边第二个按钮 */
    public TitleBarButton extraButton;
    /** 右按钮的下拉菜单项（非空时点右按钮弹出菜单） */
    public List<TitleBarButton> menuButtons;

    /** 左按钮是否显示 */
    public boolean showBackButton = true;
    /** 左按钮是否可点 */
    public boolean leftButtonEnabled = true;
    /** 右按钮是否显示 */
    public boolean rightButtonVisible = true;
    /** 右按钮是否可点 */
    public boolean rightButtonEnabled = true;
    /** 底部分割线是否显示 */
    public boolean showDivider = true;
    /** 为真时隐藏底部分割线 */
    public boolean dividerLineHide;
    /** 只有右按钮的样式（不显示左按钮） */
    public boolean customStyle;

    /** 背景资源（颜色或图片） */
    public int backgroundColorRes;
    /** 没有背景资源时是否用默认背景（否则透明） */
    public boolean useDefaultBackground = true;
    /** 标题文字颜色资源 */
    public int titleColor;
    /** 状态栏颜色资源 */
    public int statusBarColorRes;
    /** 其他设置 */
    public final Config config = new Config();
    /** 这份数据自带的监听者，非null时代替标题栏的监听者 */
    public BaseTitleBar.TitleBarListener titleBarListener;

    public static class Config {
        /** 非0时替换左按钮的图标 */
        public int leftIconRes;
    }

    public TitleBar2() {
        TitleBarButton back = new TitleBarButton(TitleBarButton.ID_BACK);
        back.text = "返回";
        setLeftButton(back);
        // 右按钮与右二按钮总在（页面直接改它们的字段）：填上文字或图标时才显示
        setRightButton(new TitleBarButton(TitleBarButton.RIGHT));
        setExtraButton(new TitleBarButton(TitleBarButton.RIGHT_EXTRA));
    }

    /** 按钮有文字或图标时才显示 */
    public static boolean hasContent(TitleBarButton button) {
        // Example: a button whose only content is the text "" has no content, while text "OK" or
        // any nonzero iconResId or textRes gives it content.
        return button != null && (button.iconResId != 0 || button.textRes != 0
                || button.text != null && button.text.length() > 0);
    }

    public TitleBarButton getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(TitleBarButton button) {
        // The chained assignment keeps actionButton pointing at the same object as leftButton.
        leftButton = actionButton = button;
    }

    public TitleBarButton getRightButton() {
        return rightButton;
    }

    public void setRightButton(TitleBarButton button) {
        rightButton = button;
    }

    public TitleBarButton getExtraButton() {
        return extraButton;
    }

    public void setExtraButton(TitleBarButton button) {
        extraButton = button;
    }

    public void setTitleItem(TitleBarButton item) {
        titleItem = item;
    }

    /** 左按钮的文字 */
    public void setLeftText(String text) {
        TitleBarButton left = getLeftButton();
        if (left != null) {
            left.text = text;
        }
    }

    public boolean isLeftVisible() {
        // customStyle hides the left button even when showBackButton is true.
        return getLeftButton() != null && !customStyle && showBackButton;
    }

    public boolean isRightVisible() {
        // Both content and the rightButtonVisible flag are required; rightButtonEnabled is not
        // checked.
        return hasContent(getRightButton()) && rightButtonVisible;
    }

    public boolean isDividerVisible() {
        // Either of two flags hides the divider: showDivider false or dividerLineHide true.
        return showDivider && !dividerLineHide;
    }

    /** 背景资源，没有为0 */
    public int getBackgroundRes() {
        return backgroundColorRes;
    }

    /** 状态栏颜色资源，没有为0 */
    public int getStatusBarColorRes() {
        return statusBarColorRes;
    }
}
