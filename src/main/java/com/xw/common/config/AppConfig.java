/*
 * Static, process-wide configuration that any code can read and write. Server addresses come from
 * three sources: direct assignment to host or debugHost, system properties applied by initConfig,
 * and manifest meta-data applied by readHosts. readHosts fills only fields that are still null.
 * getHost chooses between the two addresses by the debug flag. Every share and web link appends
 * "/h5/" plus a path to getHost's result, so links follow a debug switch at once.
 */
package com.xw.common.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.xw.base.util.Logger;
import com.xw.common.constant.MerchantType;

import java.io.File;

/**
 * 应用配置：应用类型、渠道、服务器地址（正式/调试）与分享链接。
 * <p>
 * 服务器地址是设置，不写死：系统属性 {@code xw.host} / {@code xw.debugHost} 优先，
 * 其次是 manifest 的 meta-data {@code xwHost} / {@code xwDebugHost}（{@link #readHosts(Context)}），
 * 也可直接给静态字段 {@link #host} / {@link #debugHost} 赋值。地址形如 "http://主机:端口"，末尾不带 "/"。
 */
public class AppConfig {

    /** 系统属性：正式服务器地址 */
    public static final String PROP_HOST = "xw.host";
    /** 系统属性：调试服务器地址 */
    public static final String PROP_DEBUG_HOST = "xw.debugHost";

    /** 应用类型（商户端/客户端），由各应用的 Application 设置 */
    public static MerchantType appType = MerchantType.XwMerchant;
    /**
     * Read by getChannelId and copied into settingsValue by initConfig.
     */
    public static String appChannel;
    public static String appId;

    /** 调试构建：显示调试验证码等 */
    public static boolean DEBUG = false;

    /** 正式服务器地址 */
    public static String host;
    /** 调试服务器地址 */
    public static String debugHost;

    public static boolean youkuEnabled = false;
    public static String youkuClientId;
    public static String youkuClientSecret;

    /**
     * Set together with DEBUG by setDebugHost; getHost reads it on every call.
     */
    private static boolean useDebugHost = false;
    private static boolean allowLog = false;

    /** 设置值（见 SettingsHolder.settingsValue） */
    private static String settingsValue = "";

    /** 读取系统属性中的服务器地址 */
    public static void initConfig() {
        // A system property overrides the field whatever order the calls run in, and without the
        // property the current value is kept. Assigning host directly therefore sticks only when
        // no xw.host property is set.
        host = System.getProperty(PROP_HOST, host);
        debugHost = System.getProperty(PROP_DEBUG_HOST, debugHost);
        // Computed once from the values at this moment. A channel of "store" with the debug host
        // off gives "channel=store;debugHost=false". Later setDebugHost calls do not change this
        // value until initConfig runs again.
        settingsValue = "channel=" + appChannel + ";debugHost=" + useDebugHost;
    }

    /** 系统属性未给出地址时，读取 manifest meta-data 的 xwHost / xwDebugHost */
    public static void readHosts(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) {
                return;
            }
            // Only fills gaps, so values from properties or direct assignment win over the
            // manifest.
            if (host == null) {
                host = meta.getString("xwHost");
            }
            if (debugHost == null) {
                debugHost = meta.getString("xwDebugHost");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
    }

    public static void setDebugHost(boolean debug) {
        useDebugHost = debug;
        DEBUG = debug;
    }

    /** 当前使用的服务器地址：调试模式且配置了调试地址时用调试地址 */
    public static String getHost() {
        // Debug mode without a configured debug address falls back to the normal host.
        if (useDebugHost && debugHost != null) {
            return debugHost;
        }
        return host;
    }

    public static void setAllowLog(Context context, boolean allow) {
        allowLog = allow;
    }

    public static boolean isAllowLog() {
        return allowLog;
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean isDebugMode() {
        return useDebugHost;
    }

    public static String getSettingsValue() {
        return settingsValue;
    }

    /** 网络图片缓存目录 */
    public static String getImageCacheDir() {
        // Built from external storage on each call, not from the app's private directory.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xw" + File.separator
                + "imageCache";
    }

    /** 存放设备ID的键 */
    public static String getDeviceIdKey() {
        return "xw_device_id_" + appType.getValue();
    }

    /** 请求头中的应用key */
    public static String getAppKey() {
        // The app type's value, then an underscore, then appId.
        return appType.getValue() + "_" + appId;
    }

    public static String getChannelId() {
        return appChannel;
    }

    // ------------------------------ 分享/网页链接 ------------------------------ //

    private static String webUrl(String path) {
        return getHost() + "/h5/" + path;
    }

    public static String getShopUrl(int shopId) {
        return webUrl("shop/" + shopId);
    }

    public static String getPositionShareUrl(int positionId) {
        return webUrl("position/" + positionId);
    }

    public static String getOpportunityShareUrl(int opportunityId) {
        return webUrl("opportunity/" + opportunityId);
    }

    public static String getBrandShareUrl(int brandId) {
        return webUrl("brand/" + brandId);
    }

    public static String getExampleUrl(int exampleId) {
        return webUrl("example/" + exampleId);
    }

    public static String getDefaultShareUrl() {
        return webUrl("download");
    }

    /** 分享的默认图片（信息没有照片时用） */
    public static String getDefaultShareImageUrl() {
        return webUrl("img/share_icon.png");
    }

    public static String getShortMessageInfoUrl() {
        return webUrl("sms/info");
    }

    /** 服务器给出的相对链接补全为完整地址，已是完整地址的原样返回 */
    public static String buildShareUrl(String link) {
        // null, and absolute http or https links, are returned unchanged.
        if (link == null || link.startsWith("http://") || link.startsWith("https://")) {
            return link;
        }
        // One leading slash is dropped, so "/a/b" and "a/b" both become host + "/h5/a/b".
        return webUrl(link.startsWith("/") ? link.substring(1) : link);
    }

    /** 商户扫码的二维码内容 */
    public static String getMerchantQrcodeContent(String promoCode) {
        // The promo code is appended as given: "AB1" gives
        // ".../h5/register/merchant?promoCode=AB1".
        return webUrl("register/merchant?promoCode=" + promoCode);
    }

    /** 客户扫码的二维码内容 */
    public static String getCustomerQrcodeContent(String promoCode) {
        return webUrl("register/customer?promoCode=" + promoCode);
    }
}
