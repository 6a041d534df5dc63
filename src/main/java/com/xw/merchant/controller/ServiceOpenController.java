package com.xw.merchant.controller;

import com.xw.merchant.view.news.BusinessNewsListFragment;
import com.xw.merchant.view.sign.payselect.PaySelectOpenServiceFragment;

/**
 * Controller -- ServiceOpen：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class ServiceOpenController extends ControllerBase {

    private static final ServiceOpenController INSTANCE = new ServiceOpenController();

    public static ServiceOpenController getInstance() {
        return INSTANCE;
    }

    public void gotoOpenByBusiness(Object p0, Object businessId, Object opportunityId, Object shopType, int sERVICE_OPEN) {
        openForResult(p0, BusinessNewsListFragment.class, sERVICE_OPEN, "id", businessId, "opportunityId", opportunityId, "shopType", shopType);
    }

    public void gotoOpenByService(Object p0, Object id, Object shopType, Object opportunityId, int sERVICE_OPEN) {
        openForResult(p0, PaySelectOpenServiceFragment.class, sERVICE_OPEN, "CONTRACT_ID", id, "shopType", shopType, "opportunityId", opportunityId);
    }
}
