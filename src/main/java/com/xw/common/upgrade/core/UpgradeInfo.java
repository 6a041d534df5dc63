/*
 * An immutable snapshot of the newest version the server reports, built by fromJson from a
 * response's content object.
 */
package com.xw.common.upgrade.core;

import org.json.JSONObject;

/**
 * 服务器上的最新版本：版本号、版本名、安装包地址、是否强制升级与说明
 */
public class UpgradeInfo {
    private final int versionCode;
    private final String versionName;
    private final String url;
    private final boolean force;
    private final String description;

    public UpgradeInfo(int versionCode, String versionName, String url, boolean force, String description) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.url = url;
        this.force = force;
        this.description = description;
    }

    /** 由服务器应答的 content 得到 */
    public static UpgradeInfo fromJson(JSONObject json) {
        // Missing fields fall back to the opt defaults instead of throwing: 0 for versionCode,
        // empty strings for the text fields and false for force, so a content object without force
        // is never a forced update.
        return new UpgradeInfo(json.optInt("versionCode"), json.optString("versionName"), json.optString("url"),
                json.optBoolean("force"), json.optString("description"));
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForce() {
        return force;
    }

    public String getDescription() {
        return description;
    }
}
