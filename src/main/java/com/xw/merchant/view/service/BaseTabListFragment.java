/*
 * Abstract base for list fragments that share one layout. onCreateContentView inflates
 * xwm_frag_recommend_list, injects the annotated view fields into this instance with xUtils
 * ViewUtils, then calls setupAdapter and bindListeners in that order. Subclasses can therefore
 * rely on the injected views being set when those hooks run. No controller actions are registered
 * and every result callback is empty, so subclasses override them to load and show data.
 */
package com.xw.merchant.view.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

public abstract class BaseTabListFragment extends BaseViewFragment {

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType type, ResponseData responseData, Bundle data) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType type, ErrorInfo errorInfo, Bundle data) {

    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_recommend_list, null);
        bindViews(contentView);
        setupAdapter();
        bindListeners();
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void bindViews(View v) {
        com.lidroid.xutils.ViewUtils.inject(this, v);
    }

    /**
     * Called after view injection and before bindListeners.
     */
    protected abstract void setupAdapter();
    protected abstract void bindListeners();
}
