package com.xw.merchant.controller;

import android.support.v4.app.FragmentActivity;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.wallet.WalletBalanceListItemBean;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.view.wallet.BalanceTransactionDetailFragment;
import com.xw.merchant.viewdata.wallet.BalanceDetailData;
import com.xw.merchant.viewdata.wallet.BalanceViewData;

/**
 * Controller -- Wallet：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class WalletController extends ControllerBase {

    private static final WalletController INSTANCE = new WalletController();

    public static WalletController getInstance() {
        return INSTANCE;
    }

    public void loadMoreBalanceList() {
        list(ActionCode.Wallet_Balance_List, "wallet", true, WalletBalanceListItemBean.class);
    }

    public void openWalletDetail(FragmentActivity activity) {
        open(activity, ResumeDetailFragment.class);
    }

    public void refreshBalanceList() {
        list(ActionCode.Wallet_Balance_List, "wallet", false, WalletBalanceListItemBean.class);
    }

    public void requestBalance() {
        request(ActionCode.Wallet_GetBalance, "wallet/get", BalanceViewData.class);
    }

    public void requestBalanceDetail(int transactionId) {
        request(ActionCode.Wallet_Balance_Detail, "wallet/get", BalanceDetailData.class, "id", transactionId);
    }

    public void startBalanceDetail(FragmentActivity activity, int id) {
        open(activity, BalanceTransactionDetailFragment.class, "id", id);
    }
}
