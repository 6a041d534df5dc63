// Stand-in for the outside platforms' share SDKs (WeChat, WeChat Moments, QQ; not served and they
// need the platform apps): nothing leaves the device; each share is recorded, in order, for a run
// or a test to read.
package com.platforms.share;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlatformShareSdk {

    /** One share handed to a platform. */
    public static final class Shared {
        public final String platform;
        public final String title;
        public final String content;
        public final String url;
        public final String imageUrl;

        Shared(String platform, String title, String content, String url, String imageUrl) {
            this.platform = platform;
            this.title = title;
            this.content = content;
            this.url = url;
            this.imageUrl = imageUrl;
        }
    }

    private static final List<Shared> SHARED = new ArrayList<Shared>();
    private static String appKey;

    private PlatformShareSdk() {
    }

    /** Registers the app with the platforms. */
    public static void init(Context context, String key) {
        appKey = key;
    }

    /** Hands a share to platform; false before init, as the platforms refuse unregistered apps. */
    public static synchronized boolean share(Activity activity, String platform, String title, String content,
                                             String url, String imageUrl) {
        if (appKey == null) {
            return false;
        }
        SHARED.add(new Shared(platform, title, content, url, imageUrl));
        return true;
    }

    /** Everything shared so far, oldest first. */
    public static synchronized List<Shared> getShared() {
        return Collections.unmodifiableList(new ArrayList<Shared>(SHARED));
    }
}
