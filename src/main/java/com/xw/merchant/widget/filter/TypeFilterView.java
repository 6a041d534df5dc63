/*
 * A multi-select type filter in a popup tied to an anchor view. The constructor builds one
 * checkbox per fixed type, plus reset and confirm buttons. It wraps them in a focusable popup and
 * makes the anchor toggle it open and closed. Confirm closes the popup and reports the checked
 * types. Checkbox states live in the reused popup, so selections persist between openings until
 * reset.
 */
package com.xw.merchant.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xw.merchant.widget.WidgetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信模板类型筛选：点击筛选文字弹出类型多选，确定后回调选中的类型（未选表示不限）
 */
public class TypeFilterView implements View.OnClickListener {

    /** 一个模板类型 */
    public static class TypeFilterItem {
        public final int id;
        public final String name;

        public TypeFilterItem(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public interface TypeFilterConfirmListener {
        void onConfirm(List<TypeFilterItem> selectedItems);
    }

    /** 短信模板的类型 */
    private static final TypeFilterItem[] TYPES = {
            new TypeFilterItem(1, "节日祝福"), new TypeFilterItem(2, "会员关怀"), new TypeFilterItem(3, "促销活动"),
            new TypeFilterItem(4, "新品上架"), new TypeFilterItem(5, "生日祝福"), new TypeFilterItem(6, "其他")};

    private final View anchor;
    private final PopupWindow popup;
    /**
     * The boxes run parallel to TYPES: the box at index i stands for TYPES[i].
     */
    private final List<CheckBox> boxes = new ArrayList<CheckBox>();
    private TypeFilterConfirmListener listener;

    public TypeFilterView(Context context, TextView anchor) {
        this.anchor = anchor;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int padding = WidgetUtil.dp(context, 12);
        layout.setPadding(padding, padding, padding, padding);
        for (TypeFilterItem item : TYPES) {
            CheckBox box = new CheckBox(context);
            box.setText(item.name);
            boxes.add(box);
            layout.addView(box);
        }
        LinearLayout buttons = new LinearLayout(context);
        // Reset only unchecks the boxes. It neither closes the popup nor notifies the listener.
        buttons.addView(createButton(context, "重置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CheckBox box : boxes) {
                    box.setChecked(false);
                }
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(createButton(context, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, and then the listener receives a fresh list. Nothing
                // checked gives an empty list.
                popup.dismiss();
                if (listener != null) {
                    listener.onConfirm(getSelectedItems());
                }
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(buttons);
        // The last argument makes the popup focusable, so it takes touch and key input while
        // shown.
        popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that taps outside the
        // popup close it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The anchor's click listener is replaced by this object, which toggles the popup.
        anchor.setOnClickListener(this);
    }

    private static TextView createButton(Context context, String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(15);
        button.setTextColor(0xfffe4049);
        button.setGravity(android.view.Gravity.CENTER);
        int padding = WidgetUtil.dp(context, 10);
        button.setPadding(0, padding, 0, padding);
        button.setOnClickListener(listener);
        return button;
    }

    public void setOnConfirmListener(TypeFilterConfirmListener listener) {
        this.listener = listener;
    }

    public List<TypeFilterItem> getSelectedItems() {
        List<TypeFilterItem> selected = new ArrayList<TypeFilterItem>();
        for (int i = 0; i < TYPES.length; i++) {
            // Index i of boxes maps to TYPES[i]. With the first and third boxes checked, the
            // result is the types with ids 1 and 3, in that order.
            if (boxes.get(i).isChecked()) {
                selected.add(TYPES[i]);
            }
        }
        return selected;
    }

    /**
     * 正在显示时关闭并返回true
     */
    public boolean dismissIfShowing() {
        if (popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // A first click opens the popup below the anchor, and a click while it is showing closes
        // it.
        if (!dismissIfShowing()) {
            popup.showAsDropDown(anchor);
        }
    }
}
