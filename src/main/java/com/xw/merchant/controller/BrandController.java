package com.xw.merchant.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.xw.common.fragment.ListFragment;
import com.xw.common.fragment.WebFragment;
import com.xw.fwcore.model.StringData;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.opportunity.OpportunityItemBean;
import com.xw.merchant.view.brand.AttractInvestmentMainFragment;
import com.xw.merchant.view.brand.LeaveMessageToOnwerFragment;
import com.xw.merchant.view.brand.NationwideBrandListFragment;
import com.xw.merchant.view.customer.ContactSearchFragment;
import com.xw.merchant.view.message.MessageFragment;
import com.xw.merchant.view.mypublish.MyPublishBrandListFragment;
import com.xw.merchant.view.news.NewsListFragment;
import com.xw.merchant.view.publish.PublishBrandFailedFragment;
import com.xw.merchant.view.publish.PublishConflictFragment;
import com.xw.merchant.view.publish.PublishLeagueFragment;
import com.xw.merchant.view.service.MyServiceFragment;
import com.xw.merchant.view.service.ServiceIntroduceFragment;
import com.xw.merchant.view.service.merchants.BrandManageDynamicListFragment;
import com.xw.merchant.view.service.recruitment.RecruitmentMainFragment;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentInfoFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentInfoListFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentResumeManageFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentShopActivity;
import com.xw.merchant.view.shop.ShopDynamicListFragment;
import com.xw.merchant.view.sign.PayBrandDetailFragment;
import com.xw.merchant.view.sign.SignDetailsFragment;
import com.xw.merchant.viewdata.brand.BrandAdListData;
import com.xw.merchant.viewdata.brand.BrandDetailViewData;
import com.xw.merchant.viewdata.brand.BrandItemData;
import com.xw.merchant.viewdata.brand.BrandPayInfo;
import com.xw.merchant.viewdata.brand.MerchantBrandListData;
import com.xw.merchant.viewdata.brand.NewsListData;
import com.xw.merchant.viewdata.recruitment.ResumeItemViewData;

/**
 * Controller -- Brand：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class BrandController extends ControllerBase {

    private static final BrandController INSTANCE = new BrandController();

    public static BrandController getInstance() {
        return INSTANCE;
    }

    public void createBrand(Object mobile, Object contact, Object toJSONObject, Object p3) {
        request(ActionCode.Brand_Create, "brand/add", TryServiceResult.class, "mobile", mobile, "contact", contact, "toJSONObject", toJSONObject, "p3", p3);
    }

    public void getBrandDetail(int brandId) {
        request(ActionCode.Nationwide_Brand_Detail, "nationwide/get", BrandDetailViewData.class, "id", brandId);
    }

    public void getHotline() {
        request(ActionCode.Brand_Get_Hotline, "brand/get", StringData.class);
    }

    public void getNationwideBrandDetail(int brandId) {
        request(ActionCode.Nationwide_Brand_Detail, "nationwide/get", BrandDetailViewData.class, "id", brandId);
    }

    public void gotoApplyLeague(Object p0, Object brandId, Object rEQUEST_BRAND_DETAIL) {
        open(p0, PublishLeagueFragment.class, "city_id", brandId, "rEQUEST_BRAND_DETAIL", rEQUEST_BRAND_DETAIL);
    }

    public void gotoBrandDetail(Object p0, Object brandId, Object rEQUEST_BRAND_DETAIL) {
        open(p0, PayBrandDetailFragment.class, "id", brandId, "rEQUEST_BRAND_DETAIL", rEQUEST_BRAND_DETAIL);
    }

    public void gotoBrandDynamic(Object p0, Object brandName, Object dynamicId, Object rEQUEST_BRAND_DETAIL) {
        open(p0, BrandManageDynamicListFragment.class, "brandInfoId", brandName, "dynamicId", dynamicId, "rEQUEST_BRAND_DETAIL", rEQUEST_BRAND_DETAIL);
    }

    public void gotoDeliverResume(RecruitmentInfoFragment p0, int positionId) {
        open(p0, ResumeDetailFragment.class, "positionId", positionId);
    }

    public void gotoDetail(Object merchantsCollectionListFragment, Object brandId, int bRAND_DETAIL) {
        openForResult(merchantsCollectionListFragment, ResumeDetailFragment.class, bRAND_DETAIL, "brandId", brandId);
    }

    public void gotoLeagueMessage(Object p0, Object brandId, Object userName, Object userId, Object lEAVE_MESSAGE) {
        open(p0, MessageFragment.class, "brandId", brandId, "userName", userName, "userId", userId, "lEAVE_MESSAGE", lEAVE_MESSAGE);
    }

    public void gotoLeaveMessage(Object p0, Object brandId, Object lEAVE_MESSAGE) {
        open(p0, LeaveMessageToOnwerFragment.class, "id", brandId, "lEAVE_MESSAGE", lEAVE_MESSAGE);
    }

    public void gotoMerchantsInfoList(Object p0, Object mERCHANTS_INFO_LIST) {
        open(p0, RecruitmentInfoListFragment.class, "mERCHANTS_INFO_LIST", mERCHANTS_INFO_LIST);
    }

    public void gotoMyBrandList(Object p0, Object p1, Object mY_BRAND_LIST) {
        open(p0, MyPublishBrandListFragment.class, "p1", p1, "mY_BRAND_LIST", mY_BRAND_LIST);
    }

    public void gotoMyMerchants(Object p0, Object p1, int mY_MERCHANTS) {
        openForResult(p0, MyServiceFragment.class, mY_MERCHANTS, "p1", p1);
    }

    public void gotoMyMessages(Object attractInvestmentMainFragment, Object mY_MESSAGE_LIST) {
        open(attractInvestmentMainFragment, MyServiceFragment.class, "mY_MESSAGE_LIST", mY_MESSAGE_LIST);
    }

    public void gotoNewsList(Object p0, Object p1, Object p2, Object nEWS_LIST) {
        open(p0, NewsListFragment.class, "p1", p1, "p2", p2, "nEWS_LIST", nEWS_LIST);
    }

    public void gotoSearch(AttractInvestmentMainFragment p0, String name, String p2) {
        open(p0, ContactSearchFragment.class, "name", name, "p2", p2);
    }

    public void gotoSearch(NationwideBrandListFragment p0, String name, String p2) {
        open(p0, ContactSearchFragment.class, "name", name, "p2", p2);
    }

    public void gotoWebPage(FragmentActivity activity, String p1, String string) {
        open(activity, WebFragment.class, "p1", p1, "string", string);
    }

    /** 返回：关闭所在页面 */
    public void handleBack(Fragment fragment) {
        fragment.getActivity().finish();
    }

    public void loadBrandDetail(int brandId) {
        request(ActionCode.Nationwide_Brand_Detail, "nationwide/get", BrandDetailViewData.class, "id", brandId);
    }

    public void loadBrandList(Object toJSONObject) {
        list(ActionCode.Nationwide_Brand_List, "nationwide", false, BrandItemData.class, "toJSONObject", toJSONObject);
    }

    public void loadMoreBrandList(Object toJSONObject) {
        list(ActionCode.Nationwide_Brand_List, "nationwide", true, BrandItemData.class, "toJSONObject", toJSONObject);
    }

    public void loadMoreMyPublishList() {
        list(ActionCode.My_Publish_Brand_List, "my", true, OpportunityItemBean.class);
    }

    public void loadMoreNationwideBrands(String keyWord) {
        list(ActionCode.Nationwide_Search_Brand_List, "nationwide", true, BrandItemData.class, "keyWord", keyWord);
    }

    public void loadMoreResumeList(Object toJSONObject) {
        list(ActionCode.New_Recruitment_My_Resume_List, "new", true, ResumeItemViewData.class, "toJSONObject", toJSONObject);
    }

    public void loadPayInfo(int payInfoId) {
        request(ActionCode.Brand_PayInfo, "brand/get", BrandPayInfo.class, "id", payInfoId);
    }

    public void loadResumeList(Object toJSONObject) {
        list(ActionCode.New_Recruitment_My_Resume_List, "new", false, ResumeItemViewData.class, "toJSONObject", toJSONObject);
    }

    public void openBrandDetail(PublishConflictFragment globalSearchHotInformationListFragment, int id, int bRAND_DETAIL_REQUEST) {
        openForResult(globalSearchHotInformationListFragment, PayBrandDetailFragment.class, bRAND_DETAIL_REQUEST, "id", id);
    }

    public void openBrandDetails(Object p0, Object brandId, int bRAND_DETAILS) {
        openForResult(p0, SignDetailsFragment.class, bRAND_DETAILS, "contract_id", brandId);
    }

    public void openBrandList(Object p0, int rEQUEST_COMMON) {
        openForResult(p0, NationwideBrandListFragment.class, rEQUEST_COMMON);
    }

    public void openBrandService(Object p0, int rEQUEST_COMMON) {
        openForResult(p0, ServiceIntroduceFragment.class, rEQUEST_COMMON);
    }

    public void openDetail(Object p0, Object brandId, int rEQUEST_BRAND_DETAIL) {
        openForResult(p0, ResumeDetailFragment.class, rEQUEST_BRAND_DETAIL, "brandId", brandId);
    }

    public void openDynamic(Object p0, Object contentKey, Object contentTag, Object rEQUEST_DYNAMIC) {
        open(p0, ShopDynamicListFragment.class, "contentKey", contentKey, "contentTag", contentTag, "rEQUEST_DYNAMIC", rEQUEST_DYNAMIC);
    }

    public void openRecruitment(Object p0, int rEQUEST_COMMON) {
        openForResult(p0, RecruitmentShopActivity.class, rEQUEST_COMMON);
    }

    public void publishBrand(Object content, Object content2, Object toJSONObject, Object p3) {
        request(ActionCode.Brand_Create, "brand/add", TryServiceResult.class, "content", content, "content2", content2, "toJSONObject", toJSONObject, "p3", p3);
    }

    public void queryNews(int p0, int p1) {
        request(ActionCode.Brand_News_Query, "brand/get", NewsListData.class, "p0", p0, "p1", p1);
    }

    public void recordDial(int brandId) {
        request(ActionCode.Brand_News_Dial, "brand/get", null, "id", brandId);
    }

    public void refreshBrand(Object id) {
        request(ActionCode.Brand_Refresh, "brand/get", null, "id", id);
    }

    public void refreshMyPublishList() {
        list(ActionCode.My_Publish_Brand_List, "my", false, OpportunityItemBean.class);
    }

    public void requestAdList(int p0) {
        list(ActionCode.Brand_Ad_List, "brand", false, BrandAdListData.class, "p0", p0);
    }

    public void requestBrandList(int p0) {
        list(ActionCode.Brand_List_For_Merchants, "brand", false, MerchantBrandListData.class, "p0", p0);
    }

    public void requestHotline() {
        request(ActionCode.Brand_Get_Hotline, "brand/get", StringData.class);
    }

    public void requestMainData(RecruitmentMainFragment p0) {
        request(ActionCode.Brand_News_Query, "brand/get", NewsListData.class, "p0", p0);
    }

    public void requestMerchantBrands(int p0) {
        list(ActionCode.Brand_List_For_Merchants, "brand", false, MerchantBrandListData.class, "p0", p0);
    }

    public void requestNewsList(int p0) {
        request(ActionCode.Brand_News_Query, "brand/get", NewsListData.class, "p0", p0);
    }

    public void searchNationwideBrands(String keyWord) {
        list(ActionCode.Nationwide_Search_Brand_List, "nationwide", false, BrandItemData.class, "keyWord", keyWord);
    }

    public void sendMessage(int targetId, String content, String content2, String messageEdit) {
        request(ActionCode.Brand_News_Send_Message, "brand/add", null, "targetId", targetId, "content", content, "content2", content2, "messageEdit", messageEdit);
    }

    public void showCompanyDetail(Object p0, Object brandName, Object companyName, Object companyProfile, Object companyScale, Object companyIntroduce, Object companyAddress, Object companyPhone) {
        open(p0, ResumeDetailFragment.class, "brandName", brandName, "companyName", companyName, "companyProfile", companyProfile, "companyScale", companyScale, "companyIntroduce", companyIntroduce, "companyAddress", companyAddress, "companyPhone", companyPhone);
    }

    public void showImageList(Object activity, Object imageList, Object videoList) {
        open(activity, ListFragment.class, "imageList", imageList, "videoList", videoList);
    }

    public void startBrandDetail(PublishBrandFailedFragment p0, int brandId, int bRAND_DETAIL) {
        open(p0, PayBrandDetailFragment.class, "id", brandId, "bRAND_DETAIL", bRAND_DETAIL);
    }

    public void toBrandDetail(Object brandManagerListFragment, Object id, Object bRAND_DETAIL) {
        open(brandManagerListFragment, PayBrandDetailFragment.class, "id", id, "bRAND_DETAIL", bRAND_DETAIL);
    }

    public void updateBrand(Object brandId, Object toJSONObject) {
        request(ActionCode.Brand_Update, "brand/update", null, "id", brandId, "toJSONObject", toJSONObject);
    }
}
