/*
 * Serves a fixed array of fragments as tab pages, kept by index in a SparseArray. instantiateItem
 * stores whatever fragment the FragmentManager hands back. After a restore this can be a restored
 * instance, not the one passed in, so getFragments and getFragmentArray return the live pages.
 */
package com.xw.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * fragments适配器
 */
public class TabViewPagerAdapter extends FragmentPagerAdapter {

    SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public TabViewPagerAdapter(FragmentManager fragmentManager, Fragment[] fragments) {
        super(fragmentManager);
        // A null array leaves the map empty, so the adapter has 0 pages.
        if (null != fragments) {
            for (int i = 0; i < fragments.length; i++) {
                this.fragments.put(i, fragments[i]);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // The returned fragment replaces the stored one for that position, so callers of
        // getFragments reach the instance that is actually shown.
        fragments.put(position, (Fragment) fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public SparseArray<Fragment> getFragments() {
        return fragments;
    }

    public SparseArray<Fragment> getFragmentArray() {
        return fragments;
    }
}
