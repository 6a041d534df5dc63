/*
 * Builds the requests and page openings around opportunity dynamics. These cover paging the
 * dynamics of an opportunity or of one contact, the detail view, messages and sent requirements,
 * remarks and shielding, and store-visit invitations. Every request hands key/value pairs to the
 * ControllerBase helpers and is answered under its action code. The five invitation/get calls
 * share one endpoint and result type but differ in parameters and action code, so each invitation
 * source gets its own reply. Remarks are read here but edited on a separate page that returns a
 * result.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.xw.common.constant.PluginType;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.protocolbean.merchantDynamic.InvitationInfoBean;
import com.xw.merchant.protocolbean.merchantDynamic.MerchantDynamicDetailInfoBean;
import com.xw.merchant.protocolbean.merchantDynamic.MerchantDynamicDetailItemBean;
import com.xw.merchant.protocolbean.merchantDynamic.MerchantDynamicItemBean;
import com.xw.merchant.protocolbean.merchantDynamic.MerchantDynamicRemarkBean;
import com.xw.merchant.view.service.serviceDynamic.DynamicCustomerDetailFragment;
import com.xw.merchant.view.service.serviceDynamic.DynamicCustomerOpportunityListFragment;
import com.xw.merchant.view.service.serviceDynamic.DynamicCustomerRemarkFragment;
import com.xw.merchant.view.service.serviceDynamic.MyInviteDynamicListFragment;
import com.xw.merchant.view.service.serviceDynamic.MyMessageDynamicListFragment;
import com.xw.merchant.view.service.serviceDynamic.ServiceDynamicDetailFragment;
import com.xw.merchant.view.service.serviceDynamic.SitingInvitationFragment;
import com.xw.merchant.view.service.serviceDynamic.TransferInvitationFragment;
import com.xw.merchant.viewdata.dynamic.DynamicContactData;
import com.xw.merchant.viewdata.dynamic.DynamicDetailData;
import com.xw.merchant.viewdata.dynamic.DynamicTipItem;
import com.xw.merchant.viewdata.invitation.InvitationData;
import com.xw.merchant.viewdata.remark.RemarkData;

/**
 * Controller -- 商机动态：商机的动态（merchantdynamic 记录）与联系人的动态，留言（dynamicmessage 记录），
 * 发送需求，备注（dynamicremark 记录）、屏蔽（dynamicshield 记录），邀请看店（invitation 记录；
 * 邀请页的数据由 invitation/get 给出），及相关页面
 */
public class DynamicController extends ControllerBase {

    /**
     * Created eagerly, and getInstance returns this one shared object.
     */
    private static final DynamicController INSTANCE = new DynamicController();

    public static DynamicController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 动态 ------------------------------ //

    /** 商机的动态；tag 随结果带回 */
    public void loadDynamicList(String tag, int opportunityId, int dynamicType) {
        // The loadMoreDynamicList taking a tag and two ints pages on from this call. The
        // loadMoreDynamicList taking two mobiles pages on from refreshDynamicList.
        list(ActionCode.MerchantDynamic_List, "merchantdynamic", false, DynamicTipItem.class, MerchantDynamicItemBean.class,
                "opportunityId", opportunityId, "dynamicType", dynamicType, TAG, tag);
    }

    public void loadMoreDynamicList(String tag, int opportunityId, int dynamicType) {
        list(ActionCode.MerchantDynamic_List, "merchantdynamic", true, DynamicTipItem.class, MerchantDynamicItemBean.class,
                "opportunityId", opportunityId, "dynamicType", dynamicType, TAG, tag);
    }

    /** 某联系人在我（creatorMobile）的商机上的动态 */
    public void refreshDynamicList(String creatorMobile, String contactMobile) {
        // Keyed by two mobiles rather than by an opportunity, with detail item beans and a
        // separate action code.
        list(ActionCode.MerchantDynamic_ListDetail, "merchantdynamic", false, DynamicContactData.class,
                MerchantDynamicDetailItemBean.class, "creatorMobile", creatorMobile, "contactMobile", contactMobile);
    }

    public void loadMoreDynamicList(String creatorMobile, String contactMobile) {
        list(ActionCode.MerchantDynamic_ListDetail, "merchantdynamic", true, DynamicContactData.class,
                MerchantDynamicDetailItemBean.class, "creatorMobile", creatorMobile, "contactMobile", contactMobile);
    }

    /** 动态详情：商机与我的找店、转店商机 */
    public void loadDetailInfo(int opportunityId) {
        request(ActionCode.MerchantDynamic_DetailInfo, "dynamicdetail/get", DynamicDetailData.class,
                MerchantDynamicDetailInfoBean.class, "opportunityId", opportunityId);
    }

    /** 给联系人留言 */
    public void leaveMessage(String contactMobile, String content) {
        request(ActionCode.MerchantDynamic_LeaveMessage, "dynamicmessage/add", null, "contactMobile", contactMobile,
                "content", content);
    }

    /** 在商机详情页留言：selectedOppId 为自己的商机，opportunityId 为对方的 */
    public void leaveMessage(int selectedOppId, String contactMobile, int opportunityId, String content) {
        // Same endpoint and action code as the mobile-only leaveMessage, but this form adds both
        // opportunity ids to the request.
        request(ActionCode.MerchantDynamic_LeaveMessage, "dynamicmessage/add", null, "selectedOppId", selectedOppId,
                "contactMobile", contactMobile, "opportunityId", opportunityId, "content", content);
    }

    /** 把自己的商机（需求）发给联系人 */
    public void sendRequirement(String contactMobile, int opportunityId) {
        request(ActionCode.MerchantDynamic_SendRequirement, "dynamicrequirement/add", null, "contactMobile", contactMobile,
                "opportunityId", opportunityId);
    }

    // ------------------------------ 备注、屏蔽 ------------------------------ //

    public void getRemark(String dynamicId) {
        // Reads one dynamic's remark, limited to mine. Editing goes through the page that
        // editRemark opens.
        request(ActionCode.MerchantDynamic_GetRemark, "dynamicremark/get", RemarkData.class, MerchantDynamicRemarkBean.class,
                "dynamicId", dynamicId, "mine", true);
    }

    /** 编辑备注：打开备注页，保存后以 REMARK_RESULT 返回 */
    public void editRemark(Fragment fragment, String dynamicId, String remark, String remarkName) {
        // dynamicId travels under CUSTOMER_KEY, the same key openMoreList uses.
        openForResult(fragment, DynamicCustomerRemarkFragment.class, RequestCode.REMARK_REQUEST,
                BundleKeys.CUSTOMER_KEY, dynamicId, "remark", remark, "remarkname", remarkName);
    }

    /** 屏蔽该动态的客户；name 为屏蔽的原因 */
    public void shield(String dynamicId, String reason) {
        // One dynamicshield/add request per call, with no result class given.
        request(ActionCode.MerchantDynamic_Shield, "dynamicshield/add", null, "dynamicId", dynamicId, "reason", reason);
    }

    // ------------------------------ 邀请 ------------------------------ //

    /** 邀请联系人看店：targetOppId 为对方的商机，selectedOppId 为自己的 */
    public void invite(String contactMobile, int targetOppId, int selectedOppId, String remark) {
        // targetOppId and selectedOppId use the same names as the invitation/get variants and the
        // invitation pages' arguments.
        request(ActionCode.MerchantDynamic_Invite, "invitation/add", null, "contactMobile", contactMobile,
                "targetOppId", targetOppId, "selectedOppId", selectedOppId, "remark", remark);
    }

    /** 邀请页的数据：我的转店商机 */
    public void requestTransferInfoList() {
        // Sends invitation/get with no parameters. The variants below add the contact's mobile
        // under contactsMobile (not contactMobile), the selected or target opportunity, or a
        // plugin id.
        request(ActionCode.MerchantDynamic_TransferInfoList, "invitation/get", InvitationData.class, InvitationInfoBean.class);
    }

    public void requestInvitationFromCustomer(String contactMobile) {
        request(ActionCode.MerchantDynamic_InvitationFromCustomerDynamic, "invitation/get", InvitationData.class,
                InvitationInfoBean.class, "contactsMobile", contactMobile);
    }

    public void requestInvitationFromInfoDetail(int selectedOppId, String contactMobile) {
        request(ActionCode.MerchantDynamic_InvitationFromInfoDetail, "invitation/get", InvitationData.class,
                InvitationInfoBean.class, "selectedOppId", selectedOppId, "contactsMobile", contactMobile);
    }

    public void requestInvitationFromResDetail(int targetOppId, PluginType pluginType) {
        // pluginType must not be null, because its getValue() is called to fill pluginId.
        request(ActionCode.MerchantDynamic_InvitationFromResDetail, "invitation/get", InvitationData.class,
                InvitationInfoBean.class, "targetOppId", targetOppId, "pluginId", pluginType.getValue());
    }

    public void requestInvitationFromServiceDynamic(int targetOppId, int selectedOppId, PluginType pluginType) {
        request(ActionCode.MerchantDynamic_InvitationFromServiceDynamic, "invitation/get", InvitationData.class,
                InvitationInfoBean.class, "targetOppId", targetOppId, "selectedOppId", selectedOppId,
                "pluginId", pluginType.getValue());
    }

    // ------------------------------ 页面 ------------------------------ //

    /** 邀请看我的转店：mode 为邀请页的来源（1010 商机详情、1012 服务动态、1013 动态详情...） */
    public void gotoTransferShopInvitation(Activity activity, String contacts, String contactMobile, int targetOppId,
            int selectedOppId, int mode) {
        open(activity, TransferInvitationFragment.class, "contacts", contacts, "contactMobile", contactMobile,
                "targetOppId", targetOppId, "selectedOppId", selectedOppId, "from_type", mode);
    }

    /** 邀请看我的找店需求 */
    public void gotoFindShopInvitation(Activity activity, String contacts, String contactMobile, int targetOppId,
            int selectedOppId, int mode) {
        // Takes exactly the same arguments as the transfer invitation page, with mode under
        // from_type.
        open(activity, SitingInvitationFragment.class, "contacts", contacts, "contactMobile", contactMobile,
                "targetOppId", targetOppId, "selectedOppId", selectedOppId, "from_type", mode);
    }

    /** 动态的联系人：客户页以联系人的手机号为客户的标识（查其资料、发布的信息与备注） */
    public void gotoContactDetail(Activity activity, String contactMobile, int dynamicId) {
        // contactMobile is what goes under DYNAMIC_ID.
        open(activity, DynamicCustomerDetailFragment.class, BundleKeys.DYNAMIC_ID, contactMobile);
    }

    /** 某条动态的详情（与该联系人的往来） */
    public void openItemDetail(Activity activity, int opportunityId, boolean isMember, String creatorMobile,
            String contactMobile, String contacts, int fromType) {
        // Opens the same page as DetailController.openDetail under the same opportunity_Id key. It
        // adds membership, both mobiles, the contact name and from_type.
        open(activity, ServiceDynamicDetailFragment.class, "opportunity_Id", opportunityId, "isMember", isMember,
                "creatorMobile", creatorMobile, "contactMobile", contactMobile, "contacts", contacts, "from_type", fromType);
    }

    /** 该客户发布的某类商机 */
    public void openMoreList(Activity activity, String dynamicId, String pluginId) {
        open(activity, DynamicCustomerOpportunityListFragment.class, BundleKeys.CUSTOMER_KEY, dynamicId, "PLUGIN_ID", pluginId);
    }

    public void gotoMyInvitation(Fragment fragment) {
        // These two list pages open from a fragment with no arguments and no result request.
        open(fragment, MyInviteDynamicListFragment.class);
    }

    public void gotoMyMessage(Fragment fragment) {
        open(fragment, MyMessageDynamicListFragment.class);
    }
}
