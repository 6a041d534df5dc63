package com.xw.merchant.controller;

import com.xw.fwcore.model.BooleanResponse;
import android.support.v4.app.FragmentActivity;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.collection.CollectionFragment;
import com.xw.merchant.viewdata.collect.CollectViewData;
import com.xw.merchant.viewdata.collection.CollectionItemViewData;

/**
 * Controller -- Collect：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class CollectController extends ControllerBase {

    private static final CollectController INSTANCE = new CollectController();

    public static CollectController getInstance() {
        return INSTANCE;
    }

    public void cancelCollect(int p0, int iBrandId) {
        request(ActionCode.Collect_Cancel, "collect/delete", null, "p0", p0, "id", iBrandId);
    }

    public void collectBrand(int iBrandId) {
        request(ActionCode.Collect_SetBrand, "collect/update", null, "id", iBrandId);
    }

    public void getCollect(int p0, int opportunityId) {
        request(ActionCode.Collect_Get, "collect/get", CollectViewData.class, "p0", p0, "id", opportunityId);
    }

    public void getCollectState(int p0, int id) {
        request(ActionCode.Collect_Get, "collect/get", CollectViewData.class, "p0", p0, "id", id);
    }

    public void getCollectStatus(int p0, int brandId) {
        request(ActionCode.Collect_Get, "collect/get", CollectViewData.class, "p0", p0, "id", brandId);
    }

    public void gotoMyCollection(FragmentActivity activity) {
        open(activity, CollectionFragment.class);
    }

    public void loadCollectData(int brandId) {
        request(ActionCode.Collect_Get, "collect/exists", BooleanResponse.class, "type", 8, "targetId", brandId, "mine", true);
    }

    public void loadCollectList(int collectionType) {
        list(ActionCode.Collect_List, "collect", false, CollectionItemViewData.class, "type", collectionType, "mine", true);
    }

    public void loadCollectStatus(int type, int targetId) {
        request(ActionCode.Collect_Get, "collect/exists", BooleanResponse.class, "type", type, "targetId", targetId, "mine", true);
    }

    public void loadMoreCollectList(int collectionType) {
        list(ActionCode.Collect_List, "collect", true, CollectionItemViewData.class, "type", collectionType, "mine", true);
    }

    public void requestCollect(int p0, int demandId) {
        request(ActionCode.Collect_Get, "collect/get", CollectViewData.class, "p0", p0, "id", demandId);
    }

    public void setCollect(int demandId, String p1) {
        request(ActionCode.Collect_Set, "collect/update", null, "id", demandId, "p1", p1);
    }
}
