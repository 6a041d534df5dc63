package com.xw.common.util;

import android.app.Activity;

/**
 * 分享（同 ShareHelper）
 */
public class ShareUtil {

    public static void share(Activity activity, String imageUrl, String title, String content, String url) {
        ShareHelper.share(activity, imageUrl, title, content, url);
    }

    public static void share(Activity activity, String imageUrl, String title, String content, String url,
            int opportunityId) {
        ShareHelper.share(activity, imageUrl, title, content, url, opportunityId);
    }
}
