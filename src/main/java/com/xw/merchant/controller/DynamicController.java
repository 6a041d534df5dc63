package com.xw.merchant.controller;

import android.support.v4.app.FragmentActivity;
import com.xw.common.fragment.ListFragment;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.main.MineFragment;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.view.service.serviceDynamic.DynamicCustomerDetailFragment;
import com.xw.merchant.view.service.serviceDynamic.MyInviteDynamicListFragment;
import com.xw.merchant.view.service.serviceDynamic.MyMessageDynamicListFragment;
import com.xw.merchant.view.service.serviceDynamic.TransferInvitationFragment;
import com.xw.merchant.viewdata.dynamic.DynamicContactData;
import com.xw.merchant.viewdata.dynamic.DynamicDetailData;
import com.xw.merchant.viewdata.dynamic.DynamicTipItem;
import com.xw.merchant.viewdata.invitation.InvitationData;
import com.xw.merchant.viewdata.opportunity.DynamicShopItemData;

/**
 * Controller -- Dynamic：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class DynamicController extends ControllerBase {

    private static final DynamicController INSTANCE = new DynamicController();

    public static DynamicController getInstance() {
        return INSTANCE;
    }

    public void editRemark(DynamicCustomerDetailFragment p0, String dynamicId, String remarkContent, String remarkName) {
        request(ActionCode.MerchantDynamic_GetRemark, "merchantdynamic/update", null, "p0", p0, "id", dynamicId, "remarkContent", remarkContent, "remarkName", remarkName);
    }

    public void getRemark(String dynamicId) {
        request(ActionCode.MerchantDynamic_GetRemark, "merchantdynamic/get", null, "id", dynamicId);
    }

    public void gotoContactDetail(FragmentActivity activity, String contactMobile, int detailId) {
        open(activity, ResumeDetailFragment.class, "tag", contactMobile, "detailId", detailId);
    }

    public void gotoFindShopInvitation(FragmentActivity activity, String contacts, String contactMobile, int p3, int opportunityId, int p5) {
        open(activity, TransferInvitationFragment.class, "contacts", contacts, "contactMobile", contactMobile, "from_type", p3, "targetOppId", opportunityId, "selectedOppId", p5);
    }

    public void gotoInviteSee(Object activity, Object contactName, Object contactPhone, Object id, Object selectedOppId, Object p5) {
        open(activity, MyInviteDynamicListFragment.class, "contactName", contactName, "contactPhone", contactPhone, "id", id, "selectedOppId", selectedOppId, "p5", p5);
    }

    public void gotoMyInvitation(MineFragment p0) {
        open(p0, TransferInvitationFragment.class);
    }

    public void gotoMyMessage(MineFragment p0) {
        open(p0, MyMessageDynamicListFragment.class);
    }

    public void gotoTransferShopInvitation(FragmentActivity activity, String contacts, String contactMobile, int p3, int opportunityId, int p5) {
        open(activity, TransferInvitationFragment.class, "contacts", contacts, "contactMobile", contactMobile, "from_type", p3, "targetOppId", opportunityId, "selectedOppId", p5);
    }

    public void invite(Object contactMobile, Object targetOppId, Object id, Object remarkEdit) {
        list(ActionCode.MerchantDynamic_Invite, "merchantdynamic", false, DynamicShopItemData.class, "contactMobile", contactMobile, "targetOppId", targetOppId, "id", id, "remarkEdit", remarkEdit);
    }

    public void leaveMessage(String contactMobile, String inputText) {
        request(ActionCode.MerchantDynamic_LeaveMessage, "merchantdynamic/get", null, "contactMobile", contactMobile, "inputText", inputText);
    }

    public void loadDetailInfo(int opportunityId) {
        request(ActionCode.MerchantDynamic_DetailInfo, "merchantdynamic/get", DynamicDetailData.class, "id", opportunityId);
    }

    public void loadDynamicList(String fragmentTag, int opportunityId, int dynamicType) {
        list(ActionCode.MerchantDynamic_List, "merchantdynamic", false, DynamicTipItem.class, "fragmentTag", fragmentTag, "opportunityId", opportunityId, "dynamicType", dynamicType);
    }

    public void loadMoreDynamicList(String creatorMobile, String contactMobile) {
        list(ActionCode.MerchantDynamic_List, "merchantdynamic", true, DynamicTipItem.class, "creatorMobile", creatorMobile, "contactMobile", contactMobile);
    }

    public void loadMoreDynamicList(String fragmentTag, int opportunityId, int dynamicType) {
        list(ActionCode.MerchantDynamic_List, "merchantdynamic", true, DynamicTipItem.class, "fragmentTag", fragmentTag, "opportunityId", opportunityId, "dynamicType", dynamicType);
    }

    public void openItemDetail(Object activity, Object opportunityId, Object isServiceMember, Object p3, Object targetId, Object name, Object p6) {
        open(activity, ResumeDetailFragment.class, "opportunityId", opportunityId, "isServiceMember", isServiceMember, "p3", p3, "targetId", targetId, "name", name, "p6", p6);
    }

    public void openMoreList(Object activity, Object dynamicId, Object value) {
        open(activity, ListFragment.class, "dynamicId", dynamicId, "value", value);
    }

    public void refreshDynamicList(String creatorMobile, String contactMobile) {
        list(ActionCode.MerchantDynamic_ListDetail, "merchantdynamic", false, DynamicContactData.class, "creatorMobile", creatorMobile, "contactMobile", contactMobile);
    }

    public void requestInvitationFromCustomer(String contactMobile) {
        request(ActionCode.MerchantDynamic_InvitationFromCustomerDynamic, "merchantdynamic/get", InvitationData.class, "contactMobile", contactMobile);
    }

    public void requestInvitationFromInfoDetail(int selectedOppId, String contactMobile) {
        request(ActionCode.MerchantDynamic_InvitationFromInfoDetail, "merchantdynamic/get", InvitationData.class, "id", selectedOppId, "contactMobile", contactMobile);
    }

    public void requestInvitationFromResDetail(Object targetOppId, Object transferShop) {
        request(ActionCode.MerchantDynamic_InvitationFromResDetail, "merchantdynamic/get", InvitationData.class, "id", targetOppId, "transferShop", transferShop);
    }

    public void requestInvitationFromServiceDynamic(Object targetOppId, Object selectedOppId, Object transferShop) {
        request(ActionCode.MerchantDynamic_InvitationFromServiceDynamic, "merchantdynamic/get", InvitationData.class, "id", targetOppId, "selectedOppId", selectedOppId, "transferShop", transferShop);
    }

    public void requestTransferInfoList() {
        list(ActionCode.MerchantDynamic_TransferInfoList, "merchantdynamic", false, InvitationData.class);
    }

    public void sendRequirement(String contactMobile, int opportunityId) {
        request(ActionCode.MerchantDynamic_SendRequirement, "merchantdynamic/add", null, "contactMobile", contactMobile, "opportunityId", opportunityId);
    }

    public void shield(Object dynamicId, Object name) {
        request(ActionCode.MerchantDynamic_Shield, "merchantdynamic/get", null, "id", dynamicId, "name", name);
    }
}
