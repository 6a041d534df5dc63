/*
 * Shows only contacts whose name or number contains a keyword, ignoring case. The TextWatcher from
 * getTextWatcher is attached to an input, and every edit runs the Filter, whose matches replace
 * the displayed results. The optional FilterListener receives the result count. The count is -1
 * when the keyword is blank and 0 when nothing matches, so a caller can tell the two cases apart.
 */
package com.xw.merchant.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.xw.merchant.viewdata.customer.ContactViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录搜索：按姓名或号码包含关键字过滤；关键字为空时结果数报告为-1
 */
public class ContactSearchAdapter extends ContactRowAdapter {

    private List<ContactViewData> results = new ArrayList<ContactViewData>();
    private Filter.FilterListener filterListener;

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<ContactViewData> found = new ArrayList<ContactViewData>();
            // Surrounding spaces are trimmed, so a keyword made only of spaces counts as empty and
            // yields no results.
            String key = constraint == null ? "" : constraint.toString().trim();
            if (key.length() > 0) {
                for (ContactViewData contact : contacts) {
                    if (contains(contact.getName(), key) || contains(contact.getPhone(), key)) {
                        found.add(contact);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = key.length() == 0 ? -1 : found.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // Android's Filter runs performFiltering off the main thread and this method on it, so
            // the list swap and notifyDataSetChanged happen on the UI thread.
            results = (List<ContactViewData>) filterResults.values;
            notifyDataSetChanged();
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            filter.filter(s, filterListener);
        }
    };

    public ContactSearchAdapter(Context context, boolean multiSelect) {
        super(context, multiSelect);
    }

    private static boolean contains(String text, String key) {
        // Example: key "138" matches the phone "13800001111"; a null or empty name or phone never
        // matches.
        return !TextUtils.isEmpty(text) && text.toLowerCase().contains(key.toLowerCase());
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public void setFilterListener(Filter.FilterListener listener) {
        this.filterListener = listener;
    }

    @Override
    protected List<ContactViewData> shown() {
        return results;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(convertView, getItem(position), null);
    }
}
