/*
 * Picks images through the system content chooser and copies them into the app cache. pickImages
 * adds a headless PickFragment that opens the chooser once on its first resume. The fragment
 * collects the returned URIs up to max, copies each via copyToCache, removes itself and then hands
 * the surviving local paths to the callback. The started flag is saved with instance state, so a
 * recreated fragment waits for the pending result instead of opening a second chooser.
 * cropCenterSquare separately turns a local image into a scaled square JPEG.
 */
package com.xw.common.widget.photochooser;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 从系统相册选图与裁剪图片的工具。选图时加入一个不可见的 Fragment 接收结果，
 * 选中的图片复制到应用缓存目录，以本地路径返回。
 */
public class ImagePickHelper {

    /**
     * Request code matched in onActivityResult, so results for other requests are ignored.
     */
    private static final int REQUEST_PICK = 0x7a01;
    private static final String TAG = "xw_image_pick_helper";

    /** 选图的结果：选中图片的本地路径（取消时为空列表） */
    public interface PathsCallback {
        void onPaths(List<String> paths);
    }

    /** 从相册选最多 max 张图片 */
    public static void pickImages(Activity activity, int max, PathsCallback callback) {
        FragmentManager fm = activity.getFragmentManager();
        PickFragment fragment = new PickFragment();
        // A max of 0 or less becomes 1, so at least one image can be picked.
        fragment.max = Math.max(1, max);
        fragment.callback = callback;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** 接收选图结果的不可见 Fragment */
    public static class PickFragment extends Fragment {
        int max;
        PathsCallback callback;
        private boolean started;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 重建（如转屏）时相册已打开，结果仍交回本 Fragment，不再打开
            started = savedInstanceState != null && savedInstanceState.getBoolean("started");
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putBoolean("started", started);
        }

        @Override
        public void onResume() {
            super.onResume();
            if (!started) {
                started = true;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Multiple selection is offered only when more than one image is allowed.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
                startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            List<Uri> uris = new ArrayList<Uri>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    // ClipData is checked first because multi-selection returns its URIs there,
                    // and items beyond max are dropped.
                    for (int i = 0; i < clip.getItemCount() && uris.size() < max; i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            // A URI whose copy fails is skipped, so paths can be shorter than uris; on cancel both
            // are empty and the callback still runs with an empty list.
            List<String> paths = new ArrayList<String>();
            for (Uri uri : uris) {
                String path = copyToCache(getActivity(), uri);
                if (path != null) {
                    paths.add(path);
                }
            }
            // The fragment is removed before the callback runs, so it does not outlive this
            // result.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onPaths(paths);
            }
        }
    }

    /** 把 uri 的内容复制到缓存目录，返回文件路径；失败时为 null */
    static String copyToCache(Context context, Uri uri) {
        // Names use nanoTime to keep copies apart, and the .jpg suffix is used whatever the
        // content type.
        File out = new File(context.getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(os);
        }
    }

    /**
     * 裁出图片中间的正方形（边长不超过 maxSide 像素），存为缓存目录中的 JPEG
     *
     * @return 裁剪后文件的路径；读不了原图时为 null
     */
    public static String cropCenterSquare(Context context, String path, int maxSide) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        // Example: a 400x300 image gives side 300 and crops from x = 50, y = 0; with maxSide 200
        // it is then scaled to 200x200.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        if (side > maxSide) {
            square = Bitmap.createScaledBitmap(square, maxSide, maxSide, true);
        }
        File out = new File(context.getCacheDir(), "crop_" + System.nanoTime() + ".jpg");
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(out);
            square.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(os);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
                // 关闭失败不影响结果
            }
        }
    }
}
