/*
 * Lists the scope entries passed in the activity intent's parameter bundle: a string array under
 * "key_data" gives one row per entry, and the string under "name" is repeated on every row as its
 * usage limit. Data is read and shown during onCreateContentView, after the container is found,
 * and the fragment sends no requests, so the controller callbacks and click handler are empty and
 * the normal view is shown once the view is created.
 */
package com.xw.merchant.view.coupons;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

/**
 * 适用范围 CouponScopeForUseFragment
 */
public class CouponScopeForUseFragment extends BaseViewFragment implements View.OnClickListener{
    private FragmentActivity hostActivity;

    /**
     * Starts as an empty array so no rows appear when no bundle is passed.
     */
    private String[] scopeNames = new String[0];
    /**
     * One label shared by every row, not a per-row value.
     */
    private String useLimitName = "";

    private LinearLayout scopeContainer;

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar2.setTitle("适用范围");
        titleBar2.showDivider = true;
        titleBar2.rightButton = null;
        return titleBar2;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.xwm_frag_apply_coupons_scope_for_use, container, false);
        initViews(v);
        initExtra();
        // Runs after initViews because showScopeItems adds rows to scopeContainer, which initViews
        // looks up.
        bindData();
        return v;
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object data) {
        showNormalView();
    }

    private void initViews(View v) {
        hostActivity = this.getActivity();
        scopeContainer = (LinearLayout) v.findViewById(R.id.ll_scope_for_use);
    }

    private void initExtra() {

    }

    /**
     * If the intent or its parameter bundle is missing, the defaults stay and no rows are built.
     */
    private void bindData() {
        Intent intent = this.getActivityIntent();
        if (intent != null) {
            Bundle subBundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (subBundle != null) {
                scopeNames = subBundle.getStringArray("key_data");
                useLimitName = subBundle.getString("name");
                showScopeItems(scopeNames);
            }
        }
    }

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
    public void onClick(View v) {

    }

    /**
     * Clears the container first, so a repeat call replaces the rows instead of appending a second
     * set.
     */
    private void showScopeItems(String[] scopeNames) {
        scopeContainer.removeAllViews();
        for (String name : scopeNames) {
            // Each row is inflated without a parent and gets its layout parameters when addView
            // attaches it.
            View view = View.inflate(getActivity(), R.layout.xwm_layout_scope_list_item, null);
            TextView shopNameView = (TextView) view.findViewById(R.id.tv_shop_name);
            TextView useLimitView = (TextView) view.findViewById(R.id.tv_use_limit);
            shopNameView.setText(name);
            useLimitView.setText(useLimitName);
            scopeContainer.addView(view);
        }

    }
}
