/*
 * Detail screen for one balance transaction. onCreate reads the transaction id from the activity
 * parameters. onViewCreatedComplete asks WalletController for the detail, and a
 * Wallet_Balance_Detail success hands the BalanceDetailData to showDetail. showDetail chooses
 * which rows to show and what text to put in them from the type field. For types other than 1 and
 * 2, the goods text can be tapped and opens a transfer or siting detail, depending on the plugin
 * type.
 */
package com.xw.merchant.view.wallet;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.PluginType;
import com.xw.common.util.MoneyFormatter;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.WalletController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.wallet.BalanceDetailData;

import java.math.BigDecimal;

public class BalanceTransactionDetailFragment extends BaseViewFragment {
    private int transactionId;
    @ViewInject(R.id.tv_subject)
    private TextView subjectText;
    @ViewInject(R.id.tv_money)
    private TextView moneyText;
    @ViewInject(R.id.tv_goods)
    private TextView goodsText;
    @ViewInject(R.id.tv_way)
    private TextView wayText;
    @ViewInject(R.id.tv_time)
    private TextView timeText;
    @ViewInject(R.id.tv_transaction)
    private TextView transactionText;
    @ViewInject(R.id.ll_transaction)
    private LinearLayout transactionLayout;
    @ViewInject(R.id.ll_whereabouts)
    private LinearLayout whereaboutsLayout;
    @ViewInject(R.id.ll_way)
    private LinearLayout wayLayout;
    @ViewInject(R.id.tv_pay_way_hint)
    private TextView payWayHintText;

    private Activity activity;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the BalanceDetailData that showDetail stored. Plugin types other than
            // TransferShop and FindShop do nothing on tap.
            BalanceDetailData data = (BalanceDetailData) v.getTag();
            if (PluginType.TransferShop.getValue().equals(data.getPluginType())) {
                BrandSearchController.getInstance();
                BrandSearchController.gotoTransferDetail(BalanceTransactionDetailFragment.this, data.getShopId(), 0, 0, 0);
            } else if (PluginType.FindShop.getValue().equals(data.getPluginType())) {
                BrandSearchController.getInstance();
                BrandSearchController.gotoSitingDetail(BalanceTransactionDetailFragment.this, data.getShopId(), 0, 0, 0);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            // A missing "id" key gives 0, and 0 is then sent as the transaction id.
            transactionId = bundle.getInt("id");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_wallet_balance_details, null);
        initViews(view);
        return view;
    }

    private void initViews(View rootView) {
        ViewUtils.inject(this, rootView);
        activity = getActivity();

    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getString(R.string.xwm_wallet_main_detail));
        return titleBar;
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object customParam) {
        // The request goes out only after the view is created, so the success callback always has
        // injected views to fill.
        WalletController.getInstance().requestBalanceDetail(transactionId);
    }

    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(WalletController.getInstance(), ActionCode.Wallet_Balance_Detail);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData baseData,
                                          Bundle customObj) {
        if (ActionCode.Wallet_Balance_Detail.matches(actionType)) {
            showNormalView();
            showDetail((BalanceDetailData) baseData);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error,
                                       Bundle customObj) {
        if (ActionCode.Wallet_Balance_Detail.matches(actionType)) {
            // A failed load replaces the content with the error view, and nothing is filled in.
            showErrorView(error);
        }
    }

    private void showDetail(BalanceDetailData detailData) {
        subjectText.setText(detailData.getSubject());
        // Sign 0 gives "+" and any other value gives "-", followed by getMoney.
        moneyText.setText((detailData.getSign() == 0 ? "+" : "-")
                + detailData.getMoney() + "");
        timeText.setText(
                MoneyFormatter.formatDateTime(detailData.getTime()));
        // 类型1、2为充值记录，其余类型显示可点击跳转的商品
        if (detailData.getType() == 1 || detailData.getType() == 2) {
            transactionLayout.setVisibility(View.VISIBLE);
            transactionText.setText(detailData.getPayWay());
            String payWay = "充" + detailData.getRechargeAmount() + "旺豆" + (detailData.getGiftAmount().equals(new BigDecimal(0)) ? "" : "(送" + detailData.getGiftAmount() + "旺豆)");

            goodsText.setText(payWay);
            payWayHintText.setText("支付方式");
        } else {
            goodsText.setText(detailData.getGoods());
            transactionLayout.setVisibility(View.GONE);
            // setCompoundDrawables draws only within the drawable's bounds, so the arrow is first
            // sized to its minimum width and height.
            Drawable drawableRight = getResources().getDrawable(R.drawable.xwm_ic_right_arrow);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            goodsText.setCompoundDrawablePadding(10);
            goodsText.setCompoundDrawables(null, null, drawableRight, null);
            goodsText.setTag(detailData);
            goodsText.setOnClickListener(itemClickListener);
        }

        // This check runs after the branch above. A type 3 entry therefore keeps the arrow and the
        // click listener and only swaps its text to the appeal-prefixed goods.
        if (detailData.getType() == 3) {
            goodsText.setText(
                    "申诉-" + detailData.getGoods()
            );
            whereaboutsLayout.setVisibility(View.VISIBLE);
            wayLayout.setVisibility(View.GONE);
        } else {
            wayLayout.setVisibility(View.VISIBLE);
            whereaboutsLayout.setVisibility(View.GONE);
        }

        // Type 4 builds the way text from the recharge and gift amounts. Types 1 and 2 get fixed
        // Alipay and WeChat labels. Any other type leaves the way text as the layout set it.
        if (detailData.getType() == 4) {
            String payWay = "充值赠送旺豆" + detailData.getRechargeAmount() + (detailData.getGiftAmount().equals(new BigDecimal(0)) ? "" : ",赠送旺豆" + detailData.getGiftAmount());
            wayText.setText(payWay);
        }else if(detailData.getType()==1){
            wayText.setText("支付宝支付");

        }else if(detailData.getType()==2){
            wayText.setText("微信支付");
        }
    }
}
