/*
 * Hosts two list pages in a pager and switches between them from a two-sided selector in its own
 * header row, while the back button finishes the hosting activity. onCreate caches the activity.
 * onCreateContentView then inflates the layout, injects the views, builds the pages and adapter,
 * wires the listeners and hides the base title bar, in that order, because initViews and
 * bindListeners read the injected fields. The controller callbacks are empty because this fragment
 * sends no requests itself; each page loads its own data.
 */
package com.xw.merchant.view.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.common.widget.NoScrollViewPager;
import com.xw.common.widget.SelectView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

public class AccountAndOrderListManagerFragment extends BaseViewFragment implements View.OnClickListener {
    @ViewInject(R.id.rl_title)
    private RelativeLayout rlTitle;
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.selectView)
    private SelectView selectView;
    @ViewInject(R.id.vp_list)
    private NoScrollViewPager viewPager;

    private MyPagerAdapter pagerAdapter;

    /**
     * Keyed by page position 0 and 1. initViews fills it with fresh page instances, and
     * instantiateItem overwrites each entry with the instance the fragment manager actually
     * attaches, which can be a restored one rather than the one built here.
     */
    private SparseArray<BaseViewFragment> fragments = new SparseArray<>();
    private FragmentActivity activity;

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle bundle) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {

    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object viewCreatedObject) {
        showNormalView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because initViews reads it for colours before the view exists.
        this.activity = getActivity();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the XML layout attributes of its root are
        // not turned into layout params here.
        View view = inflater.inflate(R.layout.xwm_frag_account_order_manager, null);
        bindViews(view);
        initViews();
        bindListeners();
        // The layout supplies its own header row (rlTitle), so the base class title bar is hidden.
        hideTitleBar();
        return view;
    }

    private void bindViews(View root) {
        ViewUtils.inject(this, root);
    }

    private void initViews() {
        rlTitle.setBackgroundColor(activity.getResources().getColor(R.color.xwm_titlebar_bg));
        fragments.put(0, new AccountListFragment());
        fragments.put(1, new OrderListFragment());
        // This uses getChildFragmentManager, so the pages are registered under this fragment and
        // follow its lifecycle.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScanScroll(false);
        selectView.setLeftText("收银记账");
        selectView.setRightText("在线预定");
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        selectView.setOnCheckedListener(selectListener);

    }

    /**
     * Left maps to page 0 and right to page 1. The isChecked flag is ignored, so any callback
     * moves the pager. As a field initializer it already exists when bindListeners registers it.
     */
    private SelectView.SelectChangeListener selectListener = new SelectView.SelectChangeListener() {

        @Override
        public void onLeftChecked(boolean isChecked) {
            viewPager.setCurrentItem(0);
        }

        @Override
        public void onRightChecked(boolean isChecked) {
            viewPager.setCurrentItem(1);
        }
    };

    @Override
    public void onClick(View view) {
        // Only the back button registers this listener, so an identity check is enough.
        if (view == backButton) {
            finishActivity();
        }
    }

    /**
     * getCount is fixed at 2, matching the two entries put into fragments in initViews.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the manager has no fragment for this position, and it returns the
            // prebuilt instance.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem either reuses the fragment the manager already holds for this
            // position, such as after recreation, or calls getItem. Recording the result keeps
            // fragments pointing at the live pages.
            BaseViewFragment viewFragment = (BaseViewFragment) super.instantiateItem(container, position);
            fragments.put(position, viewFragment);
            return viewFragment;
        }
    }
}
