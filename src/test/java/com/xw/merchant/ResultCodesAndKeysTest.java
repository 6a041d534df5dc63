/*
 * Walks pages that hand a result back to their opener, or take a value under a key, from a
 * merchant or staff login through the app's clicks. Each test checks the result on screen, in a
 * toast, and in StubServer's records. Where no screen here reaches a page, the test calls the
 * controller method that the page's button would call, with the current activity or fragment.
 * login, openCustomers and customer are shared steps; customer finds a stored customer record by
 * its name.
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.xw.common.constant.PluginType;
import com.xw.common.constant.PreferentialType;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.PreferentialController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.view.main.StaffMainActivity;
import com.xw.merchant.view.user.StaffLoginActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * Results that a page hands back to the page that opened it, and values handed on under a key, as a
 * user meets them: each job from the login through the app's own clicks, read on the screen and in
 * the stand-in.
 */
public class ResultCodesAndKeysTest extends JobTest {

    // ------------------------------ customers ------------------------------ //

    @Test
    public void anAddedCustomerShowsInTheListThatOpenedTheForm() {
        AppDriver app = openCustomers(login());
        app.click("iv_add");
        app.waitFor("CustomerAddFragment");
        // Submitting an empty form is refused with a toast and leaves the form open.
        app.click("tv_commit");
        assertEquals("请输入顾客姓名", app.toast());
        // After this the list that opened the form is in front again, and the new name must show
        // there.
        app.fillCustomer("张三丰", "13711110001");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("张三丰"));
        assertEquals("13711110001", customer("张三丰").get("mobile"));
    }

    @Test
    public void searchingCustomersByNameListsOnlyThatCustomer() {
        AppDriver app = openCustomers(login());
        // Adding two customers lets the search prove that it filters rather than lists everything.
        app.addCustomer("王小五", "13711110005");
        app.addCustomer("赵小六", "13711110006");
        app.click("tv_search");
        app.waitFor("BaseSearchMainFragment");
        app.type("edt_search", "王小五");
        // The stub view starts the search; the fixed run lets the results load.
        app.click("tv_search_stub");
        app.run(2500);
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("王小五"));
        assertFalse(texts.toString(), texts.contains("赵小六"));
    }

    @Test
    public void theEmployeePickedForACustomerShowsOnTheFormAndIsKept() {
        AppDriver app = openCustomers(login());
        app.addCustomer("钱小七", "13711110007");
        app.click("iv_arrow");
        app.run(1000);
        app.clickText("修改");
        app.waitFor("CustomerUpdateFragment");
        app.click("ll_employee");
        app.waitFor("AssignEmployeeToCustomerListFragment");
        app.run(1500);
        // Picking an employee and confirming returns the choice to the update form.
        app.clickText("演示员工");
        app.clickText("确定");
        app.waitFor("CustomerUpdateFragment");
        assertEquals("演示员工", ((android.widget.TextView) app.find("xwm_employee")).getText().toString());
        // The pick is kept on the server as the customer's ownerName, not only shown on the form.
        assertEquals("演示员工", customer("钱小七").get("ownerName"));
    }

    // ------------------------------ shop ------------------------------ //

    @Test
    public void aShopEditShowsOnTheShopDetails() {
        AppDriver app = login();
        app.click("tv_shop_name");
        app.waitFor("ShopSelectFragment");
        app.clickText("管理");
        app.run(1500);
        app.clickText("演示餐厅");
        app.waitFor("ShopDetailsFragment");
        app.click("tv_edit");
        app.waitFor("ShopEditFragment");
        // Clearing the name is refused with a toast before anything is sent.
        app.type("xwc_mET", "");
        app.click("mtv_submit");
        assertEquals("请填写店名", app.toast());
        app.type("xwc_mET", "新名小馆");
        app.click("mtv_submit");
        app.waitFor("ShopDetailsFragment");
        app.run(1500);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("新名小馆"));
        // The first shop record is the demo shop, and its stored name must change with the edit.
        assertEquals("新名小馆", StubServer.records("shop").get(0).get("name"));
    }

    // ------------------------------ coupon publishing ------------------------------ //

    @Test
    public void theCouponSubPagesSettingsReachTheFormAndThePublication() {
        AppDriver app = login();
        // the publish list is reached from the shop website, which does not open here (its layout);
        // its "publish coupon" button calls this
        PreferentialController.getInstance().openPublish(app.current(), PreferentialType.Coupon);
        app.waitFor("PreferentialPublishCouponFragment");
        app.clickText("领取限制");
        app.waitFor("PreferentialLimitOfTotalFragment");
        // The 1000 option comes back to the form as the shown limit and is stored as limitQty
        // 1000.
        app.click("tv_thousand");
        app.clickText("确定");
        app.waitFor("PreferentialPublishCouponFragment");
        app.clickText("领取方式");
        app.waitFor("PreferentialGetWayFragment");
        // This way of getting the coupon is stored as getWay 2.
        app.click("ll_need_take");
        app.clickText("确定");
        app.waitFor("PreferentialPublishCouponFragment");
        app.clickText("使用说明");
        app.waitFor("PreferentialPublishIntroductionFragment");
        app.type("xw_service_feedback_edittext", "每桌限用一张");
        app.clickText("确定");
        app.waitFor("PreferentialPublishCouponFragment");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("1000"));
        assertTrue(texts.toString(), texts.contains("每桌限用一张"));
        // Publishing without a face value is refused with a toast.
        app.click("tv_confirm");
        assertEquals("请填券面价值", app.toast());
        // Types into the input view xwc_mET that sits inside llet_coupon.
        app.typeIn("llet_coupon", "xwc_mET", "50");
        app.click("tv_confirm");
        app.run(2500);
        assertEquals("发布成功", app.toast());
        Map<?, ?> condition = (Map<?, ?>) StubServer.records("preferential").get(0).get("condition");
        assertEquals(String.valueOf(condition), 1000, ((Number) condition.get("limitQty")).intValue());
        assertEquals("每桌限用一张", condition.get("instruction"));
        assertEquals(2, ((Number) StubServer.records("preferential").get(0).get("getWay")).intValue());
    }

    // ------------------------------ staff ------------------------------ //

    @Test
    public void aStaffMemberWhoLogsOutEndsOnTheStaffLogin() {
        AppDriver app = new AppDriver().startToLogin();
        // The staff login is started directly from the login activity that startToLogin left in
        // front.
        LoginController.getInstance().gotoStaffLoginActivity(app.current());
        app.runUntil(StaffLoginActivity.class, 8000);
        app.type("edit_account", "13900000000");
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        app.runUntil(StaffMainActivity.class, 8000);
        app.click("iv_setting");
        app.waitFor("SettingFragment");
        app.clickText("退出登录");
        app.clickText("确定");
        app.runUntil(StaffLoginActivity.class, 5000);
        assertTrue(String.valueOf(app.current()), app.current() instanceof StaffLoginActivity);
        // Logging out also clears the stored account's login flag, besides landing on the staff
        // login.
        assertFalse(AccountController.getInstance().getCurrentAccount().isLogin());
    }

    // ------------------------------ home city ------------------------------ //

    @Test
    public void theCityPickedOnTheHomePageShowsThereAndIsKeptOnTheServer() {
        AppDriver app = login();
        // The current city's name on the home opens the city picker.
        app.clickText("上海");
        app.waitFor("CityChangeFragment");
        app.clickText("北京");
        app.runUntil(MerchantMainActivity.class, 5000);
        app.run(1500);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("北京"));
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("上海"));
        // Picking 北京 must also store 1101 as the account's cityId on the server.
        assertEquals(1101, ((Number) StubServer.records("account").get(0).get("cityId")).intValue());
    }

    // ------------------------------ service rating ------------------------------ //

    @Test
    public void aServiceRatingIsSent() {
        AppDriver app = login();
        app.clickText("我的转店");
        app.waitFor("TransferManageFragment");
        // a row's "评价" needs a transfer with a running service, which no screen here opens;
        // the row's handler calls this
        Fragment list = ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments().get(0);
        // Service id 77 is the one the stored rating must carry below.
        ServiceController.getInstance().gotoEvaluate(list, 77, PluginType.TransferShop, RequestCode.TRANSFER_EDIT);
        app.waitFor("RemarkEvaluationFragment");
        app.clickText("非常满意");
        app.click("xwm_submit");
        app.waitFor("TransferManageFragment");
        Map<String, Object> rating = StubServer.records("servicerating").get(0);
        assertEquals(77, ((Number) rating.get("serviceId")).intValue());
        // Choosing 非常满意 is stored as score 0.
        assertEquals(0, ((Number) rating.get("score")).intValue());
    }

    // ------------------------------ driving ------------------------------ //

    private static AppDriver login() {
        return new AppDriver().loginMerchant();
    }

    private static AppDriver openCustomers(AppDriver app) {
        app.clickText("顾客");
        app.waitFor("CustomerListFragment");
        return app;
    }

    private static Map<String, Object> customer(String name) {
        for (Map<String, Object> record : StubServer.records("customer")) {
            if (name.equals(record.get("name"))) {
                return record;
            }
        }
        // Fails with every stored customer record listed, so a missing or misspelled name is easy
        // to see.
        throw new AssertionError("no customer " + name + " in " + StubServer.records("customer"));
    }
}
