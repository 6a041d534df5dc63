/*
 * A list adapter for addresses built from DynamicShopItemData entries. Each row is a
 * CheckedTextView showing the title on one line and the contact name and mobile below it. At most
 * one item is marked as selected, and both setItems and setSelectedItem refresh the list.
 */
package com.xw.merchant.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.xw.merchant.viewdata.opportunity.DynamicShopItemData;
import com.xw.merchant.widget.WidgetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 洽谈地址（自己的店铺需求）列表，标出当前选中的一项
 */
public class AddressAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter keeps its own list: setItems copies entries into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private final List<DynamicShopItemData> items = new ArrayList<DynamicShopItemData>();
    private DynamicShopItemData selectedItem;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<DynamicShopItemData> list) {
        items.clear();
        // A null list simply clears the rows.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectedItem(DynamicShopItemData item) {
        this.selectedItem = item;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DynamicShopItemData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView is reused only as the CheckedTextView this method creates. The padding is
        // set once, when a row view is first built.
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            view = new CheckedTextView(context);
            view.setCheckMarkDrawable(android.R.drawable.checkbox_on_background);
            int padding = WidgetUtil.dp(context, 12);
            view.setPadding(padding, padding, padding, padding);
        }
        DynamicShopItemData item = getItem(position);
        view.setText(item.getTitle() + "\n" + item.getContactName() + "   " + item.getContactMobile());
        // Selection is by reference, not equals(): a different instance with identical data is not
        // checked. A null selectedItem checks nothing.
        boolean selected = item == selectedItem;
        view.setChecked(selected);
        // The check-mark drawable is set on selected rows and cleared with 0 on all others, so a
        // recycled view never keeps the mark from its previous row.
        view.setCheckMarkDrawable(selected ? android.R.drawable.checkbox_on_background : 0);
        return view;
    }
}
