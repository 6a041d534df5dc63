package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;

/**
 * Controller -- Collection：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class CollectionController extends ControllerBase {

    private static final CollectionController INSTANCE = new CollectionController();

    public static CollectionController getInstance() {
        return INSTANCE;
    }

    /** 收藏列表：结果由 CollectController 交给界面（界面注册在它上面） */
    public void loadCollectList(int type) {
        CollectController.getInstance().loadCollectList(type);
    }

    public void loadMoreCollectList(int type) {
        CollectController.getInstance().loadMoreCollectList(type);
    }

}
