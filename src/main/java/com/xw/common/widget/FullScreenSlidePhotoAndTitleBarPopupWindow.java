/*
 * Shows a list of photos full screen in a PopupWindow whose title bar names the current photo,
 * shows an n/total counter and has a back button that closes it. show stores the list and start
 * page, then inflates the views, attaches listeners, sets the adapter and opens the popup, in that
 * order. The title is first filled during view setup and refreshed on every page change through
 * updateCurrentPage. That method writes into the shared TitleBarModel and pushes it to the title
 * bar. Without a model, the title bar is left as inflated.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.model.titlebar.TitleBarModel;
import com.xw.base.view.BaseTitleBar;
import com.xw.common.R;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.widget.photochooser.FullScreenSlideWithTitleBarAdapter;

import java.util.List;

import uk.co.senab.photoview.sample.HackyViewPager;

public class FullScreenSlidePhotoAndTitleBarPopupWindow implements ViewPager.OnPageChangeListener {
    private Context context = null;
    private PopupWindow popupWindow = null;
    private View contentView = null;
    private View anchorView = null;
    private LayoutInflater inflater = null;

    private HackyViewPager viewPager = null;
    private TitleBar titleBar;
    private List<PhotoInfo> photoList = null;
    /**
     * The title bar is drawn from this model, which is changed in place on each page change, so
     * the caller's instance sees those changes.
     */
    private final TitleBarModel callback;
    /**
     * 下标
     */
    private int currentPage = 0;
    private FullScreenSlideWithTitleBarAdapter adapter = null;

    public FullScreenSlidePhotoAndTitleBarPopupWindow(Context context, TitleBarModel callback) {
        this.context = context;
        this.callback = callback;
    }

    private void initViews() {
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.full_screen_slide_local_popup_window, null);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.color_000000));
        viewPager = (HackyViewPager) contentView.findViewById(R.id.vp_phone_view);
        titleBar = (TitleBar) contentView.findViewById(R.id.xw_titlebar);
        // Runs once the title bar exists; photoList and currentPage are already set by show, so
        // the starting photo's title appears before any swipe.
        updateCurrentPage();
    }

    private void updateTitle(String title, PhotoInfo photoInfo) {
        if (null != callback) {
            // The photo name goes to the model's title and the counter text to its title item, and
            // update then redraws the bar from the model.
            callback.setTitle(photoInfo.getName());
            callback.titleItem.text = title;
            titleBar.update(callback);
        }
    }

    private void bindListeners() {
        // The title bar's layout params are cast to LinearLayout.LayoutParams, so the bar must sit
        // directly inside a LinearLayout in the inflated layout, or this throws
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        titleBar.setLayoutParams(lp);
        viewPager.setOnPageChangeListener(this);
        titleBar.setTitleBarListener(new BaseTitleBar.TitleBarListener() {

            @Override
            public boolean onMenuButtonClick(View titlebar, int clickId, Object bundle, List<TitleBarButton> btnList) {

                return false;
            }

            @Override
            public void onButtonClick(View titlebar, int clickId, Object bundle) {
                // Only the back button is handled; other buttons do nothing here, and the menu
                // callback returns false.
                if (TitleBarButton.ID_BACK == clickId) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void showPopup() {
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        // The popup is centered over anchorView when one is set, otherwise over its own content
        // view, and the MATCH_PARENT size makes it fill the screen.
        popupWindow.showAtLocation(anchorView == null ? contentView : anchorView, Gravity.CENTER, 0, 0);

    }

    /**
     * 传入图片集合显示图片
     *
     * @param position 初始下标
     * @param list 图片集合
     */
    public void show(int position, List<PhotoInfo> list) {

        this.photoList = list;
        this.currentPage = position;

        initViews();
        bindListeners();
        setupAdapter();
        showPopup();
    }

    /**
     * 设置adapter
     */
    private void setupAdapter() {
        adapter = new FullScreenSlideWithTitleBarAdapter(context, photoList);
        viewPager.setAdapter(adapter);
        // The pager index equals the list index here, with no looping, so currentPage feeds
        // straight into the title counter.
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        currentPage = arg0;
        updateCurrentPage();

    }

    private void updateCurrentPage() {
        if (null != photoList) {
            // Out-of-range pages are logged instead of read, so a bad start position leaves the
            // title unchanged rather than throwing. Inside the range the list holds at least one
            // item, so the counter branch runs; for example, page 2 of 4 shows 3/4.
            if (currentPage >= 0 && currentPage < photoList.size()) {
                if (photoList.size() >= 1) {
                    updateTitle((currentPage + 1) + "/" + photoList.size(), photoList.get(currentPage));
                } else {
                    updateTitle("", photoList.get(currentPage));
                }
            } else {
                Logger.error("mCurrentPage:" + currentPage + " uploadItems size:" + photoList.size());
            }
        }
    }

}
