/*
 * A variant of the multi picker in which the first item of the first group acts as an all choice
 * that excludes the others. toggleItem works on the base class's selectedItems, each group's
 * selectedCount and the items' selected flags. Picking in the first group clears every other
 * selection, and picking elsewhere drops that first item. The getMaxSelectedCount limit blocks new
 * selections with a toast. The adapters below use the plain layouts rather than the red ones.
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
import com.xw.base.view.ViewConfig;
import com.xw.common.R;

import java.util.ArrayList;
import java.util.List;

public class ProvinceCityMultiPickerRed2 extends BaseMultiPicker {

    public ProvinceCityMultiPickerRed2(Context context) {
        super(context);
    }

    public ProvinceCityMultiPickerRed2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProvinceCityMultiPickerRed2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void loadGroupItems(final ItemGroup itemGroup) {
        // The item list is rebuilt from scratch each time, one Item per child district; a null
        // child list leaves the group empty.
        itemGroup.items = new ArrayList<Item>();
        List<District> districts = getChildren(itemGroup.data);
        if (districts != null) {
            for (District district : districts) {
                addItem(itemGroup, new Item(district));
            }
        }
    }

    @Override
    protected void toggleItem(final int position) {
        ItemGroup itemGroup = groups.get(currentGroupIndex);
        // Nothing happens while the open group's items are not loaded.
        if (itemGroup != null && itemGroup.items != null) {
            // The first item of the first group is treated as the all item, so group 0 must have
            // loaded items before any toggle.
            ItemGroup groupAll = groups.get(0);
            Item itemAll = groupAll.items.get(0);
            if (currentGroupIndex == 0) {
                // Picking inside the first group clears every other selection.
                List<Item> items = new ArrayList<Item>();
                for (int i = 0; i < selectedItems.size(); i++) {
                    Item item = selectedItems.get(i);
                    if (itemAll != item) {
                        items.add(item);
                        item.selected = false;
                    }
                }

                for (int i = 0; i < items.size(); i++) {
                    selectedItems.remove(items.get(i));
                }

                // With showAllItem the reset starts at group 1, so group 0 keeps the count for the
                // all item; without it group 0 is reset too.
                for (int i = showAllItem ? 1 : 0; i < groups.size(); i++) {
                    ItemGroup temp = groups.get(i);
                    temp.selectedCount = 0;
                }
            } else {
                // Picking in any other group drops the all item, e.g. a selection of only the all
                // item followed by a tap on a city leaves just that city.
                if (itemAll.selected) {
                    selectedItems.remove(itemAll);
                    groupAll.selectedCount = 0;
                }
                itemAll.selected = false;
            }

            Item item = itemGroup.items.get(position);
            // The limit is checked after the clearing above, so with a limit of 3 and three cities
            // chosen, a tap in group 0 first empties the list and is then accepted; deselecting is
            // never blocked.
            if (!item.selected && selectedItems.size() == getMaxSelectedCount()) {
                ViewConfig.getInstance().showToast(maxSelectMessagePrefix + getMaxSelectedCount() + maxSelectMessageSuffix);
                return;
            }

            item.selected = !item.selected;
            BaseMultiPicker.refreshItems(itemGroup.items);

            // The group count and selectedItems change together with the flag, so the left list's
            // badge matches the number of selected items in that group.
            if (item.selected) {
                itemGroup.selectedCount++;
                selectedItems.add(item);
            } else {
                itemGroup.selectedCount--;
                selectedItems.remove(item);
            }
            itemAdapter.notifyDataSetChanged();
        }
    }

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
            super(context, items, R.layout.xw_multi_select_two_line_left_item);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void bindView(final ViewHolder viewHolder, ItemGroup itemGroup) {
            viewHolder.setText(R.id.xw_mTVName, getItemName(itemGroup.data));
            // A zero count shows blank and stays INVISIBLE, keeping its space in the row.
            viewHolder.setText(
                    R.id.xw_mTVCount,
                    itemGroup.selectedCount > 0 ? itemGroup.selectedCount + "" : "");
            ((TextView) viewHolder.getView(R.id.xw_mTVCount)).setVisibility(
                    (itemGroup.selectedCount > 0) ? View.VISIBLE : View.INVISIBLE);
            TextView tvName = (TextView) viewHolder.getView(R.id.xw_mTVName);
            // The open group and any group with selections are drawn white with red text.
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
            super(context, items, R.layout.xw_multi_select_two_line_right_item);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void bindView(final ViewHolder viewHolder, final Item item) {
            // Unlike the red picker, row 0 of the other groups shows its own district name; only
            // the first group with showAllItem uses the all label, on every row.
            if (currentGroupIndex == 0 && showAllItem) {
                viewHolder.setText(R.id.xw_mTVName, getAllItemName());
            } else {
                viewHolder.setText(R.id.xw_mTVName, getItemName(item.data));
            }

            TextView tvName = (TextView) viewHolder.getView(R.id.xw_mTVName);
            ImageView ivChecked = (ImageView) viewHolder.getView(R.id.xw_mIVChecked);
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
