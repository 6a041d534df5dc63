/*
 * Holds a horizontal bar of tabs and links tab clicks to an optional ViewPager. bindAdapter asks
 * the data source for one tab per position and gives each an equal share of the width. A click
 * selects that tab through selectTab and, when a pager is bound, jumps to the same page without
 * animation. The pager is never observed, so swipes do not change the selected tab.
 */
package com.xw.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xw.common.R;
import com.xw.common.adapter.TabDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部 tab 栏：tab 平分宽度，点击 tab 切换绑定的 ViewPager 页面
 */
public class BottomTabHost {

    private final LinearLayout view;
    private final List<TabItem> tabs = new ArrayList<TabItem>();
    private ViewPager viewPager;

    public BottomTabHost(Context context) {
        view = new LinearLayout(context);
        view.setId(R.id.xw_tabContainer_tabhost);
        view.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These RelativeLayout params pin the bar to the parent's bottom, so the parent is
        // expected to be a RelativeLayout.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(lp);
    }

    public View getView() {
        return view;
    }

    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** 按数据源为每页建 tab */
    public void bindAdapter(TabDataSource adapter) {
        // Rebinding drops earlier tabs and their listeners before adding new ones.
        view.removeAllViews();
        tabs.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final TabItem tab = adapter.createTab(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and viewPager are both read at click time, so bindViewPager may
                    // be called before or after bindAdapter.
                    selectTab(tab.getPosition());
                    if (viewPager != null) {
                        viewPager.setCurrentItem(tab.getPosition(), false);
                    }
                }
            });
            tabs.add(tab);
            view.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** 选中第 index 个 tab，其余取消选中 */
    public void selectTab(int index) {
        // An index outside the list leaves every tab unselected.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
    }

    /** 第 index 个 tab，越界时为 null */
    public TabItem getTab(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setBackgroundColor(int color) {
        view.setBackgroundColor(color);
    }
}
