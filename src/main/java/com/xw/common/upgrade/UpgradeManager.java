/*
 * Checks the server for a newer build, downloads its package into the cache directory, and asks
 * the user before downloading and again before installing. check stores the server answer in
 * latest. hasNewVersion and isUpgradable derive their answers from latest, the installed
 * versionCode and whether the package file exists. Downloads run on a background thread and report
 * back through mainHandler. Dialog clicks, errors and no-update results go to the optional
 * UpgradeListener, and a status broadcast follows each change to latest and each finished
 * download.
 */
package com.xw.common.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.xw.base.util.Logger;
import com.xw.base.view.ViewConfig;
import com.xw.common.model.base.ModelRequest;
import com.xw.common.network.Operation;
import com.xw.common.network.RequestError;
import com.xw.common.network.ResponseCallback;
import com.xw.common.upgrade.core.UpgradeInfo;
import com.xw.common.upgrade.core.UpgradeListener;
import com.xw.common.view.VersionIncompatibleActivity;
import com.xw.fwcore.net.RequestSender;
import com.xw.fwcore.net.ServerRequest;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 版本升级：向服务器查询最新版本，询问后下载安装包，下载完成后询问安装。
 * <p>
 * 查询：POST /config/get {"name":"upgrade"}，应答 content 为
 * {"name":"upgrade","versionCode":..,"versionName":"..","url":"安装包地址","force":false,"description":".."}。
 * 新版本标为 force 时打开版本不兼容页（VersionIncompatibleActivity），由它开始升级或退出应用。
 * 升级状态（有新版本、安装包已下载）变化时发出广播 {@link #ACTION_UPGRADE_STATUS_CHANGED}。
 */
public class UpgradeManager {
    public static final String ACTION_UPGRADE_STATUS_CHANGED = "ACTION_UPGRADE_STATUS_CHANGED";
    public static final String DIALOG_ASK_UPGRADE = "DIALOG_ASK_UPGRADE";
    public static final String DIALOG_ASK_INSTALL = "DIALOG_ASK_INSTALL";
    /**
     * Upgrade data comes through the generic config request, with the name "upgrade" selecting the
     * entry.
     */
    private static final Operation CHECK = new Operation("config_get");

    private final Context context;
    /**
     * Posts download results back to the main thread, where dialogs can be shown and the
     * downloading flag is cleared.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UpgradeListener listener;
    private UpgradeInfo latest;
    /**
     * Set before a download thread starts and cleared when it reports back, so a download call
     * made while one is running returns without starting another.
     */
    private boolean downloading;

    public UpgradeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setUpgradeListener(UpgradeListener listener) {
        this.listener = listener;
    }

    /** 启动时检查：有新版本时询问是否升级，否则通知 onUpgradeIgnore */
    public void checkUpgrade(Activity activity) {
        check(activity, false);
    }

    /** 手动检查：没有新版本时提示已是最新 */
    public void checkVersion(Activity activity) {
        check(activity, true);
    }

    /** 强制升级：下载最新版本（还不知道最新版本时先查询） */
    public void startUpgrade(Activity activity) {
        // If latest is known and newer, the package is downloaded directly; otherwise a manual
        // check runs first, and its result decides what happens next.
        if (hasNewVersion()) {
            download(activity, latest);
        } else {
            check(activity, true);
        }
    }

    /** 服务器上有比当前更新的版本 */
    public boolean hasNewVersion() {
        // A null latest (no check yet, or a response without content) means no new version.
        // Example: installed 12 and server 13 gives true; server 12 gives false.
        return latest != null && latest.getVersionCode() > currentVersionCode();
    }

    /** 新版本的安装包已下载，可以安装 */
    public boolean isUpgradable() {
        // True only once the full package is in place, because save gives the file this name only
        // after the whole body is written.
        return hasNewVersion() && apkFile(latest).exists();
    }

    /** 安装已下载的新版本 */
    public void installNewVersion(Activity activity) {
        if (isUpgradable()) {
            install(activity, latest);
        }
    }

    private void check(final Activity activity, final boolean manual) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", "upgrade");
        RequestSender.getInstance().send(new ServerRequest(new ModelRequest(CHECK), new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject content = response.optJSONObject("content");
                UpgradeInfo info = content == null ? null : UpgradeInfo.fromJson(content);
                // latest is overwritten even when content is missing, so a response without
                // content clears any earlier result.
                latest = info;
                notifyStatusChanged();
                // A forced update with an activity opens the incompatible-version page instead of
                // a dialog; without an activity it falls through to askUpgrade, which returns at
                // once on a null activity.
                if (hasNewVersion() && info.isForce() && activity != null) {
                    // 强制升级：版本不兼容页（只能升级或退出）
                    activity.startActivity(new Intent(activity, VersionIncompatibleActivity.class).putExtra("KEY_PARAM", 1));
                } else if (hasNewVersion()) {
                    askUpgrade(activity, info);
                } else {
                    // Only a manual check tells the user that nothing newer exists; the listener
                    // is told in both modes, and info may be null.
                    if (manual) {
                        ViewConfig.getInstance().showToast("已是最新版本");
                    }
                    if (listener != null) {
                        listener.onUpgradeIgnore(info);
                    }
                }
            }

            @Override
            public void onError(RequestError error) {
                Logger.warn("UpgradeManager", "check>>>" + error);
                if (listener != null) {
                    // Check failures pass null because no version information is known.
                    listener.onUpgradeError(null);
                }
            }
        }), params, null);
    }

    private void askUpgrade(final Activity activity, final UpgradeInfo info) {
        ask(activity, info, DIALOG_ASK_UPGRADE, "发现新版本 " + info.getVersionName() + "\n" + info.getDescription(),
                new Runnable() {
                    @Override
                    public void run() {
                        download(activity, info);
                    }
                });
    }

    private void ask(Activity activity, final UpgradeInfo info, final String msg, String message,
            final Runnable onYes) {
        // No dialog is shown for a missing or finishing activity, and the listener is not told in
        // that case.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share one listener; the msg key tells the listener which dialog was
                // answered, and only the positive button runs onYes.
                boolean positive = which == DialogInterface.BUTTON_POSITIVE;
                if (listener != null) {
                    listener.onUpgradeDialogClick(info, msg, positive);
                }
                if (positive) {
                    onYes.run();
                }
            }
        };
        // A forced update gets a dialog that cannot be cancelled and has no cancel button, so it
        // closes only through the confirm button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("确定", click).setCancelable(!info.isForce());
        if (!info.isForce()) {
            builder.setNegativeButton("取消", click);
        }
        builder.show();
    }

    private void download(final Activity activity, final UpgradeInfo info) {
        if (apkFile(info).exists()) {
            askInstall(activity, info);
            return;
        }
        if (downloading) {
            return;
        }
        downloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = save(info.getUrl(), apkFile(info));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        notifyStatusChanged();
                        if (ok) {
                            askInstall(activity, info);
                        } else if (listener != null) {
                            listener.onUpgradeError(info);
                        }
                    }
                });
            }
        }).start();
    }

    private void askInstall(final Activity activity, final UpgradeInfo info) {
        ask(activity, info, DIALOG_ASK_INSTALL, "新版本 " + info.getVersionName() + " 已下载，是否安装？", new Runnable() {
            @Override
            public void run() {
                install(activity, info);
            }
        });
    }

    private void install(Activity activity, UpgradeInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 7.0 起不能交出 file:// 地址：经 FileProvider 给安装器 content:// 地址和读权限
        Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                apkFile(info)) : Uri.fromFile(apkFile(info));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the intent start outside the usual task flow, and the read grant lets the
        // installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    private static boolean save(String url, File target) {
        // Writing to a side file and renaming it at the end keeps a half-finished download from
        // ever appearing under the final name that apkFile checks.
        File part = new File(target.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            } finally {
                connection.disconnect();
            }
            return part.renameTo(target);
        } catch (Exception e) {
            Logger.logException(e);
            part.delete();
            return false;
        }
    }

    private File apkFile(UpgradeInfo info) {
        // One file per version code, e.g. versionCode 13 gives xw_upgrade_13.apk in the cache
        // directory, so an older package never counts as the new one.
        return new File(context.getCacheDir(), "xw_upgrade_" + info.getVersionCode() + ".apk");
    }

    private int currentVersionCode() {
        try {
            // If the package lookup fails, 0 is used, so any server versionCode above 0 counts as
            // new.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private void notifyStatusChanged() {
        // The intent carries no extras; the state is read back through hasNewVersion and
        // isUpgradable.
        context.sendBroadcast(new Intent(ACTION_UPGRADE_STATUS_CHANGED));
    }
}
