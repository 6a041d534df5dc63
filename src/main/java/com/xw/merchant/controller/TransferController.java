package com.xw.merchant.controller;

import com.xw.merchant.view.example.ExampleTransferAndSitingDetailFragment;

/**
 * Controller -- Transfer：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class TransferController extends ControllerBase {

    private static final TransferController INSTANCE = new TransferController();

    public static TransferController getInstance() {
        return INSTANCE;
    }

    public void gotoTransferDetail(Object transferCollectionListFragment, Object id, Object p2, Object p3, int tRANSFER_DETAIL) {
        openForResult(transferCollectionListFragment, ExampleTransferAndSitingDetailFragment.class, tRANSFER_DETAIL, "example_Id", id, "p2", p2, "p3", p3);
    }
}
