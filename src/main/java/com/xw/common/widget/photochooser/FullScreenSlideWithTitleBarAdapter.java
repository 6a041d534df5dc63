/*
 * Builds pager pages for a list of PhotoInfo items. Each page shows the item's URL in a zoomable
 * photo view with an error placeholder, using the same layout as the local adapter's pages. Each
 * page is keyed by its own view, added to the container in instantiateItem and removed again in
 * destroyItem.
 */
package com.xw.common.widget.photochooser;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.xw.common.R;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class FullScreenSlideWithTitleBarAdapter extends PagerAdapter {
    private Context context = null;
    private List<PhotoInfo> photoInfos = null;

    public FullScreenSlideWithTitleBarAdapter(Context context, List<PhotoInfo> photoInfos) {
        this.context = context;
        this.photoInfos = photoInfos;
    }

    @Override
    public int getCount() {
        return photoInfos.size();
    }

    public View createPageView(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.full_screen_slide_local_item, null);
        final ViewFlipper vf = (ViewFlipper) view.findViewById(R.id.vf_phone_view);
        vf.setDisplayedChild(0);
        final PhotoView photo = (PhotoView) view.findViewById(R.id.pv_deitail_picture);
        // Only the URL is used; this adapter has no local-file branch.
        ComponentFactory.getInstance().getImageLoader().displayImage(photo, photoInfos.get(position).getUrl(), R.drawable.xw_ic_error_pager_default);
        vf.setDisplayedChild(0);
        container.addView(view, ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The object returned by instantiateItem is the page view itself, so identity is the whole
        // test.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
