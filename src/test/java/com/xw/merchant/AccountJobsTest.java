/*
 * Runs end-to-end account jobs on the merchant app through AppDriver: taps by view id or text,
 * typing, and waits for pages or texts. Each result is checked on screen and in StubServer's
 * records. Changes that the platform or another phone would make are sent with the inherited post,
 * via platformSends and platformUploads. The phone's location comes from the baidu.location system
 * property, which each test that sets it clears in finally. Where the app hands off to an outside
 * app (dialler, installer), the Intent it started is read from Robolectric's shadow application.
 * The private helpers at the end bundle the click sequences the tests repeat.
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.xw.base.view.BaseTitleBar;
import com.xw.common.data.basicdata.BasicDataController;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.view.BasicDataUpdateActivity;
import com.xw.common.view.VersionIncompatibleActivity;
import com.xw.common.widget.AvatarItemView;
import com.xw.common.widget.dialog.photoselect.versiontwo.SelectGetPhotoDialogFragment;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.view.main.NewMainFragment;
import com.xw.merchant.view.main.StaffMainActivity;
import com.xw.merchant.view.message.MessageRedirectActivity;
import com.xw.merchant.view.user.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * Start and account: logout and login again, the home city, a new account's city, 我的资料,
 * messages and pushes, settings, the upgrade and basic-data pages, the staff pages; each from the login
 * through the app's own clicks, read on the screen and in the stand-in.
 */
public class AccountJobsTest extends JobTest {

    // ------------------------------ 登录 ------------------------------ //

    @Test
    public void logoutThenLoginAgainFromMinesAvatar() {
        // Starts logged in as the demo merchant. The 我的 tab's settings icon leads to the logout.
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("我的");
        app.click("iv_setting");
        app.waitFor("SettingFragment");
        // 退出登录 only opens a confirmation; 确定 in it ends the session, after which the app lands
        // back on MerchantMainActivity, logged out.
        app.clickText("退出登录");
        app.clickText("确定");
        app.runUntil(MerchantMainActivity.class, 3000);
        // On the logged-out home, fl_avatar is the way to the login page used throughout these
        // tests.
        app.click("fl_avatar");
        app.runUntil(LoginActivity.class, 3000);
        // the login page offers the account that logged out
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains(AppDriver.DEMO_ACCOUNT));
        // Only the password is typed. The account field is left as the login page filled it, which
        // the assertion above proved is the demo account.
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        app.runUntil(MerchantMainActivity.class, 8000);
        app.runUntilText("编辑资料");
        // The logged-in 我的 tab must show 编辑资料, the nickname of the first account record, and the
        // account. The logged-out prompt must be gone.
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("编辑资料",
                String.valueOf(StubServer.records("account").get(0).get("nickname")), AppDriver.DEMO_ACCOUNT)));
        assertFalse(texts.toString(), texts.contains("登录后查看更多信息"));
    }

    @Test
    public void aPageThatAsksForTheLoginGoesOnAfterIt() {
        // Logs out from settings so the pages stacked under settings resume without a session.
        AppDriver app = openSettings(new AppDriver().loginMerchant());
        app.clickText("退出登录");
        app.clickText("确定");
        app.runUntil(MerchantMainActivity.class, 3000);
        // The extra second lets any request made by the resumed management page finish, so its
        // toast, if any, is what app.toast() reads.
        app.run(1000);
        // the management page (resumed under the settings) asks for no shop without a session
        assertFalse(String.valueOf(app.toast()), "登录已过期，请重新登录".equals(app.toast()));
        // 我的发布 needs a login. It must open the login page, and after the login the flow goes on to
        // MyPublishCommonManageFragment rather than stopping on the home.
        app.clickText("发布");
        app.clickText("我的发布");
        app.runUntil(LoginActivity.class, 3000);
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        app.waitFor("MyPublishCommonManageFragment");
    }

    // ------------------------------ 城市 ------------------------------ //

    @Test
    public void aCityFoundBySearchShowsOnTheHomeIsKeptAndTheHomeListsFollowIt() {
        // The demo merchant's home starts on 上海 and shows its listing. Tapping the city label
        // opens the picker.
        AppDriver app = new AppDriver().loginMerchant();
        assertTrue(app.visibleTexts().contains("老街面馆 中餐 转让"));
        app.clickText("上海");
        app.waitFor("CityChangeFragment");
        // The search bj is expected to leave 北京 as the only city. The short run lets the list
        // filter before the tap.
        app.type("et_search", "bj");
        app.run(300);
        // the list holds only the city found (the header row comes first)
        app.clickItem("m_lv", 1);
        // Picking returns to the main activity, and the home reloads its lists for the picked
        // city.
        app.runUntil(MerchantMainActivity.class, 5000);
        app.runUntilText("王府井便利店 便利店 转让");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("北京", "王府井便利店 便利店 转让")));
        assertFalse(texts.toString(), texts.contains("上海") || texts.contains("老街面馆 中餐 转让"));
        // A pick made while logged in is written to the account, so the first account record's
        // cityId becomes 1101, the id this test expects for 北京.
        assertEquals(1101, ((Number) StubServer.records("account").get(0).get("cityId")).intValue());
    }

    @Test
    public void aCityPickedLoggedOutStaysOnThisPhoneAndTheHomeListsFollowIt() {
        // this phone is located in 北京 (王府井), the account's city is 上海
        System.setProperty("baidu.location", "39.9140,116.4100");
        try {
            aCityPickedLoggedOutStaysOnThisLocatedPhone();
        } finally {
            // Cleared in finally so a failing assertion does not leave later tests located in 北京.
            System.clearProperty("baidu.location");
        }
    }

    /**
     * Runs in three phases. Logged in on a fresh install, the home follows the account's 上海.
     * Logged out with no pick, it still lists 上海. A city picked while logged out (北京) stays on the
     * phone, is not written to the account, and survives a later login and logout.
     */
    private void aCityPickedLoggedOutStaysOnThisLocatedPhone() {
        AppDriver app = new AppDriver().loginMerchant();
        app.runUntilText("老街面馆 中餐 转让");
        // logged in on a new install, no city picked: the home names the city it lists, the account's
        List<String> home = app.pageTexts(NewMainFragment.class);
        assertTrue(home.toString(), home.containsAll(Arrays.asList("上海", "老街面馆 中餐 转让")));
        assertFalse(home.toString(), home.contains("北京") || home.contains("王府井便利店 便利店 转让"));
        // openSettings returns the driver, so the logout tap can be chained onto it.
        openSettings(app).clickText("退出登录");
        app.clickText("确定");
        app.runUntil(MerchantMainActivity.class, 3000);
        // The logout leaves the 我的 tab showing, so 首页 switches back to the home before it is read.
        app.clickText("首页");
        // no city picked on this phone (the location is kept only by a logged-out first one): the home lists
        // the city it reads (the last account's)
        app.runUntilText("老街面馆 中餐 转让");
        home = app.pageTexts(NewMainFragment.class);
        assertTrue(home.toString(), home.containsAll(Arrays.asList("上海", "老街面馆 中餐 转让")));
        assertFalse(home.toString(), home.contains("北京") || home.contains("王府井便利店 便利店 转让"));
        app.clickText("上海");
        app.waitFor("CityChangeFragment");
        // bei is expected to narrow the picker to 北京, the row after the header.
        app.type("et_search", "bei");
        app.run(300);
        app.clickItem("m_lv", 1);
        app.runUntil(MerchantMainActivity.class, 5000);
        app.runUntilText("王府井便利店 便利店 转让");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("北京", "王府井便利店 便利店 转让")));
        assertFalse(texts.toString(), texts.contains("老街面馆 中餐 转让"));
        // 3101 is unchanged: the pick made while logged out was kept on the phone and not sent to
        // the account.
        assertEquals(3101, ((Number) StubServer.records("account").get(0).get("cityId")).intValue());
        // logged in (上海) and out again: the home names the city it lists, the one picked on this phone
        logInFromTheHome(app);
        // After this logout the home must come back to the phone's own pick, 北京, not the account's
        // 上海 that the login just showed.
        openSettings(app).clickText("退出登录");
        app.clickText("确定");
        app.runUntil(MerchantMainActivity.class, 3000);
        app.clickText("首页");
        app.runUntilText("王府井便利店 便利店 转让");
        home = app.pageTexts(NewMainFragment.class);
        assertTrue(home.toString(), home.containsAll(Arrays.asList("北京", "王府井便利店 便利店 转让")));
        assertFalse(home.toString(), home.contains("上海") || home.contains("老街面馆 中餐 转让"));
    }

    @Test
    public void theCityPickersLocateButtonPicksTheCityThePhoneIsIn() {
        // this phone is located in 北京 (王府井), the account's city is 上海
        System.setProperty("baidu.location", "39.9140,116.4100");
        try {
            // visitor() starts without a login. Its home lists 上海 here, so 上海 is the label tapped
            // to open the picker.
            AppDriver app = new AppDriver().visitor();
            app.runUntilText("老街面馆 中餐 转让");
            // The first openCityPicker result is not checked. The call only opens the picker so 深圳
            // can be picked from its list.
            openCityPicker(app, "上海");
            app.clickText("深圳");
            app.runUntil(MerchantMainActivity.class, 5000);
            app.run(1000);
            // after a pick from the list the button still names the city the phone is in; left without a
            // pick, nothing changes (the label, and the current city that the area pickers start from)
            assertEquals("北京", openCityPicker(app, "深圳"));
            // Going back without a pick must keep both the home's 深圳 label and the city
            // selection's id 4403.
            app.back();
            app.runUntil(MerchantMainActivity.class, 3000);
            assertTrue(app.pageTexts(NewMainFragment.class).contains("深圳"));
            assertEquals(4403, ComponentFactory.getInstance().getCitySelection().getCityId());
            openCityPicker(app, "深圳");
            // refresh_layout takes the located city as the pick, so the home then lists 北京's shop.
            app.click("refresh_layout");
            app.runUntil(MerchantMainActivity.class, 5000);
            app.runUntilText("王府井便利店 便利店 转让");
            assertTrue(app.pageTexts(NewMainFragment.class).contains("北京"));
            // the phone moved to 深圳; logged in, the located city becomes the account's
            System.setProperty("baidu.location", "22.5450,114.0860");
            // logInFromTheHome ends on 上海's list, the account's city, so 上海 is the label tapped
            // next.
            logInFromTheHome(app);
            // The picker now locates the phone in 深圳. Taking it while logged in writes 4403 to the
            // demo account, unlike the logged-out picks above.
            assertEquals("深圳", openCityPicker(app, "上海"));
            app.click("refresh_layout");
            app.runUntil(MerchantMainActivity.class, 5000);
            app.run(1000);
            assertEquals(4403, ((Number) account(AppDriver.DEMO_ACCOUNT).get("cityId")).intValue());
            assertTrue(app.pageTexts(NewMainFragment.class).contains("深圳"));
        } finally {
            System.clearProperty("baidu.location");
        }
    }

    /** From the home's avatar, the demo merchant's login back to the home (上海's lists). */
    private static void logInFromTheHome(AppDriver app) {
        app.click("fl_avatar");
        app.runUntil(LoginActivity.class, 3000);
        // Both fields are typed, so the helper works whatever account the login page offers.
        app.type("edit_account", AppDriver.DEMO_ACCOUNT);
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        // Waits for 上海's listing, which tells the caller that the account's city is on the home.
        app.runUntilText("老街面馆 中餐 转让");
    }

    /** Taps the home's city label and waits for the picker's location: the 定位 button's text. */
    private static String openCityPicker(AppDriver app, String label) {
        app.clickText(label);
        app.waitFor("CityChangeFragment");
        // Polls in 100 ms steps, up to 50 times (5 s of app time), for refreshIV to become GONE.
        // If it never hides, the loop still ends and the button text is read as it is.
        for (int i = 0; i < 50 && app.find("refreshIV").getVisibility() != View.GONE; i++) {
            app.run(100);
        }
        return ((android.widget.TextView) app.find("btn_tv")).getText().toString();
    }

    @Test
    public void aNewAccountStartsInTheDefaultCityWithoutTheShopOfTheAccountBefore() {
        // Picks 北京 from the list while logged in, so the demo account's cityId becomes 1101 before
        // the logout and the new registration.
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("上海");
        app.waitFor("CityChangeFragment");
        app.clickText("北京");
        app.runUntil(MerchantMainActivity.class, 5000);
        app.runUntilText("王府井便利店 便利店 转让");
        app.clickText("我的");
        app.click("iv_setting");
        app.waitFor("SettingFragment");
        app.clickText("退出登录");
        app.clickText("确定");
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("fl_avatar");
        app.runUntil(LoginActivity.class, 3000);
        // The new account registers after the demo account's logout. The checks then show it
        // starts in 深圳 (4403), not in the last account's 北京 or with its listing.
        registerAndLogIn(app, "13712340001", "new001");
        app.run(1500);
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("深圳"));
        assertFalse(texts.toString(), texts.contains("北京") || texts.contains("王府井便利店 便利店 转让"));
        assertEquals(4403, ((Number) account("13712340001").get("cityId")).intValue());
        // The demo account keeps the 1101 set above; the new account's start did not overwrite it.
        assertEquals(1101, ((Number) account(AppDriver.DEMO_ACCOUNT).get("cityId")).intValue());
        // 经营 must not show the previous account's shop 演示餐厅, nor a 记录不存在 toast.
        app.clickText("经营");
        app.run(1500);
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("演示餐厅"));
        assertFalse(app.toast(), "记录不存在".equals(app.toast()));
    }

    @Test
    public void aNewAccountsHomeShowsThePlaceholderHeadlinesWithoutATime() {
        // startToLogin begins on the login page, so the account registered next is the first
        // session on this install.
        AppDriver app = new AppDriver().startToLogin();
        registerAndLogIn(app, "13712340002", "new002");
        // 注册成功 is one of the home's placeholder headlines, so waiting for it waits for the home to
        // render.
        app.runUntilText("注册成功");
        // 深圳 has no headlines: the home keeps its placeholders, which have no time
        List<String> texts = app.pageTexts(NewMainFragment.class);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("深圳", "注册成功")));
        assertFalse(texts.toString(), texts.contains("1970-01-01"));
        assertEquals(4403, ((Number) account("13712340002").get("cityId")).intValue());
    }

    /** From the login page: 注册 with a code sent to that phone, then the login that the registration hands back. */
    private static void registerAndLogIn(AppDriver app, String mobile, String password) {
        app.click("mTV_register");
        app.waitFor("RegisterFragment");
        app.type("edit_mobile", mobile);
        app.click("tv_send_code");
        // Waits for the send-code request. No code is typed before the password and submit.
        app.run(1000);
        app.type("edit_pwd", password);
        app.click("tv_submit");
        // Registration returns to the login page. Only mTV_login is tapped there; nothing is
        // retyped.
        app.runUntil(LoginActivity.class, 5000);
        app.click("mTV_login");
        app.runUntil(MerchantMainActivity.class, 8000);
    }

    // ------------------------------ 我的资料 ------------------------------ //

    @Test
    public void aNewNicknameShowsOnTheProfileAndOnMineAfterGoingBack() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("编辑资料");
        app.waitFor("MyProfileFragment");
        app.clickText("昵称");
        app.waitFor("ModifyNicknameFragment");
        // A nickname of only a space must be refused with 请输入昵称 while the page stays open.
        app.type("xw_profile_input", " ");
        app.clickText("保存");
        assertEquals("请输入昵称", app.toast());
        app.type("xw_profile_input", "老王小馆");
        app.clickText("保存");
        app.waitFor("MyProfileFragment");
        List<String> texts = app.visibleTexts();
        // visibleTexts lists the screen's texts in order, so a value is read as the text right
        // after its label.
        assertEquals(texts.toString(), "老王小馆", texts.get(texts.indexOf("昵称") + 1));
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        texts = app.visibleTexts();
        // On 我的 the nickname is the text after 编辑资料. The server record changes too, so the change
        // was saved, not only shown.
        assertEquals(texts.toString(), "老王小馆", texts.get(texts.indexOf("编辑资料") + 1));
        assertEquals("老王小馆", StubServer.records("account").get(0).get("nickname"));
    }

    @Test
    public void theProfilesCityShowsItsNameAndIsKept() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("编辑资料");
        app.waitFor("MyProfileFragment");
        List<String> texts = app.visibleTexts();
        // The profile shows the account's stored city by name, 上海, before any change.
        assertEquals(texts.toString(), "上海", texts.get(texts.indexOf("切换城市") + 1));
        pickGuangzhouOnTheProfile(app);
        texts = app.visibleTexts();
        assertEquals(texts.toString(), "广州", texts.get(texts.indexOf("切换城市") + 1));
        // 4401 is the id this test expects for 广州 once the pick is saved.
        assertEquals(4401, ((Number) StubServer.records("account").get(0).get("cityId")).intValue());
    }

    @Test
    public void aProfileCityPickedOfflineIsNotShownAfterARefreshAndCanBePickedAgainOnline() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("编辑资料");
        app.waitFor("MyProfileFragment");
        // setActiveNetwork(null) takes the device offline. The network it replaces is kept in
        // online so it can be restored.
        NetworkInfo online = setActiveNetwork(null);
        pickGuangzhouOnTheProfile(app);
        // Offline, the pick is answered with 网络不可用. The assertion below shows the record still
        // holds 3101.
        assertEquals("网络不可用", app.toast());
        setActiveNetwork(online);
        // the gender change refreshes the profile: it shows the stored city
        app.clickText("性别");
        app.clickText("女");
        app.run(1000);
        List<String> texts = app.visibleTexts();
        assertEquals(texts.toString(), "上海", texts.get(texts.indexOf("切换城市") + 1));
        assertEquals(3101, ((Number) StubServer.records("account").get(0).get("cityId")).intValue());
        // Back online, the same pick goes through and is stored.
        pickGuangzhouOnTheProfile(app);
        texts = app.visibleTexts();
        assertEquals(texts.toString(), "广州", texts.get(texts.indexOf("切换城市") + 1));
        assertEquals(4401, ((Number) StubServer.records("account").get(0).get("cityId")).intValue());
    }

    @Test
    public void anAvatarGoesThroughTheUploadEngineAndShowsOnTheProfileAndOnMine() throws IOException {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("编辑资料");
        app.waitFor("MyProfileFragment");
        // pickAvatar hands the photo straight to the dialog's listener. The 2.5 s run lets the
        // upload and the profile update both finish before the toast is read.
        pickAvatar(app, redPicture(app));
        app.run(2500);
        assertEquals("修改成功", app.toast());
        // The avatar stored on the account must equal the url of the first file record, so the
        // picture went through the file service before the profile update.
        Map<String, Object> file = StubServer.records("file").get(0);
        assertEquals(file.get("url"), StubServer.records("account").get(0).get("avatar"));
        // A BitmapDrawable in the avatar view is taken as the sign that the uploaded picture was
        // loaded.
        assertTrue(((AvatarItemView) app.find("xw_avatar")).getImageView().getDrawable() instanceof BitmapDrawable);
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        // The extra second lets 我的 reload its avatar after coming back from the profile.
        app.run(1000);
        assertTrue(String.valueOf(mineAvatar(app).getDrawable()), mineAvatar(app).getDrawable() instanceof BitmapDrawable);
    }

    // ------------------------------ 消息与推送 ------------------------------ //

    @Test
    public void messagesThePlatformSentListOpenAndShowOnTheSystemTab() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        // Three messages are sent: two of userType User (one with the relative uri news/12) and
        // one of userType Admin with an absolute http URL. The User ones list on the first tab,
        // and the Admin one on 系统消息.
        platformSends("message", "add", "{\"userType\":\"User\",\"type\":1,\"title\":\"店铺推荐\",\"content\":\"为您推荐三家店\",\"uri\":\"news/12\"}");
        platformSends("message", "add", "{\"userType\":\"User\",\"type\":2,\"title\":\"新动态\",\"content\":\"有人看了您的转店\"}");
        platformSends("message", "add", "{\"userType\":\"Admin\",\"content\":\"系统维护通知\",\"uri\":\"http://127.0.0.1/notice\"}");
        app.click("iv_message");
        app.runUntilText("店铺推荐");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("店铺推荐", "为您推荐三家店", "新动态")));
        app.clickText("店铺推荐");
        app.waitFor("WebFragment");
        // A relative uri opens under the xw.host property plus /h5/. The Admin message's absolute
        // URL below loads as it is.
        assertEquals(System.getProperty("xw.host") + "/h5/news/12", loadedUrl(app));
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("用户消息"));
        app.back();
        app.waitFor("MessageFragment");
        app.clickText("系统消息");
        app.clickText("系统维护通知");
        app.waitFor("WebFragment");
        assertEquals("http://127.0.0.1/notice", loadedUrl(app));
        // Opening the messages adds no records: StubServer still holds only the three sent.
        assertEquals(3, StubServer.records("message").size());
    }

    @Test
    public void theEmptySystemTabPulledUpStaysOnTheMessages() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("iv_message");
        app.waitFor("MessageFragment");
        app.clickText("系统消息");
        app.run(500);
        // no system message yet: pulling the list up (a gesture not made here) calls its load-more, as this does
        int pulled = 0;
        for (Fragment f : app.fragments()) {
            // Picks out the MessageListFragment whose message_type argument is the Admin user
            // type, the 系统消息 list, and calls its PullToRefreshLayout's load-more listener
            // directly.
            if (f instanceof com.xw.merchant.view.message.MessageListFragment
                    && f.getArguments().getInt("message_type") == com.xw.merchant.constant.UserType.Admin.getValue()) {
                ((com.xw.common.widget.PullToRefreshLayout) f.getView().findViewById(R.id.mlistView))
                        .getIPullToRefreshListener().onLoadMore();
                pulled++;
            }
        }
        app.run(500);
        // Exactly one fragment must have matched, so the load-more reached the system list, and
        // the activity must still show MessageFragment afterwards.
        assertEquals(1, pulled);
        assertTrue(app.page(), app.shows(com.xw.merchant.view.message.MessageFragment.class));
    }

    @Test
    public void aPushOpensThePageOfEachLinkForm() {
        AppDriver app = new AppDriver().loginMerchant();
        // the push SDK's notification starts the redirect with the pushed link
        app.current().startActivity(push("opportunity/7"));
        app.waitFor("WebFragment");
        // A bare path from a push opens under /h5/ on xw.host. A full https link below opens as it
        // is.
        assertEquals(System.getProperty("xw.host") + "/h5/opportunity/7", loadedUrl(app));
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.current().startActivity(push("https://127.0.0.1/activity"));
        app.waitFor("WebFragment");
        assertEquals("https://127.0.0.1/activity", loadedUrl(app));
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        // a dialling link opens the phone's dialler, an outside app: the redirect is made here
        Robolectric.buildActivity(MessageRedirectActivity.class, push("page://callPhone?phone=4000001111")).setup();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000001111", dial.getDataString());
    }

    @Test
    public void aTelLinkOnAWebPageWithoutADiallerKeepsThePage() {
        AppDriver app = new AppDriver().loginMerchant();
        app.current().startActivity(push("opportunity/7"));
        app.waitFor("WebFragment");
        // a device without a dialler (a tablet); a tap on the page's link can't be made here: the
        // page's WebViewClient is handed the link as the WebView hands it
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // no activity resolves, as a device without a dialler does.
        WebView web = AppDriver.firstOf(app.current().getWindow().getDecorView(), WebView.class);
        // A true result means the client took the tel: link itself. After the run the page must
        // still be WebFragment, so the failed dial did not close it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000001111"));
        app.run(500);
        assertEquals("WebFragment", app.page());
    }

    // ------------------------------ 设置 ------------------------------ //

    @Test
    public void theDataSavingSwitchKeepsNetworkPicturesOffUntilItIsTurnedOff() throws IOException {
        AppDriver app = openSettings(new AppDriver().loginMerchant());
        // firstOf takes the first CompoundButton inside the setting row. This click turns data
        // saving on, as the later isChecked assertion confirms.
        CompoundButton saving = AppDriver.firstOf(app.find("xw_setting_image_mode"), CompoundButton.class);
        saving.performClick();
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.clickText("编辑资料");
        app.waitFor("MyProfileFragment");
        pickAvatar(app, redPicture(app));
        app.run(2500);
        assertNotNull(StubServer.records("account").get(0).get("avatar"));
        // With data saving on, the avatar is still uploaded and stored, but the view does not get
        // a BitmapDrawable, so no network picture was loaded.
        assertFalse(((AvatarItemView) app.find("xw_avatar")).getImageView().getDrawable() instanceof BitmapDrawable);
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        openSettings(app);
        saving = AppDriver.firstOf(app.find("xw_setting_image_mode"), CompoundButton.class);
        // The switch kept its state across leaving and reopening settings. The click after it
        // turns saving off, and the profile then loads the picture.
        assertTrue(saving.isChecked());
        saving.performClick();
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.clickText("编辑资料");
        app.waitFor("MyProfileFragment");
        app.run(1000);
        assertTrue(((AvatarItemView) app.find("xw_avatar")).getImageView().getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aboutShowsTheVersionChecksTheStandInsUpgradeAndOpensTheTerms() throws Exception {
        AppDriver app = openSettings(new AppDriver().loginMerchant());
        app.clickText("关于我们");
        app.waitFor("AboutUsFragment");
        // V1.0.0 is the version the about page is expected to show for this build. With no newer
        // config, 检查更新 reports 已是最新版本.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("V1.0.0"));
        app.clickText("检查更新");
        assertEquals("已是最新版本", app.toast());
        // the platform publishes 1.1.0
        platformSends("config", "update", "{\"id\":1,\"versionCode\":2,\"versionName\":\"1.1.0\",\"description\":\"新增消息提醒\"}");
        app.clickText("检查更新");
        // The dialog joins the version heading and the published description with a newline. 取消
        // closes it before the terms link is opened.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("发现新版本 1.1.0\n新增消息提醒"));
        app.clickText("取消");
        app.clickText("服务条款");
        app.waitFor("WebFragment");
        assertEquals(System.getProperty("xw.host") + "/h5/terms", loadedUrl(app));
    }

    @Test
    public void feedbackNeedsItsTextAndIsSentWithItsType() {
        AppDriver app = openSettings(new AppDriver().loginMerchant());
        app.clickText("意见反馈");
        app.waitFor("FeedbackFragment");
        // 投诉 selects the feedback type. Submitting with no text is refused with 请填写内容 before
        // anything is sent.
        app.clickText("投诉");
        app.clickText("提交");
        assertEquals("请填写内容", app.toast());
        app.type("et_feedback", "门店电话一直打不通");
        app.clickText("提交");
        app.waitFor("SettingFragment");
        assertEquals("提交成功，感谢您的反馈", app.toast());
        Map<String, Object> feedback = StubServer.records("feedback").get(0);
        assertEquals("门店电话一直打不通", feedback.get("content"));
        // 投诉 is stored as type 1, alongside the text as typed.
        assertEquals(1, feedback.get("type"));
    }

    @Test
    public void aPasswordChangeNeedsTheOldOneAndTheNewOneLogsIn() {
        AppDriver app = openSettings(new AppDriver().loginMerchant());
        app.clickText("修改密码");
        app.waitFor("ModifyPasswordFragment");
        // 654321 is a wrong old password. The new one is typed twice identically, so only the
        // old-password check can fail.
        app.type("ed_old_password", "654321");
        app.type("ed_new_password", "abc789");
        app.type("ed_new_password_again", "abc789");
        app.clickText("确定");
        assertEquals("原密码错误", app.toast());
        // Only the old password is retyped; both new-password fields keep abc789.
        app.type("ed_old_password", AppDriver.DEMO_PASSWORD);
        app.clickText("确定");
        app.waitFor("SettingFragment");
        assertEquals("密码修改成功", app.toast());
        assertEquals("abc789", StubServer.records("account").get(0).get("password"));
        app.clickText("退出登录");
        app.clickText("确定");
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("fl_avatar");
        app.runUntil(LoginActivity.class, 3000);
        // The login page offers the demo account again, so only the new password is typed.
        // Reaching 编辑资料 shows that it logs in.
        app.type("edit_pwd", "abc789");
        app.click("mTV_login");
        app.runUntil(MerchantMainActivity.class, 8000);
        app.runUntilText("编辑资料");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("编辑资料"));
    }

    // ------------------------------ 升级与基础数据 ------------------------------ //

    @Test
    public void aForcedUpgradeStopsTheStartOnTheUpgradePageWhichDownloadsIt() throws Exception {
        // Built without launch, so the forced upgrade can be published before the app starts.
        AppDriver app = new AppDriver();
        // the platform publishes 2.0.0 as a forced upgrade, its package on the file service
        String url = platformUploads("xw-merchant-2.0.0.apk", "apk 2.0.0".getBytes("UTF-8"));
        platformSends("config", "update", "{\"id\":1,\"versionCode\":2,\"versionName\":\"2.0.0\",\"force\":true,\"url\":\"" + url + "\"}");
        app.launch();
        app.runUntil(VersionIncompatibleActivity.class, 8000);
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().containsAll(Arrays.asList("发现新版本，需要升级后才能继续使用", "检查更新", "退出")));
        // back must not leave VersionIncompatibleActivity: a forced upgrade holds the start there.
        app.back();
        assertTrue(app.current() instanceof VersionIncompatibleActivity);
        app.clickText("检查更新");
        // 检查更新 downloads the package from the published url. The install prompt appears once the
        // download ends.
        app.runUntilText("新版本 2.0.0 已下载，是否安装？");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("新版本 2.0.0 已下载，是否安装？"));
        assertFalse("a forced upgrade offers no 取消", app.dialogTexts().contains("取消"));
        // 确定 hands the package to the system installer, an outside app
        ((android.app.AlertDialog) app.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's handler, so the installer intent has already
        // been started when it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // a content URI of the app's FileProvider, readable by the installer through the granted read
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the content URI back through the app's ContentResolver must give the uploaded
        // bytes. Scanner's \A delimiter makes next() return the whole stream.
        InputStream apk = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData());
        assertEquals("apk 2.0.0", new java.util.Scanner(apk, "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void aNewBasicDataVersionIsDownloadedOnTheMainPageAndItsCitiesAreFound() throws Exception {
        AppDriver app = new AppDriver().startToLogin();
        // after the app read its cities, the platform adds one and a new basic-data version
        post(null, "city/add", "{\"name\":\"杭州\",\"pinyin\":\"hangzhou\",\"domain\":\"hz\",\"parentId\":0}");
        // The new city is added before the version bump and login, so it can only reach the picker
        // through the downloaded data.
        logInThroughABasicDataUpdate(app);
        BasicDataController data = ComponentFactory.getInstance().getBasicDataController();
        // The version published in logInThroughABasicDataUpdate is 3, so getVersion shows the
        // update was applied.
        assertEquals(3, data.getVersion());
        // The district data file is a zip whose first entry must be district.json, holding the
        // names 深圳 and 华强北.
        java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.FileInputStream(data.getDataFile("district")));
        assertEquals("district.json", zip.getNextEntry().getName());
        String districts = new java.util.Scanner(zip, "UTF-8").useDelimiter("\\A").next();
        zip.close();
        assertTrue(districts, districts.contains("深圳") && districts.contains("华强北"));
        // The industry and position files only need to be non-empty here; the next test checks
        // their pickers.
        assertTrue(data.getDataFile("industry").length() > 0 && data.getDataFile("position").length() > 0);
        app.clickText("上海");
        app.waitFor("CityChangeFragment");
        // hz must find 杭州 in the picker, so the picker reads the cities from the updated data.
        app.type("et_search", "hz");
        app.run(300);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("杭州"));
    }

    @Test
    public void aBasicDataUpdateBringsItsIndustriesAndPositionsToTheirPickers() throws Exception {
        AppDriver app = new AppDriver().startToLogin();
        // after the app read its industries and positions, the platform adds one of each and a new basic-data version
        Object tea = post(null, "category/add", "{\"name\":\"茶饮\",\"parentId\":0}").getJSONObject("content").get("id");
        post(null, "category/add", "{\"name\":\"奶茶\",\"parentId\":" + tea + "}");
        post(null, "position/add", "{\"name\":\"店长\",\"parentId\":0}");
        logInThroughABasicDataUpdate(app);
        app.clickText("经营");
        app.click("tv_shop_name");
        app.waitFor("ShopSelectFragment");
        app.clickText("添加店铺");
        app.waitFor("ShopAddHalfFragment");
        app.click("tv_industry");
        // the industry wheel turned to its third item, which the update brought
        AppDriver.firstOf(app.dialog().getWindow().getDecorView(), kankan.wheel.widget.WheelView.class).setCurrentItem(2);
        app.clickText("确定");
        assertEquals(Arrays.asList("行业", "茶饮-奶茶"), AppDriver.textsIn(app.find("tv_industry")));
        // backTo leaves the shop pages for the main activity, so the home's recruitment entry can
        // be reached.
        app.backTo(MerchantMainActivity.class);
        app.clickText("首页");
        app.click("rl_recruitment");
        app.waitFor("RecruitmentMainFragment");
        app.click("rrl_recruitment_release");
        app.waitFor("RecruitmentPublishFragment");
        app.clickText("职位类别");
        // the position wheel turned to its fourth item, as a swipe of it ends
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(
                AppDriver.firstOf(app.dialog().getWindow().getDecorView(), android.widget.NumberPicker.class), "setValueInternal",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 3),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
        app.clickText("确定");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("店长 店长"));
    }

    // ------------------------------ 员工 ------------------------------ //

    @Test
    public void staffMainTabsEachShowTheirPage() {
        AppDriver app = new AppDriver().loginStaff();
        // getCurrentItem gives the tab index. The asserts below expect 首页 0, 发布 1, 消息 2 and 我的 3.
        com.xw.common.widget.TabContainerView tabs = (com.xw.common.widget.TabContainerView) app.find("tcv_content");
        app.clickText("我的");
        assertEquals(3, tabs.getCurrentItem());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("我的考勤", "我的日报", AppDriver.STAFF_ACCOUNT)));
        app.clickText("发布");
        assertEquals(1, tabs.getCurrentItem());
        app.clickText("消息");
        assertEquals(2, tabs.getCurrentItem());
        app.clickText("首页");
        assertEquals(0, tabs.getCurrentItem());
        // The staff home greets the first employee record by name.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("您好，" + StubServer.records("employee").get(0).get("name") + "!"));
    }

    @Test
    public void theStaffHomePulledDownListsEachSitingOnce() {
        AppDriver app = new AppDriver().loginStaff();
        // Waits for the first load of the siting listing before refreshing, so the refresh runs
        // over a filled list.
        app.runUntilText("求租黄浦区 50 平米餐饮铺");
        // pulling the home down (a gesture not made here) calls its list's refresh, as this does
        ((com.xw.common.widget.PullToRefreshLayout) app.find("xwm_ptr_layout")).getIPullToRefreshListener().onRefresh();
        app.run(2000);
        List<String> texts = app.visibleTexts();
        // After the refresh the listing must appear once, so a refresh replaces the rows rather
        // than appending to them.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "求租黄浦区 50 平米餐饮铺"));
    }

    @Test
    public void aStaffMemberEditsTheProfileAndMineShowsIt() {
        AppDriver app = new AppDriver().loginStaff();
        app.clickText("我的");
        app.click("llayout_edit");
        app.waitFor("StaffProfileFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("演示员工", AppDriver.STAFF_ACCOUNT)));
        // firstOf takes the first EditText under the ed_name view.
        android.widget.EditText name = AppDriver.firstOf(app.find("ed_name"), android.widget.EditText.class);
        // An emptied name must be refused with 请输入姓名 before any submit goes through.
        name.setText("");
        app.click("mtv_submit");
        assertEquals("请输入姓名", app.toast());
        name.setText("李小二");
        AppDriver.firstOf(app.find("ed_phone1"), android.widget.EditText.class).setText("13900001234");
        app.click("mtv_submit");
        // Submitting returns to StaffMainActivity, whose 我的 must show the new name and phone. Both
        // also land on the employee record.
        app.runUntil(StaffMainActivity.class, 3000);
        app.run(500);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("李小二", "13900001234")));
        Map<String, Object> employee = StubServer.records("employee").get(0);
        assertEquals("李小二", employee.get("name"));
        assertEquals("13900001234", employee.get("phone"));
    }

    @Test
    public void aStaffPasswordChangeIsKeptForTheStaffLogin() {
        AppDriver app = new AppDriver().loginStaff();
        app.clickText("我的");
        app.click("iv_setting");
        app.waitFor("SettingFragment");
        app.clickText("修改密码");
        app.waitFor("ModifyPasswordFragment");
        // The staff login uses the same demo password as the merchant, so it is the old password
        // here.
        app.type("ed_old_password", AppDriver.DEMO_PASSWORD);
        app.type("ed_new_password", "staff88");
        // Mismatched repeats are refused first with 两次输入的密码不一致.
        app.type("ed_new_password_again", "staff89");
        app.clickText("确定");
        assertEquals("两次输入的密码不一致", app.toast());
        app.type("ed_new_password_again", "staff88");
        app.clickText("确定");
        app.waitFor("SettingFragment");
        assertEquals("密码修改成功", app.toast());
        assertEquals("staff88", StubServer.records("employee").get(0).get("password"));
        // The change lands on the employee record only; the merchant account keeps the demo
        // password.
        assertEquals(AppDriver.DEMO_PASSWORD, StubServer.records("account").get(0).get("password"));
    }

    @Test
    public void staffMessagesListTheUsersAndTheSystemPageTheSystemMessages() throws Exception {
        AppDriver app = new AppDriver().loginStaff();
        platformSends("message", "add", "{\"userType\":\"User\",\"type\":1,\"title\":\"排班通知\",\"content\":\"明天早班\",\"uri\":\"news/3\"}");
        platformSends("message", "add", "{\"userType\":\"Admin\",\"content\":\"系统升级通知\"}");
        app.clickText("消息");
        app.runUntilText("排班通知");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("排班通知"));
        // red_point is visible while a system message is unseen.
        assertEquals(View.VISIBLE, app.find("red_point").getVisibility());
        app.clickText("排班通知");
        app.waitFor("WebFragment");
        assertEquals(System.getProperty("xw.host") + "/h5/news/3", loadedUrl(app));
        app.back();
        app.runUntil(StaffMainActivity.class, 3000);
        app.click("iv_system_message");
        app.waitFor("SystemMesaageFragment");
        app.runUntilText("系统升级通知");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("系统升级通知"));
        app.back();
        app.runUntil(StaffMainActivity.class, 3000);
        // Polls up to 5 s of app time for red_point to hide after the system page was opened.
        for (int i = 0; i < 50 && app.find("red_point").getVisibility() != View.GONE; i++) {
            app.run(100);
        }
        assertEquals("the system message is seen", View.GONE, app.find("red_point").getVisibility());
    }

    @Test
    public void theStaffSeesTheirShopAfterTheMerchantAndSignsInWithinItsRange() throws Exception {
        // this phone is a few metres from the shop's position (set below)
        System.setProperty("baidu.location", "31.2305,121.4738");
        try {
            AppDriver app = new AppDriver();
            // the merchant, on another phone, sets the shop's position and works in a second shop
            String merchant = post(null, "user/login", new JSONObject().put("account", AppDriver.DEMO_ACCOUNT)
                    .put("password", AppDriver.DEMO_PASSWORD).toString()).getJSONObject("content").getString("sessionId");
            post(merchant, "shop/update", "{\"id\":1,\"mine\":true,\"latitude\":31.2304,\"longitude\":121.4737}");
            // Adds 二号店 in city 3101 and makes it the account's current shop, so the merchant's 经营
            // on this phone shows it.
            int second = post(merchant, "shop/add", "{\"name\":\"二号店\",\"shopName\":\"二号店\",\"cityId\":3101,"
                    + "\"status\":0,\"isDel\":0,\"deleted\":false}").getJSONObject("content").getInt("id");
            post(merchant, "account/update", "{\"shopId\":" + second + "}");
            // the merchant on this phone (经营 shows the second shop), then the staff after the logout
            app.loginMerchant().clickText("经营");
            app.run(1000);
            assertEquals("二号店", shopName(app));
            openSettings(app).clickText("退出登录");
            app.clickText("确定");
            app.runUntil(MerchantMainActivity.class, 3000);
            app.click("fl_avatar");
            app.runUntil(LoginActivity.class, 3000);
            // 员工登录 on the merchant login page opens StaffLoginActivity.
            app.clickText("员工登录");
            app.runUntil(com.xw.merchant.view.user.StaffLoginActivity.class, 8000);
            app.type("edit_account", AppDriver.STAFF_ACCOUNT);
            app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
            app.click("mTV_login");
            app.runUntil(StaffMainActivity.class, 8000);
            app.run(1000);
            // The staff header shows 演示餐厅, the staff member's shop, not the 二号店 the merchant works
            // in.
            assertEquals("演示餐厅", shopName(app));

            app.click("iv_title_attendance");
            // The attendance check compares the phone with the shop's position. Within range, the
            // dialog offers 签到.
            app.runUntilText("已进入考勤范围");
            assertTrue(app.dialogTexts().toString(), app.dialogTexts().containsAll(Arrays.asList("已进入考勤范围", "您已在店铺附近")));
            app.clickText("签到");
            app.run(1000);
            // only returns the single attendance record of staffId 2. Type 1 is what 签到 is
            // expected to store.
            assertEquals(1, ((Number) only("attendance", "staffId", 2).get("type")).intValue());

            // 切换店铺: the header reads the picked shop
            app.click("tv_shop_name");
            app.waitFor("ShopSelectFragment");
            app.runUntilText("二号店");
            app.clickText("二号店");
            app.runUntil(StaffMainActivity.class, 3000);
            app.run(1000);
            assertEquals("二号店", shopName(app));
        } finally {
            System.clearProperty("baidu.location");
        }
    }

    // ------------------------------ 共用部分 ------------------------------ //

    @Test
    public void theHomesHeadlinesShowWithTheirTime() {
        AppDriver app = new AppDriver().loginMerchant();
        app.runUntilText("一碗面开放上海加盟");
        // the platform's headlines, published as the stand-in read them, in place of the placeholders (注册成功 1970-01-01)
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("一碗面开放上海加盟"));
        // The text after a headline is its time; 刚刚 is expected for one published just now.
        assertEquals(texts.toString(), "刚刚", texts.get(texts.indexOf("一碗面开放上海加盟") + 1));
        // The placeholder headline 注册成功 must be gone once the real headlines arrive.
        assertFalse(texts.toString(), texts.contains("注册成功"));
    }

    @Test
    public void aCustomerVideoOpensItsCase() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("ll_video_info");
        app.waitFor("NewsCustomerVideoListFragment");
        app.runUntilText("咖啡馆老板讲选址");
        // Opening a video from the list leads to its case page, whose texts are read once its
        // title has loaded.
        app.clickText("咖啡馆老板讲选址");
        app.waitFor("ExampleTransferAndSitingDetailFragment");
        app.runUntilText("徐汇区咖啡馆找到临街铺面");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("成交详情", "徐汇区咖啡馆找到临街铺面", "12天")));
    }

    @Test
    public void anEmployeeSearchIsAStatisticsEventNotAToast() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        app.clickText("员工");
        app.waitFor("EmployeeListFragment");
        // The employee search is the title bar's extra button, reached through the first
        // BaseTitleBar in the window.
        AppDriver.firstOf(app.current().getWindow().getDecorView(), BaseTitleBar.class).getExtraButton().performClick();
        app.waitFor("BaseSearchMainFragment");
        app.type("edt_search", "演示");
        app.click("tv_search_stub");
        app.runUntilText(AppDriver.STAFF_ACCOUNT);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains(AppDriver.STAFF_ACCOUNT));
        assertFalse(app.toast(), "搜索演示".equals(app.toast()));
        // The search must be recorded once as event 搜索演示 in the statistics that getStatistics(2)
        // returns, and must not be shown as a toast.
        assertEquals(1, ComponentFactory.getInstance().getStatistics(2).getEventCount("搜索演示", null));
    }

    @Test
    public void theManagementSearchFindsNewsAndKeepsItsHistory() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        app.click("iv_title_search");
        app.waitFor("InformationSearchManagerFragment");
        app.type("edt_search", "面馆");
        app.click("tv_search_stub");
        app.runUntilText("开一家面馆要准备什么");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("开一家面馆要准备什么"));
        // The search filters: a news item without 面馆 must not be listed.
        assertFalse(texts.toString(), texts.contains("街边小店的租金怎么谈"));
        // Clearing the box brings back the history, which now holds 面馆.
        app.type("edt_search", "");
        app.run(500);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("面馆"));
    }

    // ------------------------------ helpers ------------------------------ //

    /** A new basic-data version from the platform, then the demo login: the update page, then the main page. */
    private static void logInThroughABasicDataUpdate(AppDriver app) throws Exception {
        // Publishes basic-data version 3 under config id 910002 just before the login, so the
        // login finds a newer version than the app holds.
        platformSends("config", "update", "{\"id\":910002,\"version\":3}");
        app.type("edit_account", AppDriver.DEMO_ACCOUNT);
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        // The login lands on BasicDataUpdateActivity first, then goes on to MerchantMainActivity
        // when the download ends; the 10 s limit covers the download.
        app.runUntil(BasicDataUpdateActivity.class, 5000);
        assertTrue(app.visibleTexts().toString(), app.current() instanceof BasicDataUpdateActivity);
        app.runUntil(MerchantMainActivity.class, 10000);
        assertEquals("基础数据更新成功", app.toast());
    }

    /** What the platform writes, sent in the stand-in's own request form with the logged-in account's session. */
    private static JSONObject platformSends(String kind, String verb, String json) throws Exception {
        // The path is kind/verb, as message/add or config/update, sent with the current account's
        // sessionId.
        return post(AccountController.getInstance().getCurrentAccount().getSessionId(), kind + "/" + verb, json);
    }

    /** A file put on the stand-in's file service (multipart, as the upload engine sends); its address. */
    private static String platformUploads(String name, byte[] content) throws IOException {
        // Builds the multipart body by hand: boundary xwpart, one part named image carrying the
        // file name and raw bytes, then the closing --xwpart--.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("xw.host") + "/file/upload").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=xwpart");
        OutputStream out = connection.getOutputStream();
        out.write(("--xwpart\r\nContent-Disposition: form-data; name=\"image\"; filename=\"" + name
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        out.write(content);
        out.write("\r\n--xwpart--\r\n".getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        // The JSON answer is read with Jackson into a Map. Its url field goes through
        // String.valueOf, so a missing field comes back as the text null.
        Map<?, ?> answer = new org.codehaus.jackson.map.ObjectMapper().readValue(in, Map.class);
        in.close();
        return String.valueOf(answer.get("url"));
    }

    /** The intent with which the push SDK starts the redirect. */
    private static Intent push(String link) {
        // The link travels in the IMessageReceiver_key_uri extra of an explicit intent for
        // MessageRedirectActivity.
        return new Intent(RuntimeEnvironment.getApplication(), MessageRedirectActivity.class)
                .putExtra("IMessageReceiver_key_uri", link);
    }

    /** The address that the web page on the screen loaded. */
    private static String loadedUrl(AppDriver app) {
        WebView web = AppDriver.firstOf(app.current().getWindow().getDecorView(), WebView.class);
        assertNotNull(web);
        // getLastLoadedUrl is the last URL handed to the WebView's load, as Robolectric's shadow
        // recorded it.
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String shopName(AppDriver app) {
        // String.valueOf turns the TextView's CharSequence into a String for comparison.
        return String.valueOf(((android.widget.TextView) app.find("tv_shop_name")).getText());
    }

    /** 我的资料's 切换城市: 广州 found by its pinyin in the picker, back on the profile. */
    private static void pickGuangzhouOnTheProfile(AppDriver app) {
        app.clickText("切换城市");
        app.waitFor("CitySelectFragment");
        // guang is expected to narrow the picker to 广州, which the next line picks as the row after
        // the header. The closing run lets the profile save finish.
        app.type("et_search", "guang");
        app.run(300);
        app.clickItem("m_lv", 1);
        app.waitFor("MyProfileFragment");
        app.run(1000);
    }

    private static AppDriver openSettings(AppDriver app) {
        app.clickText("我的");
        app.click("iv_setting");
        app.waitFor("SettingFragment");
        return app;
    }

    private static Map<String, Object> account(String mobile) {
        // Finds the account record by mobile. No match fails the test with an AssertionError
        // naming the mobile.
        for (Map<String, Object> record : StubServer.records("account")) {
            if (mobile.equals(record.get("mobile"))) {
                return record;
            }
        }
        throw new AssertionError("no account " + mobile);
    }

    /** A small picture in the app's cache folder, as a camera leaves one. */
    private static File redPicture(AppDriver app) throws IOException {
        File photo = new File(app.current().getCacheDir(), "avatar.png");
        // An 8×8 ARGB_8888 bitmap filled with one colour and written as PNG into the current
        // activity's cache folder, so the upload handles a real image file.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc0000);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return photo;
    }

    /**
     * 头像 opens the photo dialog; the camera frame can't be taken here, so the photo goes to the
     * listener that the dialog hands its camera (or crop) result to.
     */
    private static void pickAvatar(AppDriver app, File photo) {
        app.clickText("头像");
        SelectGetPhotoDialogFragment dialog = null;
        // Keeps the last SelectGetPhotoDialogFragment among the activity's fragments. The asserts
        // then require one, showing both options.
        for (Fragment fragment : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelectGetPhotoDialogFragment) {
                dialog = (SelectGetPhotoDialogFragment) fragment;
            }
        }
        assertNotNull(dialog);
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().containsAll(Arrays.asList("相机", "从手机相册选址")));
        // Reads the dialog's private listener field and calls onPhotoSelected with the file's
        // path, as the dialog does with a camera or crop result.
        SelectGetPhotoDialogFragment.OnPhotoSelectedListener listener = ReflectionHelpers.getField(dialog, "listener");
        listener.onPhotoSelected(Collections.singletonList(photo.getPath()));
    }

    /** 我的's avatar (the home's expert rows have avatars under the same id). */
    private static ImageView mineAvatar(AppDriver app) {
        // Looks the id up by name in the app's package, then searches only under fl_avatar's
        // parent, so the 我的 avatar is found rather than an expert row's.
        int id = app.current().getResources().getIdentifier("iv_avatar", "id", app.current().getPackageName());
        return (ImageView) ((View) app.find("fl_avatar").getParent()).findViewById(id);
    }
}
