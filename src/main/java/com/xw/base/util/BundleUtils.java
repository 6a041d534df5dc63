/*
 * Reads the running app's own package data from PackageManager: the version name, the version
 * code, and the application meta-data bundle. Each lookup catches NameNotFoundException and falls
 * back to an empty string, zero or an empty Bundle. getRootUrl instead returns null when the key
 * is absent.
 */
package com.xw.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取安装包信息：版本与 manifest 的 meta-data
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 版本名，取不到返回空串 */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // versionName itself can be null in PackageInfo, hence the second check.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** 版本号，取不到返回0 */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /** application 的 meta-data（没有时为空 Bundle） */
    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; an empty Bundle lets get() simply
            // return null.
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /** meta-data 中配置的服务器根地址 "rootUrl"，没有配置返回null */
    public static String getRootUrl(Context context) {
        Object value = getMetaData(context).get("rootUrl");
        // String.valueOf turns meta-data values that are not strings, such as numbers, into text.
        return value != null ? String.valueOf(value) : null;
    }
}
