/*
 * A single-column filter menu that shows one name per row and marks the selected row with a
 * right-hand arrow and a highlight text color. Its rows come from the list passed to setDataList,
 * or from the subclass's getFilterItems while no list is set. Each row is inflated from one fixed
 * item layout.
 */
package com.xw.merchant.widget;

import android.content.Context;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.widget.filtermenu.FilterMenuAdapter;
import com.xw.merchant.R;

import java.util.List;

/**
 * 单列筛选菜单：每行一个名称，选中行标红；
 * 数据取自 setDataList 给定的列表，未给定时取 getFilterItems
 */
public abstract class SortFilterMenu extends FilterMenuAdapter<SortConstans> {

    private List<SortConstans> dataList;

    public SortFilterMenu(Context context) {
        super(context, new int[]{R.layout.xwm_filter_account_list_item});
    }

    /** 默认的选项（子类提供） */
    public abstract List<SortConstans> getFilterItems(int layoutIndex, SortConstans item);

    /** 用新列表替换选项 */
    public void setDataList(List<SortConstans> list) {
        this.dataList = list;
        notifyDataChanged();
    }

    @Override
    public List<SortConstans> getItems(int layoutIndex, SortConstans item) {
        // Once any non-null list is set it wins, even an empty one, which gives an empty menu.
        // Calling setDataList(null) falls back to getFilterItems again.
        return dataList != null ? dataList : getFilterItems(layoutIndex, item);
    }

    @Override
    public void bindItem(int layoutIndex, ViewHolder holder, SortConstans item) {
        TextView view = (TextView) holder.getView(R.id.tv_tag);
        view.setText(item.getName());
        Object tag = holder.getConvertView().getTag(R.string.xw_tab_filter_tag_selectPos);
        // The selected position comes from an Integer tag on the row's convert view. With tag 2,
        // only the row whose holder position is 2 gets the arrow and highlight. A missing or
        // non-Integer tag leaves every row unselected.
        boolean selected = tag instanceof Integer && holder.getPosition() == (Integer) tag;
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.xwm_ic_arrow_tab_item_red_arrow : 0, 0);
        view.setTextColor(getContext().getResources().getColor(selected ? R.color.color_ff3a55 : R.color.color_424242));
    }
}
