package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.xw.common.activity.CommonActivity;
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * Results that a page hands back to the page that opened it, and values handed on under a key, as a
 * user meets them: each job from the login through the app's own clicks, read on the screen and in
 * the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultCodesAndKeysTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    // ------------------------------ customers ------------------------------ //

    @Test
    public void anAddedCustomerShowsInTheListThatOpenedTheForm() {
        AppDriver app = openCustomers(login());
        app.click("iv_add");
        waitFor(app, "CustomerAddFragment");
        app.click("tv_commit");
        assertEquals("请输入顾客姓名", app.toast());
        addCustomer(app, "张三丰", "13711110001");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("张三丰"));
        assertEquals("13711110001", customer("张三丰").get("mobile"));
    }

    @Test
    public void searchingCustomersByNameListsOnlyThatCustomer() {
        AppDriver app = openCustomers(login());
        app.click("iv_add");
        addCustomer(app, "王小五", "13711110005");
        app.click("iv_add");
        addCustomer(app, "赵小六", "13711110006");
        app.click("tv_search");
        waitFor(app, "BaseSearchMainFragment");
        app.type("edt_search", "王小五");
        app.click("tv_search_stub");
        app.run(2500);
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("王小五"));
        assertFalse(texts.toString(), texts.contains("赵小六"));
    }

    @Test
    public void theEmployeePickedForACustomerShowsOnTheFormAndIsKept() {
        AppDriver app = openCustomers(login());
        app.click("iv_add");
        addCustomer(app, "钱小七", "13711110007");
        app.click("iv_arrow");
        app.run(1000);
        app.clickText("修改");
        waitFor(app, "CustomerUpdateFragment");
        app.click("ll_employee");
        waitFor(app, "AssignEmployeeToCustomerListFragment");
        app.run(1500);
        app.clickText("演示员工");
        app.clickText("确定");
        waitFor(app, "CustomerUpdateFragment");
        assertEquals("演示员工", ((android.widget.TextView) app.find("xwm_employee")).getText().toString());
        assertEquals("演示员工", customer("钱小七").get("ownerName"));
    }

    // ------------------------------ shop ------------------------------ //

    @Test
    public void aShopEditShowsOnTheShopDetails() {
        AppDriver app = login();
        app.click("tv_shop_name");
        waitFor(app, "ShopSelectFragment");
        app.clickText("管理");
        app.run(1500);
        app.clickText("演示餐厅");
        waitFor(app, "ShopDetailsFragment");
        app.click("tv_edit");
        waitFor(app, "ShopEditFragment");
        app.type("xwc_mET", "");
        app.click("mtv_submit");
        assertEquals("请填写店名", app.toast());
        app.type("xwc_mET", "新名小馆");
        app.click("mtv_submit");
        waitFor(app, "ShopDetailsFragment");
        app.run(1500);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("新名小馆"));
        assertEquals("新名小馆", StubServer.records("shop").get(0).get("name"));
    }

    // ------------------------------ coupon publishing ------------------------------ //

    @Test
    public void theCouponSubPagesSettingsReachTheFormAndThePublication() {
        AppDriver app = login();
        // the publish list is reached from the shop website, which does not open here (its layout);
        // its "publish coupon" button calls this
        PreferentialController.getInstance().openPublish(app.current(), PreferentialType.Coupon);
        waitFor(app, "PreferentialPublishCouponFragment");
        app.clickText("领取限制");
        waitFor(app, "PreferentialLimitOfTotalFragment");
        app.click("tv_thousand");
        app.clickText("确定");
        waitFor(app, "PreferentialPublishCouponFragment");
        app.clickText("领取方式");
        waitFor(app, "PreferentialGetWayFragment");
        app.click("ll_need_take");
        app.clickText("确定");
        waitFor(app, "PreferentialPublishCouponFragment");
        app.clickText("使用说明");
        waitFor(app, "PreferentialPublishIntroductionFragment");
        app.type("xw_service_feedback_edittext", "每桌限用一张");
        app.clickText("确定");
        waitFor(app, "PreferentialPublishCouponFragment");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("1000"));
        assertTrue(texts.toString(), texts.contains("每桌限用一张"));
        app.click("tv_confirm");
        assertEquals("请填券面价值", app.toast());
        typeIn(app, "llet_coupon", "xwc_mET", "50");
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
        LoginController.getInstance().gotoStaffLoginActivity(app.current());
        app.runUntil(StaffLoginActivity.class, 8000);
        app.type("edit_account", "13900000000");
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        app.runUntil(StaffMainActivity.class, 8000);
        skipGuide(app);
        app.click("iv_setting");
        waitFor(app, "SettingFragment");
        app.clickText("退出登录");
        app.clickText("确定");
        app.runUntil(StaffLoginActivity.class, 5000);
        assertTrue(String.valueOf(app.current()), app.current() instanceof StaffLoginActivity);
        assertFalse(AccountController.getInstance().getCurrentAccount().isLogin());
    }

    // ------------------------------ home city ------------------------------ //

    @Test
    public void theCityPickedOnTheHomePageShowsThereAndIsKeptOnTheServer() {
        AppDriver app = login();
        app.clickText("上海");
        waitFor(app, "CityChangeFragment");
        app.clickText("北京");
        app.runUntil(MerchantMainActivity.class, 5000);
        app.run(1500);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("北京"));
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("上海"));
        assertEquals(110, ((Number) StubServer.records("account").get(0).get("cityId")).intValue());
    }

    // ------------------------------ service rating ------------------------------ //

    @Test
    public void aServiceRatingIsSent() {
        AppDriver app = login();
        app.clickText("我的转店");
        waitFor(app, "TransferManageFragment");
        // a row's "评价" needs a transfer with a running service, which no screen here opens;
        // the row's handler calls this
        Fragment list = ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments().get(0);
        ServiceController.getInstance().gotoEvaluate(list, 77, PluginType.TransferShop, RequestCode.TRANSFER_EDIT);
        waitFor(app, "RemarkEvaluationFragment");
        app.clickText("非常满意");
        app.click("xwm_submit");
        waitFor(app, "TransferManageFragment");
        Map<String, Object> rating = StubServer.records("servicerating").get(0);
        assertEquals(77, ((Number) rating.get("serviceId")).intValue());
        assertEquals(0, ((Number) rating.get("score")).intValue());
    }

    // ------------------------------ driving ------------------------------ //

    private static AppDriver login() {
        AppDriver app = new AppDriver().loginMerchant();
        skipGuide(app);
        return app;
    }

    /** After a login the guide may show once more: back finishes it. */
    private static void skipGuide(AppDriver app) {
        app.run(1500);
        if (app.current() instanceof CommonActivity) {
            app.back();
            app.run(1500);
        }
    }

    private static AppDriver openCustomers(AppDriver app) {
        app.clickText("顾客");
        waitFor(app, "CustomerListFragment");
        return app;
    }

    /** On the add form (the list's add button just clicked): fills it, saves, and returns from the new customer's page. */
    private static void addCustomer(AppDriver app, String name, String phone) {
        waitFor(app, "CustomerAddFragment");
        app.type("xw_name", name);
        app.type("xw_phone", phone);
        app.click("tv_commit");
        waitFor(app, "NewCustomerDetailFragment");
        // the driver keeps finished pages registered for results (no destroy), so an earlier add
        // form may open the new customer's page a second time: back out of each
        for (int i = 0; i < 3 && "NewCustomerDetailFragment".equals(page(app)); i++) {
            app.run(1000);
            app.back();
            app.run(1500);
        }
        waitFor(app, "CustomerListFragment");
        app.run(1500);
    }

    /** Runs until the page in front is the named fragment. */
    private static void waitFor(AppDriver app, String fragment) {
        long end = System.currentTimeMillis() + 8000;
        while (!fragment.equals(page(app)) && System.currentTimeMillis() < end) {
            app.run(200);
        }
        assertEquals(app.visibleTexts().toString(), fragment, page(app));
    }

    private static String page(AppDriver app) {
        String name = app.current().getIntent().getStringExtra("xw_fragment_name");
        return name == null ? app.current().getClass().getSimpleName() : name.substring(name.lastIndexOf('.') + 1);
    }

    /** Types into the view with that id name inside the view with the other id name. */
    private static void typeIn(AppDriver app, String parent, String child, String text) {
        int id = app.current().getResources().getIdentifier(child, "id", app.current().getPackageName());
        ((android.widget.TextView) app.find(parent).findViewById(id)).setText(text);
    }

    private static Map<String, Object> customer(String name) {
        for (Map<String, Object> record : StubServer.records("customer")) {
            if (name.equals(record.get("name"))) {
                return record;
            }
        }
        throw new AssertionError("no customer " + name + " in " + StubServer.records("customer"));
    }
}
