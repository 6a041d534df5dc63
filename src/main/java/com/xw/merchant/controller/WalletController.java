/*
 * Requests the current account's balance and its list of wallet transactions, and opens the
 * transaction list and transaction detail pages. The list is fetched in pages. The refresh and
 * load-more calls send the same parameters and differ only in the boolean passed to the inherited
 * list helper.
 */
package com.xw.merchant.controller;

import android.app.Activity;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.wallet.WalletBalanceDetailBean;
import com.xw.merchant.protocolbean.wallet.WalletBalanceListItemBean;
import com.xw.merchant.view.wallet.BalanceDetailListFragment;
import com.xw.merchant.view.wallet.BalanceTransactionDetailFragment;
import com.xw.merchant.viewdata.wallet.BalanceDetailData;
import com.xw.merchant.viewdata.wallet.BalanceViewData;

/**
 * Controller -- 钱包：余额（账号的 balance），收支明细（wallettransaction 记录），明细列表与详情页
 */
public class WalletController extends ControllerBase {

    private static final WalletController INSTANCE = new WalletController();

    public static WalletController getInstance() {
        return INSTANCE;
    }

    /** 余额（当前账号） */
    public void requestBalance() {
        request(ActionCode.Wallet_GetBalance, "account/get", BalanceViewData.class);
    }

    public void refreshBalanceList() {
        // The third argument is false for a fresh list and true in loadMoreBalanceList. mine is
        // sent as true in both.
        list(ActionCode.Wallet_Balance_List, "wallettransaction", false, WalletBalanceListItemBean.class, "mine", true);
    }

    public void loadMoreBalanceList() {
        list(ActionCode.Wallet_Balance_List, "wallettransaction", true, WalletBalanceListItemBean.class, "mine", true);
    }

    public void requestBalanceDetail(int transactionId) {
        // Two classes are passed: BalanceDetailData as the result class and
        // WalletBalanceDetailBean as the bean class.
        request(ActionCode.Wallet_Balance_Detail, "wallettransaction/get", BalanceDetailData.class,
                WalletBalanceDetailBean.class, "id", transactionId);
    }

    /** 收支明细 */
    public void openWalletDetail(Activity activity) {
        open(activity, BalanceDetailListFragment.class);
    }

    public void startBalanceDetail(Activity activity, int transactionId) {
        // The transaction id goes under the key id, the same name that requestBalanceDetail sends
        // to the server.
        open(activity, BalanceTransactionDetailFragment.class, "id", transactionId);
    }
}
