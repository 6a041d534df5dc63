/*
 * Shows a publish-failed notice with a phone number, plus a button that opens an opportunity's
 * detail. initData reads the phone, the opportunity id and the plugin id from the intent's
 * EXTRA_BUNDLE and fills the hint text. The commit click opens the transfer-shop detail or the
 * general detail for that id, chosen by the plugin id. The title bar's right button closes the
 * activity. No controller actions are registered, and the result callbacks are empty.
 */
package com.xw.merchant.view.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.merchant.constant.BundleKeys;
import com.xw.common.constant.PluginType;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.common.manager.ComponentFactory;

/**
 * 发布失败页面
 */
public class PublishFailedFragment extends BaseViewFragment implements OnClickListener {
    @ViewInject(R.id.xwm_tv_faile_hint)
    private TextView hintView;
    @ViewInject(R.id.tv_commit)
    private TextView commitButton;

    private FragmentActivity hostActivity;
    /**
     * Stays 0 when the intent has no EXTRA_BUNDLE or no "opportunity_Id" entry.
     */
    private int opportunityId;
    /**
     * Stays null when absent, which routes the commit click to the general detail branch.
     */
    private String pluginId;

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 buttonTitleBar = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        // The left button is removed; the right one is relabelled close and enabled.
        buttonTitleBar.leftButton = null;
        buttonTitleBar.setTitle("");
        buttonTitleBar.rightButton.text = getActivity().getString(R.string.xwm_close);
        buttonTitleBar.rightButtonEnabled = true;
        return buttonTitleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int id) {
        boolean flag = false;

        // The right button closes the activity and reports the click as handled; other ids go to
        // the base handling.
        if (id == TitleBarButton.RIGHT) {
            finishActivity();
            flag = true;
        } else {
            flag = super.onTitleBarNavigationButtonClick(v, id);
        }

        return flag;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot means the view is returned here without being added to
        // container.
        View contentView = inflater.inflate(R.layout.xwm_frag_publish_failed, container, false);
        injectViews(contentView);
        bindListeners();
        // initData must follow injectViews, because it uses hintView and hostActivity.
        initData();
        return contentView;
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object userObject) {
        showNormalView();
    }

    /**
     * 初始化组件
     *
     * @param contentView
     */
    private void injectViews(View contentView) {
        com.lidroid.xutils.ViewUtils.inject(this, contentView);
        // Captured here because initData formats the hint text with it, and it runs after
        // this method.
        hostActivity = getActivity();
    }

    private void bindListeners() {
        commitButton.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(BundleKeys.EXTRA_BUNDLE);
            if (bundle != null) {
                String string = bundle.getString("phone");
                // The phone value fills the hint string's format argument; a missing "phone" key
                // passes null.
                hintView.setText(hostActivity.getString(R.string.xwm_publish_failed_hint, string));
                opportunityId = bundle.getInt("opportunity_Id");
                pluginId = bundle.getString("PLUGIN_ID");
            }
        }
    }

    @Override
    protected void onRegisterControllerActions() {
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
                                          ResponseData responseData, Bundle valueBundle) {
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error,
                                       Bundle valueBundle) {
    }

    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            Logger.error("查看详情");
            // Calling equals on the constant sends a null pluginId to the else branch.
            if (PluginType.TransferShop.getValue().equals(pluginId)) {
                // Both branches pass the same id, two zeros and RequestCode.OPPORTUNITY_DETAIL;
                // only the target screen differs.
                BrandSearchController.getInstance().openTransferShopDetail(this, opportunityId, 0, 0, RequestCode.OPPORTUNITY_DETAIL);
            } else {
                BrandSearchController.getInstance().openDetail(this, opportunityId, 0, 0, RequestCode.OPPORTUNITY_DETAIL);
            }

        }
    }
}
