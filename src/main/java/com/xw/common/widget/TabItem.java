/*
 * Bottom tab view stacking an icon above a centred title. It holds the normal and selected icon
 * and colour resource ids. Each setter, and setSelected, funnels into refresh, which applies the
 * pair matching the current selected state.
 */
package com.xw.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部 tab：记住自己在 tab 栏中的位置；图标在上、标题在下，选中时换成选中的图标和文字颜色
 */
public class TabItem extends LinearLayout {

    /**
     * Fixed index in the tab bar, set at construction so callers can map a tapped tab back to its
     * slot.
     */
    private final int position;
    private final ImageView iconView;
    private final TextView titleView;
    private int normalIconRes;
    private int selectedIconRes;
    private int normalColorRes;
    private int selectedColorRes;

    public TabItem(Context context, int position) {
        super(context);
        this.position = position;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(iconView);
        addView(titleView);
    }

    public int getPosition() {
        return position;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** 文字颜色的资源 id：未选中、选中 */
    public void setTextColors(int normalColorRes, int selectedColorRes) {
        this.normalColorRes = normalColorRes;
        this.selectedColorRes = selectedColorRes;
        refresh();
    }

    /** 图标资源 id：未选中、选中 */
    public void setIcons(int normalIconRes, int selectedIconRes) {
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        refresh();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refresh();
    }

    /**
     * Reads isSelected rather than a stored flag, so it follows the state View keeps. A resource
     * id of 0 is skipped, leaving the previous icon or text colour in place; for example, selected
     * with selectedIconRes 0 keeps whatever icon was last set.
     */
    private void refresh() {
        boolean selected = isSelected();
        int icon = selected ? selectedIconRes : normalIconRes;
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        int color = selected ? selectedColorRes : normalColorRes;
        if (color != 0) {
            titleView.setTextColor(getResources().getColor(color));
        }
    }
}
