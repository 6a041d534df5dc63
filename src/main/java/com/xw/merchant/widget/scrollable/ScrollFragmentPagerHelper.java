/*
 * Fragment pager adapter with one page per entry in the given fragment list. Each page title is
 * taken from the titles list if it has an entry at that position. Otherwise it is the fragment's
 * own title when it is a BaseFragment with a non-null title, and otherwise the empty string.
 */
package com.xw.merchant.widget.scrollable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.xw.common.fragment.BaseFragment;

import java.util.List;

/**
 * ScrollableLayout中分页的适配器；标题优先取传入的标题，没有则取页面自己的标题
 */
public class ScrollFragmentPagerHelper extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public ScrollFragmentPagerHelper(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null or shorter than the fragment list. For example, with three fragments
        // and two titles, page 2 falls back to the fragment's title.
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        Fragment fragment = fragments.get(position);
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).getTitle() != null) {
            return ((BaseFragment) fragment).getTitle();
        }
        return "";
    }
}
