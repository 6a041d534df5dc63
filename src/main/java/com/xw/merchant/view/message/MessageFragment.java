/*
 * Message home screen that pages between two MessageListFragment instances, User at index 0 and
 * Admin at index 1, inside a ViewPager. A SelectView acts as the tab switch. onCreate sets the
 * title and, on a NotificationBarActivity host, turns notifications off. onCreateContentView
 * injects the views, builds both child fragments and the pager adapter, hides the base title bar
 * and wires the back button and selector. The pager adapter adds each child to the child
 * FragmentManager the first time it is needed and puts its view in the pager.
 */
package com.xw.merchant.view.message;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.activity.NotificationBarActivity;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.SelectView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.UserType;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.view.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>消息主页
 */
public class MessageFragment extends BaseViewFragment implements OnClickListener {

    private FragmentActivity activity;

    @ViewInject(R.id.pager)
    private ViewPager viewPager;

    @ViewInject(R.id.rl_title)
    private RelativeLayout titleLayout;

    @ViewInject(R.id.iv_back)
    private ImageView backButton;

    @ViewInject(R.id.selectView)
    private SelectView selectView;

    private MyPagerAdapter pagerAdapter;

    private MessageListFragment.CountListener listener;

    /**
     * The order is the page order and must match titles in MyPagerAdapter and the selector's
     * left/right sides.
     */
    private List<MessageListFragment> fragments = new ArrayList<>();

    /**
     * Left maps to page 0 and right to page 1. The checked flag is not used.
     */
    private SelectView.SelectChangeListener checkedListener = new SelectView.SelectChangeListener() {
        @Override
        public void onLeftChecked(boolean checked) {
            viewPager.setCurrentItem(0);
        }

        @Override
        public void onRightChecked(boolean checked) {
            viewPager.setCurrentItem(1);
        }
    };

    /**
     * No controller actions are registered, so both update callbacks are left empty.
     */
    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object onCreateViewResult) {
        // No request is made here, so the normal view is shown at once.
        super.showNormalView();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData data, Bundle requestParams) {
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo errorInfo, Bundle requestParams) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        super.setTitle(R.string.xwm_message);
        // Hosts that are not a NotificationBarActivity skip this call.
        if (activity instanceof NotificationBarActivity) {
            ((NotificationBarActivity) activity).setAllowNotification(false);
        }

    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getTitle());
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_message, null);
        injectViews(contentView);
        setupViews();
        bindListeners();
        return contentView;
    }


    private void injectViews(View contentView) {
        ViewUtils.inject(this, contentView);
    }

    private void setupViews() {
        titleLayout.setBackgroundColor(activity.getResources().getColor(R.color.xw_white));
        selectView.setLeftText("用户消息");
        selectView.setRightText("系统消息");
        // Shared by both children. It ignores count changes.
        listener = new MessageListFragment.CountListener() {
            @Override
            public void onCountChanged(int count, boolean isManage) {
            }
        };
        MessageListFragment userFragment = MessageListFragment.newInstance(UserType.User);
        userFragment.setCountListener(listener);
        MessageListFragment adminFragment = MessageListFragment.newInstance(UserType.Admin);
        adminFragment.setCountListener(listener);
        fragments.add(userFragment);
        fragments.add(adminFragment);
        // Child fragments are added to this fragment's child manager.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The layout's own title area, titleLayout with backButton, is used instead of the base
        // title bar.
        hideTitleBar();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        selectView.setOnCheckedListener(checkedListener);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled. It finishes the activity without setting the result
        // that onBackPressed sets.
        if (view == backButton) {
            finishActivity();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The caller receives RequestCode.MESSAGE_BACK. Returning true consumes the back press.
        activity.setResult(RequestCode.MESSAGE_BACK);
        activity.finish();
        return true;
    }

    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Must be declared before titles, because field initializers run in order and titles reads
         * it. getResources needs the fragment attached, and the adapter is built during
         * onCreateContentView, when it is.
         */
        private Resources resources = getResources();
        private final String[] titles = {resources.getString(R.string.xwm_message_tab_text_user),
                resources.getString(R.string.xwm_message_tab_text_admin)};
        private FragmentManager fragmentManager;

        public MyPagerAdapter(FragmentManager fm) {
            super();
            this.fragmentManager = fm;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // Two pages. This must equal the size of fragments, which instantiateItem and
            // destroyItem index by position.
            return titles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed. The fragment stays added, so instantiateItem reuses it
            // without a new transaction.
            container.removeView(fragments.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);
            // Each child is added once. executePendingTransactions runs the add immediately, so
            // getView() below is not null.
            if (!fragment.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }

            // Avoids adding the same view twice when the pager asks for a page whose view is still
            // attached.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
            // The view itself is the page key, matched by identity in isViewFromObject.
            return fragment.getView();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

    }

}
