/*
 * Fragment that shows the merchant's wallet balance and offers six fixed recharge tiers. After the
 * view is built it asks WalletController for the balance, and the result comes back through the
 * success or failure callback registered for Wallet_GetBalance. showBalance fills the balance
 * texts, and a failure switches to the error view. Tapping a tier sends a recharge order to
 * PayController, the title area either goes back or opens the wallet detail list, and any activity
 * result calls refreshView.
 */
package com.xw.merchant.view.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.ActivityStyler;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.controller.WalletController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.wallet.BalanceViewData;

public class WalletMainFragment extends BaseViewFragment implements View.OnClickListener {
    private FragmentActivity activity;

    /**
     * These title views are injected from this fragment's own layout, not from the base title bar,
     * which setupWindow hides.
     */
    @ViewInject(R.id.xwbase_TitleBarView_leftArea)
    private RelativeLayout titleLeftArea;
    @ViewInject(R.id.xwbase_TitleBarView_right_btn)
    private TextView titleRightButton;

    /**
     * The three text views below are filled only by showBalance, once a balance result arrives.
     */
    @ViewInject(R.id.tv_wd_balance)
    private TextView walletBalanceView;
    @ViewInject(R.id.tv_recharge_value)
    private TextView rechargeValueView;
    @ViewInject(R.id.tv_give_value)
    private TextView giveValueView;

    /**
     * 充值50
     */
    @ViewInject(R.id.xwm_rl_fifty)
    private RelativeLayout fiftyLayout;

    /**
     * 充值100
     */
    @ViewInject(R.id.xwm_rl_one_hundred)
    private RelativeLayout oneHundredLayout;

    /**
     * 充值300
     */
    @ViewInject(R.id.xwm_rl_three_hundred)
    private RelativeLayout threeHundredLayout;

    /**
     * 充值500
     */
    @ViewInject(R.id.xwm_rl_five_hundred)
    private RelativeLayout fiveHundredLayout;

    /**
     * 充值1000
     */
    @ViewInject(R.id.xwm_rl_one_thousand)
    private RelativeLayout oneThousandLayout;

    /**
     * 充值2000
     */
    @ViewInject(R.id.xwm_rl_two_thousand)
    private RelativeLayout twoThousandLayout;

    private String className = "";

    @Override
    protected void onRegisterControllerActions() {
        // Without this registration the two update callbacks below would never receive the result
        // of requestBalance.
        registerControllerAction(WalletController.getInstance(), ActionCode.Wallet_GetBalance);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle requestParams) {
        // The cast assumes WalletController delivers a BalanceViewData for this action; results
        // for any other action are ignored.
        if (ActionCode.Wallet_GetBalance.matches(actionType)) {
            showBalance((BalanceViewData) data);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle requestParams) {
        if (ActionCode.Wallet_GetBalance.matches(actionType)) {
            // A failed balance request replaces the content with the error view, and no texts are
            // changed.
            showErrorView(error);
        }
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object extraData) {
        // The request is sent only after onCreateContentView has injected the views, so
        // showBalance finds its text views set.
        WalletController.getInstance().requestBalance();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        className = getClass().getSimpleName();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // The title bar built here is hidden again by setupWindow, and the layout's own title
        // views handle back and detail.
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_wallet_main_detail);
        titleBar2.setTitle(getString(R.string.xwm_wallet_main_title));

        return titleBar2;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the inflater ignores the root element's layout_* attributes. Views
        // must be injected before setClickListeners runs, because the fields stay null until
        // ViewUtils.inject fills them.
        View view = inflater.inflate(R.layout.xwm_frag_wallet_main, null);

        //初始化View
        injectViews(view);

        //标题栏样式
        setupWindow();

        //界面点击事件
        setClickListeners();

        return view;
    }

    private void injectViews(View view) {
        ViewUtils.inject(this, view);
    }

    private void setupWindow() {
        hideTitleBar();
        // Colors the status bar to match the page, since the framework title bar is hidden.
        ActivityStyler.setStatusBarColor(getActivity(), R.color.color_fe4049);
    }

    /**
     * Needs injectViews to run first; otherwise each setOnClickListener call hits a null field.
     */
    private void setClickListeners() {
        titleLeftArea.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);

        fiftyLayout.setOnClickListener(this);
        oneHundredLayout.setOnClickListener(this);
        threeHundredLayout.setOnClickListener(this);
        fiveHundredLayout.setOnClickListener(this);
        oneThousandLayout.setOnClickListener(this);
        twoThousandLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Every tier passes its tier id (1 to 6), the amount as text, the face value and the bonus
        // amount.
        switch (v.getId()) {
            case R.id.xwbase_TitleBarView_leftArea:
                getActivity().onBackPressed();
                break;

            case R.id.xwbase_TitleBarView_right_btn:
                openDetailPage();
                break;

            //充值50，送5豆
            case R.id.xwm_rl_fifty:
                // For example, the 50 tier sends id 1, amount "50", value 50 and a bonus of 5.
                createRechargeOrder(1, "50", 50, 5);
                break;

            //充值100，送20豆
            case R.id.xwm_rl_one_hundred:
                createRechargeOrder(2, "100", 100, 20);
                break;

            //充值300，送80豆
            case R.id.xwm_rl_three_hundred:
                createRechargeOrder(3, "300", 300, 80);
                break;

            //充值500，送140豆
            case R.id.xwm_rl_five_hundred:
                createRechargeOrder(4, "500", 500, 140);
                break;

            //充值1000，送320豆
            case R.id.xwm_rl_one_thousand:
                createRechargeOrder(5, "1000", 1000, 320);
                break;

            //充值2000，送680豆
            case R.id.xwm_rl_two_thousand:
                createRechargeOrder(6, "2000", 2000, 680);
                break;

            default:
                break;
        }

    }


    /**
     * 创建充值订单
     */
    private void createRechargeOrder(int rechargeId, String money, int value, int giveValue) {
        // For the 300 tier, value 300 and giveValue 80 give a product name made of the prefix, 300
        // and the unit, and a description of 300 plus the unit with "送80" and the unit in
        // parentheses.
        String proName = "充" + value + "旺豆";
        String proDesc = value + "旺豆(送" + giveValue + "旺豆)";
        // The amount charged is the money text passed in unchanged; value and giveValue only shape
        // the display strings.
        String totalAmount = money;

        // ExtraKeys.WALLET_RECHARGE marks the order as a wallet recharge for PayController.
        PayController.getInstance().createOrder(this, rechargeId, proName, proDesc, totalAmount, ExtraKeys.WALLET_RECHARGE);
    }


    /**
     * 打开账户详情列表
     */
    private void openDetailPage() {
        WalletController.getInstance().openWalletDetail(getActivity());
    }

    private void showBalance(BalanceViewData balanceData) {
        // When data is null the texts keep their previous values, but the normal view is still
        // shown.
        if (balanceData != null) {
            //设置赠送旺豆数
            giveValueView.setText(String.valueOf(balanceData.getGiveValue()));

            //设置充值旺豆数
            rechargeValueView.setText(String.valueOf(balanceData.getRechargeValue()));

            //设置钱包余额
            walletBalanceView.setText(balanceData.getBalance().toString());
        }
        showNormalView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the request code or result code, every returning activity result triggers
        // refreshView.
        refreshView();
    }
}
