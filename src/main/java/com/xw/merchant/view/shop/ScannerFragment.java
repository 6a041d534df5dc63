/*
 * Runs a camera scanner that reads codes and routes them by content, after showing a one-time
 * guide on the first visit. A first-run flag in SharedPreferences decides whether the guide
 * overlay or the scanner flipper is visible. Each decoded string goes to one of three paths: an
 * authorization screen, an asynchronous order verification through OrderController, or an error
 * toast with a delayed restart. A failed Order_Check comes back through updateViewWithFailData,
 * which restarts the preview. The fragment's pause, resume and destroy callbacks are forwarded to
 * the capture view so it follows the fragment lifecycle.
 */
package com.xw.merchant.view.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.Logger;
import com.xw.common.util.ActivityStyler;
import com.xw.common.util.MoneyFormatter;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.CouponController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.OrderController;
import com.xw.merchant.view.BaseViewFragment;
import com.zxing.activity.CaptureView;

/**
 * 优惠券扫描
 */
public class ScannerFragment extends BaseViewFragment implements View.OnClickListener {
    private String className = "";
    /**
     * Set in onCreateContentView and read later by the capture callback when it opens the
     * authorization screen.
     */
    private FragmentActivity activity;

    @ViewInject(R.id.captureview)
    private CaptureView captureView;
    @ViewInject(R.id.xwbase_TitleBarView_leftButton)
    private ImageView leftButton;
    @ViewInject(R.id.xwbase_TitleBarView_rightButton)
    private ImageView rightButton;
    @ViewInject(R.id.tv_guid_top)
    private TextView guidTopText;
    @ViewInject(R.id.tv_guid_bottom)
    private TextView guidBottomText;
    @ViewInject(R.id.mtv_submit)
    private TextView submitButton;
    @ViewInject(R.id.viewFlipper)
    private ViewFlipper viewFlipper;


    @Override
    protected void onRegisterControllerActions() {
        // Registering Order_Check routes the outcome of verifyOrderCode back to the update
        // callbacks below; only the failure callback acts on it.
        super.registerControllerAction(OrderController.getInstance(), ActionCode.Order_Check);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData responseData,
                                          Bundle bundle) {
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        // 核验未通过（如核验码没有对应的订单）：提示并稍后继续扫描
        if (ActionCode.Order_Check.equals(actionType)) {
            showToast(R.string.xwm_order_qr_error);
            // Waiting 3000 ms keeps the toast readable and stops the same rejected code from being
            // decoded again at once.
            captureView.restartPreviewAfterDelay(3000L);
        }
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object obj) {
        // The base title bar is hidden here, in onCreate and after activity results; the scanner
        // layout supplies its own left and right buttons, which onClick handles.
        super.hideTitleBar();
        super.showNormalView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 获得当前类名
        className = getClass().getSimpleName();

        super.onCreate(savedInstanceState);

        super.setTitle(R.string.xwm_order_check);
        super.hideTitleBar();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from the XML are not applied
        // against the container.
        View view = inflater.inflate(R.layout.xwm_frag_scanner, null);

        // Injection must run before bindClickListeners and initCaptureView, which both dereference
        // the injected views.
        com.lidroid.xutils.ViewUtils.inject(this, view);

        activity = getActivity();

        bindClickListeners();

        initCaptureView();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.hideTitleBar();
    }


    /**
     * 绑定点击事件处理器
     */
    private void bindClickListeners() {

        submitButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        guidTopText.setOnClickListener(this);
        guidBottomText.setOnClickListener(this);
    }

    private void initCaptureView() {
        // The value 100 under "ShowCouponsGuid" marks the guide as already shown. On first use the
        // read returns the default 0, 100 is committed synchronously and the guide is shown; every
        // later visit reads 100 and goes straight to the scanner.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("gotoguid", Context.MODE_PRIVATE);
        if (sharedPreferences.getInt("ShowCouponsGuid", 0) == 100) {
            hideGuideText();
        } else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("ShowCouponsGuid", 100);
            editor.commit();
            showGuideText();
        }

        // Decoded content is checked in a fixed order: empty, then the prefix-and-length rule,
        // then the order-code format. Anything unmatched falls through to the toast and a delayed
        // restart.
        captureView.setCaptureCallBack(new CaptureView.CaptureCallBack() {
            @Override
            public void onCaptured(String content) {
                if (TextUtils.isEmpty(content)) {
                    ScannerFragment.this.showToast(R.string.xwm_order_qr_error);
                    captureView.restartPreviewAfterDelay(3000L);
                } else {

                    // ITicket
                    if (content.startsWith("ppw_")
                            && content.length() == 36) {
                        LoginController.getInstance()
                                .gotoAuthorizationFragment(activity, content);
                        // The scanner closes once the code has been handed to the authorization
                        // screen, so it does not keep scanning behind it.
                        finishActivity();
                    } else if (MoneyFormatter.isOrderCode(content)) {
                        // The preview is not restarted here; it resumes only if verification
                        // fails, through updateViewWithFailData.
                        OrderController.getInstance().verifyOrderCode(content);
                    } else {
                        ScannerFragment.this.showToast(R.string.xwm_order_qr_error);
                        captureView.restartPreviewAfterDelay(3000L);
                    }
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Capture is paused here and resumed in onResume so the camera is released whenever the
        // fragment is not in front; captureView.onDestroy() in onDestroy does the final teardown.
        captureView.onPause();
        Logger.error("mika", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        captureView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Final release of the capture view after the fragment's own teardown.
        captureView.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.xwbase_TitleBarView_leftButton:
                // The left button only closes the scanner.
                getActivity().finish();
                break;
            case R.id.xwbase_TitleBarView_rightButton:
                // finish() takes effect asynchronously, so getActivity() still returns the
                // activity when it is passed to gotoManualCheck on the next line.
                getActivity().finish();
                CouponController.getInstance().gotoManualCheck(getActivity());//手动核对券码
                break;
            case R.id.tv_guid_top:
                // Tapping either guide text dismisses the guide the same way.
                hideGuideText();
                break;
            case R.id.tv_guid_bottom:
                hideGuideText();
                break;
        }
    }


    /**
     * 隐藏引导文字，显示扫描界面
     */
    private void hideGuideText() {
        guidTopText.setVisibility(View.GONE);
        guidBottomText.setVisibility(View.GONE);
        viewFlipper.setVisibility(View.VISIBLE);
        // The status bar is switched to the title bar color while scanning; showGuideText uses the
        // 50% black color instead.
        ActivityStyler.setStatusBarColor(getActivity(), R.color.xwm_titlebar_bg);
    }

    private void showGuideText() {
        guidTopText.setVisibility(View.VISIBLE);
        guidBottomText.setVisibility(View.VISIBLE);
        viewFlipper.setVisibility(View.GONE);
        ActivityStyler.setStatusBarColor(getActivity(), R.color.xwm_black_50_percent);
    }
}
