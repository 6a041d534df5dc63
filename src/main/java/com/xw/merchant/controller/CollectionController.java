package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.collect.CollectListItemBean;
import com.xw.merchant.viewdata.collection.TransferCollectionItem;

/**
 * Controller -- 收藏列表（转店收藏页）：我的某种收藏（collect 记录），每行为 TransferCollectionItem
 */
public class CollectionController extends ControllerBase {

    private static final CollectionController INSTANCE = new CollectionController();

    public static CollectionController getInstance() {
        return INSTANCE;
    }

    public void loadCollectList(int type) {
        list(ActionCode.Collect_List, "collect", false, TransferCollectionItem.class, CollectListItemBean.class,
                "type", type, "mine", true);
    }

    public void loadMoreCollectList(int type) {
        list(ActionCode.Collect_List, "collect", true, TransferCollectionItem.class, CollectListItemBean.class,
                "type", type, "mine", true);
    }
}
