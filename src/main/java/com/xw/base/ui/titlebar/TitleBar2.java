package com.xw.base.ui.titlebar;

import com.xw.base.model.titlebar.TitleBarModel;
import com.xw.base.view.BaseTitleBar;

import java.util.List;

/**
 * 标题栏数据：左、右、右二按钮与标题项，显示开关、颜色与菜单，由 BaseTitleBar 显示。
 * <p>
 * 每个位置有几个同义字段（如左按钮的 leftButton、leftItem、titleBarButtonLeft、navigationButton、
 * actionButton），构造时及 setXxx 时都指向同一个按钮，故改其中任一个的内容都生效；把某个字段换成
 * 别的按钮（或null）时，以换过的那个为准。开关字段同义时全部为真才显示。
 */
public class TitleBar2 extends TitleBarModel {
    /** 是否按数据设置状态栏颜色（全局） */
    public static boolean enabled = true;

    /** 左按钮（返回） */
    public TitleBarButton leftButton, leftItem, titleBarButtonLeft, navigationButton, actionButton;
    /** 右按钮 */
    public TitleBarButton rightButton, rightItem, right;
    /** 右边第二个按钮 */
    public TitleBarButton extraButton, secondRightButton, rightSecondItem, barItem;
    /** 标题项（titleItem 的同义字段） */
    public TitleBarButton titleButton, titleView, centerItem, center;
    /** 右按钮的下拉菜单项（非空时点右按钮弹出菜单） */
    public List<TitleBarButton> menuButtons;

    /** 左按钮是否显示 */
    public boolean showBackButton = true, backVisible = true, showLeftButton = true, setHomeAsUp = true,
            displayHomeAsUpEnabled = true, homeAsBackEnabled = true, showNavigation = true, navigationVisible = true;
    /** 左按钮是否可点 */
    public boolean leftButtonEnabled = true;
    /** 右按钮是否显示 */
    public boolean showRightButton = true, showRight = true, rightButtonVisible = true, optionFlag = true;
    /** 底部分割线是否显示 */
    public boolean showDivider = true, dividerVisible = true, showBottomLine = true;
    /** 为真时隐藏底部分割线 */
    public boolean dividerLineHide;
    /** 只有右按钮的样式（不显示左按钮） */
    public boolean customStyle;

    /** 背景资源（颜色或图片）；几个字段同义，取第一个非0的 */
    public int backgroundColorRes, backgroundColor, backgroundResId, background;
    /** 没有背景资源时是否用默认背景（否则透明） */
    public boolean useDefaultBackground = true;
    /** 标题文字颜色资源 */
    public int titleColor;
    /** 状态栏颜色资源；几个字段同义 */
    public int statusBarColorRes, statusBarColor, adjustStatusBarColor;
    /** 其他设置 */
    public final Config config = new Config();
    /** 这份数据自带的监听者，非null时代替标题栏的监听者 */
    public BaseTitleBar.TitleBarListener titleBarListener;

    private TitleBarButton mLeft;
    private TitleBarButton mRight;
    private TitleBarButton mExtra;
    private TitleBarButton mTitle;

    public static class Config {
        /** 非0时替换左按钮的图标 */
        public int leftIconRes;
    }

    /** 标题栏监听者，见 {@link BaseTitleBar.TitleBarListener} */
    public static abstract class TitleBarListener extends BaseTitleBar.TitleBarListener {
    }

    public TitleBar2() {
        TitleBarButton back = new TitleBarButton(TitleBarButton.TYPE_BACK);
        back.text = "返回";
        setLeftButton(back);
        setTitleItem(titleItem);
    }

    private static TitleBarButton pick(TitleBarButton shared, TitleBarButton... fields) {
        for (TitleBarButton field : fields) {
            if (field != shared) {
                return field;
            }
        }
        return shared;
    }

    public TitleBarButton getLeftButton() {
        return pick(mLeft, leftButton, leftItem, titleBarButtonLeft, navigationButton, actionButton);
    }

    public void setLeftButton(TitleBarButton button) {
        mLeft = leftButton = leftItem = titleBarButtonLeft = navigationButton = actionButton = button;
    }

    public TitleBarButton getRightButton() {
        return pick(mRight, rightButton, rightItem, right);
    }

    public void setRightButton(TitleBarButton button) {
        mRight = rightButton = rightItem = right = button;
    }

    public TitleBarButton getExtraButton() {
        return pick(mExtra, extraButton, secondRightButton, rightSecondItem, barItem);
    }

    public void setExtraButton(TitleBarButton button) {
        mExtra = extraButton = secondRightButton = rightSecondItem = barItem = button;
    }

    @Override
    public TitleBarButton getTitleItem() {
        return pick(mTitle, titleItem, titleButton, titleView, centerItem, center);
    }

    public void setTitleItem(TitleBarButton item) {
        mTitle = titleItem = titleButton = titleView = centerItem = center = item;
    }

    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    public void setTitleResource(int titleRes) {
        setTitle(titleRes);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /** 左按钮的文字 */
    public void setLeftText(String text) {
        TitleBarButton left = getLeftButton();
        if (left != null) {
            left.text = text;
        }
    }

    public boolean isLeftVisible() {
        return getLeftButton() != null && !customStyle && showBackButton && backVisible && showLeftButton && setHomeAsUp
                && displayHomeAsUpEnabled && homeAsBackEnabled && showNavigation && navigationVisible;
    }

    public boolean isRightVisible() {
        return getRightButton() != null && showRightButton && showRight && rightButtonVisible && optionFlag;
    }

    public boolean isDividerVisible() {
        return showDivider && dividerVisible && showBottomLine && !dividerLineHide;
    }

    /** 背景资源，没有为0 */
    public int getBackgroundRes() {
        return backgroundColorRes != 0 ? backgroundColorRes : backgroundColor != 0 ? backgroundColor
                : backgroundResId != 0 ? backgroundResId : background;
    }

    /** 状态栏颜色资源，没有为0 */
    public int getStatusBarColorRes() {
        return statusBarColorRes != 0 ? statusBarColorRes : statusBarColor != 0 ? statusBarColor : adjustStatusBarColor;
    }
}
