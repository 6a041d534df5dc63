/*
 * Shows the instruction text passed in the activity intent's parameter bundle under "key_data" in
 * a single text view. It sends no requests, so its controller callbacks and click handler do
 * nothing and the normal view is shown as soon as the view is created.
 */
package com.xw.merchant.view.coupons;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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
 * 使用须知 CouponInstructionForUseFragment
 */
public class CouponInstructionForUseFragment extends BaseViewFragment implements View.OnClickListener{
    /**
     * Filled by ViewUtils.inject in initViews; it is null before that call.
     */
    @ViewInject(R.id.tv_instruction_for_use)
    private TextView instructionView;

    private FragmentActivity hostActivity;
    private String instructionText = "";

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar2.setTitle(getString(R.string.xwm_apply_coupons_instruction_for_use));
        titleBar2.showDivider = true;
        // Removing the right button leaves only the title and the divider.
        titleBar2.rightButton = null;
        return titleBar2;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.xwm_frag_apply_coupons_instruction_for_use, container, false);
        initViews(v);
        initExtra();
        // Runs after initViews because ViewUtils must bind instructionView before setText.
        bindData();
        return v;
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object data) {
        // No data is loaded from a controller, so the content is shown at once.
        showNormalView();
    }

    private void initViews(View v) {
        ViewUtils.inject(this, v);
        hostActivity = this.getActivity();
    }

    private void initExtra(){
    }

    /**
     * If the intent or its parameter bundle is missing, the text view keeps its layout content and
     * instructionText stays empty.
     */
    private void bindData() {
        Intent intent = this.getActivityIntent();
        if (intent != null) {
            Bundle subBundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (subBundle != null) {
                instructionText = subBundle.getString("key_data");
                instructionView.setText(instructionText);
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
}
