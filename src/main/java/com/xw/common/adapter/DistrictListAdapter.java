/*
 * Shows districts grouped by the first letter of their pinyin and acts as a SectionIndexer for a
 * fast-scroll index. bindView shows the letter header only on the first row of each run of equal
 * letters, so the data must already be sorted by letter for the groups to look right. The sections
 * are the distinct letters in list order. A section passed in is matched against the letter's char
 * value.
 */
package com.xw.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.SectionIndexer;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.district.District;
import com.xw.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 按拼音首字母分组的城市列表：每组第一行显示字母（R.id.xw_catalog），每行显示城市名（R.id.xw_city_name）。
 * 作为 SectionIndexer 时，section 为大写首字母的字符值。
 */
public class DistrictListAdapter extends BaseListAdapter<District> implements SectionIndexer {

    public DistrictListAdapter(Context context, List<District> cities, int layoutId) {
        super(context, cities, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, District city) {
        int position = holder.getPosition();
        View catalog = holder.getView(R.id.xw_catalog);
        char letter = letterOf(city);
        // Compares against the previous row's letter. Example: rows B, B, C get headers on rows 0
        // and 2 only.
        boolean first = position == 0 || letterOf(getItem(position - 1)) != letter;
        catalog.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.setText(R.id.xw_catalog, String.valueOf(letter));
        holder.setText(R.id.xw_city_name, city.getName());
    }

    /** 拼音的大写首字母，无拼音时为 '#' */
    static char letterOf(District city) {
        String pinyin = city.getPinyin();
        // Every name without pinyin falls into the '#' group.
        return TextUtils.isEmpty(pinyin) ? '#' : Character.toUpperCase(pinyin.charAt(0));
    }

    @Override
    public Object[] getSections() {
        // The order is first appearance in the data, not alphabetical; contains keeps each letter
        // once.
        List<Character> letters = new ArrayList<Character>();
        for (District city : getData()) {
            Character c = letterOf(city);
            if (!letters.contains(c)) {
                letters.add(c);
            }
        }
        return letters.toArray();
    }

    /** 首字母为 section 的第一个城市的位置，没有时为 -1 */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // section is compared as a char value, so 'C' (67) matches rows whose letter is C.
            if (letterOf(getItem(i)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the letter's char code, which is what getPositionForSection expects, not an
        // index into getSections.
        return letterOf(getItem(position));
    }
}
