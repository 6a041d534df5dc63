/*
 * Builds pager pages for upload items, each page a flipper holding a zoomable photo view. A page
 * loads the item's local file when its path names an existing file, and otherwise displays the
 * item's remote URL with an error placeholder. Pages are keyed by their own views, so destroyItem
 * just removes the view it created.
 */
package com.xw.common.widget.photochooser;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.xw.base.component.image.ImageLoader;
import com.xw.base.component.image.ImageResult;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.common.R;
import com.xw.common.manager.ComponentFactory;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class FullScreenSlideLocalAdapter extends PagerAdapter {
    private Context context = null;
    private List<ImgUploadItemImpl> items = null;

    public FullScreenSlideLocalAdapter(Context context, List<ImgUploadItemImpl> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public View createPageView(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.full_screen_slide_local_item, null);
        final ViewFlipper vf = (ViewFlipper) view.findViewById(R.id.vf_phone_view);
        vf.setDisplayedChild(0);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.pv_deitail_picture);
        String itemLocalPath = "";

        // Any failure reading the path leaves it empty, which sends the page to the remote URL
        // branch.
        try {
            itemLocalPath = items.get(position).getFilePath();
        } catch (Exception e) {
            e.printStackTrace();
            itemLocalPath = "";
        }
        // prefer the local file; fall back to the remote url
        if (items != null && !TextUtils.isEmpty(itemLocalPath) && new File(itemLocalPath).exists()) {
            // The bitmap is set when the loader calls back, so the page is added and returned
            // before the image arrives.
            ImageLoader.getInstance().load(items.get(position).getFilePath(), true, new ImageLoader.OnLoadListener() {
                @Override
                public void onLoaded(Object result) {
                    ImageResult ir = (ImageResult) result;
                    photoView.setImageBitmap(ir.getBitmap());
                    vf.setDisplayedChild(0);
                }});
        } else {
            ComponentFactory.getInstance().getImageLoader().displayImage(photoView, items.get(position).getUrl(), R.drawable.xw_ic_error_pager_default);
            vf.setDisplayedChild(0);
        }
        // The page has to be in the container before it is returned, because the pager matches
        // pages to views by identity in isViewFromObject.
        container.addView(view, ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
