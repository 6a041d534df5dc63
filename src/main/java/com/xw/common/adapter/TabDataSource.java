package com.xw.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.xw.common.widget.TabItem;

/**
 * 底部 tab 容器的数据：每页的 fragment 及其 tab
 */
public interface TabDataSource {

    FragmentManager getFragmentManager();

    Fragment[] getFragments();

    int getCount();

    /** 第 position 页的 tab */
    TabItem createTab(int position);
}
