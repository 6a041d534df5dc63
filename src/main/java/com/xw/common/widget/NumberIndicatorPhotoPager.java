/*
 * Shows a list of image urls in a ViewPager with a page indicator such as 1/10, and opens a
 * full-screen viewer on tap. setUrls stores the urls, wraps them as PhotoInfo for the viewer,
 * builds a pool of ImageViews and jumps to a start page. The adapter then reports a near-endless
 * page count and maps each page to a url by position modulo the url count, so the pager appears to
 * loop. The widget stays hidden until setUrls gets a non-empty list.
 */
package com.xw.common.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.common.R;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.round.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 支持无限滑动和点击放大浏览的ViewPager
 * 并带有页码显示
 * eg.1/10
 */
public class NumberIndicatorPhotoPager extends FrameLayout {
    private View rootView;
    private ViewPager viewPager;
    private RoundTextView indicatorText;
    private RelativeLayout noImageLayout;

    /**
     * Base page for looping, which leaves room to swipe backwards from the start; setUrls rounds
     * it down to a multiple of the url count.
     */
    private static final int LoopOffset = 100;
    private PagerAdapter pagerAdapter;

    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<String> urls;
    /**
     * Only read by getNextView.
     */
    private int cacheSize = 4;//缓存view的大小
    private int viewIndex;

    private FullScreenSlideNetworkPopupWindow fullScreenPopup;
    /**
     * The list handed to the full-screen popup at construction; setUrls refills this same instance
     * rather than replacing it.
     */
    private List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;

    private OnPhotoClickListener clickListener;
    public NumberIndicatorPhotoPager(Context context) {
        this(context, null, 0);
    }

    public NumberIndicatorPhotoPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberIndicatorPhotoPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    /**
     * 初始化
     */
    private void initView(AttributeSet attrs, int defStyle) {
        rootView = View.inflate(getContext(), R.layout.xw_view_number_indicator_photo_pager, null);
        viewPager = (ViewPager)rootView.findViewById(R.id.xwc_mViewPager);
        indicatorText = (RoundTextView)rootView.findViewById(R.id.xwc_mTVIndicator);
        noImageLayout = (RelativeLayout)rootView.findViewById(R.id.xwc_mRLNoImage);

        pagerAdapter = new LoopPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the virtual position back to a 1-based page number. For example, 3 urls and
                // position 101 give 101 % 3 + 1 = 3, shown as 3/3.
                indicatorText.setText((position % urls.size() + 1) + "/" + urls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        addView(rootView);

        // urls is still null here, so no views are made yet; setUrls builds them.
        createImageViews();

        fullScreenPopup = new FullScreenSlideNetworkPopupWindow(getContext(), photoInfos);

        // Hidden until setUrls receives a non-empty list.
        this.setVisibility(View.GONE);
    }

    private class LoopPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // No urls gives no pages, and a single url gives one page without looping. Otherwise,
            // Integer.MAX_VALUE pages make the pager seem endless.
            return urls != null ? (urls.size() == 1 ? 1 : Integer.MAX_VALUE) : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Each virtual position maps to one of the cached ImageViews, reused for every
            // position that maps to it.
            final int realPosition = position % urls.size();
            ImageView imageView = imageViews.get(position % imageViews.size());

            // Each view is sized to the pager's size at the moment its page is created.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(viewPager.getWidth(), viewPager.getHeight());
            imageView.setLayoutParams(layoutParams);
            Logger.debug((Object) ("width:" + viewPager.getWidth() + " height:" + viewPager.getHeight()));

            String url = urls.get(realPosition);

            ComponentFactory.getInstance().getImageLoader().displayImage(imageView, url);

            // destroyItem leaves views attached, and one view serves several positions, so it is
            // detached from any earlier parent before being added again.
            ViewGroup groupParent = (ViewGroup)imageView.getParent();
            if(groupParent != null) {
                groupParent.removeView(imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击查看大图
                    if(photoInfos != null && photoInfos.size() >= 1) {
                        // Clicks act only once setUrls has filled photoInfos; the listener gets
                        // the real index before the popup opens at it.
                        if(clickListener != null) {
                            clickListener.onPhotoClick(realPosition);
                        }
                        fullScreenPopup.showAtPosition(realPosition);
                    }
                }
            });

            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Rebuilds the pool with the current scale type and does nothing while urls is null.
     */
    private void createImageViews() {
        if(urls != null) {
            imageViews.clear();
            // Two urls get two views each, so the pages on both sides of the current one differ.
            int viewCount = urls.size() == 2 ? urls.size() * 2 : urls.size();
            for (int i = 0; i < viewCount; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(imageScaleType);
                imageViews.add(imageView);
            }
        }
    }


    /**
     * Returns pool views in turn by viewIndex modulo cacheSize, and null when the pool is empty.
     */
    private ImageView getNextView() {
        if(imageViews != null && imageViews.size() != 0) {
            return imageViews.get(viewIndex++ % cacheSize);
        }
        return null;
    }

    /**
     * 设置显示方式
     */
    public void setImageScaleType(ImageView.ScaleType imageScaleType) {
        // Only stored, so it applies to views built by the next setUrls call and not to existing
        // ones.
        this.imageScaleType = imageScaleType;
    }

    /**
     * 获取显示方式
     */
    public ImageView.ScaleType getImageScaleType() {
        return this.imageScaleType;
    }
    
    public void setUrls(List<String> urls) {
        // Null or empty input hides the widget and keeps the previous urls.
        if(urls == null || urls.size() == 0) {
            noImageLayout.setVisibility(View.GONE);
            this.setVisibility(View.GONE);
            return ;
        }

        this.urls = urls;

        photoInfos.clear();
        for(int i = 0; i < this.urls.size(); i++) {
            photoInfos.add(new PhotoInfo("", this.urls.get(i), "" ));
        }

        createImageViews();
        pagerAdapter.notifyDataSetChanged();
        indicatorText.setText( "1/" + this.urls.size());
        this.setVisibility(View.VISIBLE);
        noImageLayout.setVisibility(View.GONE);

        // A single url sits on page 0. Otherwise the start page is LoopOffset rounded down to a
        // multiple of the url count so that it maps to url 0; for example, 3 urls give 100 - 100 %
        // 3 = 99, and 99 % 3 = 0.
        if(this.urls.size() == 1) {
            viewPager.setCurrentItem(0, false);
        } else {
            viewPager.setCurrentItem(LoopOffset - LoopOffset % this.urls.size(), false);
        }
    }

    /**
     * 获取页标textview
     */
    public TextView getIndicatorView() {
        return indicatorText;
    }

    /**
     * Read at click time, so it can be set before or after setUrls.
     */
    public void setPhotoPagerOnClickListener(OnPhotoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static interface OnPhotoClickListener {
        void onPhotoClick(int index);
    }
}
