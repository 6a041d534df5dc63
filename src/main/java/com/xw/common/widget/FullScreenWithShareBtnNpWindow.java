package com.xw.common.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.xw.base.image.loader.ImageConfig;
import com.xw.common.R;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.util.ShareHelper;

import java.util.List;

public class FullScreenWithShareBtnNpWindow implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Context context;
    private PopupWindow popupWindow;

    private List<PhotoInfo> photoList;
    /**
     * 下标
     */
    private int currentPage;

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Pager indices may go past the list for looped paging, so the modulo maps them back. An
        // empty list would throw.
        currentPage = arg0 % photoList.size();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            popupWindow.dismiss();
        } else if (id == R.id.iv_share) {
            // The share uses the URL of the photo on the page showing, built as a
            // 1080x720 image URL. The context must be an Activity or the cast will fail.
            String shareIconUrl = ImageConfig.buildUrl(1080, 720, true, photoList.get(currentPage).getUrl());
            ShareHelper.share((Activity) context, shareIconUrl, "", "", "");
        }

    }

}
