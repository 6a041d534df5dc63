/*
 * Loads the home data for merchants and staff and checks whether a phone number belongs to a
 * platform employee. It also works out which city the home screen uses and opens the login,
 * settings, news and other pages. The three home requests all take their city from getCityId,
 * which depends on login state and the local city selection. The singleton also keeps two
 * in-memory flags, first location and guide showing. They reset with each new process and change
 * only through their setters.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xw.base.component.district.District;
import com.xw.common.city.CitySelection;
import com.xw.common.config.AppConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.home.HeadLineItemBean;
import com.xw.merchant.protocolbean.home.HomeInfoBean;
import com.xw.merchant.protocolbean.user.EmployeeVerifyBean;
import com.xw.merchant.view.customer.ContactsFragment;
import com.xw.merchant.view.employee.EmployeeVerifyFragment;
import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.view.main.StaffMainActivity;
import com.xw.merchant.view.news.BusinessNewsListFragment;
import com.xw.merchant.view.news.NewsCenterFragment;
import com.xw.merchant.view.news.NewsCustomerVideoListFragment;
import com.xw.merchant.view.news.NewsListFragment;
import com.xw.merchant.view.setting.SettingFragment;
import com.xw.merchant.view.user.FindPasswordFragment;
import com.xw.merchant.view.user.LoginActivity;
import com.xw.merchant.view.user.MyProfileFragment;
import com.xw.merchant.view.user.RegisterFragment;
import com.xw.merchant.viewdata.home.HeadlinesData;
import com.xw.merchant.viewdata.home.HomeData;
import com.xw.merchant.viewdata.home.StaffHomeInfo;
import com.xw.merchant.viewdata.verify.EmployeeVerifyViewData;

import java.util.Map;

/**
 * Controller -- 首页与导航：商户首页、员工首页的数据（home/get），头条（headline 记录），城市统计（citystat 记录），
 * 验证员工身份，及首页、登录（找回密码、注册）、设置、资讯、通讯录导入等页面；首页的本地状态（首次定位、引导页）
 */
public class NavigationController extends ControllerBase {

    /** 员工验证的结果：在职、已离职、不是员工 */
    private static final int VERIFY_WORKING = 1;
    /**
     * The quit case is found by comparing the status as text with "2", so an Integer 2 and the
     * string "2" both match. Any other status, including null, counts as working.
     */
    private static final int VERIFY_QUIT = 2;
    private static final int VERIFY_NONE = 3;

    private static final NavigationController INSTANCE = new NavigationController();

    /**
     * Starts true in every new process; only setFirstLocation changes it.
     */
    private boolean mFirstLocation = true;
    private boolean mGuideShowing;

    public static NavigationController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 首页数据 ------------------------------ //

    /** 商户首页：首页数据（HomeData）与头条（HeadlinesData） */
    public void loadHomeData() {
        // Read once, so the home data and the headlines ask for the same city even if login state
        // changes between the two calls.
        int cityId = getCityId();
        request(ActionCode.Home_GetListData, "home/get", HomeData.class, HomeInfoBean.class, "cityId", cityId);
        // The headlines go out as a second, separate request right after home/get, under their own
        // action code.
        listInto(ActionCode.Home_GetHeadlines, "headline", HeadlinesData.class, HeadLineItemBean.class, "cityId", cityId);
    }

    /** 员工首页 */
    public void getStaffHomeDisplayInfo() {
        request(ActionCode.StaffHome_GetDisplayInfo, "home/get", StaffHomeInfo.class, HomeInfoBean.class, "cityId", getCityId());
    }

    public void getStaffHomeListData() {
        // Same home/get query and result class as getStaffHomeDisplayInfo; only the action code
        // differs.
        request(ActionCode.StaffHome_GetListData, "home/get", StaffHomeInfo.class, HomeInfoBean.class, "cityId", getCityId());
    }

    /** 记下本机所在的城市 */
    public void sendCityStat(String device, int key, int id, String cityCode) {
        request(ActionCode.Home_SentCityStat, "citystat/add", null, "device", device, "key", key, "id", id,
                "cityCode", cityCode);
    }

    /**
     * 验证某手机号是否本平台的员工（平台的顾问、专家：expert 记录的 mobile、employeeId、status）
     * （EmployeeVerifyViewData：1 在职、2 已离职、3 不是员工；在职时按 employeeId 打开其专家页）
     */
    public void verifyEmployee(String phone) {
        // The callback receives the expert record, with null handled as not an employee. It builds
        // the verify result itself instead of passing the record through.
        requestEither("expert/get", Map.class, new Then() {
            @Override
            public void done(Object data) {
                Map<?, ?> employee = (Map<?, ?>) data;
                EmployeeVerifyBean bean = new EmployeeVerifyBean();
                // Example: no record gives 3, status 2 gives 2, and status 1, any other value or a
                // missing status gives 1.
                bean.type = employee == null ? VERIFY_NONE
                        : String.valueOf(VERIFY_QUIT).equals(String.valueOf(employee.get("status"))) ? VERIFY_QUIT
                        : VERIFY_WORKING;
                // employeeId stays 0 when there is no record or no id. The id is read through
                // Number, so an Integer or a Long both work.
                bean.employeeId = employee == null || employee.get("employeeId") == null ? 0
                        : ((Number) employee.get("employeeId")).intValue();
                EmployeeVerifyViewData result = new EmployeeVerifyViewData();
                result.fillDataWithBean(bean);
                // The result is broadcast under Home_VerifyEmployee with an empty Bundle rather
                // than returned to the caller.
                broadcastSuccess(ActionCode.Home_VerifyEmployee, result, new Bundle());
            }
        }, "mobile", phone);
    }

    // ------------------------------ 城市、本地状态 ------------------------------ //

    /**
     * 首页的城市：登录时为账号的城市；未登录时为首页显示的定位城市（首次未登录时定位到的，或在本机选的），
     * 没有定位城市时为退出的账号的城市（首页仍显示它）
     */
    public int getCityId() {
        // getCurrentAccount is used without a check, so an account object must exist even while
        // logged out.
        if (AccountController.getInstance().getCurrentAccount().isLogin()) {
            return AccountController.getInstance().getCityId();
        }
        CitySelection selection = ComponentFactory.getInstance().getCitySelection();
        // Example: logged out with located city 3 gives 3. With no located city (0), it falls back
        // to the account controller's city id, which may belong to an account that has logged out.
        return selection.getLocateCityId() != 0 ? selection.getLocateCityId() : AccountController.getInstance().getCityId();
    }

    public String getCityName(int cityId) {
        District city = ComponentFactory.getInstance().getDistrictManager().getDistrictById(cityId);
        // An unknown id gives an empty name rather than null.
        return city == null ? "" : city.getName();
    }

    /** 是否还没有定位过（本次运行） */
    public boolean isFirstLocation() {
        return mFirstLocation;
    }

    public void setFirstLocation(boolean first) {
        mFirstLocation = first;
    }

    /** 引导页是否正在显示 */
    public void setGuideShowing(boolean showing) {
        mGuideShowing = showing;
    }

    public boolean isGuideShowing() {
        return mGuideShowing;
    }

    // ------------------------------ 页面 ------------------------------ //

    /** 商户登录后：商户首页（其上的页面关闭） */
    public void startMain(Activity activity) {
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MerchantMainActivity
        // in the task and brings it to the front.
        activity.startActivity(new Intent(activity, MerchantMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** 员工登录后：员工首页 */
    public void startHome(Activity activity) {
        activity.startActivity(new Intent(activity, StaffMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void openLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /** 登录页：找回密码 */
    public static void startFindPassword(Fragment fragment, int requestCode) {
        // Static, so the login page needs no instance; it forwards to the singleton.
        INSTANCE.openForResult(fragment, FindPasswordFragment.class, requestCode);
    }

    /** 登录页：注册 */
    public static void startRegister(Fragment fragment, int requestCode) {
        INSTANCE.openForResult(fragment, RegisterFragment.class, requestCode);
    }

    public void gotoSetting(Fragment fragment, int requestCode) {
        openForResult(fragment, SettingFragment.class, requestCode);
    }

    public void gotoEditProfile(Fragment fragment, int requestCode) {
        openForResult(fragment, MyProfileFragment.class, requestCode);
    }

    /** 商家资讯 */
    public void gotoBusinessInfo(Activity activity) {
        open(activity, BusinessNewsListFragment.class);
    }

    /** 某类资讯（type） */
    public void gotoNewsList(Activity activity, int type) {
        open(activity, NewsListFragment.class, "type", type);
    }

    /** 资讯中心 */
    public void startNewsList(Activity activity) {
        open(activity, NewsCenterFragment.class);
    }

    /** 顾客视频 */
    public void openVideoList(Activity activity, int tab) {
        open(activity, NewsCustomerVideoListFragment.class, "tab", tab);
    }

    /** 验证员工身份 */
    public void openVerifyStaff(Activity activity) {
        open(activity, EmployeeVerifyFragment.class);
    }

    /** 平台介绍（网页） */
    public void openIntroduction(Activity activity) {
        // The title is empty, and the address is built by AppConfig.buildShareUrl from the name
        // introduction.
        openWeb(activity, "", AppConfig.buildShareUrl("introduction"));
    }

    public void openWebPage(Activity activity, String title, String url) {
        openWeb(activity, title, url);
    }

    /** 新增客户时从通讯录批量导入 */
    public void openBatchImport(Fragment fragment, int requestCode) {
        openForResult(fragment, ContactsFragment.class, requestCode);
    }
}
