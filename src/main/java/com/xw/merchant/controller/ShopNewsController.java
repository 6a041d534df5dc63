/*
 * Thin wrapper that passes both questions about a news list, whether any item is unread and
 * marking all as read, to ManageController, which holds the read state.
 */
package com.xw.merchant.controller;

import java.util.List;

/**
 * Controller -- 员工首页的店铺动态：已读记录（本机，与管理首页共用）
 */
public class ShopNewsController extends ControllerBase {

    private static final ShopNewsController INSTANCE = new ShopNewsController();

    public static ShopNewsController getInstance() {
        return INSTANCE;
    }

    public boolean hasUnread(List<?> shopNews) {
        return ManageController.getInstance().hasNewNews(shopNews);
    }

    public void markAllRead(List<?> shopNews) {
        ManageController.getInstance().markNewsRead(shopNews);
    }
}
