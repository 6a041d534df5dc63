package com.xw.common.data.basicdata;

import android.content.Context;
import android.text.TextUtils;

import com.xw.base.util.Logger;
import com.xw.common.bean.basicdata.BasicDataUrlBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 基础数据（地区、行业、职位）的更新：依次下载服务器给出的数据包，存到应用私有目录的 basicdata/ 下
 * （district.zip、industry.zip、position.zip），并记下数据版本。进度经 BasicDataListener 报告。
 */
public class BasicDataController {
    public static final int ERROR_PARAM = 1001;
    public static final int ERROR_BUSY = 1002;
    public static final int ERROR_NETWORK = 1003;
    public static final int SUCCESS_ALL = 2001;

    /** 各类数据：文件名、开始、完成、出错的状态码 */
    private static final String[] NAMES = {"district", "industry", "position"};
    private static final int[] PROCESSING = {3001, 3002, 3003};
    private static final int[] DONE = {2002, 2003, 2004};
    private static final int[] FAILED = {1004, 1005, 1006};

    private final File dir;
    private BasicDataListener listener;
    private boolean running;

    public BasicDataController(Context context) {
        dir = new File(context.getFilesDir(), "basicdata");
    }

    public void setListener(BasicDataListener listener) {
        this.listener = listener;
    }

    /** 已下载的数据版本，没有时为 0 */
    public int getVersion() {
        try {
            BufferedReader in = new BufferedReader(new FileReader(new File(dir, "version")));
            try {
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
                    synchronized (BasicDataController.this) {
                        running = false;
                    }
                }
            }
        }, "basicdata").start();
    }

    private void update(BasicDataUrlBean bean) {
        dir.mkdirs();
        String[] urls = {bean.getDistrictUrl(), bean.getIndustryUrl(), bean.getPositionUrl()};
        for (int i = 0; i < NAMES.length; i++) {
            if (listener != null) {
                listener.onProcessing(this, PROCESSING[i]);
            }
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
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, "version"));
            out.write(String.valueOf(bean.getVersion()).getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            Logger.logException(e);
        }
        report(SUCCESS_ALL, true);
    }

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
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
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
        if (!part.renameTo(target)) {
            throw new IOException("Cannot write " + target);
        }
    }
}
