/*
 * A row of toggle tabs sharing one drop-down PopupWindow. Checking a tab unchecks the others and
 * swaps that tab's content view into the popup. Unchecking the tab whose content is shown
 * dismisses the popup, and any dismissal unchecks every tab. Arrows follow the checked state.
 * Style setters store a value for tabs built later by setTabs and also restyle the tabs that
 * exist.
 */
package com.xw.common.widget.filtermenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排带箭头的筛选标签；点开一个标签时在其下方弹出对应的内容视图（如筛选菜单），其他标签收起。
 * 标签的 tag 为它的序号。
 */
public class ArrowExpandTabView extends LinearLayout {

    public interface OnButtonClickListener {
        void onButtonClick(int position);
    }

    public interface OnTabStatusChangedListener {
        void onTabStatusChanged(CompoundButton tab, boolean isChecked);
    }

    private final List<ToggleButton> tabs = new ArrayList<ToggleButton>();
    private final List<View> contents = new ArrayList<View>();
    private final PopupWindow popup;
    private final FrameLayout popupContainer;
    private int maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int tabBackgroundRes;
    private int textColorRes;
    private float textSizeSp = 14;
    private int arrowDownRes;
    private int arrowUpRes;
    private OnButtonClickListener buttonClickListener;
    private OnTabStatusChangedListener statusChangedListener;

    public ArrowExpandTabView(Context context) {
        this(context, null);
    }

    public ArrowExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        popupContainer = new FrameLayout(context);
        popup = new PopupWindow(popupContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background (here transparent) together with outside-touchable and focusable lets a
        // touch outside or the back key dismiss the popup.
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Each uncheck runs onTabChecked(false); the popup is already closed by then, so
                // that path only updates the arrows and notifies the listener.
                for (ToggleButton tab : tabs) {
                    tab.setChecked(false);
                }
            }
        });
    }

    // ---- 标签与内容 ----

    /** 标签文字与各标签弹出的内容视图，按序号对应 */
    public void setTabs(List<String> titles, List<View> views) {
        // Rebuilds from scratch: old tabs and contents are dropped, and the views list is copied,
        // so later changes to it have no effect.
        removeAllViews();
        tabs.clear();
        contents.clear();
        contents.addAll(views);
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            final ToggleButton tab = new ToggleButton(getContext());
            // The tag is the tab's index.
            tab.setTag(i);
            tab.setBackgroundResource(tabBackgroundRes);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            if (textColorRes != 0) {
                tab.setTextColor(getResources().getColorStateList(textColorRes));
            }
            applyTabText(tab, titles.get(i));
            tab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // The index is captured per tab, so the handler knows its slot without a
                    // lookup.
                    onTabChecked(index, isChecked);
                }
            });
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onButtonClick(index);
                    }
                }
            });
            tabs.add(tab);
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        updateArrows();
    }

    private void onTabChecked(int index, boolean isChecked) {
        ToggleButton tab = tabs.get(index);
        if (isChecked) {
            for (ToggleButton other : tabs) {
                // Unchecking another tab runs that tab's own onTabChecked(false).
                if (other != tab && other.isChecked()) {
                    other.setChecked(false);
                }
            }
            showContent(index);
        } else if (popup.isShowing() && popupContainer.getChildCount() > 0
                && popupContainer.getChildAt(0) == contentAt(index)) {
            popup.dismiss();
        }
        updateArrows();
        if (statusChangedListener != null) {
            statusChangedListener.onTabStatusChanged(tab, isChecked);
        }
    }

    private View contentAt(int index) {
        // A tab without a matching view (more titles than views) yields null, and showContent then
        // opens nothing.
        return index < contents.size() ? contents.get(index) : null;
    }

    private void showContent(int index) {
        View content = contentAt(index);
        if (content == null) {
            return;
        }
        popupContainer.removeAllViews();
        // A view can have only one parent, so it is detached from any earlier parent before
        // addView, which would otherwise throw.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // maxHeight defaults to WRAP_CONTENT, which is negative, so only a positive pixel value
        // fixes the height; for example, 600 gives a 600-pixel popup.
        popupContainer.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                maxHeight > 0 ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        popup.setHeight(maxHeight > 0 ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        // When the popup is already open, the content is swapped in place without showing it
        // again.
        if (!popup.isShowing()) {
            popup.showAsDropDown(this, 0, 0);
        }
    }

    /** 收起弹出的内容，所有标签恢复未选中；原先有弹出的内容时返回true */
    public boolean collapse() {
        // Callers can use the result to tell whether anything was actually closed.
        boolean wasShowing = popup.isShowing();
        if (wasShowing) {
            popup.dismiss();
        }
        for (ToggleButton tab : tabs) {
            tab.setChecked(false);
        }
        return wasShowing;
    }

    // ---- 标签文字 ----

    private void applyTabText(ToggleButton tab, String text) {
        // A ToggleButton shows textOn or textOff according to its state, so all three texts are
        // set; otherwise the title would revert on the next toggle.
        tab.setText(text);
        tab.setTextOn(text);
        tab.setTextOff(text);
    }

    public void setTabTitle(String title, int position) {
        if (position >= 0 && position < tabs.size()) {
            applyTabText(tabs.get(position), title);
        }
    }

    /** 第 position 个标签的文字，越界时为空串 */
    public String getTabTitle(int position) {
        // Reads textOn, which applyTabText keeps equal to the shown title.
        return position >= 0 && position < tabs.size() ? tabs.get(position).getTextOn().toString() : "";
    }

    // ---- 外观 ----

    /** 弹出内容的最大高度（像素） */
    public void setMaxHeight(int maxHeight) {
        // Read only in showContent, so it takes effect the next time content is shown.
        this.maxHeight = maxHeight;
    }

    /** 标签的背景资源 */
    public void setResBgId(int res) {
        tabBackgroundRes = res;
        for (ToggleButton tab : tabs) {
            tab.setBackgroundResource(res);
        }
    }

    /** 标签文字颜色（颜色或按状态变色的颜色资源） */
    public void setResTextColorId(int res) {
        textColorRes = res;
        for (ToggleButton tab : tabs) {
            // The resource is loaded as a ColorStateList, so a selector resource can change the
            // colour with the checked state.
            tab.setTextColor(getResources().getColorStateList(res));
        }
    }

    /** 标签文字大小（sp） */
    public void setTextSize(float sp) {
        textSizeSp = sp;
        for (ToggleButton tab : tabs) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    /** 箭头图标：收起时、展开时 */
    public void setArrowIcons(int downRes, int upRes) {
        arrowDownRes = downRes;
        arrowUpRes = upRes;
        updateArrows();
    }

    private void updateArrows() {
        for (ToggleButton tab : tabs) {
            // Puts the arrow on the right; an id of 0 shows no arrow, so tabs have none until
            // setArrowIcons is called.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, tab.isChecked() ? arrowUpRes : arrowDownRes, 0);
        }
    }

    // ---- 监听 ----

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setOnTabStatusChangedListener(OnTabStatusChangedListener listener) {
        this.statusChangedListener = listener;
    }
}
