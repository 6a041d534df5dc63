/*
 * Starts publish requests and opens the pages around publishing. The three publish methods all
 * post to opportunity/add with the same fields; they differ only in the plugin id sent and the
 * class the answer is parsed into. The other methods either open a page plainly or use
 * openForResult, which returns to the given fragment under the request code passed. That fragment
 * must check the same code when it reads the result. Extra arguments alternate a bundle key and
 * its value.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.xw.common.bean.publish.PublishType;
import com.xw.common.constant.ExtraKeys;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.data.CompanyCertData;
import com.xw.merchant.parameter.brand.BrandCreateObject;
import com.xw.merchant.view.brand.NationwideBrandMainFragment;
import com.xw.merchant.view.loan.LoanRegisterDataFragment;
import com.xw.merchant.view.opportunity.InformationRentPublishFragment;
import com.xw.merchant.view.opportunity.InformationSitingEditFragment;
import com.xw.merchant.view.opportunity.InformationSitingPublishFragment;
import com.xw.merchant.view.opportunity.InformationTransferEditFragment;
import com.xw.merchant.view.opportunity.OpportunitySitingEditHalfFragment;
import com.xw.merchant.view.publish.CompanyCertificationFragment;
import com.xw.merchant.view.publish.EditDescFragment;
import com.xw.merchant.view.publish.PublishBrandFragment;
import com.xw.merchant.view.publish.PublishBrandSuccessFragment;
import com.xw.merchant.view.publish.PublishConflictFragment;
import com.xw.merchant.view.publish.PublishFailedFragment;
import com.xw.merchant.view.publish.PublishImageTextFragment;
import com.xw.merchant.view.publish.PublishLeagueFailedFragment;
import com.xw.merchant.view.publish.PublishLeagueFragment;
import com.xw.merchant.view.publish.PublishLeagueSuccessFragment;
import com.xw.merchant.view.publish.PublishSuccessFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentPublishFragment;
import com.xw.merchant.viewdata.publish.PublishResult;
import com.xw.merchant.viewdata.publish.PublishResultData;
import com.xw.merchant.protocolbean.opportunity.OpportunityAddBean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Controller -- 发布：发布转让/出租/选址（商机），发布后的结果页，发布时的描述、图文、认证编辑页，品牌发布的冲突与申请页
 */
public class ApplyController extends ControllerBase {

    private static final ApplyController INSTANCE = new ApplyController();

    public static ApplyController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 发布商机 ------------------------------ //

    /** 发布转让（pluginId 为 PluginType 的值）：结果为 PublishResult。内容既展开在记录上（列表读取），也整体放在 content 中（详情读取） */
    public void publish(String mobile, String contact, String pluginId, String description, JSONObject content) {
        // The caller supplies the plugin id string directly, so no rent-to-transfer mapping
        // happens here, unlike in the PublishType overloads.
        request(ActionCode.Publish_Add, "opportunity/add", PublishResult.class, "mobile", mobile, "contact", contact,
                "pluginId", pluginId, "description", description, FIELDS, content, "content", content);
    }

    /** 发布选址：结果为 PublishResultData */
    public void publish(String mobile, String contact, PublishType type, String description, JSONObject content) {
        // This call also passes OpportunityAddBean.class, which the other two publish calls do
        // not.
        request(ActionCode.Publish_Add, "opportunity/add", PublishResultData.class, OpportunityAddBean.class, "mobile", mobile, "contact", contact,
                "pluginId", pluginOf(type), "description", description, FIELDS, content, "content", content);
    }

    /** 出租与转让同属转店（TransferShop）商机，以内容中的 type（1 转让、2 出租）区分 */
    private static String pluginOf(PublishType type) {
        // For RENT this returns TRANSFER's value, so a rent listing posts under the transfer
        // plugin; every other type returns its own value. A null type throws NullPointerException
        // at getValue.
        return type == PublishType.RENT ? PublishType.TRANSFER.getValue() : type.getValue();
    }

    /** 发布出租：结果为 PublishResult */
    public void publishOpportunity(String mobile, String contact, PublishType type, String description, JSONObject content) {
        // Same request as the PublishType overload of publish, but the answer is parsed as
        // PublishResult instead of PublishResultData.
        request(ActionCode.Publish_Add, "opportunity/add", PublishResult.class, "mobile", mobile, "contact", contact,
                "pluginId", pluginOf(type), "description", description, FIELDS, content, "content", content);
    }

    /** 发布成功页 */
    public void gotoPublishResult(Activity activity, int opportunityId) {
        // The success page receives the id under opportunity_Id with that exact casing, since
        // bundle keys are case-sensitive.
        open(activity, PublishSuccessFragment.class, "opportunity_Id", opportunityId);
    }

    /** 该手机号已发布过：发布失败页（已有的商机，页上可去其详情） */
    public void openExistingOpportunity(Activity activity, String phone, int opportunityId, String pluginId) {
        // phone, opportunity_Id and PLUGIN_ID are the exact keys the failed page receives.
        open(activity, PublishFailedFragment.class, "phone", phone, "opportunity_Id", opportunityId, "PLUGIN_ID", pluginId);
    }

    // ------------------------------ 描述编辑 ------------------------------ //

    /** 描述编辑页（EditDescFragment 以 "desc" 返回文字） */
    public void editDescription(InformationRentPublishFragment fragment, int type, String content) {
        // Each description caller has its own request code, here REQUEST_DESCRIPTION. Its result
        // handler must test this code before it reads the returned desc text.
        openForResult(fragment, EditDescFragment.class, ExtraKeys.REQUEST_DESCRIPTION, "desc", content);
    }

    public void editDescription(OpportunitySitingEditHalfFragment fragment, int type, String content) {
        // This caller expects REQUEST_CODE_DESCRIPTION instead, so the same editor reports back
        // under a different code.
        openForResult(fragment, EditDescFragment.class, ExtraKeys.REQUEST_CODE_DESCRIPTION, "desc", content);
    }

    public void gotoDescriptionInput(InformationSitingPublishFragment fragment, int type, String content) {
        openForResult(fragment, EditDescFragment.class, ExtraKeys.REQUEST_DESCRIPTION, "desc", content);
    }

    public void gotoEditDescription(InformationSitingEditFragment fragment, int type, String content) {
        openForResult(fragment, EditDescFragment.class, ExtraKeys.EDIT_DESC_REQUEST, "desc", content);
    }

    public void gotoEditDescription(InformationTransferEditFragment fragment, int type, String content) {
        openForResult(fragment, EditDescFragment.class, ExtraKeys.REQUEST_DESCRIPTION, "desc", content);
    }

    /** 品牌介绍 */
    public void gotoEditDescription(PublishBrandFragment fragment, String title, String hint, String content) {
        // Passes the title, the hint under tag and the current text under desc, with no length
        // limit.
        openForResult(fragment, EditDescFragment.class, ExtraKeys.REQUEST_EDIT_INTRODUCE, BundleKeys.TITLE, title,
                "tag", hint, "desc", content);
    }

    /** 限定字数的描述；requestCode 区分编辑的是哪一项 */
    public void gotoEditLimitedDescription(PublishBrandFragment fragment, String title, String hint, String content,
            int maxLength, int requestCode) {
        // One fragment edits several fields here, so the caller's requestCode is what tells the
        // results apart; max_length carries the limit.
        openForResult(fragment, EditDescFragment.class, requestCode, BundleKeys.TITLE, title, "tag", hint,
                "desc", content, "max_length", maxLength);
    }

    /** 加盟要求：iconId 为标题栏返回图标（0 为默认），shouldEmpty 为可否清空 */
    public void startDescriptionEdit(PublishLeagueFragment fragment, String title, String hint, String content,
            int maxLength, int iconId, boolean shouldEmpty) {
        // Adds the title-bar icon under id and the clearing flag under should_empty to the
        // limited-editor arguments.
        openForResult(fragment, EditDescFragment.class, ExtraKeys.REQUEST_EDIT_DESC, BundleKeys.TITLE, title,
                "tag", hint, "desc", content, "max_length", maxLength, "id", iconId, "should_empty", shouldEmpty);
    }

    public void startDescriptionEdit(RecruitmentPublishFragment fragment, int type, String content) {
        // Uses RequestCode.EDIT_DESCRIPTION from the merchant RequestCode class rather than from
        // ExtraKeys.
        openForResult(fragment, EditDescFragment.class, RequestCode.EDIT_DESCRIPTION, "desc", content);
    }

    public void startEditInfo(LoanRegisterDataFragment fragment, int type, String content) {
        openForResult(fragment, EditDescFragment.class, ExtraKeys.REQUEST_EDIT_INFO, "desc", content);
    }

    /** 图文详情编辑（以 "key_data" 与 informationRef 返回） */
    public void gotoEditImageText(Fragment fragment, String information, String informationRef) {
        // The reference travels under INFORMATION_REF, which is the cityPhone key; the caller
        // checks REQUEST_IMAGE_TEXT.
        openForResult(fragment, PublishImageTextFragment.class, RequestCode.REQUEST_IMAGE_TEXT, "key_data", information,
                BundleKeys.INFORMATION_REF, informationRef);
    }

    /** 企业认证（以 "key_data" 返回认证资料） */
    public void gotoCompanyCert(Fragment fragment, CompanyCertData certData) {
        // The caller checks REQUEST_COMPANY_CERT for the result.
        openForResult(fragment, CompanyCertificationFragment.class, RequestCode.REQUEST_COMPANY_CERT, "key_data", certData);
    }

    // ------------------------------ 品牌、加盟 ------------------------------ //

    /** 发布（pageType）或修改（status 为 "brand_update"，brandId）品牌；回来时为 BRAND_EDIT，品牌页据此刷新 */
    public void gotoApply(Fragment fragment, int pageType, String status, int brandId) {
        // pageType, status and brandId are always all put into the arguments, whichever of publish
        // or modify is meant.
        openForResult(fragment, PublishBrandFragment.class, RequestCode.BRAND_EDIT, "pageType", pageType, "status", status, "id", brandId);
    }

    /** 发布后的品牌页（品牌方） */
    public void gotoBrandDetail(Activity activity, int brandId) {
        // The page receives the brand id under id, together with activity_type 2.
        open(activity, NationwideBrandMainFragment.class, "id", brandId, "activity_type", 2);
    }

    /** 品牌发布申请已提交 */
    public void openBrandApply(Activity activity, int brandId) {
        open(activity, PublishBrandSuccessFragment.class, "id", brandId);
    }

    /** 该手机号已有的品牌：选择沿用或继续发布 */
    public void showExistingBrands(Fragment fragment, ArrayList<?> brands, BrandCreateObject createParam) {
        // The create parameters go under key_data and the conflicting brands under list_data.
        // Results come back under REQUEST_PUBLISH_BRAND.
        openForResult(fragment, PublishConflictFragment.class, RequestCode.REQUEST_PUBLISH_BRAND, "key_data", createParam,
                "list_data", brands);
    }

    /** 加盟发布需先验证手机号：验证页 RESULT_OK 时发布页关闭 */
    public void startPhoneVerify(PublishLeagueFragment fragment, String phone) {
        openForResult(fragment, PublishLeagueFailedFragment.class, ExtraKeys.REQUEST_VERIFY_PHONE, "phone", phone);
    }

    public void startPublishSuccess(Activity activity, int opportunityId) {
        // Uses the same opportunity_Id key as the general success page.
        open(activity, PublishLeagueSuccessFragment.class, "opportunity_Id", opportunityId);
    }

    public void startFragmentFromActivity(Activity activity, Class<?> page) {
        // Opens any page class with no arguments and no result expected.
        open(activity, page);
    }

    /** 打开发布页 */
    public void startPublishFragment(Fragment fragment, Class<?> page) {
        // Same as above but started from a fragment, also with no result.
        open(fragment, page);
    }
}
