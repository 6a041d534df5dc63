/*
 * Lists the invitations and messages the user has sent and writes messages and customer remarks
 * from an opportunity's pages. Both lists read the user's own records with the "mine" flag and
 * share DynamicItemViewData and the same item bean, each with a fresh and a load-more call that
 * differ only in the boolean passed to list. The two navigation methods fill the invitation page
 * and the message thread page with the opportunity ids and contact details they need.
 */
package com.xw.merchant.controller;

import android.app.Activity;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.protocolbean.merchantDynamic.MyInviteMessageMerchantDynamicItemBean;
import com.xw.merchant.view.service.serviceDynamic.ServiceDynamicDetailFragment;
import com.xw.merchant.view.service.serviceDynamic.SitingInvitationFragment;
import com.xw.merchant.viewdata.dynamic.DynamicItemViewData;

/**
 * Controller -- 我的邀请与留言：我发出的邀请（invitation 记录）与留言（dynamicmessage 记录），
 * 给客户的备注（dynamicremark 记录），商机详情页的留言与邀请看店
 */
public class MerchantDynamicController extends ControllerBase {

    private static final MerchantDynamicController INSTANCE = new MerchantDynamicController();

    public static MerchantDynamicController getInstance() {
        return INSTANCE;
    }

    public void loadInviteList() {
        // Reads the "invitation" records under My_Invite_MerchantDynamic_List; loadInviteListMore
        // repeats this with the load-more flag set.
        list(ActionCode.My_Invite_MerchantDynamic_List, "invitation", false, DynamicItemViewData.class,
                MyInviteMessageMerchantDynamicItemBean.class, "mine", true);
    }

    public void loadInviteListMore() {
        list(ActionCode.My_Invite_MerchantDynamic_List, "invitation", true, DynamicItemViewData.class,
                MyInviteMessageMerchantDynamicItemBean.class, "mine", true);
    }

    public void loadMessageList() {
        // Same classes and flag as the invitation list, but it reads "dynamicmessage" under its
        // own action code, so the two lists report to different listeners.
        list(ActionCode.My_Message_MerchantDynamic_List, "dynamicmessage", false, DynamicItemViewData.class,
                MyInviteMessageMerchantDynamicItemBean.class, "mine", true);
    }

    public void loadMessageListMore() {
        list(ActionCode.My_Message_MerchantDynamic_List, "dynamicmessage", true, DynamicItemViewData.class,
                MyInviteMessageMerchantDynamicItemBean.class, "mine", true);
    }

    /** 在转店详情页留言：selectedOppId 为自己的商机，opportunityId 为对方的 */
    public void leaveMessage(int selectedOppId, String contactMobile, int opportunityId, String content) {
        // Both opportunity ids are sent, which ties the message to the user's own opportunity as
        // well as the other party's; the contact mobile and content go as given.
        request(ActionCode.MerchantDynamic_LeaveMessage, "dynamicmessage/add", null, "selectedOppId", selectedOppId,
                "contactMobile", contactMobile, "opportunityId", opportunityId, "content", content);
    }

    /** 给客户写备注（备注名与备注） */
    public void remark(String dynamicId, String name, String remark) {
        // The dynamic id is a String, unlike the integer opportunity ids used elsewhere here.
        request(ActionCode.MerchantDynamic_Remark, "dynamicremark/add", null, "dynamicId", dynamicId, "name", name,
                "remark", remark);
    }

    /** 邀请转店的联系人看我的找店需求：mode 为邀请页的来源 */
    public void gotoInviteSeeShop(Activity activity, String contacts, String contactMobile, int targetOppId,
            int selectedOppId, int mode) {
        // The mode is stored under "from_type", the same key openDynamicDetail uses for its
        // source.
        open(activity, SitingInvitationFragment.class, "contacts", contacts, "contactMobile", contactMobile,
                "targetOppId", targetOppId, "selectedOppId", selectedOppId, "from_type", mode);
    }

    /** 某条邀请或留言的往来（我与联系人之间：creatorMobile 为本人） */
    public void openDynamicDetail(Activity activity, int opportunityId, boolean isMember, String contactMobile,
            String contacts, String title, int fromType) {
        // creatorMobile is read from the current account at the moment the page opens, so the
        // thread shows the user as the creator next to the given contact.
        open(activity, ServiceDynamicDetailFragment.class, BundleKeys.TITLE, title, "opportunity_Id", opportunityId,
                "isMember", isMember, "contactMobile", contactMobile, "contacts", contacts, "from_type", fromType,
                "creatorMobile", AccountController.getInstance().getCurrentAccount().getPhone());
    }
}
