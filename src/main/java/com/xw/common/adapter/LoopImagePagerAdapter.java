/*
 * Runs an endless banner of images inside a RollPagerView. When there are images, getCount reports
 * Integer.MAX_VALUE and instantiateItem folds each position modulo the image count. resetToMiddle
 * uses reflection to move the ViewPager's current item to a middle multiple of the count, so the
 * user can swipe both ways. Page views are cached in pageViews and reused once detached. Each view
 * carries its image URL, link URL and real position as tags, which onClick passes to the listener.
 * HintViewDelegate keeps the hint view working on real indexes.
 */
package com.xw.common.adapter;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xw.common.R;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.OnPagerItemClickListener;
import com.xw.common.widget.rollpagerview.HintView;
import com.xw.common.widget.rollpagerview.RollPagerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LoopImagePagerAdapter extends PagerAdapter implements View.OnClickListener {
    private ArrayList<View> pageViews = new ArrayList<View>();
    private List<String> imageUrls = new ArrayList<String>();
    private List<String> linkUrls = new ArrayList<String>();

    private RollPagerView rollPagerView;
    private OnPagerItemClickListener listener;

    public LoopImagePagerAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
        // The delegate is set up front so the hint view counts real images, not the virtual page
        // count.
        rollPagerView.setHintViewDelegate(new HintViewDelegate());
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // These tags are set in createImageView. The resource argument is -1 because items
            // here are only URLs.
            listener.onItemClick(v, (Integer) v.getTag(R.tag.xw_data_position), (String) v.getTag(R.tag.xw_data_imgUrl),
                    -1, v.getTag(R.tag.xw_data_url));
        }
    }

    /**
     * 设置点击监听
     */
    public void setListener(OnPagerItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnImageClickListener(OnPagerItemClickListener listener) {
        setListener(listener);
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing the cache makes new URLs get fresh views. The position reset happens before the
        // base refresh so the pager lays out around the middle item.
        pageViews.clear();
        resetToMiddle();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // This runs when the adapter is attached to the pager. If the pager is still at page 0 and
        // there are images, it jumps to the middle.
        resetToMiddle();
    }

    public void setData(List<String> imageUrls, List<String> linkUrls) {
        // The same change check as the other list adapters: size or content, ignoring order. The
        // links are compared only when given; null links leave the link list empty.
        if (this.imageUrls.size() != imageUrls.size()
                || !this.imageUrls.containsAll(imageUrls)
                || (linkUrls != null && (this.linkUrls.size() != linkUrls.size() || !this.linkUrls
                .containsAll(linkUrls)))) {
            this.imageUrls.clear();
            this.linkUrls.clear();
            if (imageUrls != null) {
                this.imageUrls.addAll(imageUrls);
            }
            if (linkUrls != null) {
                this.linkUrls.addAll(linkUrls);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 当前页为0时,将中间位置(对齐到图片数量的整数倍)作为起始位置
     */
    private void resetToMiddle() {
        int currentItem = rollPagerView.getViewPager().getCurrentItem();
        if (currentItem == 0 && imageUrls.size() > 0) {
            // With 3 images, Integer.MAX_VALUE / 2 is 1073741823, which is already a multiple of
            // 3. The pager therefore starts on a page that maps to image 0.
            int middle = Integer.MAX_VALUE / 2;
            middle = middle - middle % imageUrls.size();
            setViewPagerCurrentItem(middle);
        }
    }

    /**
     * 利用反射机制获取ViewPager的mCurItem属性,并设置为指定的值.
     *
     * @param itemIndex 设置为当前页的索引值.
     */
    private void setViewPagerCurrentItem(int itemIndex) {
        try {
            // Writing the private field sets the position without any scroll or page-change
            // callback. If the field is not found, the error is printed and the position stays as
            // it was.
            Field field = ViewPager.class.getDeclaredField("mCurItem");
            field.setAccessible(true);
            field.set(rollPagerView.getViewPager(), itemIndex);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Page 1073741825 with 3 images maps to image 2.
        View view = getOrCreateView(container, position % imageUrls.size());
        container.addView(view);
        return view;
    }

    private View getOrCreateView(ViewGroup container, int position) {
        // A cached view is reused only if it has the same real position and no parent. With few
        // images, neighbouring pages can need the same index at once, and then a new view is made.
        for (View v : pageViews) {
            if ((Integer) v.getTag(R.tag.xw_data_position) == position && v.getParent() == null) {
                return v;
            }
        }
        View view = createImageView(container, position);
        view.setTag(position);
        pageViews.add(view);
        return view;
    }

    public View createImageView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ComponentFactory.getInstance().getImageLoader().displayImageWithOptions(imageView, imageUrls.get(position),
                R.drawable.xw_ic_error_pager_default,false,null);

        imageView.setTag(R.tag.xw_data_imgUrl, imageUrls.get(position));
        // Images without a matching link get a null link tag.
        imageView.setTag(R.tag.xw_data_url, position < linkUrls.size() ? linkUrls.get(position) : null);
        imageView.setTag(R.tag.xw_data_position, position);
        imageView.setOnClickListener(this);

        pageViews.add(imageView);
        return imageView;
    }

    @Deprecated
    @Override
    public final int getCount() {
        // No images means 0 pages; any images mean Integer.MAX_VALUE pages.
        return imageUrls.size() <= 0 ? imageUrls.size() : Integer.MAX_VALUE;
    }

    private class HintViewDelegate implements RollPagerView.HintDelegate {

        @Override
        public void setCurrentPosition(int currentIndex, HintView hintView) {
            if (hintView != null && imageUrls.size() > 0) {
                // The pager's virtual index is folded to the real image index before the hint is
                // updated.
                hintView.setCurrent(currentIndex % imageUrls.size());
            }
        }

        @Override
        public void initView(int center, int realCurrent, HintView hintview) {
            if (hintview != null) {
                // The hint is built with the real image count.
                hintview.initView(imageUrls.size(), realCurrent);
            }
        }

    }

}
