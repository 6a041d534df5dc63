/*
 * A single-instance controller whose one method opens the wallet page from a fragment.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.merchant.view.wallet.WalletMainFragment;

/**
 * Controller -- 旺豆：我的旺豆（钱包：旺豆余额、充值）
 */
public class BeansController extends ControllerBase {

    private static final BeansController INSTANCE = new BeansController();

    public static BeansController getInstance() {
        return INSTANCE;
    }

    public void gotoMyBeans(Fragment fragment) {
        open(fragment, WalletMainFragment.class);
    }
}
