// Stand-in for PhotoView's sample HackyViewPager (the sample is not published): a ViewPager that
// ignores the pointer-index errors a zooming PhotoView can cause while it intercepts touches.
package uk.co.senab.photoview.sample;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 多指缩放时偶发的越界，不拦截即可
            return false;
        }
    }
}
