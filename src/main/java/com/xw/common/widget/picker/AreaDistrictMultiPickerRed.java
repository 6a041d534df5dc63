/*
 * Re-skins AreaDistrictMultiPicker in red by supplying its own group and item adapters, leaving
 * the groups, items and selection logic of the parent untouched. The left list shows each group's
 * name and its selected count, and highlights the group that is current or has any selection. The
 * right list shows a check icon and red text for selected items. It labels rows differently in the
 * first group, which the parent fills with the whole-city root item.
 */
package com.xw.common.widget.picker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.district.District;
import com.xw.common.R;

import java.util.List;

public class AreaDistrictMultiPickerRed extends AreaDistrictMultiPicker{
	public AreaDistrictMultiPickerRed(Context context) {
		super(context);
	}

	public AreaDistrictMultiPickerRed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AreaDistrictMultiPickerRed(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected MultiLevelPicker<District>.GroupListAdapter getSuperItemAdapter() {
		// Factory hook from the base class; the adapter is given the shared groups list.
		return new LeftGroupAdapter(getContext(), groups);
	}

	@Override
	protected MultiLevelPicker<District>.ItemAdapter createItemAdapter(List<MultiLevelPicker<District>.Item> items) {
		return new RightItemAdapter(getContext(), items);
	}

	protected class LeftGroupAdapter extends MultiLevelPicker<District>.GroupListAdapter{
		public LeftGroupAdapter(Context context, List<MultiLevelPicker<District>.ItemGroup> itemGroups) {
			super(context, itemGroups, R.layout.xw_multi_select_two_line_left_item_red);
		}

		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void bindView(ViewHolder holder, MultiLevelPicker<District>.ItemGroup group) {
			holder.setText(R.id.xw_mTVName,getDistrictName(group.data));
			// A selectedCount of 3 shows "3". At zero the text is empty and the view INVISIBLE,
			// which keeps its space so the name does not shift.
			holder.setText(R.id.xw_mTVCount,group.selectedCount>0?""+group.selectedCount:"");
			((TextView)holder.getView(R.id.xw_mTVCount)).setVisibility(group.selectedCount>0?VISIBLE:INVISIBLE);

			TextView nameTV=(TextView) holder.getView(R.id.xw_mTVName);

			// A group is highlighted if it is current or has selections, so several groups can be
			// highlighted at once. Both branches set the colors because rows are recycled.
			if(currentGroupIndex==holder.getPosition()||group.selectedCount>0){
				holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.xw_white));
				nameTV.setTextColor(context.getResources().getColor(R.color.xw_color_red));
			}else{
				holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.color_fbfbfb));
				nameTV.setTextColor(context.getResources().getColor(R.color.xw_color_gray5));
			}
		}
	}

	protected  class RightItemAdapter extends MultiLevelPicker<District>.ItemAdapter{
		public RightItemAdapter(Context context, List<MultiLevelPicker<District>.Item> items) {
			super(context, items, R.layout.xw_multi_select_two_line_right_item_red);
		}

		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void bindView(ViewHolder holder, MultiLevelPicker<District>.Item item) {
			// In group 0 with showAllItem, each row shows getAllItemName. Elsewhere, row 0 shows
			// firstItemName and the other rows show the district name.
			if(currentGroupIndex==0&&showAllItem){
				holder.setText(R.id.xw_mTVName,getAllItemName());
			}else{
				holder.setText(R.id.xw_mTVName,holder.getPosition()==0?firstItemName:getDistrictName(item.data));
			}
			TextView nameTV=(TextView) holder.getView(R.id.xw_mTVName);
			ImageView checkedImv = (ImageView) holder.getView(R.id.xw_mIVChecked);
			// Both branches set the icon and the color because recycled rows may carry the other
			// state.
			if (item.selected) {
				checkedImv.setVisibility(VISIBLE);
				nameTV.setTextColor(context.getResources().getColor(R.color.xw_color_red));
			} else {
				checkedImv.setVisibility(GONE);
				nameTV.setTextColor(context.getResources().getColor(R.color.xw_color_gray5));
			}
		}

		@Override
		public void setData(List<MultiLevelPicker<District>.Item> items) {
			// Swaps the list reference and redraws, so the adapter shows whichever item list is
			// handed in.
			this.items = items;
			notifyDataSetChanged();
		}
	}
}
