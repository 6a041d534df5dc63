/*
 * Hosts the news section as four swipeable tabs joined to a sliding tab strip. The first tab is a
 * customer video list, and the other three are NewsListFragment channels 2, 3 and 4. The starting
 * tab comes from the activity's parameter bundle under "tab", or from saved state when the
 * fragment is recreated, and is applied once the pager is built. The fragment subscribes to no
 * controller actions, so its update callbacks do nothing and the content is shown as soon as the
 * view exists.
 */
package com.xw.merchant.view.news;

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
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip.OnClickTabListener;

import java.util.ArrayList;
import java.util.List;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ControllerAction;

public class NewsCenterFragment extends BaseViewFragment {

    private CustomPagerSlidingTabStrip tabStrip;

    private SimpleViewPager viewPager;

    private int tabIndex;

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
            ActionType actionType, ResponseData responseData, Bundle fromType) {
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
            ActionType actionType, ErrorInfo errorInfo, Bundle fromType) {
    }

    @Override
    protected void onRegisterControllerActions() {
    }

    @Override
    public void onViewCreatedComplete(View mainView, Bundle savedInstanceState,
            Object initData) {
        showNormalView();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.showBackButton = false;
        titleBar.backgroundColorRes = R.color.xw_white;
        titleBar.setTitle("铺资讯");
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is checked second, so it overrides the launch parameter; with neither
        // present, tabIndex stays 0.
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            tabIndex = bundle.getInt("tab", 0);
        }
        if (savedInstanceState != null) {
            // getInt without a default returns 0 when the key is missing.
            tabIndex = savedInstanceState.getInt("tab");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that onCreate can restore the same tab after the fragment is recreated.
        outState.putInt("tab", tabIndex);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_news_center,
                null);
        initView(contentView);
        initViewPager();
        initData();
        return contentView;
    }

    private void initView(View contentView) {
        tabStrip = (CustomPagerSlidingTabStrip) contentView
                .findViewById(R.id.pagerStrip);
        viewPager = (SimpleViewPager) contentView.findViewById(R.id.pager);
    }

    private void initViewPager() {
        // The order of this list sets the tab order and must line up with the titles array in
        // NewsPagerAdapter.
        List<BaseViewFragment> fragments = new ArrayList<BaseViewFragment>();

         fragments.add(NewsCustomerVideoListFragment.newInstance());
        fragments.add(NewsListFragment.newInstance(2));
        fragments.add(NewsListFragment.newInstance(3));
        fragments.add(NewsListFragment.newInstance(4));

        NewsPagerAdapter adapter = new NewsPagerAdapter(
                getChildFragmentManager(), fragments);
        // A limit of 3 with four pages keeps every tab's fragment alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // The strip is bound after the adapter is set, because it reads page titles and the page
        // count from the pager.
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnClickTabListener(new OnClickTabListener() {

            @Override
            public void onClickTab(View v, int position) {
                // Tapping a tab jumps straight to that page without the swipe animation.
                viewPager.setCurrentItem(position, false);
            }
        });

        // ViewPager clamps the index to the page range, so a tabIndex above 3 lands on the last
        // tab.
        viewPager.setCurrentItem(tabIndex, false);
    }

    private void initData() {

    }

    private class NewsPagerAdapter extends
            FragmentPagerAdapter {

        /**
         * Maps each position to its fragment; instantiateItem overwrites entries with the
         * instances actually shown.
         */
        private SparseArray<BaseViewFragment> fragments;
        /**
         * One title per position. getPageTitle indexes this array directly, so the pager must not
         * have more than four pages.
         */
        private final String[] titles = new String[]{getString(R.string.xwm_tab_customer_video),
                getString(R.string.xwm_tab_transfer_skill), getString(R.string.xwm_tab_siting_skill),
                getString(R.string.xwm_tab_news)};

        public NewsPagerAdapter(FragmentManager fm,
                List<BaseViewFragment> list) {
            super(fm);
            fragments = new SparseArray<BaseViewFragment>();
            for (int i = 0; i < list.size(); i++) {
                fragments.put(i, list.get(i));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in initViewPager. FragmentPagerAdapter calls this only
            // when the FragmentManager does not already hold a fragment for the position.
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
            BaseViewFragment fragment = (BaseViewFragment) super
                    .instantiateItem(container, position);
            // After recreation, the fragment manager can return a previously attached instance
            // without calling getItem. The map is updated so it holds the fragment that is
            // actually displayed.
            fragments.put(position, fragment);
            return fragment;
        }

    }
}
