/*
 * Uses the same category data and selection logic as BizCategoryMultiPicker, with both panes drawn
 * from red-styled layouts and colors. The two adapter factory overrides are the only change,
 * supplying RedGroupAdapter for the left pane and RedItemAdapter for the right pane.
 */
package com.xw.common.widget.picker;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.common.R;

import java.util.List;

/**
 * 业态二级选择多选框
 * 
 */
public class BizCategoryMultiPickerRed extends BizCategoryMultiPicker {

    public BizCategoryMultiPickerRed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BizCategoryMultiPickerRed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BizCategoryMultiPickerRed(Context context) {
        super(context);
    }

    /**
     * A left-pane row is highlighted with a white background and red text when it is the current
     * group or has at least one selection; other rows use a light background and gray text.
     */
    protected class RedGroupAdapter extends MultiPicker<BizCategory>.GroupListAdapter {

        public RedGroupAdapter(Context context, List<ItemGroup> groups) {
            super(context, groups, R.layout.xw_multi_select_two_line_left_item_red);
        }

        @TargetApi(23)
        @Override
        public void bindView(ViewHolder holder, ItemGroup group) {
            holder.setText(R.id.xw_mTVName, getCategoryName(group.data));
            // A zero count is hidden with INVISIBLE rather than GONE, so the row keeps its layout.
            holder.setText(R.id.xw_mTVCount, group.selectedCount > 0 ? "" + group.selectedCount : "");
            ((TextView) holder.getView(R.id.xw_mTVCount)).setVisibility(group.selectedCount > 0 ? View.VISIBLE : View.INVISIBLE);

            TextView textView = (TextView) holder.getView(R.id.xw_mTVName);
            if (currentGroupIndex == holder.getPosition() || group.selectedCount > 0) {
                holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.xw_white));
                textView.setTextColor(context.getResources().getColor(R.color.xw_color_red));
            } else {
                holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.color_fbfbfb));
                textView.setTextColor(context.getResources().getColor(R.color.xw_color_gray5));
            }

        }
    }

    /**
     * In the right pane, the check mark and red text mark selected items; row 0 always shows
     * headerLabel unless group 0 is current with showAllItem on, in which case every row shows the
     * "all" label.
     */
    protected class RedItemAdapter extends MultiPicker<BizCategory>.ItemListAdapter {

        public RedItemAdapter(Context context, List<Item> itemList) {
            super(context, itemList, R.layout.xw_multi_select_two_line_right_item_red);
        }

        @TargetApi(23)
        @Override
        public void bindView(ViewHolder holder, Item item) {
            if (currentGroupIndex == 0 && showAllItem) {
                holder.setText(R.id.xw_mTVName, getAllItemName());
            } else {
                holder.setText(R.id.xw_mTVName,
                        holder.getPosition() == 0 ? headerLabel : getCategoryName(item.data));
            }

            TextView textView = (TextView) holder.getView(R.id.xw_mTVName);
            ImageView imageView = (ImageView) holder.getView(R.id.xw_mIVChecked);
            // 显示check
            if (item.selected) {
                imageView.setVisibility(View.VISIBLE);
                textView.setTextColor(context.getResources().getColor(R.color.xw_color_red));
            } else {
                imageView.setVisibility(View.GONE);
                textView.setTextColor(context.getResources().getColor(R.color.xw_color_gray5));
            }

        }

        @Override
        public void setData(List<Item> items) {
            // Swaps in another group's list and redraws it.
            itemList = items;
            notifyDataSetChanged();
        }

    };

    /**
     * 重设分组适配器, 左边
     * 
     * @see com.xw.common.widget.picker.MultiPicker#getSuperItemAdapter()
     */
    @Override
    protected MultiPicker<BizCategory>.GroupListAdapter getSuperItemAdapter() {
        // Makes the base picker use the red group adapter for the left pane.
        return new BizCategoryMultiPickerRed.RedGroupAdapter(getContext(), groups);
    }

    /**
     * 重设分组子项适配器, 右边
     * 
     * @see com.xw.common.widget.picker.MultiPicker#createItemAdapter(java.util.List)
     */
    @Override
    protected MultiPicker<BizCategory>.ItemListAdapter createItemAdapter(List<Item> pickItemList) {
        // Makes the base picker use the red item adapter for the right pane.
        return new RedItemAdapter(getContext(), pickItemList);
    }

}
