package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.view.user.LoginActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The app as a user meets it: the start, the login, the main screen, against the server's stand-in. */
public class AppStartTest extends JobTest {

    private AppDriver startToLogin() {
        // a new install shows the guide first: back finishes it as done
        return new AppDriver().startToLogin();
    }

    @Test
    public void startsFromTheSplashToTheLoginScreen() {
        AppDriver app = startToLogin();
        assertTrue(app.current() instanceof LoginActivity);
        assertNotNull(app.find("edit_account"));
        assertNotNull(app.find("edit_pwd"));
    }

    @Test
    public void demoAccountReachesTheMerchantMainScreenWithItsTabs() {
        AppDriver app = startToLogin();
        app.type("edit_account", AppDriver.DEMO_ACCOUNT);
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        app.runUntil(MerchantMainActivity.class, 8000);
        assertTrue(String.valueOf(app.current()), app.current() instanceof MerchantMainActivity);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("首页", "经营", "发布", "我的")));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysOnLogin() {
        AppDriver app = startToLogin();
        app.type("edit_account", AppDriver.DEMO_ACCOUNT);
        app.type("edit_pwd", "wrong123");
        app.click("mTV_login");
        app.run(3000);
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
