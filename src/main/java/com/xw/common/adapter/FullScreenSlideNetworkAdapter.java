/*
 * Shows a list of photos as full-screen, zoomable pages whose images load from each photo's URL.
 * The ViewPager calls instantiateItem, which hands off to createPageView to inflate a page, hook
 * up the tap callback, start the image load and add the page to the container. destroyItem removes
 * that same view again. With more than one photo, getCount reports Integer.MAX_VALUE pages and
 * positions are folded back with a modulo, so swiping seems to loop.
 */
package com.xw.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.xw.common.R;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class FullScreenSlideNetworkAdapter extends PagerAdapter {
    private Context context = null;
    private List<PhotoInfo> photos = null;
    private OnSlideTapListener listener;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    public FullScreenSlideNetworkAdapter(Context context, List<PhotoInfo> photo,
                                         OnSlideTapListener listener) {
        this.context = context;
        this.photos = photo;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives 0 pages. Exactly one photo gives 1 page, so it cannot be swiped. With
        // 3 photos the count is Integer.MAX_VALUE, and createPageView maps each virtual page back
        // to a real photo.
        return photos != null ?
                (photos.size() != 1 ? Integer.MAX_VALUE
                        : photos.size()) : 0;
    }

    public View createPageView(ViewGroup container, int position) {
        View view = View.inflate(context,
                R.layout.full_screen_slide_network_item,
                null);

        PhotoView photoView = (PhotoView) view.findViewById(R.id.pv_deitail_picture);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (listener != null) {
                    // A tap anywhere on the photo is forwarded; with a null listener the tap is
                    // ignored.
                    listener.onTap();
                }
            }
        });
        // The modulo maps the virtual page to a real photo: page 7 with 3 photos shows
        // photos.get(1). The drawable is shown until the URL load finishes.
        ComponentFactory.getInstance().getImageLoader().displayImage(photoView, photos.get(position % photos.size()).getUrl(), R.drawable.xw_view_pager_default);
        container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the view returned by createPageView, so it can be cast back to a View
        // and removed.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own root view, so identity is enough here.
        return view == object;
    }

    public interface OnSlideTapListener {
        void onTap();
    }
}
