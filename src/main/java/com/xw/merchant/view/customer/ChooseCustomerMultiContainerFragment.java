/*
 * Hosts one or two ChooseCustomerMultiFragment pages in a ViewPager for picking several customers.
 * The preselected customer ids and balanceCount arrive in the launching intent's bundle and are
 * overridden by saved state. They are handed to every page through newInstance, so they must be
 * loaded before initViews runs. Which pages exist depends on whether the account has departments
 * open and, if so, whether its permissions contain CustomerManage. Only the two-page case shows
 * the custom title layout, whose SelectView tabs switch pages.
 */
package com.xw.merchant.view.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.SelectView;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.view.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择顾客（多选）容器视图
 */
public class ChooseCustomerMultiContainerFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.ll_title1)
    private RelativeLayout titleLayout;

    @ViewInject(R.id.xwm_selectView)
    private SelectView selectView;

    @ViewInject(R.id.xwm_iv_back)
    private ImageView backView;

    @ViewInject(R.id.xwm_viewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.xwm_rightArea)
    private RelativeLayout rightAreaLayout;

    private FragmentPagerAdapter pagerAdapter;

    private FragmentActivity activity;

    /**
     * Read before initViews because each page receives it at creation; it is also written to saved
     * state.
     */
    private int balanceCount;

    /**
     * Preselected customer ids passed to every page; loaded from the bundle or saved state before
     * the pages are built.
     */
    private ArrayList<Integer> customerIds = new ArrayList<>();


    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar2.setTitle("我的");
        return titleBar2;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_choose_customer_multi_container, null);


        /**
         * 顾客选择后返回界面 选中的顾客Id
         */
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);

            if (bundle != null) {
                balanceCount = bundle.getInt("balanceCount", 0);
                ArrayList<Integer> ids = bundle.getIntegerArrayList("ids");
                if (ids != null) {
                    customerIds.clear();
                    customerIds.addAll(ids);
                }
            }
        }

        // Saved state replaces the bundle values. Unlike the ids, balanceCount falls back to 0
        // rather than to the bundle value when its key is absent.
        if (savedInstanceState != null) {
            balanceCount = savedInstanceState.getInt("balanceCount", 0);
            ArrayList<Integer> ids = savedInstanceState.getIntegerArrayList("ids");
            if (ids != null) {
                customerIds.clear();
                customerIds.addAll(ids);
            }
        }

        // Must follow the loading above, since initViews builds the pages from customerIds and
        // balanceCount, and must precede bindListeners and setTabTexts, which use the injected
        // views.
        initViews(view);

        /**
         * 绑定事件
         */
        bindListeners();

        /**
         * 初始化数据
         */
        setTabTexts();

        return view;
    }

    protected void initViews(View root) {

        ViewUtils.inject(this, root);

        activity = getActivity();

        rightAreaLayout.setVisibility(View.GONE);

        boolean isDepartmentOpen = AccountController.getInstance().getCurrentAccount().isDepartmentOpen();

        List<ChooseCustomerMultiFragment> fragments = new ArrayList<>();

        // Without departments, only one page is built and the standard title bar shows the
        // all-customers title.
        if (!isDepartmentOpen) {
            //未开通
            setTitle(R.string.xwm_select_customer_all);
            titleLayout.setVisibility(View.GONE);
            fragments.add(ChooseCustomerMultiFragment.newInstance(0, customerIds, balanceCount));
        } else {
            //已开通
            if (AccountController.getInstance().getCurrentAccount().getPermissions().containsKey("CustomerManage")) {
                hideTitleBar();
                fragments.add(ChooseCustomerMultiFragment.newInstance(1, customerIds, balanceCount));
                fragments.add(ChooseCustomerMultiFragment.newInstance(0, customerIds, balanceCount));
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                // Without that permission, only the page built with 1 exists, and no tabs are
                // shown to switch away from it.
                setTitle(R.string.xwm_consumption_my_server_customer);
                fragments.add(ChooseCustomerMultiFragment.newInstance(1, customerIds, balanceCount));
                titleLayout.setVisibility(View.GONE);
            }
        }

        pagerAdapter = new FragmentsPagerAdapter(activity.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    protected void bindListeners() {
        backView.setOnClickListener(this);
        selectView.setOnCheckedListener(selectListener);
    }

    protected void setTabTexts() {
        selectView.setLeftText(getString(R.string.xwm_tab_my));
        selectView.setRightText(getString(R.string.xwm_all));
    }


    @Override
    protected void onRegisterControllerActions() {

    }


    @Override
    public void onViewCreatedComplete(View contentView,
                                      Bundle savedInstanceState, Object viewData) {
        super.onViewCreatedComplete(contentView, savedInstanceState, viewData);
        showNormalView();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action,
                                          ActionType actionType, ResponseData responseData,
                                          Bundle loadingInfo) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction action,
                                       ActionType actionType, ErrorInfo error, Bundle loadingInfo) {

    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finishActivity();
        }
    }

    private class FragmentsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Maps page position to fragment; it starts with the newly built pages and is updated in
         * instantiateItem.
         */
        private SparseArray<ChooseCustomerMultiFragment> fragments = new SparseArray<ChooseCustomerMultiFragment>();

        public FragmentsPagerAdapter(FragmentManager fm, List<ChooseCustomerMultiFragment> allFragments) {
            super(fm);
            fragments.clear();
            for (int i = 0; i < allFragments.size(); i++) {
                fragments.put(i, allFragments.get(i));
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
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment the FragmentManager already holds, for
            // example after recreation, instead of calling getItem. Storing the returned fragment
            // keeps the array pointing at the one actually shown.
            ChooseCustomerMultiFragment fragment = (ChooseCustomerMultiFragment) super
                    .instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }
    }

    /**
     * Only the side that becomes checked moves the pager; calls reporting an unchecked side are
     * ignored.
     */
    private SelectView.SelectChangeListener selectListener = new SelectView.SelectChangeListener() {
        @Override
        public void onLeftChecked(boolean isChecked) {
            if (isChecked) {
                viewPager.setCurrentItem(0);
            }
        }

        @Override
        public void onRightChecked(boolean isChecked) {
            if (isChecked) {
                viewPager.setCurrentItem(1);
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onCreateContentView reads back on recreation.
        outState.putIntegerArrayList("ids", customerIds);
        outState.putInt("balanceCount", balanceCount);
    }
}
