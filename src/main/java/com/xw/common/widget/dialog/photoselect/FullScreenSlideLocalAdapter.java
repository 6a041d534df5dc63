/*
 * A ViewPager adapter that builds one page per upload item. If the item's file path is non-empty
 * and the file exists on disk, the local file is loaded with ImageLoader. Otherwise the item's URL
 * is shown through the component image loader, with an error placeholder. The adapter keeps the
 * caller's list, so the page count follows that list's size. Pages are the inflated views
 * themselves, which is why isViewFromObject compares by identity and destroyItem removes the
 * object as a view.
 */
package com.xw.common.widget.dialog.photoselect;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.xw.base.component.image.LocalImage;
import com.xw.base.component.image.ImageLoader;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.common.R;
import com.xw.common.manager.ComponentFactory;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片查看窗口适配器Class
 *
 */

public class FullScreenSlideLocalAdapter extends PagerAdapter {

    private Context context = null;

    private List<ImgUploadItemImpl> items = null;

    public FullScreenSlideLocalAdapter(Context context, List<ImgUploadItemImpl> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count is read from the list on every call, not cached when the adapter is built.
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the page view itself, so the object given back here can be cast
        // and removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * 添加视图
     *
     * @param container
     * @param position
     *
     */
    public View createPage(ViewGroup container, int position) {
        // Every page is inflated from scratch. Pages the pager destroys are not reused.
        View layout = View.inflate(context, R.layout.full_screen_slide_local_item, null);
        final ViewFlipper flipper = (ViewFlipper) layout.findViewById(R.id.vf_phone_view);
        flipper.setDisplayedChild(0);
        final PhotoView photoView = (PhotoView) layout.findViewById(R.id.pv_deitail_picture);
        String urlString = items.get(position).getFilePath();
        // An empty path, or a path whose file no longer exists, falls through to the URL branch.
        // For example, a deleted local file makes the page show the item's remote URL.
        if (items != null && !TextUtils.isEmpty(urlString)
                && new File(items.get(position).getFilePath()).exists()) {

            // The bitmap arrives in a callback, so the PhotoView stays empty until loading
            // finishes.
            ImageLoader.getInstance().load(items.get(position).getFilePath(), true, new ImageLoader.OnLoadListener() {
                @Override
                public void onLoaded(Object object) {
                    LocalImage result = (LocalImage) object;
                    photoView.setImageBitmap(result.getBitmap());
                    flipper.setDisplayedChild(0);
                }
            });

        } else {
            // xw_ic_error_pager_default is the drawable the loader is given for this page.
            ComponentFactory.getInstance().getImageLoader().displayImage(photoView, items.get(position).getUrl(), R.drawable.xw_ic_error_pager_default);
            flipper.setDisplayedChild(0);
        }
        // PagerAdapter expects instantiateItem to attach the page to the container itself before
        // returning it.
        container.addView(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return layout;
    }
}
