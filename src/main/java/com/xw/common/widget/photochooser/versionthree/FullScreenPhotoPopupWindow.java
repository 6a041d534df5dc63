/*
 * Shows a list of upload items as a full-screen swipeable pager inside a PopupWindow, with a title
 * bar that reads "page/total", a delete button and a retry button. show() stores the caller's list
 * by reference, builds fresh views, wires listeners and the adapter, then opens the popup.
 * Deletion and re-upload are handed to OnItemActionListener, which is expected to change that same
 * list; the popup then rebuilds its adapter from it. currentPage is shared by the pager callback,
 * the title updates and both actions, so it must always index the page on screen.
 */
package com.xw.common.widget.photochooser.versionthree;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadItem;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.Logger;
import com.xw.base.view.BaseTitleBar;
import com.xw.common.R;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.TitleBar;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.photochooser.FullScreenSlideLocalAdapter;

import java.util.List;

import uk.co.senab.photoview.sample.HackyViewPager;

public class FullScreenPhotoPopupWindow implements ViewPager.OnPageChangeListener {

    private Context context = null;
    private PopupWindow popupWindow = null;
    private View contentView = null;
    private View anchorView = null;
    private LayoutInflater inflater = null;
    private HackyViewPager viewPager = null;
    private List<ImgUploadItemImpl> uploadItems = null;
    private int currentPage = 0;
    private FullScreenSlideLocalAdapter adapter = null;
    private final TitleBar2 titleBarInfo;
    private final TitleBarButton retryButton;
    private TitleBar titleBar;
    private ConfirmDialog confirmDialog;

    /**
     * Makes sure the shared TitleBar2 has an extra button and turns it into an icon-only refresh
     * button. It is also kept in retryButton because updateTitleBar nulls extraButton for items
     * that have not failed and needs this reference to put it back.
     */
    public FullScreenPhotoPopupWindow(Context context, TitleBar2 titleBar2) {
        this.context = context;
        titleBarInfo = titleBar2;
        if (titleBarInfo.extraButton == null) {
            titleBarInfo.extraButton = new TitleBarButton(TitleBarButton.ID_REFRESH);
        }
        retryButton = titleBarInfo.extraButton;
        retryButton.iconResId = R.drawable.xw_city_change_refresh;
        retryButton.textRes = 0;
        retryButton.setButtonId(TitleBarButton.ID_REFRESH);
        confirmDialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(context);
        confirmDialog.setMessage("确认删除这张图片");
    }

    public interface OnItemActionListener {
        /**
         * 在列表中删除
         *
         * @param position
         */
        void onDeleteItem(int position);


        /**
         * 重新上传
         *
         * @param position
         */
        void onReuploadItem(int position);
    }

    public OnItemActionListener actionListener;

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Must run after uploadItems and currentPage are set, because updatePageTitle reads them. It
     * also needs titleBar found first, since updateTitleBar calls titleBar.update.
     */
    private void initViews() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater
                .inflate(R.layout.full_screen_slide_local_popup_window, null);
        contentView.setBackgroundColor(context.getResources().getColor(
                R.color.color_000000));
        viewPager = (HackyViewPager) contentView.findViewById(R.id.vp_phone_view);
        titleBar = (TitleBar) contentView.findViewById(R.id.xw_titlebar);
        updatePageTitle();
    }

    /**
     * The extra (retry) button is attached only when the shown item's status is Failed, so the
     * refresh action appears only for failed uploads. titleBar must already be inflated.
     */
    private void updateTitleBar(String title, ImgUploadItemImpl uploadItem) {
        if (titleBarInfo != null) {
            titleBarInfo.setTitle(title);
            titleBarInfo.rightButton.text = "";
            titleBarInfo.rightButton.iconResId = R.drawable.xw_ic_delete_red;
            titleBarInfo.extraButton = uploadItem.getStatus() == UploadItem.UploadState.Failed ? retryButton
                    : null;
            titleBar.update(titleBarInfo);
        }
    }

    /**
     * Needs the views from initViews. The cast below requires the title bar's parent layout to
     * give it LinearLayout.LayoutParams.
     */
    private void setupListeners() {
        confirmDialog.setButtonListener(new DialogButtonListener() {
            @Override
            public void onButtonClick(DialogInterface dialog, int which) {
                // Only the negative button deletes; the positive button does nothing.
                if (which == DialogInterface.BUTTON_POSITIVE) {

                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    if (uploadItems.size() > 0) {
                        // The listener removes from the same list object held in uploadItems, so
                        // the size check below sees the result.
                        actionListener.onDeleteItem(currentPage);

                    }
                    if (uploadItems.size() == 0) {
                        popupWindow.dismiss();
                    } else {
                        adapter = new FullScreenSlideLocalAdapter(context, uploadItems);
                        // Steps back one page so the index stays in range. Example: on page 3 of 3
                        // (index 2), a delete leaves 2 items, so currentPage becomes 1 and the
                        // title reads "2/2".
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        updatePageTitle();
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(currentPage);
                    }
                }
            }
        });
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleBar
                .getLayoutParams();
        lp.topMargin = 0;
        titleBar.setLayoutParams(lp);

        titleBar.setTitleBarListener(new BaseTitleBar.TitleBarListener() {
            @Override
            public void onButtonClick(View v, int identity, Object contentData) {
                if (TitleBarButton.ID_BACK == identity) {
                    popupWindow.dismiss();
                } else if (TitleBarButton.RIGHT == identity) {
                    confirmDialog.show();
                } else if (TitleBarButton.ID_REFRESH == identity) {
                    Logger.warn("tom 重新上传");
                    // The title is refreshed afterwards so the retry button follows whatever
                    // status the listener leaves on the item.
                    if (uploadItems.size() > 0) {
                        actionListener.onReuploadItem(currentPage);
                        updatePageTitle();
                    }
                }
            }

            @Override
            public boolean onMenuButtonClick(View v, int identity, Object contentData, List<TitleBarButton> customButton) {
                return false;
            }
        });
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Each call creates a new PopupWindow. A background drawable is set so outside touches and the
     * back key can dismiss it, and the height set in the constructor is widened to MATCH_PARENT
     * before showing.
     */
    private void showPopup() {
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setAnimationStyle(R.style.AnimationFade);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation((anchorView != null) ? anchorView : contentView,
                Gravity.CENTER, 0, 0);
    }

    /**
     * The steps must run in this order: initViews inflates the views that setupListeners and
     * initAdapter use, and showPopup needs contentView. position should be an index into list;
     * out-of-range values only log a warning in updatePageTitle.
     */
    public void show(int position, List<ImgUploadItemImpl> list) {
        uploadItems = list;
        currentPage = position;
        initViews();
        setupListeners();
        initAdapter();
        showPopup();
    }

    private void initAdapter() {
        adapter = new FullScreenSlideLocalAdapter(context, uploadItems);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPage);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * Keeps currentPage in step with swipes, so delete and retry act on the page being shown.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        updatePageTitle();
    }

    /**
     * Example: currentPage 2 with 5 items gives the title "3/5". An index outside 0..size-1 only
     * logs a warning and leaves the title unchanged.
     */
    private void updatePageTitle() {
        if (uploadItems != null) {
            if (currentPage >= 0 && currentPage < uploadItems.size()) {
                if (uploadItems.size() >= 1) {
                    String title = (currentPage + 1) + "/" + uploadItems.size();
                    updateTitleBar(title, uploadItems.get(currentPage));
                } else {
                    updateTitleBar("", uploadItems.get(currentPage));
                }
            } else {
                Logger.warn("mCurrentPage:" + currentPage + " uploadItems size:"
                        + uploadItems.size());
            }
        }
    }
}
