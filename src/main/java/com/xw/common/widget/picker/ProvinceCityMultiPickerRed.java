/*
 * Gives BaseMultiPicker a two-column red-styled look: a left list of groups and a right list of
 * the open group's items, each bound by its own adapter. The left adapter highlights groups that
 * are open or hold selections. The right adapter marks selected items with a check image and red
 * text. Selection changes are not handled here.
 */
package com.xw.common.widget.picker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.district.District;
import com.xw.common.R;

import java.util.List;

public class ProvinceCityMultiPickerRed extends BaseMultiPicker {

    public ProvinceCityMultiPickerRed(Context context) {
        super(context);
    }

    public ProvinceCityMultiPickerRed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProvinceCityMultiPickerRed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both factory methods pass the inherited groups and item lists to the red-styled adapters
     * below.
     */
    @Override
    protected MultiLevelPicker<District>.GroupListAdapter getSuperItemAdapter() {
        return new LeftItemAdapter(getContext(), groups);
    }

    @Override
    protected MultiLevelPicker<District>.ItemAdapter createItemAdapter(List<Item> items) {
        return new RightItemAdapter(getContext(), items);
    }

    protected class LeftItemAdapter extends MultiLevelPicker<District>.GroupListAdapter {

        public LeftItemAdapter(Context context, List<ItemGroup> items) {
            super(context, items, R.layout.xw_multi_select_two_line_left_item_red);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void bindView(final ViewHolder viewHolder, ItemGroup itemGroup) {
            viewHolder.setText(R.id.xw_mTVName, getItemName(itemGroup.data));
            // At zero the count is set blank and made INVISIBLE, so it keeps its space and rows
            // stay the same width.
            viewHolder.setText(
                    R.id.xw_mTVCount,
                    itemGroup.selectedCount > 0 ? itemGroup.selectedCount + "" : "");
            ((TextView) viewHolder.getView(R.id.xw_mTVCount)).setVisibility(
                    (itemGroup.selectedCount > 0) ? View.VISIBLE : View.INVISIBLE);
            TextView tvName = (TextView) viewHolder.getView(R.id.xw_mTVName);
            // A group is drawn white with red text when it is the open group or has at least one
            // selected item; e.g. group 2 with selectedCount 1 stays highlighted while group 4 is
            // open.
            if (currentGroupIndex == viewHolder.getPosition() || itemGroup.selectedCount > 0) {
                viewHolder.getConvertView().setBackgroundColor(
                        context.getResources().getColor(R.color.xw_white));
                tvName.setTextColor(context.getResources().getColor(R.color.xw_color_red));
            } else {
                viewHolder.getConvertView().setBackgroundColor(
                        context.getResources().getColor(R.color.color_fbfbfb));
                tvName.setTextColor(context.getResources().getColor(R.color.xw_color_gray5));
            }
        }
    }

    protected class RightItemAdapter extends MultiLevelPicker<District>.ItemAdapter {

        public RightItemAdapter(Context context, List<Item> items) {
            super(context, items, R.layout.xw_multi_select_two_line_right_item_red);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void bindView(final ViewHolder viewHolder, final Item item) {
            // While the first group is open and showAllItem is set, every row shows the all-item
            // label; otherwise row 0 shows firstItemName in place of its own name.
            if (currentGroupIndex == 0 && showAllItem) {
                viewHolder.setText(R.id.xw_mTVName, getAllItemName());
            } else {
                viewHolder.setText(
                        R.id.xw_mTVName,
                        (viewHolder.getPosition() == 0) ? firstItemName : getItemName(item.data));
            }

            TextView tvName = (TextView) viewHolder.getView(R.id.xw_mTVName);
            ImageView ivChecked = (ImageView) viewHolder.getView(R.id.xw_mIVChecked);
            // Only item.selected decides the style; GONE removes the check image from the layout
            // for unselected rows.
            if (item.selected) {
                ivChecked.setVisibility(View.VISIBLE);
                tvName.setTextColor(context.getResources().getColor(
                        R.color.xw_color_red));
            } else {
                ivChecked.setVisibility(View.GONE);
                tvName.setTextColor(context.getResources().getColor(
                        R.color.xw_color_gray5));
            }
        }

		@Override
		public void setData(List<Item> items) {
			// Keeps the caller's list itself, then redraws.
			this.items = items;
			notifyDataSetChanged();
		}
    }
}
