/*
 * Base adapter for contact lists. It holds the full contact list, subclasses choose through
 * shown() which contacts are displayed, and getCount and getItem both read from that choice.
 * bindRow builds or reuses a row showing an optional group header, the name, the number and, in
 * multi-select mode, a check mark taken from the shared ContactSelection. Row clicks go to a
 * single listener, which finds the contact in the row's tag.
 */
package com.xw.merchant.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.merchant.R;
import com.xw.merchant.data.ContactSelection;
import com.xw.merchant.viewdata.customer.ContactViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人列表的公共部分：每行显示姓名、号码，多选时显示勾选状态；
 * 点击行时把联系人放在 R.id.xw_data_item 标签中交给点击监听
 */
public abstract class ContactRowAdapter extends BaseAdapter {

    protected final Context context;
    protected final boolean multiSelect;
    /**
     * The complete list; a subclass may show it directly or a filtered subset of it.
     */
    protected List<ContactViewData> contacts = new ArrayList<ContactViewData>();
    private ContactSelection selection;
    private View.OnClickListener onItemClickListener;

    public ContactRowAdapter(Context context, boolean multiSelect) {
        this.context = context;
        this.multiSelect = multiSelect;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSelection(ContactSelection selection) {
        this.selection = selection;
    }

    public void setContacts(List<ContactViewData> list) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter;
        // null becomes an empty list. It does not call notifyDataSetChanged, so the caller must.
        contacts = list == null ? new ArrayList<ContactViewData>() : new ArrayList<ContactViewData>(list);
    }

    /** 当前显示的联系人 */
    protected abstract List<ContactViewData> shown();

    @Override
    public int getCount() {
        return shown().size();
    }

    @Override
    public ContactViewData getItem(int position) {
        return shown().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 一行联系人：可选的分组标题、姓名、号码、勾选框
     */
    protected View bindRow(View convertView, ContactViewData item, String header) {
        // A recycled view is assumed to be a row built by this method, because its children are
        // later found by position: the header at 0, then a line holding name, phone and check box.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView headerView = new TextView(context);
            headerView.setBackgroundColor(0xfff2f2f2);
            headerView.setPadding(WidgetUtil.dp(context, 12), WidgetUtil.dp(context, 4), 0, WidgetUtil.dp(context, 4));
            row.addView(headerView);
            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER_VERTICAL);
            int padding = WidgetUtil.dp(context, 12);
            line.setPadding(padding, padding, padding, padding);
            TextView name = new TextView(context);
            name.setTextSize(16);
            name.setTextColor(0xff333333);
            line.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView phone = new TextView(context);
            phone.setTextColor(0xff999999);
            line.addView(phone);
            CheckBox check = new CheckBox(context);
            // The check box ignores clicks and focus, so taps reach the line's click listener, and
            // its state comes only from the selection.
            check.setClickable(false);
            check.setFocusable(false);
            line.addView(check);
            row.addView(line);
        }
        TextView headerView = (TextView) row.getChildAt(0);
        headerView.setText(header);
        headerView.setVisibility(header == null ? View.GONE : View.VISIBLE);
        LinearLayout line = (LinearLayout) row.getChildAt(1);
        ((TextView) line.getChildAt(0)).setText(item.getName());
        ((TextView) line.getChildAt(1)).setText(item.getPhone());
        CheckBox check = (CheckBox) line.getChildAt(2);
        check.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        check.setChecked(selection != null && selection.isSelected(item));
        // The tag is set on every bind, so a recycled row always carries the contact it currently
        // shows; the listener reads it with getTag(R.id.xw_data_item).
        line.setTag(R.id.xw_data_item, item);
        line.setOnClickListener(onItemClickListener);
        return row;
    }
}
