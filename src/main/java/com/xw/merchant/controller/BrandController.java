/*
 * Sends requests for brands, news, ads, resumes, messages and dial records through the
 * ControllerBase helpers, and opens the related pages. Each read names an action code, a record
 * path, and the view data and bean classes the reply maps into. List calls take a flag that is
 * false for the first page and true to load more. The shared INSTANCE serves most calls.
 * Per-status instances built with the public constructor only hold a filter value and still send
 * their list calls through INSTANCE.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.xw.common.bean.PhotoInfo;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.StringData;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.protocolbean.brand.BrandAdListItemBean;
import com.xw.merchant.protocolbean.brand.BrandListItemBean;
import com.xw.merchant.protocolbean.brand.BrandPayInfoBean;
import com.xw.merchant.protocolbean.brand.NationwideBrandInfoBean;
import com.xw.merchant.protocolbean.news.NewsInfoBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityItemBean;
import com.xw.merchant.protocolbean.resume.ResumeInfoBean;
import com.xw.merchant.view.brand.AttractInvestmentMainFragment;
import com.xw.merchant.view.brand.CompanyIntroductionDetailsFragment;
import com.xw.merchant.view.brand.LeaveMessageToOnwerFragment;
import com.xw.merchant.view.brand.NationwideBrandDetailInfoFragment;
import com.xw.merchant.view.brand.NationwideBrandListFragment;
import com.xw.merchant.view.brand.NationwideBrandMainFragment;
import com.xw.merchant.view.brand.NationwideBrandPhotoMainFragment;
import com.xw.merchant.view.common.BaseSearchMainFragment;
import com.xw.merchant.view.mypublish.MyPublishBrandListFragment;
import com.xw.merchant.view.service.merchants.BrandManageListMyMessageFragment;
import com.xw.merchant.view.service.merchants.BrandManageNewsInfoFragment;
import com.xw.merchant.view.service.merchants.BrandManagerFragment;
import com.xw.merchant.view.service.merchants.BrandManagerListFragment;
import com.xw.merchant.view.service.recruitment.MyResumeListFragment;
import com.xw.merchant.view.service.recruitment.RecruitmentMainFragment;
import com.xw.merchant.view.service.recruitment.RecruitmentManagementFragment;
import com.xw.merchant.viewdata.brand.BrandAdListData;
import com.xw.merchant.viewdata.brand.BrandDetailData;
import com.xw.merchant.viewdata.brand.BrandDetailViewData;
import com.xw.merchant.viewdata.brand.BrandItemData;
import com.xw.merchant.viewdata.brand.BrandListData;
import com.xw.merchant.viewdata.brand.BrandNewsListViewData;
import com.xw.merchant.viewdata.brand.BrandPayInfo;
import com.xw.merchant.viewdata.brand.BrandQueryViewData;
import com.xw.merchant.viewdata.brand.MerchantBrandListData;
import com.xw.merchant.viewdata.brand.NewsListData;
import com.xw.merchant.viewdata.recruitment.ResumeItemViewData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller -- 品牌（招商加盟）：品牌的发布、修改、刷新、详情、列表与搜索，招商资讯、轮播图、热线，
 * 给品牌的留言与拨号记录，及相关页面。品牌是 brand 记录，资讯是 news 记录，轮播图是 brandad 记录。
 * 参数 status 只随结果带回，界面据此区分同一动作的几次请求。
 */
public class BrandController extends ControllerBase {

    /**
     * The shared instance, built with status 0. refresh and loadMore on every instance issue their
     * list call through this object.
     */
    private static final BrandController INSTANCE = new BrandController(0);

    /** 我管理的品牌列表按此状态筛选（0 为全部） */
    private final int mStatus;

    public static BrandController getInstance() {
        return INSTANCE;
    }

    /**
     * 某一状态的品牌列表用的控制器（BrandManagerListFragment 每页一个）：其 refresh/loadMore 经共用的
     * 控制器发出，结果交给注册在共用控制器上的界面
     */
    public BrandController(int status) {
        mStatus = status;
    }

    // ------------------------------ 发布、修改 ------------------------------ //

    /**
     * 发布品牌：没有手机号时（发布页的提交）先查本账号已有的品牌（Brand_Query，BrandQueryViewData），
     * 带手机号时（查过之后）发布（Brand_Create）
     */
    public void publishBrand(String mobile, String contact, JSONObject brand, int status) {
        // A null mobile and an empty mobile both take the query branch, which sends no brand data;
        // only a non-empty mobile leads to brand/add.
        if (mobile == null || mobile.length() == 0) {
            listInto(ActionCode.Brand_Query, "brand", BrandQueryViewData.class, BrandListItemBean.class,
                    "mine", true, "status", echo(status));
        } else {
            createBrand(mobile, contact, brand, status);
        }
    }

    /** 发布品牌：结果为新品牌的 id */
    public void createBrand(String mobile, String contact, JSONObject brand, int status) {
        // The brand JSON goes in under FIELDS alongside mobile and contact, and only the id field
        // of the reply is read, into TryServiceResult.
        requestValue(ActionCode.Brand_Create, "brand/add", "id", TryServiceResult.class, FIELDS, brand,
                "mobile", mobile, "contact", contact, "status", echo(status));
    }

    public void updateBrand(int brandId, JSONObject brand) {
        // Shares the brand/update path with refreshBrand; the two differ only in action code and
        // in the fields they send.
        request(ActionCode.Brand_Update, "brand/update", null, FIELDS, brand, "id", brandId);
    }

    /** 刷新品牌（更新刷新时间，排到前面） */
    public void refreshBrand(int brandId) {
        // Sends only the id and the device clock in milliseconds as refreshTime.
        request(ActionCode.Brand_Refresh, "brand/update", null, "id", brandId, "refreshTime", System.currentTimeMillis());
    }

    // ------------------------------ 详情 ------------------------------ //

    /** 我的品牌页（NationwideBrandMainFragment）的详情 */
    public void getBrandDetail(int brandId) {
        // This sends the same action code and request as getNationwideBrandDetail but maps the
        // reply into BrandDetailData. Both replies arrive under Nationwide_Brand_Detail and differ
        // only in view data class.
        request(ActionCode.Nationwide_Brand_Detail, "brand/get", BrandDetailData.class, NationwideBrandInfoBean.class,
                "id", brandId);
    }

    public void getNationwideBrandDetail(int brandId) {
        request(ActionCode.Nationwide_Brand_Detail, "brand/get", BrandDetailViewData.class, NationwideBrandInfoBean.class,
                "id", brandId);
    }

    /** 品牌服务的支付详情 */
    public void loadPayInfo(int payInfoId) {
        request(ActionCode.Brand_PayInfo, "pay/get", BrandPayInfo.class, BrandPayInfoBean.class, "id", payInfoId);
    }

    /** 招商热线（StringData："号码,显示文字"） */
    public void requestHotline() {
        // Reads the value field of the config record whose name is brandHotline.
        requestValue(ActionCode.Brand_Get_Hotline, "config/get", "value", StringData.class, "name", "brandHotline");
    }

    // ------------------------------ 列表 ------------------------------ //

    /** 全国品牌列表（按查询条件） */
    public void loadBrandList(JSONObject query) {
        // Adds a fixed status of 1 next to the caller's query; loadMoreBrandList sends the same
        // call with the load-more flag set.
        list(ActionCode.Nationwide_Brand_List, "brand", false, BrandItemData.class, BrandListItemBean.class, FIELDS, query, "status", 1);
    }

    public void loadMoreBrandList(JSONObject query) {
        list(ActionCode.Nationwide_Brand_List, "brand", true, BrandItemData.class, BrandListItemBean.class, FIELDS, query, "status", 1);
    }

    public void searchNationwideBrands(String keyword) {
        // The keyword search has its own action code, so its replies stay separate from
        // loadBrandList even though both fix status 1.
        list(ActionCode.Nationwide_Search_Brand_List, "brand", false, BrandItemData.class, BrandListItemBean.class,
                "keyword", keyword, "status", 1);
    }

    public void loadMoreNationwideBrands(String keyword) {
        list(ActionCode.Nationwide_Search_Brand_List, "brand", true, BrandItemData.class, BrandListItemBean.class,
                "keyword", keyword, "status", 1);
    }

    /** 我管理的品牌（本控制器的状态） */
    public void refresh() {
        // On a per-status instance, the call goes through INSTANCE with this instance's mStatus.
        // For example, an instance built with 2 asks for mine=true and status=2.
        INSTANCE.list(ActionCode.Brand_List, "brand", false, BrandItemData.class, BrandListItemBean.class, "mine", true,
                "status", mStatus);
    }

    public void loadMore() {
        INSTANCE.list(ActionCode.Brand_List, "brand", true, BrandItemData.class, BrandListItemBean.class, "mine", true,
                "status", mStatus);
    }

    /** 我发布的品牌 */
    public void refreshMyPublishList() {
        // Replies map straight into OpportunityItemBean, with no separate view data class, unlike
        // the other brand lists here.
        list(ActionCode.My_Publish_Brand_List, "brand", false, OpportunityItemBean.class, "mine", true);
    }

    public void loadMoreMyPublishList() {
        list(ActionCode.My_Publish_Brand_List, "brand", true, OpportunityItemBean.class, "mine", true);
    }

    /** 招商首页的品牌（Brand_Query，BrandListData）：招商中（状态 1）的；参数 status 只随结果带回 */
    public void requestBrandList(int status) {
        // The key status is given twice: once as the fixed filter 1, and once wrapped by echo with
        // the caller's value.
        listInto(ActionCode.Brand_Query, "brand", BrandListData.class, BrandListItemBean.class, "status", 1, "status", echo(status));
    }

    /** 当前用户已有的品牌（MerchantBrandListData，看总数） */
    public void requestMerchantBrands(int status) {
        listInto(ActionCode.Brand_List_For_Merchants, "brand", MerchantBrandListData.class, BrandListItemBean.class,
                "mine", true, "status", echo(status));
    }

    /** 招商资讯 */
    public void requestNewsList(int status) {
        listInto(ActionCode.Brand_News_Query, "news", NewsListData.class, NewsInfoBean.class, "status", echo(status));
    }

    /** 最新的 count 条资讯 */
    public void queryNews(int count, int status) {
        // count becomes pageSize, so 3 asks for a first page of three. This shares
        // Brand_News_Query with requestNewsList, and only the echoed status tells their replies
        // apart.
        listInto(ActionCode.Brand_News_Query, "news", BrandNewsListViewData.class, NewsInfoBean.class,
                "pageSize", count, "status", echo(status));
    }

    /** 招商首页轮播图 */
    public void requestAdList(int status) {
        listInto(ActionCode.Brand_Ad_List, "brandad", BrandAdListData.class, BrandAdListItemBean.class, "status", echo(status));
    }

    /** 我的简历（可投递的）：查询条件为 MyResumeListObject 的 JSON */
    public void loadResumeList(JSONObject query) {
        list(ActionCode.New_Recruitment_My_Resume_List, "resume", false, ResumeItemViewData.class, ResumeInfoBean.class,
                FIELDS, query, "mine", true);
    }

    public void loadMoreResumeList(JSONObject query) {
        list(ActionCode.New_Recruitment_My_Resume_List, "resume", true, ResumeItemViewData.class, ResumeInfoBean.class,
                FIELDS, query, "mine", true);
    }

    /** 招聘首页的数据：招聘信息（以页面类名为标记，见 RecruitmentController.searchRecruitments） */
    public void requestMainData(Fragment fragment) {
        // The fragment's simple class name is the marker, so two instances of the same page class
        // share one marker. City and coordinates are read from the account and the location
        // manager at call time.
        RecruitmentController.getInstance().searchRecruitments(fragment.getClass().getSimpleName(),
                AccountController.getInstance().getCityId(),
                ComponentFactory.getInstance().getLocationManager().getLatitude(),
                ComponentFactory.getInstance().getLocationManager().getLongitude());
    }

    // ------------------------------ 留言、拨号 ------------------------------ //

    /** 给品牌留言 */
    public void sendMessage(int brandId, String name, String mobile, String message) {
        // The message text is sent under the key content.
        request(ActionCode.Brand_News_Send_Message, "brandmessage/add", null, "brandId", brandId, "name", name,
                "mobile", mobile, "content", message);
    }

    /** 记下拨打品牌电话 */
    public void recordDial(int brandId) {
        request(ActionCode.Brand_News_Dial, "branddial/add", null, "brandId", brandId);
    }

    // ------------------------------ 页面 ------------------------------ //

    /**
     * 品牌详情：公开的品牌页（activity_type 1，访客：收藏、留言、拨打）；从我发布的品牌列表打开时为我的品牌页
     * （activity_type 2，品牌方：更多操作、分享）
     */
    public static void gotoBrandDetail(Fragment fragment, int brandId, int requestCode) {
        // Only a MyPublishBrandListFragment caller gets the owner page with activity_type 2. Every
        // other fragment gets the public detail page with activity_type 1.
        boolean mine = fragment instanceof MyPublishBrandListFragment;
        INSTANCE.openForResult(fragment, mine ? NationwideBrandMainFragment.class
                : NationwideBrandDetailInfoFragment.class, requestCode, "id", brandId, "activity_type", mine ? 2 : 1);
    }

    /** 我管理的品牌：打开我的品牌页（品牌方） */
    public void toBrandDetail(BrandManagerListFragment fragment, int brandId, int requestCode) {
        openForResult(fragment, NationwideBrandMainFragment.class, requestCode, "id", brandId, "activity_type", 2);
    }

    /** 给品牌留言（带上留言人的称呼与电话） */
    public void gotoLeaveMessage(Fragment fragment, int brandId, String name, String userId, int requestCode) {
        // The phone extra is read from the current account at call time.
        openForResult(fragment, LeaveMessageToOnwerFragment.class, requestCode, "id", brandId, "name", name,
                BundleKeys.KEY_PHONE, AccountController.getInstance().getCurrentAccount().getPhone());
    }

    /** 给品牌留言（申请加盟） */
    public void gotoLeaveMessage(Fragment fragment, int brandId, int requestCode) {
        openForResult(fragment, LeaveMessageToOnwerFragment.class, requestCode, "id", brandId);
    }

    /** 品牌动态（网页） */
    public void gotoBrandDynamic(Fragment fragment, String brandName, String dynamicId, int requestCode) {
        // The title is the brand name. For a dynamicId of 42, the path passed to buildShareUrl is
        // dynamic/42.
        openWeb(fragment, brandName, AppConfig.buildShareUrl("dynamic/" + dynamicId));
    }

    public void openDynamic(Fragment fragment, String contentKey, String contentTag, int requestCode) {
        // Uses the same dynamic/ URL scheme as gotoBrandDynamic, with contentTag as the title.
        openWeb(fragment, contentTag, AppConfig.buildShareUrl("dynamic/" + contentKey));
    }

    /** 轮播图的资讯（网页） */
    public void gotoWebPage(Activity activity, String title, String link) {
        // The link goes through AppConfig.buildShareUrl, as the other web pages in this class do.
        openWeb(activity, title, AppConfig.buildShareUrl(link));
    }

    /** 招聘首页的广告位（网页） */
    public static void openAdvertising(Activity activity) {
        // Opens with an empty title.
        INSTANCE.openWeb(activity, "", AppConfig.buildShareUrl("ad/recruitment"));
    }

    /** 公司介绍 */
    public void showCompanyDetail(Fragment fragment, String brandName, String companyName, String companyProfile,
            String companyScale, String companyIntroduce, String companyAddress, String companyPhone) {
        // The company name travels under the key company and the introduction under
        // companyIntroduction.
        open(fragment, CompanyIntroductionDetailsFragment.class, "brandName", brandName, "company", companyName,
                "companyIntroduction", companyIntroduce, "address", companyAddress);
    }

    /** 品牌图片 */
    public void showImageList(Context context, List<PhotoInfo> images, List<String> videos) {
        // A null image list is passed as null. Otherwise a new ArrayList copy is passed, so later
        // changes to the caller's list do not reach the page's extras.
        open(context, NationwideBrandPhotoMainFragment.class, "productPhotos",
                images == null ? null : new ArrayList<PhotoInfo>(images));
    }

    /** 投递简历：选择我的简历 */
    public void gotoDeliverResume(Fragment fragment, int positionId) {
        open(fragment, MyResumeListFragment.class, "id", positionId);
    }

    /** 招商信息（全国品牌）列表 */
    public void gotoMerchantsInfoList(Fragment fragment, int requestCode) {
        openForResult(fragment, NationwideBrandListFragment.class, requestCode);
    }

    /** 招商加盟服务首页 */
    public void openBrandService(Fragment fragment, int requestCode) {
        openForResult(fragment, AttractInvestmentMainFragment.class, requestCode);
    }

    /** 我的品牌管理（id 为 -1 时全部品牌） */
    public void gotoMyBrandList(Fragment fragment, int brandId, int requestCode) {
        openForResult(fragment, BrandManagerFragment.class, requestCode, "id", brandId);
    }

    /** 品牌收到的留言 */
    public void gotoMyMessages(Fragment fragment, int requestCode) {
        openForResult(fragment, BrandManageListMyMessageFragment.class, requestCode);
    }

    /** 资讯列表（title 为标题，type 为资讯类别） */
    public static void gotoNewsList(Fragment fragment, String title, int type, int requestCode) {
        // The title goes under BundleKeys.TITLE and the category under type.
        INSTANCE.openForResult(fragment, BrandManageNewsInfoFragment.class, requestCode, BundleKeys.TITLE, title, "type", type);
    }

    /** 搜索页：searchFragment 为结果页的类名 */
    public void gotoSearch(Fragment fragment, String searchFragment, String hint) {
        // The result page's class name is passed as a string under ExtraKeys.KEY_SEARCH_FRAGMENT,
        // and the hint under key_hint.
        open(fragment, BaseSearchMainFragment.class, ExtraKeys.KEY_SEARCH_FRAGMENT, searchFragment, "key_hint", hint);
    }

    public void openRecruitment(Fragment fragment, int requestCode) {
        openForResult(fragment, RecruitmentMainFragment.class, requestCode);
    }

    public static void openRecruitmentManager(Activity activity, int requestCode) {
        INSTANCE.openForResult(activity, RecruitmentManagementFragment.class, requestCode);
    }

    /** 返回：关闭所在页面 */
    public void handleBack(Fragment fragment) {
        // Finishes the whole hosting activity, not just the fragment. The fragment must still be
        // attached, since getActivity returns null otherwise.
        fragment.getActivity().finish();
    }
}
