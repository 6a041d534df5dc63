package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import com.xw.common.fragment.WebFragment;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.news.BusinessNewsListFragment;
import com.xw.merchant.view.news.NewsCustomerVideoListFragment;
import com.xw.merchant.view.news.NewsListFragment;
import com.xw.merchant.view.preferential.PreferentialIntroductionFragment;
import com.xw.merchant.view.service.recruitmentmanage.RecruitmentInfoFragment;
import com.xw.merchant.view.service.siting.SitingHomeFragment;
import com.xw.merchant.view.setting.SettingFragment;
import com.xw.merchant.view.user.LoginActivity;
import com.xw.merchant.view.user.StaffProfileFragment;
import com.xw.merchant.view.wallet.WalletMainFragment;
import com.xw.merchant.viewdata.Example.VideoItemData;
import com.xw.merchant.viewdata.home.StaffHomeInfo;
import com.xw.merchant.viewdata.transfer.TransferInfoData;
import com.xw.merchant.viewdata.verify.EmployeeVerifyViewData;

/**
 * Controller -- Navigation：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class NavigationController extends ControllerBase {

    private static final NavigationController INSTANCE = new NavigationController();

    public static NavigationController getInstance() {
        return INSTANCE;
    }

    public int getCityId() {
        return AccountController.getInstance().getCityId();
    }

    public void getStaffHomeDisplayInfo() {
        request(ActionCode.StaffHome_GetDisplayInfo, "staffhome/get", StaffHomeInfo.class);
    }

    public void getStaffHomeListData() {
        list(ActionCode.StaffHome_GetListData, "staffhome", false, TransferInfoData.class);
    }

    public void gotoBusinessInfo(FragmentActivity activity) {
        open(activity, RecruitmentInfoFragment.class);
    }

    public void gotoEditProfile(Object p0, int rEQUEST_CODE_USER_INFO) {
        openForResult(p0, StaffProfileFragment.class, rEQUEST_CODE_USER_INFO);
    }

    public void gotoNewsList(FragmentActivity activity, int p1) {
        open(activity, NewsListFragment.class, "type", p1);
    }

    public void gotoSetting(Object p0, int rEQUEST_CODE_USER_INFO) {
        openForResult(p0, SettingFragment.class, rEQUEST_CODE_USER_INFO);
    }

    public void isFirstLocation() {
        request(ActionCode.Home_GetDisplayInfo, "home/get", null);
    }

    public void loadHomeData() {
        list(ActionCode.Home_GetListData, "home", false, VideoItemData.class);
    }

    public void openIntroduction(Activity activity) {
        open(activity, PreferentialIntroductionFragment.class);
    }

    public void openLogin(Activity activity) {
        open(activity, LoginActivity.class);
    }

    public void openVerifyStaff(Activity activity) {
        open(activity, StaffProfileFragment.class);
    }

    public void openVideoList(Activity activity, int p1) {
        open(activity, NewsCustomerVideoListFragment.class, "p1", p1);
    }

    public void openWebPage(Object activity, Object xwm_short_message_send_info, Object shortMessageInfoUrl) {
        open(activity, WebFragment.class, "xwm_short_message_send_info", xwm_short_message_send_info, "shortMessageInfoUrl", shortMessageInfoUrl);
    }

    public void reloadHomeData() {
        list(ActionCode.Home_GetListData, "home", false, VideoItemData.class);
    }

    public void sendCityStat(String device, String key, int id, String cityCode) {
        request(ActionCode.Home_SentCityStat, "citystat/add", null, "device", device, "key", key, "cityId", id, "cityCode", cityCode);
    }

    public void setFirstLocation(boolean p0) {
        request(ActionCode.Home_GetOpportunity, "home/update", null, "p0", p0);
    }

    public void setGuideShowing(boolean showing) {
        putValue("guideShowing", showing);
    }

    public void startBusinessNews(Activity activity) {
        open(activity, BusinessNewsListFragment.class);
    }

    public void startHome(FragmentActivity activity) {
        open(activity, SitingHomeFragment.class);
    }

    public void startMain(FragmentActivity activity) {
        open(activity, WalletMainFragment.class);
    }

    public void startNewsList(Activity activity) {
        open(activity, NewsListFragment.class);
    }

    public void verifyEmployee(String numberInput) {
        request(ActionCode.Home_VerifyEmployee, "home/get", EmployeeVerifyViewData.class, "numberInput", numberInput);
    }
}
