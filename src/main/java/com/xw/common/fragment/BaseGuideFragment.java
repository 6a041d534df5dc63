/*
 * Full-screen guide built from image resource ids supplied by a subclass; onCreate also records in
 * SharedPreferences that the guide was shown. initViews loads the ids and builds one indicator dot
 * per page, then GuidePagerAdapter turns each id into an ImageFragment page of a
 * NoScrollViewPager. While pages scroll, an overlaid dot slides by pointStep per page; on the last
 * page the dot row hides and the button appears, and its click calls onGuideButtonClick. The ids
 * must be loaded before initPoints and initViewPager run, because both read pageResIds.
 */
package com.xw.common.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.R;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.MerchantType;
import com.xw.common.widget.NoScrollViewPager;

/**
 * Description:引导页基类
 */
public abstract class BaseGuideFragment extends BaseFragment {

    private Context context;
    private FrameLayout frameLayout;
    private NoScrollViewPager viewPager;
    protected TextView button;
    private ImageView pointView;
    private LinearLayout pointLayout;

    /**
     * Resource ids of the guide images in page order; the adapter's page count and the dot count
     * both come from this array.
     */
    protected int pageResIds[];

    /**
     * Passed to the pager on the last page to allow or block further swiping there.
     */
    protected boolean scanScroll;// 是否可以滚动显示下一页

    /**
     * Pixels the indicator moves per page; stays 0 until the first layout measures the dots.
     */
    private float pointStep;// 指示点view滚动距离,由第0点和第1点之间距离决定

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        SharedPreferences sp = context.getSharedPreferences("gotoguid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // 标记已显示过引导页
        if (MerchantType.XwCustomer.equals(AppConfig.appType)) {
            editor.putInt("gotoguidflagcustomer", 1);
        } else {
            editor.putInt("gotoguidflagmerchant", 1);
        }
        editor.commit();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // Hides the bar and returns null, so refreshTitleBar has nothing to apply and the bar
        // stays hidden.
        super.hideTitleBar();
        return null;
    }


    public abstract int[] getGuidePageResIds();

    public abstract void onGuideButtonClick();

    @Override
    public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xw_frag_guidfragment, null);
        // initViews must run first: it loads pageResIds, which initViewPager and the listeners
        // depend on.
        initViews(view);
        initViewPager();
        initListeners();
        return view;
    }

    private void initViews(View parentView) {
        frameLayout = (FrameLayout) parentView.findViewById(R.id.xw_fl_guid);
        viewPager = (NoScrollViewPager) parentView.findViewById(R.id.xw_vp_guid);
        button = (TextView) parentView.findViewById(R.id.xw_bn_guid);
        pointView = (ImageView) parentView.findViewById(R.id.xw_point_guid);
        pointLayout = (LinearLayout) parentView.findViewById(R.id.xw_ll_guid);
        // Makes the host window full screen for as long as the guide is shown.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pageResIds = getGuidePageResIds();
        scanScroll = isScanScrollEnabled();
        initPoints();
    }

    private void initViewPager() {
        GuidePagerAdapter adapter = new GuidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps one page on each side alive so neighbouring images are ready before a swipe.
        viewPager.setOffscreenPageLimit(1);
    }

    private void initPoints() {
        for (int i = 0; i < pageResIds.length; i++) {
            // One 9dp dot with an 8dp right margin per page; these views form the static track
            // under the moving indicator.
            View view = new View(context);
            view.setBackgroundResource(R.drawable.xwc_ic_icon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(9), dpToPx(9));
            params.rightMargin = dpToPx(8);
            view.setLayoutParams(params);
            pointLayout.addView(view);
        }
        // Dot positions are known only after layout, so the step is measured in a global layout
        // callback.
        pointView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A single page has no step, as the dot never moves. Example: 9dp dots
                        // with an 8dp right margin give a step of 17dp.
                        if (pointLayout.getChildCount() > 1) {
                            pointStep = pointLayout.getChildAt(1).getLeft()
                                    - pointLayout.getChildAt(0).getLeft(); // 获取第0点和第1点之间距离当做指示点移动间隔值
                        }
                        // Removed after the first pass so the step is measured once rather than on
                        // every layout.
                        pointView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
    }

    /**
     * 如果需要在显示最后一页执行代码，则复写此方法
     */
    public void onLastPageShown() {
    }

    /**
     * 是否允许导引页面滑动，复写此方法返回false将阻止左右滑动
     *
     * @return
     */
    public boolean isScanScrollEnabled() {
        return true;
    }

    private void initListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                FrameLayout.LayoutParams pointsParams = (FrameLayout.LayoutParams) pointView
                        .getLayoutParams();
                // Example: a step of 51px at position 1 with offset 0.5 gives round(76.5) = 77px
                // of left margin.
                pointsParams.leftMargin = Math.round(pointStep
                        * (position + positionOffset));
                pointView.setLayoutParams(pointsParams);

                // Counts as the last page only when it has settled with no pixel offset, not while
                // the user is dragging into it.
                if (position == pageResIds.length - 1
                        && positionOffsetPixels == 0f) { // 如果切换到最后一个页面
                    onLastPageShown();// 执行回调
                    // 显示浏览完成按钮，按配置设置是否允许继续滑动
                    viewPager.setScanScroll(scanScroll);
                    button.setVisibility(View.VISIBLE);
                    button.setClickable(true);
                    frameLayout.setVisibility(View.GONE);
                } else {
                    // Any other position or a drag in progress hides the button and shows the dot
                    // row again.
                    button.setVisibility(View.GONE);
                    button.setClickable(false);
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onGuideButtonClick();
            }
        });
    }

    /**
     *自定Fragment,用于显示一张图片
     */
    public static class ImageFragment extends Fragment {
        private int imageResId;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Read from the arguments rather than the field, because a fragment recreated by the
            // state adapter loses the field but keeps its arguments.
            imageResId = getArguments().getInt("imageResId");
            imageView.setImageBitmap(decodeBitmap(imageResId));
            return imageView;
        }

        /**
         * The arguments are set when the fragment is created in getItem, before it is added.
         */
        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
            Bundle args = new Bundle();
            args.putInt("imageResId", imageResId);
            setArguments(args);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            System.gc();
        }

        private Bitmap decodeBitmap(int resId) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass fills only the size fields of opts and decodes no pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), resId, opts);
            int imageWidth = opts.outWidth;
            int imageHeight = opts.outHeight;
            // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4; a 1080x1920 image takes
            // 4,147,200 bytes instead of 8,294,400.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(getResources(), resId, opts);
        }
    }

    /**
     * 导引页面使用的pageradapter
     */
    private class GuidePagerAdapter extends FragmentStatePagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is made for each request; FragmentStatePagerAdapter drops pages
            // beyond the offscreen limit and calls this again when they return.
            ImageFragment fragment = new ImageFragment();
            fragment.setImageResId(pageResIds[position]);
            return fragment;
        }

        @Override
        public int getCount() {
            // One page per resource id; an empty array gives an empty pager.
            return pageResIds.length;
        }
    }

    /**
     * dp和像素转换
     *
     * @param dp
     * @return
     */

    private int dpToPx(float dp) {
        float density = getActivity().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; at density 3.0, 9dp gives
        // 27px and 8dp gives 24px, so the dots sit 51px apart.
        return (int) (dp * density + 0.5f);
    }

}
