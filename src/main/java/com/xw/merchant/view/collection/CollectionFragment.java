/*
 * Shows the collections screen: a title bar without a back button, a tab strip, and a pager
 * holding four list fragments, one per collection kind. onCreateContentView finds the strip and
 * pager, then builds the pager. The pager's adapter keeps one fragment per position in a
 * SparseArray and takes tab titles from a fixed array of four strings. This screen loads no data
 * of its own, so its controller callbacks are empty and the normal view is shown as soon as the
 * view is ready.
 */
package com.xw.merchant.view.collection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.view.SimpleViewPager;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectionFragment extends BaseViewFragment {

    /**
     * Set by bindViews and used by initPager and the tab click listener, so bindViews must run
     * before either of them.
     */
    private SimpleViewPager viewPager;
    private CustomPagerSlidingTabStrip tabStrip;

    /**
     * No actions are registered, so the two update callbacks below are never needed here.
     */
    @Override
    protected void onRegisterControllerActions() {
    }

    /**
     * Nothing is fetched at this level, so the normal view is shown at once; each child list
     * fragment requests its own data.
     */
    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object data) {
        this.showNormalView();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction p, ActionType actionType,
                                          ResponseData responseData, Bundle userData) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction p, ActionType actionType,
                                       ErrorInfo error, Bundle userData) {

    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // The title bar comes from the shared factory and is then set up: no back button, a white
        // background and a fixed title.
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar2.showBackButton = false;
        titleBar2.backgroundColorRes = R.color.xw_white;
        titleBar2.setTitle("我的收藏");
        return titleBar2;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: initPager dereferences both views that bindViews looks up.
        View view = inflater.inflate(R.layout.xwm_frag_collection_manage, null);
        bindViews(view);
        initPager();
        initEvents();
        return view;
    }

    private void bindViews(View view) {
        tabStrip = (CustomPagerSlidingTabStrip) view.findViewById(R.id.pagerStrip);
        viewPager = (SimpleViewPager) view.findViewById(R.id.pager);
    }

    private void initPager() {
        // fragment初始化
        List<BaseViewFragment> fragments = new ArrayList<>();
        // Each page gets its own type, 1 to 4. All child lists listen for the same Collect_List
        // action, and they use this number to pick out only their own replies.
        fragments.add(TransferCollectionListFragment.newInstance(1));
        fragments.add(RentCollectionListFragment.newInstance(2));
        fragments.add(SitingCollectionListFragment.newInstance(3));
        fragments.add(MerchantsCollectionListFragment.newInstance(4));
        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        CollectionPagerAdapter adapter = new CollectionPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page alive once it has been created, so
        // switching tabs does not rebuild a list and fetch it again.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(viewPager);
        // A tab click jumps straight to its page without the sliding animation, because
        // smoothScroll is false.
        tabStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View v, int position) {
                // tab点击事件
                viewPager.setCurrentItem(position, false);
            }
        });
    }

    private void initEvents() {

    }

    /**
     * 适配器
     */
    private class CollectionPagerAdapter extends FragmentPagerAdapter {

        /**
         * Keyed by page position, 0 to 3. getCount returns its size, and titles must have at least
         * that many entries or getPageTitle indexes past the end.
         */
        private SparseArray<BaseViewFragment> fragments;
        private final String[] titles = new String[]{getString(R.string.xwm_tab_transfer),
                getString(R.string.xwm_tab_rent), getString(R.string.xwm_tab_siting),
                getString(R.string.xwm_tab_merchants)};

        /**
         * Copies the list into the map in order, so position i holds the i-th fragment that was
         * passed in.
         */
        public CollectionPagerAdapter(FragmentManager fm, List<BaseViewFragment> fragments) {
            super(fm);
            this.fragments = new SparseArray<>();
            for (int i = 0; i < fragments.size(); i++) {
                this.fragments.put(i, fragments.get(i));
            }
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
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 记录实际挂载的 fragment 实例
            final BaseViewFragment fragment = (BaseViewFragment) super.instantiateItem(container, position);
            // FragmentPagerAdapter reuses a fragment the manager already holds for this position,
            // for example after state is restored, and calls getItem only when none exists.
            // Overwriting the entry keeps getItem in line with the instance that is actually
            // attached.
            fragments.put(position, fragment);
            return fragment;
        }
    }
}
