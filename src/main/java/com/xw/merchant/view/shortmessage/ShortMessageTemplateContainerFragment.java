/*
 * Hosts two template list pages in a ViewPager and keeps a two-sided SelectView toggle in step
 * with it. Page 0 (left side) and page 1 (right side) are list fragments created with the same
 * page index as their page type. The toggle and the pager drive each other through two listeners,
 * and both record the shown page in selectedPage. The right-hand area opens a search for the
 * current page. A successful search result is passed straight back as the host activity's result,
 * which also closes this screen.
 */
package com.xw.merchant.view.shortmessage;

import android.app.Activity;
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
import com.xw.base.util.Logger;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.widget.SelectView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.controller.CustomerMessageController;
import com.xw.merchant.view.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信模版容器
 */
public class ShortMessageTemplateContainerFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * Set in initView and used in onActivityResult to hand the search result back to the host
     * activity.
     */
    private FragmentActivity activity;

    @ViewInject(R.id.xwm_iv_back)
    private ImageView backButton;
    @ViewInject(R.id.xwm_selectView)
    private SelectView selectView;
    @ViewInject(R.id.xwm_rightArea)
    private RelativeLayout rightArea;

    /**
     * Index of the shown page, 0 or 1. Both listeners write it and it starts at 1.
     */
    private int selectedPage;

    @ViewInject(R.id.xwm_viewPager)
    private ViewPager viewPager;

    private FragmentPagerAdapter pagerAdapter;

    /**
     * Left maps to page 0 and right to page 1. Callbacks with checked == false are ignored, so
     * only the side being checked moves the pager.
     */
    private SelectView.SelectChangeListener selectListener = new SelectView.SelectChangeListener() {
        @Override
        public void onLeftChecked(boolean checked) {
            if (checked) {
                selectedPage = 0;
                viewPager.setCurrentItem(0);
            }
        }

        @Override
        public void onRightChecked(boolean checked) {
            if (checked) {
                selectedPage = 1;
                viewPager.setCurrentItem(1);
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Swipes update the toggle so that exactly one side is checked. Any position other than 0
        // or 1 leaves the toggle as it is, and the adapter only has those two pages.
        @Override
        public void onPageSelected(int position) {
            selectedPage = position;
            if (1 == selectedPage) {
                selectView.setRightChecked(true);
                selectView.setLeftChecked(false);
            } else if (selectedPage == 0) {
                selectView.setRightChecked(false);
                selectView.setLeftChecked(true);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_choose_customer_multi_container, null);
        // Order matters: initView injects the views that initListeners and initTexts then use, so
        // those two calls must come after it.
        getActivityIntent();
        initView(view);
        initListeners();
        initTexts();
        return view;
    }

    protected void initView(View view) {
        // Fills every @ViewInject field from the inflated view. Touching backButton, selectView,
        // rightArea or viewPager before this would hit null.
        ViewUtils.inject(this, view);
        activity = getActivity();
        List<ShortMessageTemplateListFragment> fragmentList = new ArrayList<>();
        fragmentList.add(ShortMessageTemplateListFragment.newInstance(0));
        fragmentList.add(ShortMessageTemplateListFragment.newInstance(1));
        // The fragments are managed by this fragment's child manager, which looks them up by the
        // pager tags.
        pagerAdapter = new ShortMessageTemplatePagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        hideTitleBar();
        // The screen opens on page 1 with the right side checked. The page listener is attached
        // only afterwards, so this first setCurrentItem does not pass through onPageSelected.
        selectedPage = 1;
        viewPager.setCurrentItem(1);
        selectView.setRightChecked(true);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    protected void initListeners() {
        backButton.setOnClickListener(this);
        selectView.setOnCheckedListener(selectListener);
        rightArea.setOnClickListener(this);
    }

    protected void initTexts() {
        selectView.setLeftText(getString(R.string.xwm_manage_favorite_short_message_title));
        selectView.setRightText(getString(R.string.xwm_short_message_templeate));
    }

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object param) {
        super.onViewCreatedComplete(view, savedInstanceState, param);
        // This container loads no data itself, so the normal view is shown at once.
        showNormalView();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle bundle) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finishActivity();
        } else if (v == rightArea) {
            Logger.error("dev", "搜索");
            // Passes the pager's current index, 0 or 1, so the search knows which template list it
            // belongs to.
            CustomerMessageController.getInstance().gotoSearch(this, viewPager.getCurrentItem());
        }

    }

    /**
     * Holds the page fragments in a SparseArray keyed by position.
     */
    private class ShortMessageTemplatePagerAdapter extends FragmentPagerAdapter {

        private SparseArray<ShortMessageTemplateListFragment> fragments = new SparseArray<>();

        public ShortMessageTemplatePagerAdapter(FragmentManager fm, List<ShortMessageTemplateListFragment> fragmentList) {
            super(fm);
            this.fragments.clear();
            for (int i = 0; i < fragmentList.size(); i++) {
                this.fragments.put(i, fragmentList.get(i));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        /**
         * The base class can return a fragment it already finds in the fragment manager, for
         * example after recreation, instead of calling getItem. Storing that instance keeps
         * getItem and the live page the same object.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ShortMessageTemplateListFragment fragment = (ShortMessageTemplateListFragment) super.instantiateItem(container, position);
            this.fragments.put(position, fragment);
            return fragment;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only when the search request code comes back with RESULT_OK and
        // a non-null intent. A cancelled search or an empty result leaves this screen open.
        if (requestCode == ExtraKeys.REQUEST_CODE_SEARCH_SMS_TEMPLATE) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.error("dev",this + " onActivityResult ");
                if (data != null){
                    activity.setResult(Activity.RESULT_OK,data);
                    finishActivity();
                }
            }
        }
    }
}
