/*
 * Mutable description of one title bar button or title: a click id plus text, text resource, icon,
 * arrow, colour and background resources. The many named constants share just three values, 10, 20
 * and 30. An id therefore marks a position (back, right or second right) rather than a specific
 * action, and listeners can't tell aliases apart.
 */
package com.xw.base.ui.titlebar;

import android.content.Context;

/**
 * 标题栏上的一个按钮（或标题项）：标识、文字、图标、颜色与背景。
 * 有图标时显示图标，否则显示文字。点击时把标识交给标题栏监听者。
 */
public class TitleBarButton {
    /** 左边的返回按钮 */
    public static final int ID_BACK = 10;
    public static final int LEFT_BUTTON = ID_BACK;
    public static final int LEFT_IMAGE = ID_BACK;
    public static final int ID_CLOSE = ID_BACK;

    /** 右边的按钮（确定、添加、搜索、分享、菜单...） */
    public static final int RIGHT = 20;
    /**
     * Every alias below equals RIGHT, so two of them used as labels in one switch would not
     * compile as duplicate case labels.
     */
    public static final int RIGHT_TEXT = RIGHT;
    public static final int RIGHT_IMAGE = RIGHT;
    public static final int CONFIRM = RIGHT;
    /** createTitleBar(context, 文字) 的右边文字按钮（确定、关闭、客服...） */
    public static final int NAVIGATION_BUTTON = RIGHT;
    public static final int BEHAVIOR_CLOSE = RIGHT;
    public static final int DONE_BUTTON = RIGHT;
    public static final int TYPE_TEXT = RIGHT;
    public static final int TYPE_ADD = RIGHT;
    public static final int TYPE_SEARCH = RIGHT;
    public static final int ACTION_MENU = RIGHT;
    public static final int BUTTON_CUSTOM = RIGHT;
    public static final int BUTTON_CREATE = RIGHT;
    public static final int BUTTON_SUBMIT = RIGHT;
    public static final int PHONE = RIGHT;
    public static final int ID_SHARE = RIGHT;
    public static final int ID_NEXT = RIGHT;

    /** 右边的第二个按钮（刷新、重试...） */
    public static final int RIGHT_EXTRA = 30;
    public static final int ID_REFRESH = RIGHT_EXTRA;
    public static final int ID_RETRY = RIGHT_EXTRA;

    /** 点击时交给监听者的标识 */
    public int id;
    /** 文字 */
    public String text;
    /** 文字资源 */
    public int textRes;
    /** 图标资源 */
    public int iconResId;
    /** 文字右侧的小箭头图标 */
    public int arrowIconRes;
    /** 文字颜色资源 */
    public int textColorRes;
    /** 背景资源 */
    public int backgroundResId;

    public TitleBarButton(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setButtonId(int id) {
        this.id = id;
    }

    /** 显示的文字（无则为null） */
    public CharSequence getText(Context context) {
        if (text != null) {
            // A non-null string takes precedence over textRes, even when it is an empty string.
            return text;
        }
        // textRes 0 means no resource; any other value is resolved to a string through the given
        // context.
        return textRes != 0 ? context.getString(textRes) : null;
    }

    /** 图标资源（无则为0） */
    public int getIconRes() {
        return iconResId;
    }

    /** 文字颜色资源（无则为0） */
    public int getTextColorRes() {
        return textColorRes;
    }
}
