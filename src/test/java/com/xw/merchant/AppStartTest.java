/*
 * Drives the whole app through AppDriver: launch, splash, guide, login, main screen and a later
 * relaunch. Each test checks the current activity, the visible texts or the latest toast. The
 * relaunch test also posts to the server with the new session. Each test builds its own AppDriver,
 * and startToLogin wraps the path to LoginActivity that three of them share. The assertions pass
 * the current activity or the text list as their message, so a failure shows where the app
 * stopped.
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.xw.common.fragment.BaseGuideFragment;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.view.user.LoginActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The app as a user meets it: the start, the login, the main screen, against the server's stand-in. */
public class AppStartTest extends JobTest {

    /**
     * Returns the driver already on LoginActivity, so the callers can type into the login fields
     * at once.
     */
    private AppDriver startToLogin() {
        // a new install shows the guide first: back finishes it as done
        return new AppDriver().startToLogin();
    }

    @Test
    public void startsFromTheSplashToTheLoginScreen() {
        AppDriver app = startToLogin();
        assertTrue(app.current() instanceof LoginActivity);
        // Only the presence of the two fields is checked, by id name; the login tests type into
        // these same ids.
        assertNotNull(app.find("edit_account"));
        assertNotNull(app.find("edit_pwd"));
    }

    @Test
    public void theGuidesPicturesStillShowAfterTheScreenTurns() {
        AppDriver app = new AppDriver();
        app.launch();
        // The splash must end, within a limit of 8000, before the guide page is waited for.
        app.runWhile(com.xw.merchant.view.splash.SplashActivity.class, 8000);
        app.runUntilPage(BaseGuideFragment.class);
        app.rotate();
        // Waiting for the guide page again after the turn makes the loop below read the fragments
        // that now exist.
        app.runUntilPage(BaseGuideFragment.class);
        // Counting the image pages keeps the loop from passing with no page at all, since the
        // count must end above zero.
        int pages = 0;
        for (Fragment f : app.fragments()) {
            if (f instanceof BaseGuideFragment.ImageFragment) {
                pages++;
                // the page's picture: its resource decoded
                assertNotNull(((BitmapDrawable) ((ImageView) f.getView()).getDrawable()).getBitmap());
            }
        }
        assertTrue(pages > 0);
        // the guide still ends on back
        app.back();
        app.runUntil(LoginActivity.class, 8000);
        assertTrue(String.valueOf(app.current()), app.current() instanceof LoginActivity);
    }

    @Test
    public void demoAccountReachesTheMerchantMainScreenWithItsTabs() {
        AppDriver app = startToLogin();
        // The account and password constants come from AppDriver; mTV_login is the button that
        // sends them.
        app.type("edit_account", AppDriver.DEMO_ACCOUNT);
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        app.runUntil(MerchantMainActivity.class, 8000);
        assertTrue(String.valueOf(app.current()), app.current() instanceof MerchantMainActivity);
        // The four tab labels are matched as exact strings, and all of them must be visible.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("首页", "经营", "发布", "我的")));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysOnLogin() {
        AppDriver app = startToLogin();
        app.type("edit_account", AppDriver.DEMO_ACCOUNT);
        app.type("edit_pwd", "wrong123");
        app.click("mTV_login");
        // This is a fixed wait, not runUntil, because success means the screen does not change;
        // afterwards it must still be LoginActivity, and the toast must carry the server's
        // message.
        app.run(3000);
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoggedInMerchantWhoOpensTheAppAgainIsLoggedInAutomaticallyToTheMainScreen() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        // The first session is kept so that the relaunch can be shown to have logged in anew.
        String firstSession = AccountController.getInstance().getCurrentAccount().getSessionId();
        // the user leaves the app (back twice: 再按一次退出) and opens it again from its launcher
        app.back();
        app.back();
        // The short run lets the finished activities settle before the launcher intent is sent.
        app.run(500);
        app.launch();
        app.runWhile(com.xw.merchant.view.splash.SplashActivity.class, 8000);
        // Once the splash has gone, the next screen must be MerchantMainActivity; landing on
        // LoginActivity would fail the check below.
        app.runUntil(MerchantMainActivity.class, 8000);
        assertTrue(String.valueOf(app.current()), app.current() instanceof MerchantMainActivity);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("首页", "经营", "发布", "我的")));
        // the splash logged in again with the remembered account: the stand-in gave a new session that it knows
        String session = AccountController.getInstance().getCurrentAccount().getSessionId();
        assertNotNull(session);
        // A session different from the first shows a fresh login, not a reused one.
        assertFalse(session.equals(firstSession));
        // account/get with the new session must return the demo mobile in content, so the server
        // accepts that session.
        assertEquals(AppDriver.DEMO_ACCOUNT, post(session, "account/get", "{}").getJSONObject("content").get("mobile"));
    }
}
