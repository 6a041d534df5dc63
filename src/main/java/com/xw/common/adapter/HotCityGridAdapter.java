/*
 * Fills each grid cell with a district's name. Storage, counts and result callbacks all come from
 * BaseListAdapter.
 */
package com.xw.common.adapter;

import android.content.Context;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.district.District;
import com.xw.common.R;

import java.util.List;

/**
 * 热门城市网格：每格显示城市名（R.id.xw_city_name）
 */
public class HotCityGridAdapter extends BaseListAdapter<District> {

    public HotCityGridAdapter(Context context, List<District> cities, int layoutId) {
        super(context, cities, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, District city) {
        // The cell layout must contain R.id.xw_city_name.
        holder.setText(R.id.xw_city_name, city.getName());
    }
}
