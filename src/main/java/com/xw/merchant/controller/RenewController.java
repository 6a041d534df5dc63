package com.xw.merchant.controller;

import com.xw.common.fragment.WebFragment;

/**
 * Controller -- Renew：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class RenewController extends ControllerBase {

    private static final RenewController INSTANCE = new RenewController();

    public static RenewController getInstance() {
        return INSTANCE;
    }

    public void gotoRenew(Object p0, Object contractId, Object serviceId, int sERVICE_OPEN) {
        openForResult(p0, WebFragment.class, sERVICE_OPEN, "contractId", contractId, "serviceId", serviceId);
    }
}
