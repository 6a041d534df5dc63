/*
 * Records what was shared by posting one share record with a type and a target id. The
 * one-argument overload fixes the type to 2, the shop case.
 */
package com.xw.merchant.controller;

/**
 * Controller -- 分享记录：记下分享了什么（share 记录：type 为分享的对象，1 为商机；店铺分享的 type 为 2）
 */
public class ShareController extends ControllerBase {

    /** 分享的对象：商机、店铺 */
    private static final int TYPE_SHOP = 2;

    private static final ShareController INSTANCE = new ShareController();

    public static ShareController getInstance() {
        return INSTANCE;
    }

    public void recordShare(int type, int targetId) {
        // No action code is passed, unlike the other controllers' calls.
        request(null, "share/add", null, "type", type, "targetId", targetId);
    }

    /** 分享店铺 */
    public void recordShare(int shopId) {
        recordShare(TYPE_SHOP, shopId);
    }
}
