/*
 * Builds a title bar in code. A 48dp row holds a left button, a title that takes the leftover
 * width, an extra button and a right button, with a 1px divider below. update binds a
 * TitleBarModel to these views and stores each item in its view's tag. Each button click reads
 * that tag back and goes to the model's own listener when it has one, otherwise to the one set
 * here. A right button with menu items opens a PopupMenu unless the listener handles the click.
 */
package com.xw.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.xw.base.model.titlebar.TitleBarModel;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.DisplayUtil;

import java.util.List;

/**
 * 标题栏视图：左按钮、标题、右二按钮、右按钮与底部分割线（代码构建）。
 * 用 {@link #update(TitleBarModel)} 显示一份标题栏数据；按钮点击交给 {@link TitleBarListener}。
 */
public class BaseTitleBar extends LinearLayout {
    /**
     * The starting background, also used by update when useDefaultBackground is set and no
     * background resource is given.
     */
    private static final int DEFAULT_BACKGROUND = Color.WHITE;

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mExtraView;
    private final TextView mRightView;
    private final View mDivider;
    private TitleBarListener mListener;
    /**
     * The model last passed to update. Click handling reads its menu and listener, so it stays in
     * step with what the views show.
     */
    private TitleBarModel mRecentInfo;

    /**
     * 标题栏监听者。按钮点击时调用 onButtonClick；有菜单的右按钮点击时先调用 onMenuButtonClick，
     * 它返回false时弹出菜单。
     */
    public static abstract class TitleBarListener {

        public void onButtonClick(View v, int id, Object data) {
        }

        /**
         * Return true to handle the menu button yourself; false lets the title bar open its own
         * popup menu.
         */
        public boolean onMenuButtonClick(View v, int id, Object data, List<TitleBarButton> buttons) {
            return false;
        }
    }

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dpToPx uses the density that DisplayUtil stores in init, so init runs here if nothing
        // has called it yet.
        if (DisplayUtil.screenWidth == 0) {
            DisplayUtil.init(context);
        }
        setOrientation(VERTICAL);
        setBackgroundColor(DEFAULT_BACKGROUND);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(48)));
        mLeftView = addButton(row);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(Color.rgb(66, 66, 66));
        // Zero width with weight 1 gives the title all the space the three buttons leave.
        row.addView(mTitleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mExtraView = addButton(row);
        mRightView = addButton(row);
        mDivider = new View(context);
        mDivider.setBackgroundColor(Color.rgb(229, 229, 229));
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // Applies an empty TitleBar2 so the buttons, divider and background start from that
        // model's defaults.
        update(new TitleBar2());
    }

    private TextView addButton(LinearLayout row) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        // Each button is at least 48dp wide with 12dp side padding. All buttons share one click
        // handler, which reads the bound item from the tag.
        button.setMinWidth(DisplayUtil.dpToPx(48));
        int padding = DisplayUtil.dpToPx(12);
        button.setPadding(padding, 0, padding, 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked((TextView) v);
            }
        });
        row.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    public void setTitleBarListener(TitleBarListener listener) {
        mListener = listener;
    }

    /** 显示一份标题栏数据（TitleBar2 全部显示，否则只显示标题） */
    public void update(TitleBarModel info) {
        // A null model leaves the views and mRecentInfo unchanged.
        if (info == null) {
            return;
        }
        mRecentInfo = info;
        TitleBarButton titleItem = info.getTitleItem();
        bindItem(mTitleView, titleItem, titleItem != null, 0);
        // A model that is not a TitleBar2 updates only the title. The buttons, divider and
        // background keep what the last TitleBar2 set.
        if (!(info instanceof TitleBar2)) {
            return;
        }
        TitleBar2 bar = (TitleBar2) info;
        // titleColor is a color resource id; 0 keeps the current title color.
        if (bar.titleColor != 0) {
            mTitleView.setTextColor(getResources().getColorStateList(bar.titleColor));
        }
        // config.leftIconRes, when it is not 0, replaces the left item's own icon.
        bindItem(mLeftView, bar.getLeftButton(), bar.isLeftVisible(), bar.config.leftIconRes);
        mLeftView.setEnabled(bar.leftButtonEnabled);
        // The extra button has no visibility flag; it shows whenever TitleBar2.hasContent accepts
        // its item.
        bindItem(mExtraView, bar.getExtraButton(), TitleBar2.hasContent(bar.getExtraButton()), 0);
        bindItem(mRightView, bar.getRightButton(), bar.isRightVisible(), 0);
        mRightView.setEnabled(bar.rightButtonEnabled);
        mDivider.setVisibility(bar.isDividerVisible() ? VISIBLE : GONE);
        // A background resource takes priority. Without one, the bar is white when
        // useDefaultBackground is set and transparent otherwise.
        int background = bar.getBackgroundRes();
        if (background != 0) {
            setBackgroundResource(background);
        } else {
            setBackgroundColor(bar.useDefaultBackground ? DEFAULT_BACKGROUND : Color.TRANSPARENT);
        }
        int statusBar = bar.getStatusBarColorRes();
        // Only applied when TitleBar2.enabled is on, a color resource is given, the bar is inside
        // an Activity and the device runs Android 5.0 or later, where Window.setStatusBarColor
        // exists.
        if (TitleBar2.enabled && statusBar != 0 && getContext() instanceof Activity
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity) getContext()).getWindow().setStatusBarColor(getResources().getColor(statusBar));
        }
    }

    /** 最近一次显示的标题栏数据（不是 TitleBar2 时为null） */
    public TitleBar2 getRecentUpdatedInfo() {
        return mRecentInfo instanceof TitleBar2 ? (TitleBar2) mRecentInfo : null;
    }

    private void bindItem(TextView view, TitleBarButton item, boolean visible, int iconOverride) {
        // The tag is set even for hidden views. A null item therefore clears any earlier item, and
        // clicks on that view are ignored.
        view.setTag(item);
        if (item == null || !visible) {
            view.setVisibility(GONE);
            return;
        }
        view.setVisibility(VISIBLE);
        int icon = iconOverride != 0 ? iconOverride : item.getIconRes();
        CharSequence text = item.getText(getContext());
        boolean isTitle = view == mTitleView;
        // 按钮有图标时只显示图标；标题同时显示图标与文字
        view.setText(icon != 0 && !isTitle ? null : text);
        // The icon goes on the left. Only the title gets a right-hand drawable, the arrow from
        // arrowIconRes.
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, isTitle ? item.arrowIconRes : 0, 0);
        // Without a text color resource, buttons reset to dark gray, while the title keeps the
        // color update gave it.
        if (item.getTextColorRes() != 0) {
            view.setTextColor(getResources().getColorStateList(item.getTextColorRes()));
        } else if (!isTitle) {
            view.setTextColor(Color.rgb(66, 66, 66));
        }
        if (!isTitle) {
            // A button with no background resource is made transparent, so an earlier item's
            // background does not remain.
            if (item.backgroundResId != 0) {
                view.setBackgroundResource(item.backgroundResId);
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private void onButtonClicked(TextView view) {
        final TitleBarButton button = (TitleBarButton) view.getTag();
        if (button == null) {
            return;
        }
        final TitleBarListener listener = currentListener();
        List<TitleBarButton> menu = mRecentInfo instanceof TitleBar2 ? ((TitleBar2) mRecentInfo).menuButtons : null;
        // Only the right button opens the menu, and only when the last model's list has items. In
        // that case onButtonClick is not called for the right button itself.
        if (view == mRightView && menu != null && !menu.isEmpty()) {
            if (listener == null || !listener.onMenuButtonClick(view, button.id, button, menu)) {
                showMenu(view, menu, listener);
            }
            return;
        }
        if (listener != null) {
            listener.onButtonClick(view, button.id, button);
        }
    }

    /**
     * A listener carried by the current TitleBar2 takes priority over the one passed to
     * setTitleBarListener.
     */
    private TitleBarListener currentListener() {
        if (mRecentInfo instanceof TitleBar2 && ((TitleBar2) mRecentInfo).titleBarListener != null) {
            return ((TitleBar2) mRecentInfo).titleBarListener;
        }
        return mListener;
    }

    private void showMenu(final View anchor, final List<TitleBarButton> items, final TitleBarListener listener) {
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        for (int i = 0; i < items.size(); i++) {
            CharSequence text = items.get(i).getText(getContext());
            // Each menu item's id is its list index, so the click handler maps it back with
            // items.get. A null text is shown as empty.
            popup.getMenu().add(Menu.NONE, i, i, text != null ? text : "");
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                TitleBarButton item = items.get(menuItem.getItemId());
                if (listener != null) {
                    // The chosen item is reported through onButtonClick with the anchor view, not
                    // through onMenuButtonClick.
                    listener.onButtonClick(anchor, item.id, item);
                }
                return true;
            }
        });
        popup.show();
    }

    public void setTitle(CharSequence title) {
        // Text set here stays until the next update binds the title again.
        mTitleView.setText(title);
    }

    public void setTitle(int titleRes) {
        mTitleView.setText(titleRes);
    }

    public TextView getLeftButton() {
        return mLeftView;
    }

    public TextView getRightButton() {
        return mRightView;
    }

    public TextView getExtraButton() {
        return mExtraView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
