/*
 * Shows a list of images full screen in a swipeable pager inside a PopupWindow, with a title of
 * "current/total" and a delete button. show() is the entry point: it stores the list and start
 * position, then inflates the views, wires the listeners, sets the adapter and opens the popup.
 * That order matters because setListeners() and initAdapter() use views that only initView()
 * creates. The images list is the caller's own list. After a delete click the popup reads its size
 * again, so the OnItemDeleteListener removing the item from that list is what moves or closes the
 * popup.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.view.BaseTitleBar;
import com.xw.common.R;
import com.xw.common.widget.TitleBar;
import com.xw.common.widget.dialog.photoselect.FullScreenSlideLocalAdapter;

import java.util.List;

import uk.co.senab.photoview.sample.HackyViewPager;

/**
 * 图片查看窗口Class
 *
 */

public class FullScreenSlideLocalPopupWindow implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    /**
     * 信息
     */
    private Context context = null;

    /**
     * 显示框
     */
    private PopupWindow popupWindow = null;

    /**
     * 布局服务类
     */
    private LayoutInflater inflater = null;

    /**
     * 页显示组件
     */
    private HackyViewPager viewPager = null;

    /**
     * 图片信息
     */
    private List<ImgUploadItemImpl> images = null;

    /**
     * 当前页码
     */
    private int currentPosition = 0;

    /**
     * 适配器
     */
    private FullScreenSlideLocalAdapter adapter = null;

    /**
     * 标题栏
     */
    private TitleBar titleBar;
    /**
     * 根目录View
     */
    private View rootView = null;

    /**
     * 构造函数
     * @param context

     */
    public FullScreenSlideLocalPopupWindow(Context context, TitleBar2 mTitleBar2) {
        this.context = context;
        // titleBarData is the template used for every title update. Passing null turns updateTitle
        // into a no-op, and the title bar then keeps its layout defaults.
        this.titleBarData = mTitleBar2;
    }

    /**
     * 初始化界面
     *
     */
    private void initView() {
        // Each call to show() inflates a new view tree, so the pager, title bar and popup are
        // rebuilt every time.
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.full_screen_slide_local_popup_window, null);
        viewPager = (HackyViewPager) rootView.findViewById(R.id.vp_phone_view);
        titleBar = (TitleBar) rootView.findViewById(R.id.xw_titlebar);
        // The title is 1-based: position 0 of 3 images shows "1/3".
        if (images != null && 1 != images.size()) {
            updateTitle((currentPosition + 1) + "/" + images.size());
        } else {
            updateTitle((currentPosition + 1) + "/" + images.size());
        }
    }

    /**
     * One shared TitleBar2. updateTitle overwrites its fields on every change and pushes it into
     * the inflated title bar.
     */
    private final TitleBar2 titleBarData;

    /**
     * 设置标题
     *
     * @param mTitleStr
     */
    private void updateTitle(String mTitleStr) {
        // Each update clears the left text and the right button's text and makes the right button
        // show only the delete icon, whatever the caller had set on this object.
        if (titleBarData != null) {
            titleBarData.setLeftText("");
            titleBarData.titleItem.text = mTitleStr;
            titleBarData.rightButton.text = "";
            titleBarData.rightButton.iconResId = R.drawable.xw_ic_title_del;
            titleBar.update(titleBarData);
        }
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // Back closes the popup. The right button deletes the page on screen. Menu buttons are not
        // handled and return false.
        titleBar.setTitleBarListener(new BaseTitleBar.TitleBarListener() {
            @Override
            public void onButtonClick(View v, int id, Object data) {
                if (TitleBarButton.ID_BACK == id) {
                    popupWindow.dismiss();
                } else if (TitleBarButton.RIGHT == id) {
                    // itemDeleteListener is called without a null check, so
                    // setItemDeleteListener() has to be called before the delete button can be
                    // used.
                    if (images.size() > 0) {
                        itemDeleteListener.onItemDeleted(currentPosition);
                    }
                    // The size is read again after the listener runs. If it removed the last
                    // image, the list is now empty and the popup closes.
                    if (images.size() == 0) {
                        popupWindow.dismiss();
                    } else {
                        // A new adapter is built so the pager creates pages from the shortened
                        // list instead of keeping the old ones.
                        adapter = new FullScreenSlideLocalAdapter(context, images);
                        // The position steps back one place unless it is already 0. Deleting index
                        // 2 of 3 leaves position 1 and the title "2/2". Deleting index 0 stays at
                        // 0 and shows the image that moved into that slot.
                        if (currentPosition > 0) {
                            currentPosition--;
                        }
                        if (images.size() >= 1) {
                            updateTitle((currentPosition + 1) + "/" + images.size());
                        } else {
                            updateTitle("");
                        }
                        // The adapter is set before setCurrentItem, because the position has to
                        // point into the new adapter's pages.
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(currentPosition);
                    }
                }
            }

            @Override
            public boolean onMenuButtonClick(View v, int id, Object data, List<TitleBarButton> customButtons) {
                return false;
            }
        });
        // Swiping reaches onPageSelected, which keeps currentPosition and the title in step with
        // the visible page.
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * 显示弹出框
     *
     */
    private void showPopup() {
        // The popup starts with WRAP_CONTENT height, and setHeight below changes it to
        // MATCH_PARENT, so it covers the whole screen.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(rootView);
        // PopupWindow needs a background drawable before outside touches and the back key can
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 显示图片弹出窗口
     *
     * @param position
     *
     */
    public void show(int position, List<ImgUploadItemImpl> mImages) {
        // The list is kept by reference, not copied, so later deletions by the listener show up
        // here.
        this.images = mImages;
        currentPosition = position;
        // Views first, then listeners, then adapter, then the popup. The middle two steps
        // dereference the views that initView creates.
        initView();
        setListeners();
        initAdapter();
        showPopup();
    }

    /**
     * 初始化适配器
     *
     */
    private void initAdapter() {
        // setCurrentItem runs after setAdapter so the pager opens on the requested image and not
        // on page 0.
        adapter = new FullScreenSlideLocalAdapter(context, images);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * 设置监听器
     *
     */
    public OnItemDeleteListener itemDeleteListener;

    /**
     * Registers the callback that a delete click hands the current page index to.
     */
    public void setItemDeleteListener(OnItemDeleteListener listener) {
        this.itemDeleteListener = listener;
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // The selected page becomes the delete target and the title number. Selecting index 4 of
        // 10 shows "5/10".
        currentPosition = arg0;
        if (images.size() >= 1) {
            updateTitle((currentPosition + 1) + "/" + images.size());
        } else {
            updateTitle("");
        }
    }

    /**
     * The popup only reports the index. Removing that entry from the list given to show() is what
     * changes the count that the popup reads afterwards.
     */
    public interface OnItemDeleteListener {
        public void onItemDeleted(int position);
    }

}
