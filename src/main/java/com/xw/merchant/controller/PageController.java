package com.xw.merchant.controller;

import com.xw.common.fragment.WebFragment;

/**
 * Controller -- Page：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class PageController extends ControllerBase {

    private static final PageController INSTANCE = new PageController();

    public static PageController getInstance() {
        return INSTANCE;
    }

    public void openBatchImport(Object customerAddFragment, int rEQUEST_BATCH_IMPORT) {
        openForResult(customerAddFragment, WebFragment.class, rEQUEST_BATCH_IMPORT);
    }
}
