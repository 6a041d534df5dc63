/*
 * Hosts a two-page permission editor for one staff account: page 0 lists merchant permissions and
 * page 1 lists service permissions. Each page is a PermitListFragment created here with
 * message_type 0 or 1, with this fragment as its listener. The pages report their full lists
 * through onListLoaded and their checked ids through onSelectionChanged. Both callbacks fill
 * two-slot arrays indexed by that type, and the selection callback refreshes the commit button's
 * count. Pressing commit sends the merchant ids first. A successful response whose request bundle
 * carries message_type 1 then sends the service ids, and one carrying 2 ends the activity.
 */
package com.xw.merchant.view.employee;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.StaffAccountController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.service.ServiceOverviewViewData;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权 Fragment
 */
public class PermitFragment extends BaseViewFragment implements View.OnClickListener, PermitListFragment.OnPermitChangeListener{

    @ViewInject(R.id.pwts)
    private CustomPagerSlidingTabStrip tabStrip;//伸缩tab
    @ViewInject(R.id.pager)
    private ViewPager viewPager;//内容页面
    @ViewInject(R.id.tv_commit)
    private TextView commitButton;//提交按钮

    private MyPagerAdapter pagerAdapter;//viewPager的页面适配器
    private List<PermitListFragment> fragments = new ArrayList<PermitListFragment>();//viewPager的页面列表

    /**
     * Holds the combined size of both loaded permission lists, not a count of checked items; it is
     * the denominator on the commit button, for example 7 merchant plus 4 service entries gives
     * 11.
     */
    private int checkedCount;
    private int staffAccountId;//要操作的员工账号ID
    private int shopId;//要操作的员工所属店铺ID
    /**
     * Forwarded only to the service page, where a value of 1 makes its loading end with a fresh
     * service overview request.
     */
    private int selectType;
    /**
     * Filled from the current account's service overview and replaced when an overview request
     * succeeds.
     */
    private ServiceOverviewViewData overview;

    /**
     * Slot 0 holds the merchant page's checked ids and slot 1 the service page's; a slot stays
     * null until that page first reports a selection.
     */
    private List[] selectedPermits = new List[2];//选定的权限列表
    /**
     * One slot per page type holding the full list that page loaded; only the sizes are read here.
     */
    private List[] allPermits = new List[2];//全部权限列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys absent from the bundle read as 0, so a missing selectType means the service page
        // skips the overview fetch.
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            staffAccountId = bundle.getInt("staffAccountId");
            shopId = bundle.getInt("shop_id");
            selectType = bundle.getInt("selectType");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(R.layout.xwm_frag_permit, null);

        bindViews(view);
        setupViewPager();
        setupListeners();
        return view;
    }

    /**
     * 获取控件引用
     */
    private void bindViews(View view) {
        ViewUtils.inject(this, view);
    }

    /**
     * 配置viewPager
     */
    private void setupViewPager() {
        overview = new ServiceOverviewViewData();
        // Requires a logged-in current account, since getCurrentAccount() is dereferenced
        // directly.
        overview.fillDataWithBean(AccountController.getInstance().getCurrentAccount().getServiceOverview());
        PermitListFragment fragment = new PermitListFragment();
        PermitListFragment fragment2 = new PermitListFragment();

        Bundle bundle = new Bundle();
        // The merchant page gets no selectType, so it reads 0 there.
        bundle.putInt("message_type", 0);
        bundle.putInt("staffAccountId", staffAccountId);
        bundle.putInt("shop_id", shopId);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("message_type", 1);
        bundle2.putInt("selectType", selectType);
        bundle2.putInt("staffAccountId", staffAccountId);
        bundle2.putInt("shop_id", shopId);

        fragment.setArguments(bundle);
        fragment2.setArguments(bundle2);

        // Set before the adapter attaches the pages, because each page skips its callbacks while
        // its listener is null.
        fragment.setListener(this);
        fragment2.setListener(this);

        // Order matters: list index equals both message_type and pager position, and
        // MyPagerAdapter maps position straight into this list.
        fragments.add(fragment);
        fragments.add(fragment2);

        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * 配置监听器
     */
    private void setupListeners() {
        commitButton.setOnClickListener(this);
        tabStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View tabView, int position) {
                // Passing false switches pages without the scroll animation.
                viewPager.setCurrentItem(position, false);
            }
        });
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.rightButtonVisible = false;
        titleBar.setTitle(getString(R.string.xwm_employee_give_permit));
        return titleBar;
    }

    @Override
    public void onViewCreatedComplete(View originalView, Bundle savedInstanceState, Object obj) {
        // Each page shows its own loading and error views, so this container shows its content at
        // once.
        showNormalView();
    }

    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(StaffAccountController.getInstance(),
                ActionCode.StraffAccount_Permit_Set);
        super.registerControllerAction(ServiceController.getInstance(),
                ActionCode.Service_GetOverview);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controlAction, ActionType actionType,
                                          ResponseData rspData, Bundle reqData) {
        // Both submission steps report through this one action code; the request bundle's
        // message_type tells which step finished, and any other value is ignored.
        if (ActionCode.StraffAccount_Permit_Set.equals(actionType)) {
            if (reqData != null) {
                int type = reqData.getInt("message_type", 0);
                // The merchant step succeeded, so the service ids from slot 1 go next; if that
                // request fails, updateViewWithFailData runs instead of the finish below.
                if (type == 1) {
                    //再提交服务权限
                    StaffAccountController.getInstance().setServicePermits(staffAccountId, selectedPermits[1], shopId);
                } else if(type == 2) {//授权完成
                    showToast(getString(R.string.xwm_permit_success));
                    finishActivity();
                }
            }
        }else if(ActionCode.Service_GetOverview.equals(actionType)){
            showNormalView();
            overview = (ServiceOverviewViewData)rspData;
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controlAction, ActionType actionType,
                                       ErrorInfo err, Bundle reqData) {
        if (ActionCode.StraffAccount_Permit_Set.equals(actionType)) {
            // A failure in either step reloads the staff's stored permissions for both types using
            // the current account's shop ID; each page only accepts a Permit_Get result whose
            // message_type matches its own, so both requests are needed.
            showToast(err);
            //重新加载员工已有的权限
            StaffAccountController.getInstance().loadStaffPermits(1, staffAccountId, AccountController.getInstance().getCurrentAccount().getShopId());
            StaffAccountController.getInstance().loadStaffPermits(0, staffAccountId, AccountController.getInstance().getCurrentAccount().getShopId());
        } else if (ActionCode.Service_GetOverview.equals(actionType)) {
            showErrorView(err);
        }
    }

    /**
     * viewPager的页面适配器
     */
    public class MyPagerAdapter extends PagerAdapter {

        /**
         * Reads the outer fragment's resources, so the adapter can only be built while the
         * fragment is attached, as it is in onCreateContentView.
         */
        private Resources resources = getResources();
        /**
         * The two titles fix getCount at 2, which must match the size of the fragments list or
         * fragments.get goes out of range.
         */
        private final String[] titles = new String[]{
                resources.getString(R.string.xwm_permit_type1),
                resources.getString(R.string.xwm_permit_type2)};
        private FragmentManager fragmentManager;

        public MyPagerAdapter(FragmentManager fm) {
            fragmentManager = fm;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object o) {
            // Only the page view is detached; the fragment stays added to the child manager, so
            // instantiateItem later skips the transaction and just reattaches the view.
            container.removeView(fragments.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            Fragment fragment = fragments.get(position);
            if (!fragment.isAdded()) { // 如果fragment还没有added
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // Added without a container id, so the fragment builds its view but the manager
                // does not place it; the view is attached to the pager below.
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                /**
                 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
                 * 会在进程的主线程中，用异步的方式来执行。 如果想要立即执行这个等待中的操作，就要调用这个方法(只能在主线程中调用)。
                 * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
                 */
                fragmentManager.executePendingTransactions();
            }

            // Skips a view that is already attached, since adding a view that has a parent throws
            // IllegalStateException.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView()); // 为viewpager增加布局
            }

            // The view itself serves as the page key, which is why isViewFromObject compares by
            // identity.
            return fragment.getView();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            // Only the merchant ids are sent here; the service ids follow from
            // updateViewWithSuccessData once this step succeeds.
            StaffAccountController.getInstance().setMainPermits(staffAccountId, selectedPermits[0], shopId);
        }
    }

    /**
     * 员工权限改变监听器
     */
    @Override
    public void onSelectionChanged(List selectedPermits, int type) {
        // type indexes the two-slot array, so only 0 or 1 are valid. Example: 3 merchant and 2
        // service ids checked with checkedCount 11 gives the confirm text plus " (5/11)".
        this.selectedPermits[type] = selectedPermits;
        int commitCount = this.selectedPermits[0] == null ? 0 : this.selectedPermits[0].size();
        commitCount += this.selectedPermits[1] == null ? 0 : this.selectedPermits[1].size();
        commitButton.setText(getString(R.string.xwm_confirm) + " (" + commitCount + "/" + checkedCount + ")");
    }

    @Override
    public void onListLoaded(List datas, int type) {
        // Recomputes the total from both slots rather than adding to it, so reloading one page
        // does not double count; the button label is not refreshed here and picks up the new total
        // on the next selection change.
        allPermits[type] = datas;
        checkedCount = allPermits[0] == null ? 0 : allPermits[0].size();
        checkedCount += allPermits[1] == null ? 0 : allPermits[1].size();
    }

}
