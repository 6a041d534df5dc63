/*
 * Loads images off the main thread and delivers them on it. load submits the work to a two-thread
 * pool, where decode turns an http or https path into a cached local file via download. BitmapUtil
 * then decodes the file within a maximum side, and the ImageResult is posted to the main looper
 * for the listener. init must run first, since getInstance throws until then. The cache directory
 * and the full-size side (the screen's longer dimension) are fixed for each instance.
 */
package com.xw.base.component.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xw.base.util.BitmapUtil;
import com.xw.base.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台加载图片（本地文件，或 http 地址——先下载到缓存目录），按需缩小后在主线程交给回调（{@link ImageResult}）。
 * 使用前须 {@link #init(Context, String)}。
 */
public class ImageLoader {
    /** 缩略图长边的像素数 */
    private static final int THUMBNAIL_SIDE = 320;
    private static ImageLoader sInstance;

    private final File mCacheDir;
    private final int mFullSide;
    /**
     * With two worker threads, at most two images download or decode at once, and later requests
     * wait in the queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper, so listeners run on the UI thread whichever thread called load.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** 加载完成的回调，result 为 {@link ImageResult} */
    public interface OnLoadListener {
        void onLoaded(Object result);
    }

    protected ImageLoader(Context context, File cacheDir) {
        mCacheDir = cacheDir;
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: a 1080x1920 screen gives a full side of 1920.
        mFullSide = Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /** @param cacheDir 网络图片的缓存目录 */
    public static synchronized void init(Context context, String cacheDir) {
        // Each call replaces the shared instance; an earlier instance keeps its own thread pool.
        sInstance = new ImageLoader(context, new File(cacheDir));
    }

    public static synchronized ImageLoader getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("ImageLoader.init(Context, String) has not been called");
        }
        return sInstance;
    }

    /** 加载缩略图 */
    public void load(String path, OnLoadListener listener) {
        load(path, false, listener);
    }

    /** @param fullSize 为真时按屏幕大小加载，否则加载缩略图 */
    public void load(final String path, final boolean fullSize, final OnLoadListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final ImageResult result = decode(path, fullSize ? mFullSide : THUMBNAIL_SIDE);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(result);
                    }
                });
            }
        });
    }

    private ImageResult decode(String path, int maxSide) {
        String file = path;
        try {
            if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
                file = download(path).getAbsolutePath();
            }
        } catch (Exception e) {
            Logger.logException(e);
            // On a download failure the result carries the path but no file or bitmap, so the
            // listener is still called.
            return new ImageResult(path, null, null);
        }
        // Local paths reach BitmapUtil unchanged; only web addresses are replaced by their
        // downloaded file.
        return new ImageResult(path, file, BitmapUtil.decodeFile(file, maxSide));
    }

    /** 下载到缓存目录（以地址的哈希为文件名，已下载的直接用） */
    private File download(String url) throws Exception {
        // The file name is the hex form of String.hashCode, so a URL always maps to the same file;
        // for example, a hash of 255 gives the name ff.
        File file = new File(mCacheDir, Integer.toHexString(url.hashCode()));
        // An existing file is used without asking the server again.
        if (file.exists()) {
            return file;
        }
        if (!mCacheDir.exists() && !mCacheDir.mkdirs()) {
            throw new java.io.IOException("Cannot create " + mCacheDir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            // Writing to a .tmp file and renaming it at the end keeps a partial download from ever
            // appearing under the final name, so the exists check above sees only complete files.
            File temp = new File(mCacheDir, file.getName() + ".tmp");
            OutputStream out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream; the loop stops on any count that isn't
            // above 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            if (!temp.renameTo(file)) {
                throw new java.io.IOException("Cannot save " + file);
            }
            return file;
        } finally {
            connection.disconnect();
        }
    }
}
