/*
 * Builds a pull-to-refresh list page. onCreateViewIfNull inflates the layout, finds the
 * PullToRefreshLayout, then sets up refreshing. setupRefresh does nothing while adapter is null.
 */
package com.xw.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.xw.common.R;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.widget.PullToRefreshLayout;

public class ListFragment extends BaseFragment {

    private View rootView;
    private PullToRefreshLayout refreshLayout;
    private BaseListAdapter<?> adapter;

    @Override
    public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xw_frag_list, null);

        ViewUtils.inject(this, rootView);
        initRefreshLayout();
        // initRefreshLayout must run first, because setupRefresh uses refreshLayout.
        setupRefresh();
        initEvents();

        return rootView;
    }

    /**
     * 初始化下拉组件
     */
    private void initRefreshLayout() {
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.xw_mPTRLayout);
    }

    private void setupRefresh() {

        if (adapter != null) {
            // Steps run in order: pulling is enabled in both directions, the adapter is attached,
            // init runs, and only then does the first refresh start.
            refreshLayout.setPullEnabled(true, true);//开启下拉刷新与上拉加载
            refreshLayout.setAdapter(adapter, true);//设定adapter
            adapter.init();//初始化adapter
            refreshLayout.refresh();//首次刷新
        }
    }

    /**
     * 初始化事件
     */
    private void initEvents() {

    }
}
