package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import java.util.List;

/**
 * Controller -- ShopNews：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class ShopNewsController extends ControllerBase {

    private static final ShopNewsController INSTANCE = new ShopNewsController();

    public static ShopNewsController getInstance() {
        return INSTANCE;
    }

    public boolean hasUnread(List<?> shopNews) {
        return hasUnmarked("shopNews", shopNews);
    }

    public void markAllRead(List<?> shopNews) {
        markAll("shopNews", shopNews);
    }
}
