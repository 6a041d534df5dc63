/*
 * Base for a bottom-tab container's data source. It stores the pages' fragments and the
 * FragmentManager that hosts them, and leaves createTab to subclasses; the page count is the array
 * length.
 */
package com.xw.common.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 底部 tab 容器的数据：fragment 数组，由子类为每页建 tab
 */
public abstract class BaseTabPagerAdapter implements TabDataSource {

    protected final Context context;
    private final Fragment[] fragments;
    private final FragmentManager fragmentManager;

    public BaseTabPagerAdapter(Context context, Fragment[] fragments, FragmentManager fragmentManager) {
        this.context = context;
        // A null array becomes an empty one, so getCount returns 0 instead of failing.
        this.fragments = fragments != null ? fragments : new Fragment[0];
        this.fragmentManager = fragmentManager;
    }

    @Override
    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    @Override
    public Fragment[] getFragments() {
        return fragments;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
