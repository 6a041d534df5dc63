/*
 * Keeps the current shop's profile on the current account and checks which shop news items have
 * been seen locally. Shop data is fetched, stored on the account and only then announced under
 * Manage_GetDisplayInfo, so listeners read the updated account when they hear it. Reading and
 * marking news use the same "news" key, so items marked by markNewsRead stop counting in
 * hasNewNews.
 */
package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.protocolbean.shop.ShopBean;

import java.util.List;

/**
 * Controller -- 管理首页：当前店铺的资料（shop 记录），店铺动态的已读记录（本地）
 */
public class ManageController extends ControllerBase {

    private static final ManageController INSTANCE = new ManageController();

    public static ManageController getInstance() {
        return INSTANCE;
    }

    /** 重新取当前店铺的资料存入当前账号，再通知界面（Manage_GetDisplayInfo） */
    public void getDisplayInfo() {
        getDisplayInfo(AccountController.getInstance().getCurrentAccount().getShopId());
    }

    /** 同上：shopId 为当前店铺；为 0 时还没有店铺，直接通知界面 */
    public void getDisplayInfo(int shopId) {
        // Any id of 0 or below is treated as having no shop: success is announced at once with an
        // empty Bundle and no request is sent, so listeners run the same way whether or not a shop
        // exists.
        if (shopId <= 0) {
            broadcastSuccess(ActionCode.Manage_GetDisplayInfo, null, new android.os.Bundle());
            return;
        }
        // The account is captured before the request starts, so the shop is stored on the account
        // that was current when the call was made, even if the reply arrives later.
        final AccountData account = AccountController.getInstance().getCurrentAccount();
        requestThen(ActionCode.Manage_GetDisplayInfo, "shop/get", null, ShopBean.class, new Then() {
            @Override
            public void done(Object data) {
                // The shop is stored first and the broadcast follows, so listeners that read the
                // account on success see the new shop.
                account.setShop((ShopBean) data);
                broadcastSuccess(ActionCode.Manage_GetDisplayInfo, null, new android.os.Bundle());
            }
        }, "id", shopId, "mine", true);
    }

    /** 店铺动态中是否有没看过的 */
    public boolean hasNewNews(List<?> news) {
        // Returns whether any of the given items is still unmarked under the "news" key;
        // markNewsRead writes to that same key.
        return hasUnmarked("news", news);
    }

    public void markNewsRead(List<?> news) {
        markAll("news", news);
    }
}
