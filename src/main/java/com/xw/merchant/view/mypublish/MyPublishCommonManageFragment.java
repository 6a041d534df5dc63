/*
 * Hosts the "my publish" screen as a tab strip over a view pager. Three MyPublishListFragment
 * pages for list kinds 1, 2 and 3 are always created. A fourth brand list page is added only for
 * accounts that are not sub-accounts, and those two kinds of account also get different layouts.
 * The plugin id, list type and page mode come from the activity's parameter bundle and are saved
 * and restored across recreation. The fragment registers no controller actions and ignores
 * replies; it only shows its normal view once created.
 */
package com.xw.merchant.view.mypublish;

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
import com.xw.common.constant.PluginType;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布主页面，按类型分页展示各发布列表
 */
public class MyPublishCommonManageFragment extends BaseViewFragment {
    private PluginType pluginId;
    private int listType;
    private int pageMode;

    @Override
    protected void onRegisterControllerActions() {

    }

    private CustomPagerSlidingTabStrip tabStrip;
    private SimpleViewPager viewPager;

    @Override
    public void updateViewWithSuccessData(ControllerAction sender, ActionType action, ResponseData responseData, Bundle data) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction sender, ActionType action, ErrorInfo error, Bundle data) {

    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object executeResult) {
        showNormalView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getActivityParamBundle();
        if(arg != null){
            // The cast yields null when the key is absent, and getInt returns 0 for a missing list
            // type or page mode.
            pluginId = (PluginType) arg.getSerializable("PLUGIN_ID");
            listType = arg.getInt(BundleKeys.LIST_TYPE);
            pageMode = arg.getInt(BundleKeys.PAGE_MODE);
        }

        // Read after the arguments, so saved state overrides them when the fragment is recreated.
        if(savedInstanceState != null){
            pluginId = (PluginType) savedInstanceState.getSerializable("PLUGIN_ID");
            listType = savedInstanceState.getInt(BundleKeys.LIST_TYPE);
            pageMode = savedInstanceState.getInt(BundleKeys.PAGE_MODE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("PLUGIN_ID",pluginId);
        // List type is saved as a boxed Integer through putSerializable and read back with getInt,
        // which accepts an Integer value.
        outState.putSerializable(BundleKeys.LIST_TYPE,listType);
        outState.putInt(BundleKeys.PAGE_MODE,pageMode);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        // Title bar appearance is set through its public fields: no divider and a white
        // background.
        titleBar2.showDivider = false;
        titleBar2.backgroundColorRes = R.color.xw_white;
        titleBar2.setTitle("我的发布");
        return titleBar2;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sub-accounts get the staff layout; both layouts must contain the pagerStrip and pager
        // views that findViews casts.
        View root = inflater.inflate(AccountController.getInstance().getCurrentAccount().isSubAccount() ? R.layout.xwm_frag_mypublish_manage_staff :
                R.layout.xwm_frag_mypublish_manage, null);
        // Views must be found before setupPager, which uses both of them.
        findViews(root);
        setupPager();
        initListeners();
        return root;
    }

    private void findViews(View root) {
        tabStrip = (CustomPagerSlidingTabStrip) root.findViewById(R.id.pagerStrip);
        viewPager = (SimpleViewPager) root.findViewById(R.id.pager);
    }

    private void setupPager() {
        List<BaseViewFragment> fragments = new ArrayList<BaseViewFragment>();
        fragments.add(MyPublishListFragment.newInstance(1));
        fragments.add(MyPublishListFragment.newInstance(2));
        fragments.add(MyPublishListFragment.newInstance(3));
        // Example: a sub-account gets three pages, so the fourth entry in the adapter's titles is
        // never requested.
        if (!AccountController.getInstance().getCurrentAccount().isSubAccount()) {
            fragments.add(MyPublishBrandListFragment.newInstance());
        }
        // The adapter uses the child fragment manager, so its pages are attached to this
        // fragment.
        ManagePagerAdapter pagerAdapter = new ManagePagerAdapter(getChildFragmentManager(), fragments);
        // The adapter is set before the strip is bound to the pager, so the strip can read the
        // pages and their titles.
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View view, int position) {
                // Tapping a tab jumps straight to its page without the scroll animation.
                viewPager.setCurrentItem(position, false);
            }
        });
    }

    private void initListeners() {
    }



    private class ManagePagerAdapter extends FragmentPagerAdapter {
        /**
         * Keyed by page position; filled from the constructor list and kept in step by
         * instantiateItem.
         */
        private SparseArray<BaseViewFragment> fragments = new SparseArray<BaseViewFragment>();
        /**
         * Titles are looked up by position, so their order must match the order in which
         * setupPager adds the pages.
         */
        private final String[] titles = new String[]{getString(R.string.xwm_tab_transfer),
                getString(R.string.xwm_tab_rent), getString(R.string.xwm_tab_siting),
                getString(R.string.xwm_tab_merchants)};

        public ManagePagerAdapter(FragmentManager fm, List<BaseViewFragment> fragments) {
            super(fm);
            for (int i = 0; i < fragments.size(); i++) {
                this.fragments.put(i, fragments.get(i));
            }
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when no fragment for this position is already
            // attached.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles[i];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the fragment manager already holds, such as one
            // restored after recreation; storing it keeps the array pointing at the page actually
            // shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, (BaseViewFragment) fragment);
            return fragment;
        }

    }
}
