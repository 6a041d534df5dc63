package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.example.ExampleTransferAndSitingDetailFragment;
import com.xw.merchant.viewdata.Example.ExampleData;

/**
 * Controller -- Example：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class ExampleController extends ControllerBase {

    private static final ExampleController INSTANCE = new ExampleController();

    public static ExampleController getInstance() {
        return INSTANCE;
    }

    public void gotoExampleDetail(Object p0, Object id, int eXAMPLE_DETAIL_REQUEST) {
        openForResult(p0, ExampleTransferAndSitingDetailFragment.class, eXAMPLE_DETAIL_REQUEST, "example_Id", id);
    }

    public void loadExampleList(Object pluginId) {
        list(ActionCode.Example_GetList, "example", false, ExampleData.class, "pluginId", pluginId);
    }

    public void loadMoreExampleList(Object pluginId) {
        list(ActionCode.Example_GetList, "example", true, ExampleData.class, "pluginId", pluginId);
    }
}
