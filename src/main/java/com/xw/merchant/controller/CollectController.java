/*
 * Wraps the collect endpoints: adding and deleting collect records, checking whether a target is
 * collected, and paging through the user's collection by tab. Every call goes through the base
 * request or list helpers. Results therefore reach views registered for the ActionCode passed, and
 * the call's parameters come back in the result Bundle.
 */
package com.xw.merchant.controller;

import android.app.Activity;

import com.xw.fwcore.model.BooleanResponse;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.collect.CollectListItemBean;
import com.xw.merchant.protocolbean.resource.CollectInfoBean;
import com.xw.merchant.view.collection.CollectionFragment;
import com.xw.merchant.viewdata.collect.CollectData;
import com.xw.merchant.viewdata.collection.CollectionItemViewData;

/**
 * Controller -- 收藏：收藏/取消收藏商机（type 1）与品牌（type 8），收藏状态，我的收藏列表（按栏：转让、出租、找店、品牌）。
 * 收藏是 collect 记录：type、targetId（收藏的商机或品牌）、备注，归收藏者所有。
 */
public class CollectController extends ControllerBase {

    /** 收藏的种类：商机 */
    public static final int TYPE_OPPORTUNITY = 1;
    /** 收藏的种类：品牌 */
    public static final int TYPE_BRAND = 8;

    private static final CollectController INSTANCE = new CollectController();

    public static CollectController getInstance() {
        return INSTANCE;
    }

    /** 收藏商机 */
    public void setCollect(int opportunityId, String remark) {
        // The result class is null, so listeners get only success or failure with no data. The
        // remark is sent as given, even when null.
        request(ActionCode.Collect_Set, "collect/add", null, "type", TYPE_OPPORTUNITY, "targetId", opportunityId,
                "remark", remark);
    }

    public void collectBrand(int brandId) {
        request(ActionCode.Collect_SetBrand, "collect/add", null, "type", TYPE_BRAND, "targetId", brandId);
    }

    /** 取消收藏：删除本人对该目标的收藏 */
    public void cancelCollect(int type, int targetId) {
        // Passing "mine" true limits the delete to the caller's own record for this type and
        // target.
        request(ActionCode.Collect_Cancel, "collect/delete", null, "type", type, "targetId", targetId, "mine", true);
    }

    /** 商机、品牌的收藏状态（未收藏时失败） */
    public void getCollectState(int type, int targetId) {
        // This shares Collect_Get with loadCollectStatus, so a listener on that action may receive
        // either a CollectData or a BooleanResponse and must tell them apart.
        request(ActionCode.Collect_Get, "collect/get", CollectData.class, CollectInfoBean.class, "type", type,
                "targetId", targetId, "mine", true);
    }

    /** 品牌是否已收藏 */
    public void loadCollectData(int brandId) {
        loadCollectStatus(TYPE_BRAND, brandId);
    }

    public void loadCollectStatus(int type, int targetId) {
        request(ActionCode.Collect_Get, "collect/exists", BooleanResponse.class, "type", type, "targetId", targetId,
                "mine", true);
    }

    /** 我的收藏的一栏（type：1 转让、2 出租、3 找店、4 品牌，随结果带回），每行带收藏目标的字段 */
    public void loadCollectList(int type) {
        // "tab" is sent to the server. echo(type) puts the same number in the result Bundle under
        // "type" without sending it, so a view can tell which tab's page arrived. Passing more as
        // false always restarts at page 1.
        list(ActionCode.Collect_List, "collect", false, CollectionItemViewData.class, CollectListItemBean.class,
                "tab", type, "type", echo(type));
    }

    public void loadMoreCollectList(int type) {
        // more is true here, so this asks for the page after the last one that succeeded for the
        // same action and tab. The echoed "type" is not part of that page key, because echoed
        // values are left out of the parameters.
        list(ActionCode.Collect_List, "collect", true, CollectionItemViewData.class, CollectListItemBean.class,
                "tab", type, "type", echo(type));
    }

    public void gotoMyCollection(Activity activity) {
        open(activity, CollectionFragment.class);
    }
}
