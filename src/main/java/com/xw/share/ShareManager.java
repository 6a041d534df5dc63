/*
 * Process-wide singleton that sends shared content. init stores the application context and
 * initialises the platform SDK; share throws if init has not run. share first lets the optional
 * listener edit the parameter, then sends SMS through the system messaging app and every other
 * platform through the SDK.
 */
package com.xw.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.platforms.share.PlatformShareSdk;
import com.xw.share.platform.SharePlatform;

/**
 * 分享管理：持有一个分享监听，分享时先交给监听改写内容，再交给对应的平台。
 * 短信通过系统短信应用发送，微信、朋友圈、QQ交给平台SDK。
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private Context context;
    private ShareListener shareListener;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化，须在分享前调用
     *
     * @param channelId 渠道
     * @param appType   应用类型（MerchantType 的值）
     */
    public void init(Context context, String channelId, String appType) {
        // Keeping the application context avoids holding an activity in the static instance.
        this.context = context.getApplicationContext();
        // The SDK key joins appType and channel with an underscore; for example, "a" and "b" give
        // "a_b".
        PlatformShareSdk.init(this.context, appType + "_" + channelId);
    }

    /** 设置分享监听，只保留最后一个；null 清除 */
    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * 分享到指定平台
     *
     * @return 是否已交给平台
     */
    public boolean share(Activity activity, SharePlatform platform, ShareParameter parameter) {
        if (context == null) {
            throw new IllegalStateException("ShareManager.init must be called first");
        }
        if (shareListener != null) {
            // The listener runs before any field is read, so its edits to the parameter are what
            // gets sent.
            shareListener.onShare(platform, parameter);
        }
        if (platform == SharePlatform.Sms) {
            // 短信：打开系统短信应用，内容为 content
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            // smsto: without a number opens the composer with no recipient, and sms_body fills in
            // the message text.
            intent.putExtra("sms_body", parameter.content);
            activity.startActivity(intent);
            return true;
        }
        // The SDK receives the enum constant's name, so renaming a SharePlatform constant changes
        // the platform string it gets.
        return PlatformShareSdk.share(activity, platform.name(), parameter.title, parameter.content,
                parameter.url, parameter.imageUrl);
    }
}
