/*
 * Hosts the invitation, contact and message lists in a pager under a tab strip and a title bar.
 * onCreate restores the current tab, opportunity id and plugin type, taking activity params first
 * and then letting saved state override them. onSaveInstanceState writes these values back under
 * the same keys. setupViewPager creates one list per type and links each to this fragment. A tab
 * click moves the pager and asks that page to mark its items read. Pages call getCurrentTab to
 * decide whether they are the one on screen.
 */
package com.xw.merchant.view.service.serviceDynamic;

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
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ServiceDynamicManageFragment extends BaseViewFragment {
    private CustomPagerSlidingTabStrip tabStrip;
    private SimpleViewPager viewPager;
    /**
     * Holds the starting or saved page only: it feeds setCurrentItem and onSaveInstanceState.
     * getCurrentTab reads the pager, not this field.
     */
    private int currentTab;

    private int opportunityId;
    private PluginType pluginType;

    /**
     * Registers no actions; the child lists register and handle their own, and both update
     * handlers here are left empty.
     */
    @Override
    protected void onRegisterControllerActions() {
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle requestData) {
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle requestData) {
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object object) {
        // Has nothing to load itself, so it shows its normal view at once.
        showNormalView();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.showDivider = false;
        titleBar.backgroundColorRes = R.color.xw_white;
        titleBar.setTitle("服务动态");
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle initData = getActivityParamBundle();
        if (initData != null) {

            // Defaults to the first tab when the params carry no position.
            currentTab = initData.getInt(BundleKeys.TAB_POSITION, 0);
            opportunityId = initData.getInt("opportunity_Id");
            pluginType = (PluginType) initData.getSerializable("PLUGIN_ID");
        }
        // Checked after the params so that, on recreation, saved state wins.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(BundleKeys.TAB_POSITION, 0);
            opportunityId = savedInstanceState.getInt("opportunity_Id");
            pluginType = (PluginType) savedInstanceState.getSerializable("PLUGIN_ID");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys onCreate reads.
        outState.putInt(BundleKeys.TAB_POSITION, currentTab);
        outState.putInt("opportunity_Id", opportunityId);
        outState.putSerializable("PLUGIN_ID", pluginType);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: bindViews must set the pager and strip before setupViewPager uses them.
        final View contentView = inflater.inflate(R.layout.xwm_frag_service_dynamic_manage, null);
        bindViews(contentView);
        setupViewPager();
        setupListeners();
        return contentView;
    }

    private void bindViews(View contentView) {
        tabStrip = (CustomPagerSlidingTabStrip) contentView.findViewById(R.id.pagerStrip);
        viewPager = (SimpleViewPager) contentView.findViewById(R.id.pager);
    }

    private void setupViewPager() {
        List<BaseServiceDynamicListFragment> fragments = new ArrayList<BaseServiceDynamicListFragment>();
        // Types 1, 2, 3 at positions 0, 1, 2 must stay aligned with tabIndex in resolveDynamicType
        // and with the titles array.
        fragments.add(ServiceDynamicListFragment.newInstance(opportunityId, 1, pluginType).setManageFragment(this));
        fragments.add(ServiceDynamicListFragment.newInstance(opportunityId, 2, pluginType).setManageFragment(this));
        fragments.add(ServiceDynamicListFragment.newInstance(opportunityId, 3, pluginType).setManageFragment(this));

        // Uses this fragment's child manager, so page fragments belong to this fragment.
        final ServiceDynamicPagerAdapter adapter = new ServiceDynamicPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Linked after the adapter is set, so the strip can read the page titles.
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {

            @Override
            public void onClickTab(View v, int position) {
                currentTab = position;
                // Must come before updateList, because the page compares its tabIndex with
                // getCurrentTab, which reads the pager's current item; in the other order the
                // clicked page would see the old tab and skip marking read.
                viewPager.setCurrentItem(position, false);
                ((BaseServiceDynamicListFragment) adapter.getItem(position)).updateList(position);
            }
        });
        // Opens on the restored tab without animation; the adapter must already be set.
        viewPager.setCurrentItem(currentTab, false);
    }

    private void setupListeners() {
    }

    /**
     * Keeps pages by position. It starts with the newly created instances and is overwritten by
     * whatever instantiateItem returns, so getItem in the click listener yields the live fragment
     * even after restoration.
     */
    private class ServiceDynamicPagerAdapter extends FragmentPagerAdapter {
        private SparseArray<BaseServiceDynamicListFragment> fragments = new SparseArray<BaseServiceDynamicListFragment>();
        /**
         * Order matches the page order: invite, contact, message.
         */
        private final String[] titles = new String[]{getString(R.string.xwm_text_tv_invite),
                getString(R.string.xwm_text_tv_contact), getString(R.string.xwm_text_tv_message)};

        public ServiceDynamicPagerAdapter(FragmentManager fm, List<BaseServiceDynamicListFragment> fragments) {
            super(fm);

            for (int i = 0; i < fragments.size(); i++) {
                this.fragments.put(i, fragments.get(i));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for
            // the position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Three pages, matching the three titles, so getPageTitle stays in range.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the manager already holds, such as one restored after
            // recreation, or one from getItem. The link back to this fragment is reset because a
            // restored page has lost it.
            BaseServiceDynamicListFragment fragment = (BaseServiceDynamicListFragment) super.instantiateItem(container, position);
            ((ServiceDynamicListFragment) fragment).setManageFragment(ServiceDynamicManageFragment.this);
            fragments.put(position, fragment);
            return fragment;
        }
    }

    /**
     * Reads the pager instead of currentTab, so it also reflects pages reached by swiping.
     */
    public int getCurrentTab() {
        return viewPager.getCurrentItem();
    }
}
