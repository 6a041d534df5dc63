package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xw.common.activity.BaseActivity;
import com.xw.merchant.view.employee.EmployeeAddActivity;
import com.xw.merchant.view.employee.EmployeeAddFragment;
import com.xw.merchant.view.employee.EmployeeListFragment;
import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.view.main.StaffMainActivity;
import com.xw.merchant.view.message.MessageActivity;
import com.xw.merchant.view.service.merchants.BrandManageNewsInfoFragment;
import com.xw.merchant.view.service.recruitment.RecruitmentMainFragment;
import com.xw.merchant.view.service.searchOpportunity.SearchSitingListFragment;
import com.xw.merchant.view.service.searchOpportunity.SearchTransferListFragment;
import com.xw.merchant.view.service.siting.SitingChannelFragment;
import com.xw.merchant.view.service.transferShop.TransferShopChannelFragment;
import com.xw.merchant.view.splash.GuideFragmentForMerchant;
import com.xw.merchant.view.user.FindPasswordFragment;
import com.xw.merchant.view.user.LoginActivity;
import com.xw.merchant.view.user.RegisterFragment;
import com.xw.merchant.view.user.StaffLoginActivity;
import com.xw.merchant.view.wallet.WalletMainFragment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Screens that only a join opens: register, find password, the staff login, and the screens of issue 25, each from its click. */
@RunWith(RobolectricTestRunner.class)
public class ScreenEntriesTest {

    private final List<Activity> created = new ArrayList<Activity>();

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @Before
    public void recordActivities() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                created.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The controllers are singletons that outlive a test: the pages a test opened are destroyed as
     * Android destroys them, so that they stop taking the next test's results.
     */
    @After
    public void destroyActivities() {
        for (Activity activity : created) {
            if (!activity.isDestroyed()) {
                new Instrumentation().callActivityOnDestroy(activity);
            }
        }
    }

    // ------------------------------ 登录页：注册、找回密码、员工登录 ------------------------------ //

    @Test
    public void registerFillsTheLoginWithTheNewAccount() {
        AppDriver app = toLogin();
        app.click("mTV_register");
        runUntilPage(app, RegisterFragment.class);
        app.click("tv_submit");
        assertEquals("手机号码格式不正确", app.toast());

        app.type("edit_mobile", "13712345678");
        app.click("tv_send_code");
        app.run(1500);
        assertEquals("13712345678", last(StubServer.records("verifycode")).get("mobile"));
        app.type("edit_pwd", "pass789");
        app.click("tv_submit");
        app.runUntil(LoginActivity.class, 5000);

        assertEquals("注册成功", app.toast());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("13712345678", "pass789")));
        Map<String, Object> account = last(StubServer.records("account"));
        assertEquals("13712345678", account.get("mobile"));
        assertEquals("pass789", account.get("password"));
    }

    @Test
    public void findPasswordSetsANewOneThatLogsIn() throws IOException {
        AppDriver app = toLogin();
        app.click("mTV_find_pwd");
        runUntilPage(app, FindPasswordFragment.class);
        app.type("edit_mobile", AppDriver.DEMO_ACCOUNT);
        app.click("tv_send_code");
        app.run(1500);
        String code = String.valueOf(last(StubServer.records("verifycode")).get("code"));
        app.type("edit_pwd", "new456");
        app.type("edit_code", "000000");
        app.click("tv_submit");
        app.run(1500);
        assertEquals("验证码错误", app.toast());

        app.type("edit_code", code);
        app.click("tv_submit");
        app.runUntil(LoginActivity.class, 5000);
        assertEquals("密码修改成功", app.toast());
        app.type("edit_account", AppDriver.DEMO_ACCOUNT);
        app.type("edit_pwd", "new456");
        app.click("mTV_login");
        app.runUntil(MerchantMainActivity.class, 8000);
        assertTrue(String.valueOf(app.current()), app.current() instanceof MerchantMainActivity);
        assertEquals("new456", StubServer.records("account").get(0).get("password"));
        restoreDemoPassword();
    }

    @Test
    public void staffLoginOpensFromTheLoginPage() {
        AppDriver app = toLogin();
        Activity login = app.current();
        app.clickText("员工登录");
        app.runUntil(StaffLoginActivity.class, 5000);
        app.type("edit_account", "13900000000");
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        app.runUntil(StaffMainActivity.class, 8000);
        assertTrue(String.valueOf(app.current()), app.current() instanceof StaffMainActivity);
        assertTrue("the login page closes with the staff login", login.isFinishing());
    }

    // ------------------------------ 首页、我的、经营、招聘：各页从点它的地方打开 ------------------------------ //

    @Test
    public void homeServicesOpenTheirChannels() {
        AppDriver app = loginMerchant();
        app.click("rl_transfer");
        runUntilPage(app, TransferShopChannelFragment.class);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("转店快"));
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("rl_siting");
        runUntilPage(app, SitingChannelFragment.class);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("选址通"));
    }

    @Test
    public void homeListHeadersOpenTheOpportunityLists() {
        AppDriver app = loginMerchant();
        app.click("ll_transfer_info");
        runUntilPage(app, SearchTransferListFragment.class);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("转店信息"));
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("ll_siting_info");
        runUntilPage(app, SearchSitingListFragment.class);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("找店信息"));
    }

    @Test
    public void myBeansOpenTheWallet() {
        AppDriver app = loginMerchant();
        app.click("xwm_btn_my_beans");
        runUntilPage(app, WalletMainFragment.class);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("明细"));
    }

    @Test
    public void addEmployeeOpensInItsOwnHost() {
        AppDriver app = loginMerchant();
        app.clickText("经营");
        app.click("tv_staff");
        runUntilPage(app, EmployeeListFragment.class);
        app.click("bt_add_employee");
        runUntilPage(app, EmployeeAddFragment.class);
        assertTrue(String.valueOf(app.current()), app.current() instanceof EmployeeAddActivity);
        app.click("bt_add_employee");
        assertEquals("请输入姓名", app.toast());
        // the page's own back icon closes its host
        app.click("titltbar");
        runUntilPage(app, EmployeeListFragment.class);
    }

    @Test
    public void learnBusinessOpensTheNewsListWithItsTitle() {
        AppDriver app = loginMerchant();
        app.click("rl_recruitment");
        runUntilPage(app, RecruitmentMainFragment.class);
        app.click("tv_learn_business");
        runUntilPage(app, BrandManageNewsInfoFragment.class);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("管理秘籍"));
    }

    @Test
    public void messageIconStartsTheMessageActivity() {
        AppDriver app = loginMerchant();
        app.click("iv_message");
        // the intent is read as the app sends it (MessageFragment's own layout is another issue's)
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
    }

    // ------------------------------ helpers ------------------------------ //

    private static AppDriver loginMerchant() {
        AppDriver app = toLogin();
        app.type("edit_account", AppDriver.DEMO_ACCOUNT);
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        app.runUntil(MerchantMainActivity.class, 8000);
        return app;
    }

    /**
     * To the login page. Under Robolectric the finished splash is not destroyed, so the second guide
     * that its delayed message opens (dropped on a device) may still come up: back closes it.
     */
    private static AppDriver toLogin() {
        AppDriver app = new AppDriver().startToLogin();
        app.run(2000);
        if (!(app.current() instanceof LoginActivity)) {
            app.back();
            app.runUntil(LoginActivity.class, 3000);
        }
        return app;
    }

    private static Fragment page(AppDriver app) {
        return app.current() instanceof BaseActivity ? ((BaseActivity) app.current()).getCurrentFragment() : null;
    }

    /** Runs until the page shows; the splash's stray guide (see toLogin) is closed on the way. */
    private static void runUntilPage(AppDriver app, Class<? extends Fragment> page) {
        long end = System.currentTimeMillis() + 5000;
        while (!page.isInstance(page(app)) && System.currentTimeMillis() < end) {
            if (page(app) instanceof GuideFragmentForMerchant) {
                app.back();
            }
            app.run(200);
        }
        assertTrue(String.valueOf(page(app)), page.isInstance(page(app)));
    }

    /** The stand-in keeps its data for the whole class: the demo password goes back through its own requests. */
    private static void restoreDemoPassword() throws IOException {
        post("verifycode/send", "{\"mobile\":\"" + AppDriver.DEMO_ACCOUNT + "\"}");
        Object code = last(StubServer.records("verifycode")).get("code");
        post("account/resetPassword", "{\"mobile\":\"" + AppDriver.DEMO_ACCOUNT + "\",\"verifyCode\":\"" + code
                + "\",\"password\":\"" + AppDriver.DEMO_PASSWORD + "\"}");
    }

    private static void post(String api, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("xw.host") + "/" + api).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes("UTF-8"));
        connection.getInputStream().close();
    }

    private static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }
}
