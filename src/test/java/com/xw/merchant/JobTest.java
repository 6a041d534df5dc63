package com.xw.merchant;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that drive the app as a user does (AppDriver): the server's stand-in starts once
 * for the class, each AppDriver starts it again from its seed, and the screens that a test opened are
 * destroyed after it, while its application still stands, so that their pages (registered with the
 * controllers, which are singletons) don't take the next test's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }
}
