/*
 * Tracks which photo page a pager is showing and mirrors it into a title bar model as an n/total
 * counter. It also keeps the shown photo's URL as the link to share. Each page change sets
 * currentPage and goes through updateCurrentPage, which checks the index before reading the list.
 */
package com.xw.common.widget;

import android.support.v4.view.ViewPager;

import com.xw.base.util.Logger;
import com.xw.base.model.titlebar.TitleBarModel;
import com.xw.common.bean.PhotoInfo;

import java.util.List;

public class FullScreenSlidePhotoWithShareTitleBarPopupWindow implements ViewPager.OnPageChangeListener {

    private TitleBar titleBar;
    private List<PhotoInfo> photoList = null;
    private TitleBarModel callback;
    /**
     * 分享链接
     */
    private String shareUrl;

    /**
     * 下标
     */
    private int currentPage = 0;

    private void updateTitle(String title, PhotoInfo photoInfo) {
        if (null != callback) {
            // shareUrl is cleared before the title bar update and set to the current photo's URL
            // after it, so it holds a URL only once that update has returned.
            shareUrl = "";
            /**
             * 本页标题
             */
            callback.setTitle(title);
            titleBar.update(callback);
            shareUrl = photoInfo.getUrl();
        }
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
            // Indices outside the list are logged and leave both the title and shareUrl as they
            // were; page 0 of 3 sets the title to 1/3.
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
