package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.xw.common.widget.AvatarItemView;
import com.xw.common.widget.dialog.photoselect.versiontwo.SelectGetPhotoDialogFragment;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.view.main.StaffMainActivity;
import com.xw.merchant.view.message.MessageRedirectActivity;
import com.xw.merchant.view.user.LoginActivity;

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
 * Start and account (issue 18): logout and login again, the home city, a new account's city, 我的资料,
 * messages and pushes, settings, the upgrade and basic-data pages, the staff pages; each from the login
 * through the app's own clicks, read on the screen and in the stand-in.
 */
public class AccountJobsTest extends JobTest {

    // ------------------------------ 登录 ------------------------------ //

    @Test
    public void logoutThenLoginAgainFromMinesAvatar() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("我的");
        app.click("iv_setting");
        app.waitFor("SettingFragment");
        app.clickText("退出登录");
        app.clickText("确定");
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("fl_avatar");
        app.runUntil(LoginActivity.class, 3000);
        // the login page offers the account that logged out
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains(AppDriver.DEMO_ACCOUNT));
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        app.runUntil(MerchantMainActivity.class, 8000);
        app.runUntilText("编辑资料");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("编辑资料",
                String.valueOf(StubServer.records("account").get(0).get("nickname")), AppDriver.DEMO_ACCOUNT)));
        assertFalse(texts.toString(), texts.contains("登录后查看更多信息"));
    }

    // ------------------------------ 城市 ------------------------------ //

    @Test
    public void aCityFoundBySearchShowsOnTheHomeIsKeptAndTheHomeListsFollowIt() {
        AppDriver app = new AppDriver().loginMerchant();
        assertTrue(app.visibleTexts().contains("老街面馆 中餐 转让"));
        app.clickText("上海");
        app.waitFor("CityChangeFragment");
        app.type("et_search", "bj");
        app.run(300);
        // the list holds only the city found (the header row comes first)
        app.clickItem("m_lv", 1);
        app.runUntil(MerchantMainActivity.class, 5000);
        app.runUntilText("王府井便利店 便利店 转让");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("北京", "王府井便利店 便利店 转让")));
        assertFalse(texts.toString(), texts.contains("上海") || texts.contains("老街面馆 中餐 转让"));
        assertEquals(1101, ((Number) StubServer.records("account").get(0).get("cityId")).intValue());
    }

    @Test
    public void aNewAccountStartsInTheDefaultCityNotInTheCityOfTheAccountBefore() {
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
        app.click("mTV_register");
        app.waitFor("RegisterFragment");
        app.type("edit_mobile", "13712340001");
        app.click("tv_send_code");
        app.run(1000);
        app.type("edit_pwd", "new001");
        app.click("tv_submit");
        app.runUntil(LoginActivity.class, 5000);
        app.click("mTV_login");
        app.runUntil(MerchantMainActivity.class, 8000);
        app.run(1500);
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("深圳"));
        assertFalse(texts.toString(), texts.contains("北京") || texts.contains("王府井便利店 便利店 转让"));
        assertEquals(4403, ((Number) account("13712340001").get("cityId")).intValue());
        assertEquals(1101, ((Number) account(AppDriver.DEMO_ACCOUNT).get("cityId")).intValue());
    }

    // ------------------------------ 我的资料 ------------------------------ //

    @Test
    public void aNewNicknameShowsOnTheProfileAndOnMineAfterGoingBack() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("编辑资料");
        app.waitFor("MyProfileFragment");
        app.clickText("昵称");
        app.waitFor("ModifyNicknameFragment");
        app.type("xw_profile_input", " ");
        app.clickText("保存");
        assertEquals("请输入昵称", app.toast());
        app.type("xw_profile_input", "老王小馆");
        app.clickText("保存");
        app.waitFor("MyProfileFragment");
        List<String> texts = app.visibleTexts();
        assertEquals(texts.toString(), "老王小馆", texts.get(texts.indexOf("昵称") + 1));
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        texts = app.visibleTexts();
        assertEquals(texts.toString(), "老王小馆", texts.get(texts.indexOf("编辑资料") + 1));
        assertEquals("老王小馆", StubServer.records("account").get(0).get("nickname"));
    }

    @Test
    public void theProfilesCityShowsItsNameAndIsKept() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("编辑资料");
        app.waitFor("MyProfileFragment");
        List<String> texts = app.visibleTexts();
        assertEquals(texts.toString(), "上海", texts.get(texts.indexOf("切换城市") + 1));
        app.clickText("切换城市");
        app.waitFor("CitySelectFragment");
        app.type("et_search", "guang");
        app.run(300);
        app.clickItem("m_lv", 1);
        app.waitFor("MyProfileFragment");
        app.run(1000);
        texts = app.visibleTexts();
        assertEquals(texts.toString(), "广州", texts.get(texts.indexOf("切换城市") + 1));
        assertEquals(4401, ((Number) StubServer.records("account").get(0).get("cityId")).intValue());
    }

    @Test
    public void anAvatarGoesThroughTheUploadEngineAndShowsOnTheProfileAndOnMine() throws IOException {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("编辑资料");
        app.waitFor("MyProfileFragment");
        pickAvatar(app, redPicture(app));
        app.run(2500);
        assertEquals("修改成功", app.toast());
        Map<String, Object> file = StubServer.records("file").get(0);
        assertEquals(file.get("url"), StubServer.records("account").get(0).get("avatar"));
        assertTrue(((AvatarItemView) app.find("xw_avatar")).getImageView().getDrawable() instanceof BitmapDrawable);
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.run(1000);
        assertTrue(String.valueOf(mineAvatar(app).getDrawable()), mineAvatar(app).getDrawable() instanceof BitmapDrawable);
    }

    // ------------------------------ 消息与推送 ------------------------------ //

    @Test
    public void messagesThePlatformSentListOpenAndShowOnTheSystemTab() throws IOException {
        AppDriver app = new AppDriver().loginMerchant();
        platformSends("message", "add", "{\"userType\":\"User\",\"type\":1,\"title\":\"店铺推荐\",\"content\":\"为您推荐三家店\",\"uri\":\"news/12\"}");
        platformSends("message", "add", "{\"userType\":\"User\",\"type\":2,\"title\":\"新动态\",\"content\":\"有人看了您的转店\"}");
        platformSends("message", "add", "{\"userType\":\"Admin\",\"content\":\"系统维护通知\",\"uri\":\"http://127.0.0.1/notice\"}");
        app.click("iv_message");
        app.runUntilText("店铺推荐");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("店铺推荐", "为您推荐三家店", "新动态")));
        app.clickText("店铺推荐");
        app.waitFor("WebFragment");
        assertEquals(System.getProperty("xw.host") + "/h5/news/12", loadedUrl(app));
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("用户消息"));
        app.back();
        app.waitFor("MessageFragment");
        app.clickText("系统消息");
        app.clickText("系统维护通知");
        app.waitFor("WebFragment");
        assertEquals("http://127.0.0.1/notice", loadedUrl(app));
        assertEquals(3, StubServer.records("message").size());
    }

    @Test
    public void aPushOpensThePageOfEachLinkForm() {
        AppDriver app = new AppDriver().loginMerchant();
        // the push SDK's notification starts the redirect with the pushed link
        app.current().startActivity(push("opportunity/7"));
        app.waitFor("WebFragment");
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

    // ------------------------------ helpers ------------------------------ //

    /** What the platform writes, sent in the stand-in's own request form with the logged-in account's session. */
    private static Map<String, Object> platformSends(String kind, String verb, String json) throws IOException {
        String session = AccountController.getInstance().getCurrentAccount().getSessionId();
        String body = session == null ? json : json.replaceFirst("\\{", "{\"sessionId\":\"" + session + "\",");
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("xw.host") + "/" + kind + "/" + verb).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        @SuppressWarnings("unchecked")
        Map<String, Object> answer = new org.codehaus.jackson.map.ObjectMapper().readValue(in, Map.class);
        in.close();
        assertEquals(String.valueOf(answer), 0, answer.get("code"));
        return answer;
    }

    /** The intent with which the push SDK starts the redirect. */
    private static Intent push(String link) {
        return new Intent(RuntimeEnvironment.getApplication(), MessageRedirectActivity.class)
                .putExtra("IMessageReceiver_key_uri", link);
    }

    /** The address that the web page on the screen loaded. */
    private static String loadedUrl(AppDriver app) {
        WebView web = find(app.current().getWindow().getDecorView(), WebView.class);
        assertNotNull(web);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> account(String mobile) {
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
        for (Fragment fragment : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelectGetPhotoDialogFragment) {
                dialog = (SelectGetPhotoDialogFragment) fragment;
            }
        }
        assertNotNull(dialog);
        SelectGetPhotoDialogFragment.OnPhotoSelectedListener listener = ReflectionHelpers.getField(dialog, "listener");
        listener.onPhotoSelected(Collections.singletonList(photo.getPath()));
    }

    /** 我的's avatar (the home's expert rows have avatars under the same id). */
    private static ImageView mineAvatar(AppDriver app) {
        int id = app.current().getResources().getIdentifier("iv_avatar", "id", app.current().getPackageName());
        return (ImageView) ((View) app.find("fl_avatar").getParent()).findViewById(id);
    }
}
