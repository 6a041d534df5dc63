/*
 * A bottom picker with two equal-width lists. The left list shows top-level categories from the
 * category provider, and tapping one fills the right list with its subcategories. Tapping a
 * subcategory toggles it in a picked list that persists across group switches and is capped at
 * maxCount (default 1). Picked entries are drawn in a highlight colour. Confirm gives the listener
 * a copy of the picked list; cancel just notifies it.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xw.base.data.CategoryData;
import com.xw.common.manager.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位分类多选框：左列一级分类，右列其下级（可勾选，最多 choiceMode 个，跨分组累计），
 * 确定后把勾选的分类交给 {@link OnCategoriesPickListener}
 */
public class CategoryDialog extends BottomPickerDialog {

    public interface OnCategoriesPickListener {
        void onPicked(List<CategoryData> categories);

        void onCancel();
    }

    private final List<CategoryData> groups;
    /**
     * The backing list of childAdapter: showGroup changes this same list in place and then
     * notifies the adapter.
     */
    private final List<CategoryData> children = new ArrayList<CategoryData>();
    /**
     * Picked subcategories are matched by id, not by object identity, so reloading a group still
     * recognises earlier picks.
     */
    private final List<CategoryData> picked = new ArrayList<CategoryData>();
    private final ArrayAdapter<CategoryData> childAdapter;
    /**
     * setChoiceMode can raise or lower this limit, but picks already made are not trimmed when it
     * drops.
     */
    private int maxCount = 1;
    private OnCategoriesPickListener listener;

    public CategoryDialog(Context context) {
        super(context);
        Context ctx = getContext();
        groups = ComponentFactory.getInstance().getCategoryDataProvider().getCategories();
        LinearLayout columns = new LinearLayout(ctx);
        ListView groupList = new ListView(ctx);
        ListView childList = new ListView(ctx);
        // A fixed list height of 300dp, e.g. 600 px at density 2.
        int height = (int) (300 * ctx.getResources().getDisplayMetrics().density);
        columns.addView(groupList, new LinearLayout.LayoutParams(0, height, 1));
        columns.addView(childList, new LinearLayout.LayoutParams(0, height, 1));
        groupList.setAdapter(new ArrayAdapter<CategoryData>(ctx, android.R.layout.simple_list_item_1, groups) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getName());
                return view;
            }
        });
        childAdapter = new ArrayAdapter<CategoryData>(ctx, android.R.layout.simple_list_item_1, children) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                CategoryData item = getItem(position);
                view.setText(item.getName());
                // Picked items are drawn in the red highlight and the others in dark grey.
                view.setTextColor(indexOf(item) >= 0 ? Color.rgb(255, 58, 85) : Color.rgb(66, 66, 66));
                return view;
            }
        };
        childList.setAdapter(childAdapter);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showGroup(position);
            }
        });
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(children.get(position));
            }
        });
        setPickerView(columns);
        // The dialog opens with the first group's subcategories shown.
        showGroup(0);
    }

    private void showGroup(int index) {
        children.clear();
        // An out-of-range index, including the case where there are no groups, leaves the right
        // column empty.
        if (index < groups.size()) {
            CategoryData group = groups.get(index);
            // When the provider returns only one entry it is kept, so a group with a single entry
            // still shows it.
            List<CategoryData> subs = ComponentFactory.getInstance().getCategoryDataProvider()
                    .getSubCategories(group.getId(), group.getName());
            // 第一项代表整个上级，只列真正的下级
            children.addAll(subs.size() > 1 ? subs.subList(1, subs.size()) : subs);
        }
        childAdapter.notifyDataSetChanged();
    }

    /**
     * A linear scan by id that returns the position in picked, or -1.
     */
    private int indexOf(CategoryData item) {
        for (int i = 0; i < picked.size(); i++) {
            if (picked.get(i).getId() == item.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A picked item can always be removed, even at the limit, so picks can be swapped. A new item
     * beyond maxCount only shows a toast.
     */
    private void toggle(CategoryData item) {
        int index = indexOf(item);
        if (index >= 0) {
            picked.remove(index);
        } else if (picked.size() >= maxCount) {
            Toast.makeText(getContext(), "最多选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
        } else {
            picked.add(item);
        }
        childAdapter.notifyDataSetChanged();
    }

    /** 最多可选的个数 */
    public void setChoiceMode(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setListener(OnCategoriesPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            // Passes a copy, so the listener can keep or change the list without affecting the
            // dialog's picks.
            listener.onPicked(new ArrayList<CategoryData>(picked));
        }
    }

    @Override
    protected void onCanceled() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
