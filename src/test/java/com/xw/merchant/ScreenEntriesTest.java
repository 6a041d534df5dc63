/*
 * Reaches screens that open only from one particular click on the login page, the home, 我的, 经营 or
 * 招聘. Each test starts from the login page or a logged-in merchant and checks which page came up.
 * For register and find password it also checks what they left in StubServer, and it reads a new
 * verification code from the newest stored record.
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
import com.xw.merchant.view.user.FindPasswordFragment;
import com.xw.merchant.view.user.LoginActivity;
import com.xw.merchant.view.user.RegisterFragment;
import com.xw.merchant.view.user.StaffLoginActivity;
import com.xw.merchant.view.wallet.WalletMainFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Screens that only a join opens: register, find password, the staff login, and pages of 首页, 我的, 经营 and 招聘, each from its click. */
public class ScreenEntriesTest extends JobTest {

    // ------------------------------ 登录页：注册、找回密码、员工登录 ------------------------------ //

    @Test
    public void registerFillsTheLoginWithTheNewAccount() {
        AppDriver app = new AppDriver().startToLogin();
        app.click("mTV_register");
        app.waitFor("RegisterFragment");
        // An empty mobile number is refused before any code is asked for.
        app.click("tv_submit");
        assertEquals("手机号码格式不正确", app.toast());

        app.type("edit_mobile", "13712345678");
        app.click("tv_send_code");
        app.run(1500);
        // The newest verifycode record belongs to this request, so last is used rather than the
        // first record.
        assertEquals("13712345678", last(StubServer.records("verifycode")).get("mobile"));
        app.type("edit_pwd", "pass789");
        app.click("tv_submit");
        // Registering hands back to the login activity, which the test waits up to 5 seconds for.
        app.runUntil(LoginActivity.class, 5000);

        assertEquals("注册成功", app.toast());
        // The new account and password are filled into the login page.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("13712345678", "pass789")));
        Map<String, Object> account = last(StubServer.records("account"));
        assertEquals("13712345678", account.get("mobile"));
        assertEquals("pass789", account.get("password"));
    }

    @Test
    public void findPasswordSetsANewOneThatLogsIn() throws IOException {
        AppDriver app = new AppDriver().startToLogin();
        app.click("mTV_find_pwd");
        app.waitFor("FindPasswordFragment");
        app.type("edit_mobile", AppDriver.DEMO_ACCOUNT);
        app.click("tv_send_code");
        app.run(1500);
        // The real code is read from the server's record so that the second submit can use it.
        String code = String.valueOf(last(StubServer.records("verifycode")).get("code"));
        app.type("edit_pwd", "new456");
        // A code that does not match is refused with a toast, and the password stays unchanged.
        app.type("edit_code", "000000");
        app.click("tv_submit");
        app.run(1500);
        assertEquals("验证码错误", app.toast());

        app.type("edit_code", code);
        app.click("tv_submit");
        app.runUntil(LoginActivity.class, 5000);
        assertEquals("密码修改成功", app.toast());
        // the login page is filled with the account and the new password that 找回密码 hands back
        assertEquals(AppDriver.DEMO_ACCOUNT, app.edit("edit_account").getText().toString());
        assertEquals("new456", app.edit("edit_pwd").getText().toString());
        app.click("mTV_login");
        app.runUntil(MerchantMainActivity.class, 8000);
        assertTrue(String.valueOf(app.current()), app.current() instanceof MerchantMainActivity);
        // The first account record is the demo account, whose stored password must now be the new
        // one.
        assertEquals("new456", StubServer.records("account").get(0).get("password"));
    }

    @Test
    public void staffLoginOpensFromTheLoginPage() {
        AppDriver app = new AppDriver().startToLogin();
        // Keeps the login activity so that the test can check later that it was finished.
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
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        // The channel's own title shows that the tapped entry opened the right channel.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("转店快"));
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("rl_siting");
        app.waitFor("SitingChannelFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("选址通"));
    }

    @Test
    public void homeListHeadersOpenTheOpportunityLists() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("ll_transfer_info");
        app.waitFor("SearchTransferListFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("转店信息"));
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("ll_siting_info");
        app.waitFor("SearchSitingListFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("找店信息"));
    }

    @Test
    public void myBeansOpenTheWallet() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("xwm_btn_my_beans");
        app.waitFor("WalletMainFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("明细"));
    }

    @Test
    public void addEmployeeOpensInItsOwnHost() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        app.click("tv_staff");
        app.waitFor("EmployeeListFragment");
        app.click("bt_add_employee");
        app.waitFor("EmployeeAddFragment");
        // The add page runs in its own activity rather than inside the list's host.
        assertTrue(String.valueOf(app.current()), app.current() instanceof EmployeeAddActivity);
        // The same id is now the add page's submit; with no name it is refused with a toast.
        app.click("bt_add_employee");
        assertEquals("请输入姓名", app.toast());
        // the page's own back icon closes its host
        app.click("titltbar");
        app.waitFor("EmployeeListFragment");
    }

    @Test
    public void learnBusinessOpensTheNewsListWithItsTitle() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_recruitment");
        app.waitFor("RecruitmentMainFragment");
        app.click("tv_learn_business");
        app.waitFor("BrandManageNewsInfoFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("管理秘籍"));
    }

    @Test
    public void messageIconStartsTheMessageActivity() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("iv_message");
        // the intent is read as the app sends it (AccountJobsTest opens the message pages themselves)
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
    }

    // ------------------------------ helpers ------------------------------ //

    private static Map<String, Object> last(List<Map<String, Object>> records) {
        // Takes the newest record; an empty list throws IndexOutOfBoundsException.
        return records.get(records.size() - 1);
    }
}
