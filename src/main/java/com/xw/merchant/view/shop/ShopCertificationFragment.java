/*
 * Submits a certification request for a shop: a certificate photo plus an optional remark. The
 * shop id comes from the activity's parameter bundle, or from the saved state after recreation.
 * The apply button proceeds only when the photo view reports upload status 2, and then opens a
 * remark dialog limited to 30 characters. Entering a remark stores it and hands the photo view to
 * the base class's uploadPhoto. The submit() override reads the upload result and calls
 * ShopController.applyCertificate. The Shop_applyCertificate result either finishes with
 * RESULT_CERTIFICATE_APPLIED or shows the error.
 */
package com.xw.merchant.view.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.NumberParser;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.widget.dialog.InputDialog;
import com.xw.common.widget.dialog.RemarkDialog;
import com.xw.common.widget.photochooser.UploadPhotoSingleView;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.bean.UploadPhotoResult;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.MEditInfoFragment;

/**
 * 门店认证
 */
public class ShopCertificationFragment extends MEditInfoFragment implements View.OnClickListener {
    @ViewInject(R.id.xwm_img_certificate)
    private UploadPhotoSingleView certificatePhoto;
    @ViewInject(R.id.xwm_btn_apply_certific)
    private View applyButton;

    /**
     * Set from the upload result's url at submit time and sent with the request.
     */
    private String uploadedImagePath;
    /**
     * Filled by the remark dialog; it stays null if no remark has been entered.
     */
    private String remark;
    /**
     * Defaults to 0 when neither the parameter bundle nor the saved state contains "shop_id".
     */
    private int shopId;

    /**
     * The dialog is created on first use and reused afterwards, so the initial remark is passed
     * only once.
     */
    private RemarkDialog remarkDialog = null;

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_shop_certific);

        return titleBar;
    }

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(ShopController.getInstance(), ActionCode.Shop_applyCertificate);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("shop_id", shopId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent activityIntent = getActivityIntent();
        if (activityIntent != null) {
            Bundle extraBundle = activityIntent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (extraBundle != null) {
                shopId = extraBundle.getInt("shop_id");
            }
        }

        // The saved state is read after the launch bundle, so the restored id takes precedence.
        if (savedInstanceState != null) {
            shopId = savedInstanceState.getInt("shop_id");
        }
    }

    @Override
    protected View createHeaderView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_shop_certification, null);

        initViews(view);
        bindApplyButton();

        return view;
    }

    private void initViews(View v) {
        com.lidroid.xutils.ViewUtils.inject(this, v);
        // The photo view gets its own title bar instance, separate from the fragment's title bar.
        certificatePhoto.setTitleBarInfo(ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity()));
    }

    private void bindApplyButton() {
        applyButton.setEnabled(true);
        applyButton.setOnClickListener(this);
    }

    @Override
    public void submit() {
        UploadPhotoResult successResult = certificatePhoto.getSuccessResult();
        if (successResult != null) {
            // A value that cannot be parsed becomes image id 0.
            int imageId = NumberParser.toInt(successResult.value, 0);
            uploadedImagePath = successResult.url;
            ShopController.getInstance().applyCertificate(imageId, uploadedImagePath, remark, shopId);
        } else {
            // Without an upload result the request is not sent; the loading dialog is hidden and a
            // failure toast is shown.
            super.hideLoadingDialog();
            showToast(R.string.xwm_submit_certific_failed);
        }
    }

    @Override
    protected void loadData(boolean isFromUserInteraction) {

    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
                                          ResponseData responseData, Bundle extraParams) {
        if (ActionCode.Shop_applyCertificate.matches(actionType)) {
            showToast(R.string.xwm_shop_certific_apply_success);
            // The result code lets the caller know that an application was submitted.
            getActivity().setResult(ExtraKeys.RESULT_CERTIFICATE_APPLIED);
            getActivity().finish();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
                                       ErrorInfo errorInfo, Bundle extraParams) {
        if (ActionCode.Shop_applyCertificate.matches(actionType)) {
            super.hideLoadingDialog();
            super.showToast(errorInfo);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == applyButton) {
            int status = certificatePhoto.getUploadStatus();
            // Any status other than 2 shows the base class's tip for that status and stops here.
            if (status != 2) {
                super.showUploadTip(status);
                return;
            } else {
                if (remarkDialog == null) {
                    remarkDialog = ComponentFactory.getInstance().getDialogFactory()
                            .createRemarkDialog(getActivity(), remark, getString(R.string.xwm_input_remark),
                                    remarkListener);
                    // The remark is capped at 30 characters.
                    remarkDialog.setMaxLength(30);
                }

                remarkDialog.show();
            }
        }
    }

    InputDialog.InputListener remarkListener = new InputDialog.InputListener() {
        @Override
        public void onInput(String text) {
            // 备注与营业执照的地址分开保存，随申请一起提交
            remark = text;
            refreshCertificatePhoto();
        }
    };

    private void refreshCertificatePhoto() {
        // The base class's upload step is run on the certificate photo view after the remark is
        // set.
        super.uploadPhoto(certificatePhoto);
    }

}
