/*
 * Downloads the district, industry and position data packages one after another on a background
 * thread, then records the data version once all three succeed. checkVersion asks the server for
 * its version and package URLs; when that version is newer than the stored one, it opens the
 * update screen with them. start guards the worker with the running flag, so a second start while
 * one is active is rejected. Progress and results reach the listener through report, mostly from
 * the worker thread. Each package is written to a .part file and renamed into place.
 */
package com.xw.common.data.basicdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xw.base.util.Logger;
import com.xw.common.bean.basicdata.BasicDataUrlBean;
import com.xw.common.model.base.ModelRequest;
import com.xw.common.network.Operation;
import com.xw.common.network.RequestError;
import com.xw.common.network.ResponseCallback;
import com.xw.common.request.RequestManager;
import com.xw.common.view.BasicDataUpdateActivity;
import com.xw.fwcore.net.RequestSender;
import com.xw.fwcore.net.ServerRequest;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 基础数据（地区、行业、职位）的更新：依次下载服务器给出的数据包，存到应用私有目录的 basicdata/ 下
 * （district.zip、industry.zip、position.zip），并记下数据版本。进度经 BasicDataListener 报告。
 * 服务器的数据版本与数据包地址：POST /config/get {"name":"basicData"}，应答 content 为
 * {"version":..,"district":{"url":..},"industry":{"url":..},"position":{"url":..}}（地址可相对于服务器）。
 */
public class BasicDataController {
    /**
     * Overall result codes passed to the listener. The per-type codes sit in the parallel arrays
     * below.
     */
    public static final int ERROR_PARAM = 1001;
    public static final int ERROR_BUSY = 1002;
    public static final int ERROR_NETWORK = 1003;
    public static final int SUCCESS_ALL = 2001;

    /** 各类数据：文件名、开始、完成、出错的状态码 */
    private static final String[] NAMES = {"district", "industry", "position"};
    /**
     * Indexed in step with NAMES. For example, index 1 is industry, so it reports 3002 at start,
     * 2003 when done and 1005 on a missing URL.
     */
    private static final int[] PROCESSING = {3001, 3002, 3003};
    private static final int[] DONE = {2002, 2003, 2004};
    private static final int[] FAILED = {1004, 1005, 1006};

    private final File dir;
    private BasicDataListener listener;
    /**
     * Read and written under this object's monitor. It is set in start and cleared in the worker's
     * finally block.
     */
    private boolean running;

    public BasicDataController(Context context) {
        // Holds the three .zip packages and the version file under the app's private files
        // directory.
        dir = new File(context.getFilesDir(), "basicdata");
    }

    public void setListener(BasicDataListener listener) {
        this.listener = listener;
    }

    /** 服务器的数据版本比已下载的新时，打开基础数据更新页（BasicDataUpdateActivity）下载 */
    public void checkVersion(final Activity activity) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", "basicData");
        RequestSender.getInstance().send(new ServerRequest(new ModelRequest(new Operation("config_get")), new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject content = response.optJSONObject("content");
                // Does nothing unless content is present, its version exceeds the stored one and
                // the activity is still alive. For example, stored 3 and server 3 stops here,
                // while server 4 opens the update screen.
                if (content == null || content.optInt("version") <= getVersion() || activity.isFinishing()) {
                    return;
                }
                BasicDataUrlBean bean = new BasicDataUrlBean();
                bean.setVersion(content.optInt("version"));
                bean.setDistrict(urlOf(content, "district"));
                bean.setIndustry(urlOf(content, "industry"));
                bean.setPosition(urlOf(content, "position"));
                // The update screen receives the URLs and version as an intent extra under this
                // key.
                activity.startActivity(new Intent(activity, BasicDataUpdateActivity.class).putExtra("key_basic_data_url", bean));
            }

            @Override
            public void onError(RequestError error) {
                Logger.warn("basicdata", "checkVersion>>>" + error);
            }
        }), params, null);
    }

    /** 应答中某类数据包的地址，相对地址按服务器地址补全 */
    private static BasicDataUrlBean.UrlBean urlOf(JSONObject content, String name) {
        JSONObject item = content.optJSONObject(name);
        // A missing entry for this type yields an empty URL, which update later reports as that
        // type's failure code.
        String url = item == null ? "" : item.optString("url", "");
        BasicDataUrlBean.UrlBean bean = new BasicDataUrlBean.UrlBean();
        // Empty and absolute http/https URLs are kept as they are. Anything else gets the base URL
        // and a slash in front, e.g. "d.zip" becomes base + "/d.zip".
        bean.setUrl(url.isEmpty() || url.startsWith("http://") || url.startsWith("https://") ? url
                : RequestManager.getInstance().getBaseUrl() + "/" + url);
        return bean;
    }

    /** 已下载的数据版本，没有时为 0 */
    public int getVersion() {
        try {
            BufferedReader in = new BufferedReader(new FileReader(new File(dir, "version")));
            try {
                // Only the first line is read. A missing file, an empty file (readLine returns
                // null) or non-numeric text all reach the catch and give 0, so any server version
                // above 0 counts as newer.
                return Integer.parseInt(in.readLine().trim());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** 某类数据（district/industry/position）的数据包文件 */
    public File getDataFile(String name) {
        return new File(dir, name + ".zip");
    }

    /**
     * Synchronized together with the worker's finally block, so checking and setting running
     * cannot interleave. A null bean (1001) or busy state (1002) is reported on the caller's
     * thread.
     */
    public synchronized void start(final BasicDataUrlBean bean) {
        if (bean == null) {
            report(ERROR_PARAM, false);
            return;
        }
        if (running) {
            report(ERROR_BUSY, false);
            return;
        }
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    update(bean);
                } finally {
                    // Cleared even if update throws; otherwise every later start would report
                    // busy.
                    synchronized (BasicDataController.this) {
                        running = false;
                    }
                }
            }
        }, "basicdata").start();
    }

    private void update(BasicDataUrlBean bean) {
        // A directory that cannot be created surfaces later as an IOException from download.
        dir.mkdirs();
        String[] urls = {bean.getDistrictUrl(), bean.getIndustryUrl(), bean.getPositionUrl()};
        for (int i = 0; i < NAMES.length; i++) {
            if (listener != null) {
                listener.onProcessing(this, PROCESSING[i]);
            }
            // An empty URL ends the whole update with that type's failure code. Packages already
            // downloaded stay on disk, and the version is not written.
            if (TextUtils.isEmpty(urls[i])) {
                report(FAILED[i], false);
                return;
            }
            try {
                download(urls[i], getDataFile(NAMES[i]));
            } catch (IOException e) {
                Logger.logException(e);
                report(ERROR_NETWORK, false);
                return;
            }
            report(DONE[i], true);
        }
        // Reached only after all three packages downloaded. A failed write here is only logged,
        // and SUCCESS_ALL still follows.
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, "version"));
            out.write(String.valueOf(bean.getVersion()).getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            Logger.logException(e);
        }
        report(SUCCESS_ALL, true);
    }

    /**
     * Drops the event when no listener is set, and runs on whichever thread calls it.
     */
    private void report(int code, boolean success) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onSuccess(this, code);
        } else {
            listener.onError(this, code);
        }
    }

    private static void download(String url, File target) throws IOException {
        // The body goes into a sibling .part file and replaces the target only after a full read,
        // so a failed download leaves the previous package untouched.
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 throws before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        // renameTo signals failure by returning false. That is turned into an IOException, which
        // update reports as a network error.
        if (!part.renameTo(target)) {
            throw new IOException("Cannot write " + target);
        }
    }
}
