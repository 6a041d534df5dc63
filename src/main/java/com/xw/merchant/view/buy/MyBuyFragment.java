/*
 * Shows three request lists in a tabbed pager, with a dismissible banner above them.
 * onCreateContentView binds the views, then builds the pager, then wires the banner. Swiping is
 * turned off, so pages change only through tab clicks, and each tab click asks every list to
 * reload. Whether the banner shows depends on an int kept in preferences under "mv_code"/"myBuy",
 * which the banner's click handler sets to 1 to hide it on later visits.
 */
package com.xw.merchant.view.buy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xw.base.util.PreferenceUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.view.SimpleViewPager;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.base.MerchantApplication;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的求购
 */
public class MyBuyFragment extends BaseViewFragment {

    private CustomPagerSlidingTabStrip tabStrip;
    private SimpleViewPager viewPager;
    private LinearLayout closeLayout;

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle model) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle model) {

    }

    @Override
    protected void onRegisterControllerActions() {

    }

    /**
     * The fragment registers no controller actions and requests nothing itself, so it switches
     * straight to its normal view.
     */
    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object data) {
        showNormalView();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.showBackButton = false;
        titleBar.statusBarColorRes = R.color.xw_white;
        titleBar.setTitle(R.string.xwm_bug_list_title);
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout params declared on the layout's root element are not applied
        // against the container.
        View rootView = inflater.inflate(R.layout.xwm_frag_buy_manage, null);
        // bindViews has to run first because setupViewPager and setupCloseButton read the bound
        // fields; calling them earlier would throw a NullPointerException.
        bindViews(rootView);
        setupViewPager();
        setupCloseButton();
        return rootView;
    }

    private void bindViews(View rootView) {
        tabStrip = (CustomPagerSlidingTabStrip) rootView.findViewById(R.id.pagerStrip);
        viewPager = (SimpleViewPager) rootView.findViewById(R.id.pager);
        closeLayout = (LinearLayout) rootView.findViewById(R.id.llayout_close);
    }

    private void setupViewPager() {
        // The list arguments 1, 2, 3 line up by position with the titles in BuyPagerAdapter
        // (transfer, rent, siting), so adding or reordering a page means changing both.
        final List<BaseViewFragment> fragments = new ArrayList<BaseViewFragment>();
        fragments.add(BuyListFragment.newInstance(1));
        fragments.add(BuyListFragment.newInstance(2));
        fragments.add(BuyListFragment.newInstance(3));
        final BuyPagerAdapter adapter = new BuyPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all three pages created, so switching tabs never
        // destroys a list.
        viewPager.setOffscreenPageLimit(fragments.size());
        // With paging off, the only way to change page is the tab click listener below.
        viewPager.setPagingEnable(false);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View v, int position) {
                // Passing false jumps to the page without the smooth-scroll animation.
                viewPager.setCurrentItem(position, false);
                // Every page is reloaded on any tab click, not only the one selected; getItem
                // returns the instance recorded by instantiateItem.
                for(int i = 0; i < fragments.size(); i++) {
                    ((BuyListFragment) adapter.getItem(i)).reloadAdapter();
                }
            }
        });
        // Any non-zero stored value hides the banner and zero shows it; the click handler in
        // setupCloseButton stores 1, so once dismissed the banner stays hidden on later visits.
        int mvCode = PreferenceUtil.getInt(MerchantApplication.getInstance(), "mv_code", "myBuy");
        if(mvCode != 0) {
            closeLayout.setVisibility(View.GONE);
        } else {
            closeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupCloseButton() {
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the banner at once and persists the dismissal so setupViewPager hides it
                // next time.
                closeLayout.setVisibility(View.GONE);
                PreferenceUtil.putInt(MerchantApplication.getInstance(), "mv_code", "myBuy", 1);
            }
        });
    }

    /**
     * Keeps its page fragments in a SparseArray keyed by position, seeded from the constructor
     * list.
     */
    private class BuyPagerAdapter extends FragmentPagerAdapter {

        private SparseArray<BaseViewFragment> fragments = new SparseArray<BaseViewFragment>();
        /**
         * Titles are read by position, so there must be at least getCount entries or getPageTitle
         * throws ArrayIndexOutOfBoundsException.
         */
        private final String[] titles = new String[]{getString(R.string.xwm_tab_transfer),
                getString(R.string.xwm_tab_rent), getString(R.string.xwm_tab_siting)};

        public BuyPagerAdapter(FragmentManager fm, List<BaseViewFragment> fragments) {
            super(fm);
            for(int i = 0; i < fragments.size(); i++) {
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
            // FragmentPagerAdapter may hand back a fragment the FragmentManager already holds
            // under this position's tag instead of calling getItem; storing that instance keeps
            // getItem pointing at the live fragment the tab listener reloads.
            BaseViewFragment baseViewFragment = (BaseViewFragment) super.instantiateItem(container, position);
            fragments.put(position, baseViewFragment);
            return baseViewFragment;
        }

    }

}
