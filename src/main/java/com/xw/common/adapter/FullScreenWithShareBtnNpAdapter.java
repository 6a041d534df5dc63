/*
 * Shows photos as full-screen, zoomable, looping pages and reports each image load to an optional
 * listener. instantiateItem hands off to createPageView, which inflates the page layout, forwards
 * taps to the OnShareTapListener and asks the shared image loader to show the photo's URL with
 * shareHelper attached. destroyItem removes the page view again. getCount and the modulo in
 * createPageView work together: the pager reports Integer.MAX_VALUE pages for more than one photo,
 * and each page index is folded back onto the list.
 */
package com.xw.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.image.listener.ImageLoadListener;
import com.xw.common.R;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class FullScreenWithShareBtnNpAdapter extends PagerAdapter {
    private Context context;
    private List<PhotoInfo> photos;
    private OnShareTapListener listener;
    /**
     * Told of each photo load; may be null.
     */
    private ImageLoadListener shareHelper;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    public FullScreenWithShareBtnNpAdapter(Context context, List<PhotoInfo> photos,
                                           OnShareTapListener listener, ImageLoadListener shareHelper) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
        this.shareHelper = shareHelper;
    }

    @Override
    public int getCount() {
        // A null list gives 0 pages and a single photo gives 1 page that cannot be swiped. A
        // larger list reports Integer.MAX_VALUE so paging can go on without end.
        return photos != null ?
                (photos.size() != 1 ? Integer.MAX_VALUE
                        : photos.size()) : 0;
    }

    public View createPageView(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.full_screen_slide_network_item, null);

        PhotoView photoView = (PhotoView) view.findViewById(R.id.pv_deitail_picture);

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (listener != null) {
                    // Taps are forwarded only when a listener was given; otherwise they do
                    // nothing.
                    listener.onTap();
                }
            }
        });

        // Same as a plain load, but shareHelper is passed so it hears the load result. Page 10
        // with 4 photos loads photos.get(2).
        ComponentFactory.getInstance().getImageLoader().displayImage(photoView, photos.get(position % photos.size()).getUrl(), R.drawable.xw_view_pager_default, shareHelper);

        container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the root view made in createPageView.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnShareTapListener {
        void onTap();
    }
}
