/*
 * Hosts the brand management screen: four list pages, one per status, in a swipeable pager with a
 * tab strip, plus an add button in the title bar. The brand id is read in onCreate from the
 * activity's parameter bundle or from saved state, and setupTabs builds one
 * BrandManagerListFragment per status with that id. MyPagerAdapter attaches each list fragment to
 * the activity's fragment manager on first use and places its view into the pager. Tapping add
 * starts the apply flow, and an edited-brand result refreshes all four lists.
 */
package com.xw.merchant.view.service.merchants;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.view.SimpleViewPager;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 品牌管理 首页
 */
public class BrandManagerFragment extends BaseViewFragment {

    @ViewInject(R.id.pagerStrip)
    private CustomPagerSlidingTabStrip tabStrip;

    @ViewInject(R.id.pager)
    private SimpleViewPager viewPager;

    // 当前选择的Item项
    private int selectedIndex;

    // 品牌ID
    private int brandId;

    /**
     * Order matters: MyPagerAdapter pairs index i with titles[i], and the page count is this
     * list's size.
     */
    private ArrayList<BrandManagerListFragment> listFragments = new ArrayList<BrandManagerListFragment>();

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object viewData) {
        super.showNormalView();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData, Bundle requestParams) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo, Bundle requestParams) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取品牌ID
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                // A bundle without "id" gives -1; with no intent or no bundle the field keeps
                // Java's default of 0.
                brandId = bundle.getInt("id", -1);
            }
        }

        // A saved state overrides the intent value, reading the "id" key with the intent value as the default.
        if (savedInstanceState != null) {
            brandId = savedInstanceState.getInt("id", brandId);
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle("项目管理");
        // The right button becomes an icon-only add button, and TYPE_ADD is the id
        // onTitleBarNavigationButtonClick checks.
        titleBar.rightButton.setButtonId(TitleBarButton.TYPE_ADD);
        titleBar.rightButton.text=null;
        titleBar.rightButton.iconResId = R.drawable.xwm_ic_add_red;
        titleBar.titleColor = android.R.color.black;
        titleBar.backgroundColorRes = R.color.xw_white;
        titleBar.showBackButton = false;
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.xwm_frag_brand_manager_list, null);
        // Injection must come before setupTabs, which uses the injected tabStrip and viewPager.
        ViewUtils.inject(this, view);
        initViews();
        setupTabs();
        // The title bar is rebuilt and applied again after the content view is set up.
        super.refreshTitleBar(onCreateTitleBar());

        return view;
    }

    private void initViews() {

    }

    private void setupTabs() {
        // Each page gets its status and the brand id, and the value returned by setBrandFragment
        // is what goes into the list.
        listFragments.add(BrandManagerListFragment.newInstance(3, brandId).setBrandFragment(this));
        listFragments.add(BrandManagerListFragment.newInstance(1, brandId).setBrandFragment(this));
        listFragments.add(BrandManagerListFragment.newInstance(0, brandId).setBrandFragment(this));
        listFragments.add(BrandManagerListFragment.newInstance(2, brandId).setBrandFragment(this));

        // The pager adapter works with the activity's support fragment manager, not a child
        // manager of this fragment.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View v, int position) {
                // The tapped index is remembered before the pager is moved to it.
                selectedIndex = position;
                viewPager.setCurrentItem(position);
            }
        });
        // selectedIndex starts at 0, so the first tab, status 3, opens first.
        viewPager.setCurrentItem(selectedIndex);
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int titleButton) {
        boolean result = true;
        if (TitleBarButton.TYPE_ADD == titleButton) {
            // Starts the apply flow with this fragment as the caller and the fixed arguments 1,
            // null and 0.
            ApplyController.getInstance().gotoApply(this, 1, null, 0);
        } else {
            // Returning false leaves buttons other than add unhandled here.
            result = false;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an edit request that reports an edited brand refreshes the lists, and then all four
        // are refreshed.
        if (RequestCode.REQUEST_BRAND_EDIT==requestCode && RequestCode.RESULT_BRAND_EDITED == resultCode) {
            for (int i = 0; i < listFragments.size(); i++) {
                listFragments.get(i).refreshList();
            }
        }
    }

    public class MyPagerAdapter extends PagerAdapter {

        private FragmentManager fragmentManager;
        // One title per tab of setupTabs, whose statuses are 3, 1, 0 (every status) and 2.
        private final String[] titles = new String[]{"审核中", "招商中", getString(R.string.xwm_all), "已结束"};

        public MyPagerAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        @Override
        public int getCount() {
            return listFragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the page's view is removed; the fragment stays added, so instantiateItem later
            // skips the transaction and reattaches the view.
            container.removeView(listFragments.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = listFragments.get(position);
            // Fragments are added without a container, tagged by class name, and
            // executePendingTransactions forces the add through so getView below already has a
            // view.
            if (!fragment.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }

            // The view is added only when it has no parent, so a page kept in the container is not
            // added twice.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }

            // The fragment's view is the page object, which isViewFromObject matches by identity.
            return fragment.getView();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles holds four entries, matching the four fragments built in setupTabs.
            return titles[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

    }
}
