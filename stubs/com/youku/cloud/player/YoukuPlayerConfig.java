// Stand-in for the Youku cloud player SDK's YoukuPlayerConfig (not served): keeps the client id,
// secret and log switch, and whether onInitial was called.
package com.youku.cloud.player;

import android.app.Application;

public class YoukuPlayerConfig {

    private static String clientId;
    private static String clientSecret;
    private static boolean log = true;
    private static Application application;

    private YoukuPlayerConfig() {
    }

    public static void setClientIdAndSecret(String id, String secret) {
        clientId = id;
        clientSecret = secret;
    }

    public static void onInitial(Application app) {
        if (clientId == null || clientSecret == null) {
            throw new IllegalStateException("setClientIdAndSecret must come before onInitial");
        }
        application = app;
    }

    public static void setLog(boolean enabled) {
        log = enabled;
    }
}
