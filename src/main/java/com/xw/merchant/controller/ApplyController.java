package com.xw.merchant.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.xw.common.fragment.WebFragment;
import com.xw.common.view.EditTextFragment;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.EditInfoFragment;
import com.xw.merchant.view.brand.AttractInvestmentMainFragment;
import com.xw.merchant.view.brand.NationwideBrandDetailInfoFragment;
import com.xw.merchant.view.brand.NationwideBrandMainFragment;
import com.xw.merchant.view.coupons.InputVertificationCodeFragment;
import com.xw.merchant.view.employee.EmployeeUpdateFragment;
import com.xw.merchant.view.employee.EmployeeVerifyFragment;
import com.xw.merchant.view.loan.LoanApplyFragment;
import com.xw.merchant.view.loan.LoanRegisterDataFragment;
import com.xw.merchant.view.main.PublishFragment;
import com.xw.merchant.view.opportunity.InformationRentPublishFragment;
import com.xw.merchant.view.opportunity.InformationSitingEditFragment;
import com.xw.merchant.view.opportunity.InformationSitingPublishFragment;
import com.xw.merchant.view.opportunity.InformationTransferEditFragment;
import com.xw.merchant.view.opportunity.OpportunitySitingEditHalfFragment;
import com.xw.merchant.view.publish.CompanyCertificationFragment;
import com.xw.merchant.view.publish.PublishBrandFragment;
import com.xw.merchant.view.publish.PublishLeagueFragment;
import com.xw.merchant.view.publish.PublishSuccessFragment;
import com.xw.merchant.view.service.merchants.BrandManagerFragment;
import com.xw.merchant.view.service.merchants.IntentionDynamicListFragment;
import com.xw.merchant.view.service.recommendhandle.OpportunityCloseFragment;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentPublishFragment;
import com.xw.merchant.view.shop.ShopEditFragment;
import com.xw.merchant.view.sign.PayBrandDetailFragment;
import com.xw.merchant.viewdata.publish.PublishResult;
import com.xw.merchant.widget.scrollable.ScrollFragmentPagerHelper;

/**
 * Controller -- Apply：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class ApplyController extends ControllerBase {

    private static final ApplyController INSTANCE = new ApplyController();

    public static ApplyController getInstance() {
        return INSTANCE;
    }

    /** 编辑描述：打开文字编辑页，结果回到 fragment */
    public void editDescription(Fragment fragment, int requestCode, String content) {
        openForResult(fragment, EditTextFragment.class, requestCode, "content", content);
    }

    public void gotoApply(NationwideBrandDetailInfoFragment nationwideBrandMainFragment, int p1, String p2, int brandId) {
        open(nationwideBrandMainFragment, LoanApplyFragment.class, "p1", p1, "tag", p2, "brandId", brandId);
    }

    public void gotoApply(NationwideBrandMainFragment nationwideBrandMainFragment, int p1, String p2, int brandId) {
        open(nationwideBrandMainFragment, LoanApplyFragment.class, "p1", p1, "tag", p2, "brandId", brandId);
    }

    public void gotoApplyDetail(FragmentActivity activity, int applyId) {
        open(activity, ResumeDetailFragment.class, "applyId", applyId);
    }

    public void gotoBrandDetail(Object activity, Object result) {
        open(activity, PayBrandDetailFragment.class, "result", result);
    }

    public void gotoCompanyCert(Object p0, Object authenticationInfo) {
        open(p0, CompanyCertificationFragment.class, "authenticationInfo", authenticationInfo);
    }

    public void gotoDescriptionInput(InformationSitingPublishFragment p0, int p1, String content) {
        open(p0, InputVertificationCodeFragment.class, "p1", p1, "content", content);
    }

    public void gotoEditDescription(InformationSitingEditFragment p0, int p1, String content) {
        open(p0, ShopEditFragment.class, "shop_id", p1, "tag", content);
    }

    public void gotoEditDescription(InformationTransferEditFragment p0, int p1, String content) {
        open(p0, ShopEditFragment.class, "shop_id", p1, "tag", content);
    }

    public void gotoEditImageText(Object p0, Object information, Object informationRef) {
        open(p0, EditTextFragment.class, "information", information, "informationRef", informationRef);
    }

    public void gotoEditLimitedDescription(Object p0, Object xwm_publish_brand_positioning, Object xwm_requirement_edittext_hint, Object content, Object p4, Object p5) {
        open(p0, ShopEditFragment.class, "xwm_publish_brand_positioning", xwm_publish_brand_positioning, "xwm_requirement_edittext_hint", xwm_requirement_edittext_hint, "content", content, "p4", p4, "p5", p5);
    }

    public void gotoOpportunityDetail(Object activity, Object content, Object id, Object value) {
        open(activity, ResumeDetailFragment.class, "content", content, "id", id, "value", value);
    }

    public void gotoOpportunityExists(Object activity, Object content, Object oppid, Object value) {
        open(activity, OpportunityCloseFragment.class, "content", content, "oppid", oppid, "value", value);
    }

    public void gotoOpportunityMatched(Object activity, Object content, Object shopId, Object value) {
        open(activity, OpportunityCloseFragment.class, "content", content, "SERVICE_ID", shopId, "value", value);
    }

    public void gotoPublishResult(FragmentActivity activity, int type) {
        open(activity, PublishFragment.class, "type", type);
    }

    public void openBrandApply(Object activity, Object result) {
        open(activity, PublishBrandFragment.class, "result", result);
    }

    public void openExistingOpportunity(Object activity, Object content, Object oppId, Object value) {
        open(activity, OpportunityCloseFragment.class, "content", content, "SERVICE_ID", oppId, "value", value);
    }

    public void openOpportunityDetail(FragmentActivity activity, int opportunityId) {
        open(activity, ResumeDetailFragment.class, "opportunityId", opportunityId);
    }

    public void publish(Object content, Object content2, Object value, Object p3, Object toTransferJson) {
        request(ActionCode.Publish_Add, "publish/add", PublishResult.class, "content", content, "content2", content2, "value", value, "p3", p3, "toTransferJson", toTransferJson);
    }

    public void showExistingBrands(Object p0, Object brands, Object createParam) {
        open(p0, WebFragment.class, "brands", brands, "createParam", createParam);
    }

    public void showExistingBrandsForUpdate(Object p0, Object brands, Object createParam) {
        open(p0, EmployeeUpdateFragment.class, "brands", brands, "createParam", createParam);
    }

    public void startApply(BrandManagerFragment p0, int p1, Object p2, int p3) {
        open(p0, LoanApplyFragment.class, "p1", p1, "p2", p2, "p3", p3);
    }

    public void startDescriptionEdit(RecruitmentPublishFragment p0, int p1, String content) {
        open(p0, ShopEditFragment.class, "shop_id", p1, "tag", content);
    }

    public void startEditInfo(LoanRegisterDataFragment p0, int p1, String content) {
        open(p0, EditInfoFragment.class, "p1", p1, "content", content);
    }

    public void startFragment(AttractInvestmentMainFragment p0, Class<PublishBrandFragment> p1) {
        open(p0, ScrollFragmentPagerHelper.class, "p1", p1);
    }

    public void startFragmentFromActivity(FragmentActivity activity, Class<PublishLeagueFragment> p1) {
        open(activity, ScrollFragmentPagerHelper.class, "p1", p1);
    }

    public void startPhoneVerify(PublishLeagueFragment p0, String content) {
        open(p0, EmployeeVerifyFragment.class, "tag", content);
    }

    public void startPublishFragment(PublishFragment p0, Class<?> targetClass) {
        open(p0, RecruitmentPublishFragment.class, "targetClass", targetClass);
    }

    public void startPublishSuccess(FragmentActivity activity, int apply_id) {
        open(activity, PublishSuccessFragment.class, "opportunity_Id", apply_id);
    }

    public void toApply(IntentionDynamicListFragment p0, int p1, Object p2, int p3) {
        open(p0, LoanApplyFragment.class, "p1", p1, "p2", p2, "p3", p3);
    }
}
