/*
 * Shows a list of upload items full screen in a popup, one image per pager page, with a title bar
 * that gives the page as n/total plus delete and retry buttons. show runs its steps in a fixed
 * order: views are inflated before the listeners and adapter are bound, because those steps use
 * the title bar and pager found during inflation. The title bar is rebuilt from the shared config
 * whenever the page changes or an item is removed or retried. Removal and retry are handed to the
 * PhotoActionListener, and the window reads the item list afterward, so it relies on the listener
 * updating that same list.
 */
package com.xw.common.widget.photochooser;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadItem;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.Logger;
import com.xw.base.view.BaseTitleBar.TitleBarListener;
import com.xw.base.view.ViewConfig;
import com.xw.common.R;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.MerchantType;
import com.xw.common.widget.TitleBar;

import java.util.List;

import uk.co.senab.photoview.sample.HackyViewPager;

public class FullScreenPhotoPopupWindow implements ViewPager.OnPageChangeListener {
    private Context context = null;
    private PopupWindow popupWindow = null;
    private View rootView = null;
    private LayoutInflater inflater = null;

    private HackyViewPager viewPager = null;

    private final TitleBar2 config;
    private TitleBar titleBar;

    /**
     * Kept so that updateTitleBar can reattach the retry button after clearing extraButton for
     * items that did not fail.
     */
    private final TitleBarButton retryConfig;

    public PhotoActionListener actionListener;

    private boolean showDelete = true;
    private boolean canModify = true;
    private List<ImgUploadItemImpl> uploadItems = null;

    /**
     * Index of the visible page in uploadItems; delete and retry act on it.
     */
    private int currentPage = 0;

    private FullScreenSlideLocalAdapter adapter = null;

    /**
     * Makes sure the config has an extra button, creating one if it is absent, and turns it into
     * an icon-only retry button.
     */
    public FullScreenPhotoPopupWindow(Context context, TitleBar2 config) {
        this.context = context;
        this.config = config;
        if (this.config.extraButton == null) {
            this.config.extraButton = new TitleBarButton(TitleBarButton.ID_RETRY);
        }
        retryConfig = this.config.extraButton;
        retryConfig.iconResId = R.drawable.xw_city_change_refresh;
        retryConfig.textRes = 0;
        retryConfig.setButtonId(TitleBarButton.ID_RETRY);

    }


    public void setActionListener(PhotoActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void inflateViews() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.full_screen_slide_local_popup_window, null);

        viewPager = (HackyViewPager) rootView.findViewById(R.id.vp_phone_view);
        titleBar = (TitleBar) rootView.findViewById(R.id.xw_titlebar);

        // Uses uploadItems and currentPage, which show sets before calling this, and needs
        // titleBar, found just above.
        refreshCurrentPage();
    }

    private void updateTitleBar(String pageInfo, ImgUploadItemImpl item) {
        TitleBar2 config = this.config;
        if (null == config) {
            return;
        }

        config.setTitle("");
        config.titleItem.text = pageInfo;
        config.rightButton.text = "";
        // The delete icon depends on the app type. Customers get it only when showDelete is set,
        // merchants always get the red icon, and other types keep whatever icon the config already
        // had.
        if (MerchantType.XwCustomer.equals(AppConfig.appType) && showDelete) {
            config.rightButton.iconResId = R.drawable.xw_ic_title_del;
        } else if (MerchantType.XwMerchant.equals(AppConfig.appType)) {
            config.rightButton.iconResId = R.drawable.xw_ic_delete_red;
        }

        // the retry button is only shown for uploads that failed
        config.extraButton = item.getStatus() == UploadItem.UploadState.Failed ? retryConfig : null;
        // The listener sees the finished config before the title bar applies it.
        if (null != titleChangeListener) {
            titleChangeListener.onTitleChanged(pageInfo, config);
        }
        titleBar.update(config);
    }

    private void bindListeners() {
        titleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onButtonClick(View v, int id, Object params) {
                if (TitleBarButton.LEFT_BUTTON == id) {
                    popupWindow.dismiss();
                } else if (TitleBarButton.RIGHT == id) {
                    // Without modify rights the button only shows a toast, and nothing is removed.
                    if (!canModify) {
                        ViewConfig.getInstance().showToast("您暂无权限修改图片");
                        return;
                    }

                    if (uploadItems.size() > 0) {
                        actionListener.onPhotoRemoved(currentPage);
                    }
                    // The size is read again after the listener has run; an empty list closes the
                    // window.
                    if (uploadItems.size() == 0) {
                        popupWindow.dismiss();
                    } else {
                        // A fresh adapter and a step back of one page keep the index in range.
                        // With 3 items on index 2, a removal leaves 2 items at index 1, titled
                        // 2/2. On index 0 the page stays at 0 and shows the next item.
                        adapter = new FullScreenSlideLocalAdapter(context, uploadItems);
                        if (currentPage > 0) {
                            --currentPage;
                        }
                        refreshCurrentPage();
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(currentPage);
                    }
                } else if (TitleBarButton.ID_RETRY == id) {
                    Logger.error("alex 重新上传");
                    if (uploadItems.size() > 0) {
                        // After the retry request the title is redrawn, which hides the retry
                        // button once the item's status is no longer Failed.
                        actionListener.onPhotoRetry(currentPage);
                        refreshCurrentPage();
                    }
                }
            }

            @Override
            public boolean onMenuButtonClick(View v, int id, Object params, List<TitleBarButton> userButtons) {
                return false;
            }
        });

        viewPager.setOnPageChangeListener(this);
    }


    /**
     * The window fills the screen and is focusable and touchable. The later setWidth and setHeight
     * calls override the WRAP_CONTENT height passed to the constructor.
     */
    private void showPopup() {
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(rootView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * An out-of-range startIndex is only logged by refreshCurrentPage.
     */
    public void show(int startIndex, List<ImgUploadItemImpl> imgs) {
        this.uploadItems = imgs;
        this.currentPage = startIndex;
        inflateViews();
        bindListeners();
        bindAdapter();
        showPopup();
    }

    private void bindAdapter() {
        adapter = new FullScreenSlideLocalAdapter(context, uploadItems);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps currentPage on the visible page after swipes, so that delete and retry target it.
        this.currentPage = i;
        refreshCurrentPage();
    }

    private void refreshCurrentPage() {
        if (uploadItems != null) {
            // An index outside the list is only logged, and the title is left unchanged.
            if (currentPage < 0 || currentPage >= uploadItems.size()) {
                Logger.error("mCurrentPage:" + currentPage + " uploadItems size:" + uploadItems.size());
            } else if (uploadItems.size() >= 1) {
                // Page numbers are one-based: index 0 of 4 items gives 1/4.
                updateTitleBar(currentPage + 1 + "/" + uploadItems.size(), uploadItems.get(currentPage));
            } else {
                updateTitleBar("", uploadItems.get(currentPage));
            }
        }


    }

    /**
     * Indexes are positions in the list passed to show.
     */
    public interface PhotoActionListener {
        public void onPhotoRemoved(int index);
        public void onPhotoRetry(int index);
    }

    private TitleChangeListener titleChangeListener;
    /**
     * Receives the page text and the title bar config just before the config is applied.
     */
    public interface TitleChangeListener {
        void onTitleChanged(String title, TitleBar2 config);
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }
}
