package com.xw.merchant.controller;

import com.xw.merchant.protocolbean.merchantDynamic.MerchantDynamicItemBean;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.service.serviceDynamic.ServiceDynamicDetailFragment;
import com.xw.merchant.view.shop.ShopSelectFragment;

/**
 * Controller -- MerchantDynamic：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class MerchantDynamicController extends ControllerBase {

    private static final MerchantDynamicController INSTANCE = new MerchantDynamicController();

    public static MerchantDynamicController getInstance() {
        return INSTANCE;
    }

    public void gotoInviteSeeShop(Object activity, Object contactName, Object contactPhone, Object id, Object selectedOpportunityId, Object p5) {
        open(activity, ShopSelectFragment.class, "contactName", contactName, "contactPhone", contactPhone, "shop_id", id, "selectedOpportunityId", selectedOpportunityId, "p5", p5);
    }

    public void leaveMessage(Object selectedOpportunityId, Object p1, Object id, Object content) {
        request(ActionCode.MerchantDynamic_LeaveMessage, "merchantdynamic/get", null, "selectedOpportunityId", selectedOpportunityId, "p1", p1, "id", id, "content", content);
    }

    public void loadInviteList() {
        list(ActionCode.MerchantDynamic_List, "invitation", false, MerchantDynamicItemBean.class, "mine", true);
    }

    public void loadInviteListMore() {
        list(ActionCode.MerchantDynamic_List, "invitation", true, MerchantDynamicItemBean.class, "mine", true);
    }

    public void loadMessageList() {
        list(ActionCode.MerchantsDynamic_ListMyMessage, "message", false, MerchantDynamicItemBean.class, "mine", true);
    }

    public void loadMessageListMore() {
        list(ActionCode.MerchantsDynamic_ListMyMessage, "message", true, MerchantDynamicItemBean.class, "mine", true);
    }

    public void openDynamicDetail(Object activity, Object messageId, Object title) {
        open(activity, ServiceDynamicDetailFragment.class, "opportunity_Id", messageId, "title", title);
    }

    public void remark(String customerKey, String name, String description) {
        request(ActionCode.MerchantDynamic_GetRemark, "remark/add", null, "customerKey", customerKey, "name", name, "description", description);
    }
}
