/*
 * Shows the merchant's saved SMS templates in a pull-to-refresh list that can be sorted, filtered
 * by type, and pruned by long-press delete. The filter state (keyword, category ids, smsType,
 * orderBy, searchType) lives in fields that the inner adapter reads each time it asks
 * SmsController for a refresh or the next page. Every filter change therefore only stores a value
 * and calls pullToRefresh. Results arrive asynchronously through updateViewWithSuccessData and
 * updateViewWithFailData for the two registered actions, and list data is applied only when its
 * search type matches this fragment's. Subclasses change searchType and the keyword to reuse the
 * same screen for search.
 */
package com.xw.merchant.view.shortmessage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.FilterConstants;
import com.xw.common.widget.ExpandableTextView;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.filtermenu.FilterMenuAdapter;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.SmsController;
import com.xw.merchant.protocolbean.sms.SmsTemplateResponseItem;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.filter.ShortMessageTypeFilterViewHolder;

import java.util.ArrayList;
import java.util.List;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.model.ListResponse;

public class ManageFavoriteShortMessageFragment extends BaseViewFragment implements View.OnClickListener,
        AdapterView.OnItemLongClickListener {

    protected int searchType = 2;// 界面对应的收藏类型，2为短信收藏列表，3短信收藏搜索列表

    private SmsTemplateAdapter mAdapter;
    private TextView xwm_tv_order_by;
    private TextView xwm_tv_type_filter;
    private ShortMessageTypeFilterViewHolder mShortMessageTypeFilterViewHolder;
    protected LinearLayout xwm_ll_filter;

    private PullToRefreshLayout mPullToRefreshLayout;

    private FragmentActivity mAdvantageActivity;
    protected PopupWindow popupWindow;
    private FilterMenuAdapter<SortConstans> mViewLeft;
    /**
     * Height of the sort menu list in pixels; it stays 0 until the popup is first built, then
     * becomes 320 dp.
     */
    private int maxHeight;
    private AlertDialog2 mCommonDialog;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_manage_favorite_short_message, null);
        // initView must run first, because initListener attaches listeners to views that initView
        // looks up and would otherwise hit null fields.
        initView(view);
        initListener();
        initData();
        return view;
    }

    @Override
    protected void onRegisterControllerActions() {
        // Subscribes this fragment to list and delete results from SmsController, the two actions
        // the update callbacks below handle.
        registerControllerAction(SmsController.getInstance(),
                ActionCode.SMS_Template_list,
                ActionCode.SMS_Template_Delete);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object obj) {
        showNormalView();
        // First load of the list; it runs after initView, so a searchType that a subclass sets
        // there is already in place for this request.
        pullToRefresh();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_manage_favorite_short_message_title);
        titleBar.rightButton.iconResId = R.drawable.xwm_title_search_red;
        titleBar.rightButton.text = "";
        titleBar.showDivider = false;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonID) {
        // The right title button, given the search icon above, opens the search screen instead of
        // the default navigation.
        if (TitleBarButton.RIGHT == buttonID) {
            SmsController.getInstance().gotoSearch(this);
            return true;
        } else {
            return super.onTitleBarNavigationButtonClick(v, buttonID);
        }
    }

    private void initData() {
    }

    private void initListener() {
        mPullToRefreshLayout.getListView().setOnItemLongClickListener(this);
        xwm_tv_order_by.setOnClickListener(this);
    }


    /**
     * 注解获得各个组件
     */
    protected void initView(View view) {
        // Injects annotated views, then the explicit lookups below fill the fields this class
        // uses; subclasses override this and call super first, so these fields exist before they
        // hide views or change searchType.
        ViewUtils.inject(this, view);
        mAdvantageActivity = getActivity();

        xwm_tv_order_by = (TextView) view.findViewById(R.id.xwm_tv_order_by);
        xwm_tv_type_filter = (TextView) view.findViewById(R.id.xwm_tv_type_filter);
        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.xwm_prl);
        xwm_ll_filter = (LinearLayout) view.findViewById(R.id.xwm_ll_filter);

        // Confirming a choice in the type filter rebuilds the category list through
        // onConfirmListener.
        mShortMessageTypeFilterViewHolder = new ShortMessageTypeFilterViewHolder(mAdvantageActivity, xwm_tv_type_filter);
        mShortMessageTypeFilterViewHolder.setOnConfirmListener(onConfirmListener);
        mPullToRefreshLayout.setViewEmpty(R.layout.xwm_layout_datanull);
        mAdapter = new SmsTemplateAdapter(mAdvantageActivity);
        mPullToRefreshLayout.setAdapter(mAdapter, true);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData,
                                          Bundle bundleOptional) {
        if (ActionCode.SMS_Template_list.equals(actionType)) {

            // Data is applied only when the bundle's search_type equals this fragment's
            // searchType; for example, a response tagged 3 is dropped by the favorite list, whose
            // type is 2, so screens sharing the controller singleton do not overwrite each other.
            if (bundleOptional != null && bundleOptional.getInt("search_type") == searchType
                    && responseData != null) {
                mAdapter.setData((ListResponse) responseData);
                hideLoadingDialog();
                showNormalView();
            }
        } else if (ActionCode.SMS_Template_Delete.equals(actionType)) {
            int searchType = bundleOptional.getInt(BundleKeys.SEARCH_TYPE);
            if (searchType == this.searchType) {
                // After a delete, reload the list and mark the host activity RESULT_OK so the
                // screen that started it can tell the favorites changed.
                pullToRefresh();
                getActivity().setResult(Activity.RESULT_OK);
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo,
                                       Bundle bundleOptional) {
        if (ActionCode.SMS_Template_list.equals(actionType)) {
            hideLoadingDialog();
            // List errors go to the adapter to render; delete errors only produce a toast and
            // leave the list as it is.
            mAdapter.setError(errorInfo);
        } else if (ActionCode.SMS_Template_Delete.equals(actionType)) {
            showToast(errorInfo);
        }
    }

    /**
     * 刷新当前的列表
     */
    public void pullToRefresh() {
        // Null until initView runs, so a call that arrives before the view is built is skipped.
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.refresh();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.error("leon", "id:" + id);

        // The confirmation dialog is built on the first long press and reused afterwards.
        if (mCommonDialog == null) {
            mCommonDialog = ComponentFactory.getInstance().getDialogFactory()
                    .createAlertDialog(getActivity());
            mCommonDialog.setMessage(getString(R.string.xwm_favorite_short_message_delete_hint));

            mCommonDialog.setButtons(getString(R.string.xwm_cancel),
                    getString(R.string.xwm_confirm));

            mCommonDialog.setButtonListener(listener);

        }
        item = null;
        // Remembers which template the dialog is about; the dialog listener reads this field when
        // a button is pressed.
        item = mAdapter.getItem((int) id);
        mCommonDialog.show();
        return false;
    }

    /**
     * Template chosen by the last long press, shared between onItemLongClick and the dialog
     * listener.
     */
    SmsTemplateResponseItem item = null;

    private DialogButtonListener listener = new DialogButtonListener() {

        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    break;
                // The delete request is sent from this case with the current searchType, so its
                // result is matched back to this screen in updateViewWithSuccessData.
                case DialogInterface.BUTTON_NEGATIVE:

                    if (item != null) {
                        SmsController.getInstance().deleteTemplate(item.getId(), searchType);
                    }
                    Logger.error("leon", "templateDelete :" + item);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Adapter whose refresh and paging requests carry the fragment's current filter fields;
     * changing a field has no effect until the next onRefresh.
     */
    private class SmsTemplateAdapter extends BaseListAdapter<SmsTemplateResponseItem> {

        public SmsTemplateAdapter(Context context) {
            super(context, R.layout.xwm_layout_manage_short_message_item);
        }

        @Override
        public void onRefresh() {
            // Passes keyword, category ids, smsType, orderBy and searchType as they are at this
            // moment, so each refresh reflects the latest filters.
            SmsController.getInstance().refreshTemplateList(mKeyword, category, smsType, orderBy, searchType);
        }

        @Override
        public void onLoadMore() {
            SmsController.getInstance().loadMoreTemplateList(mKeyword, category, smsType, orderBy, searchType);
        }

        @Override
        public void bindView(ViewHolder holder, SmsTemplateResponseItem item) {
            ExpandableTextView xwm_etv_content = (ExpandableTextView) holder.getView(R.id.xwm_etv_content);
            xwm_etv_content.setContentText(item.getContent());

            // Only the final row shows the full-width divider and the others show the short one;
            // with 5 items, position 4 gets xwm_line_long. Both views are set on every bind
            // because rows are recycled.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.xwm_line).setVisibility(View.INVISIBLE);
                holder.getView(R.id.xwm_line_long).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.xwm_line).setVisibility(View.VISIBLE);
                holder.getView(R.id.xwm_line_long).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * smsType stays 1 here; orderBy starts at 1 and is replaced by the code of whichever sort
     * entry is picked.
     */
    private int smsType = 1;
    private int orderBy = 1;
    /**
     * Empty until the type filter confirms a selection; rebuilt from scratch on each confirm.
     */
    private List<Integer> category = new ArrayList<Integer>();

    @Override
    public void onClick(View v) {
        if (v == xwm_tv_order_by) {
            // ignore the click that just closed the popup by touching outside
            long deltaTime = System.currentTimeMillis() - hideByDismissTime;
            Logger.error("leon", "deltaTime:" + deltaTime);
            // If onDismiss ran 150 ms before this click, deltaTime is 150 and the click is
            // dropped, so the same tap does not close the menu and reopen it. hideByDismissTime
            // starts at 0, so the first click passes.
            if (deltaTime > 200) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    xwm_tv_order_by.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_filter_gray_down_small, 0);
                    xwm_tv_order_by.setTextColor(mAdvantageActivity.getResources().getColor(R.color.xw_color_gray5));
                    hidePopupWindow();
                } else {
                    // Arrow and color switch to the open state before the popup is built and shown
                    // just below the sort label.
                    xwm_tv_order_by.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_filter_red_up_small, 0);
                    xwm_tv_order_by.setTextColor(mAdvantageActivity.getResources().getColor(R.color.xw_color_red));
                    initPopupWindow();
                    popupWindow.showAsDropDown(xwm_tv_order_by, 0, 1);
                }
            }
        }
    }

    private void initPopupWindow() {
        // Built once and reused; later opens only reach showAsDropDown in onClick.
        if (popupWindow == null) {
            mViewLeft = new FilterMenuAdapter<SortConstans>(getActivity(),
                    new int[]{R.layout.xwm_filter_account_list_item}) {

                @Override
                public void bindItem(int position, ViewHolder holder, SortConstans item) {
                    TextView view = (TextView) holder.getView(R.id.tv_tag);
                    switch (position) {
                        case 0:
                            view.setText(item.getName());
                            break;
                        default:
                            break;
                    }
                    // The selected position is read from a tag on the row view; rows without an
                    // Integer tag keep whatever style they had.
                    Object selectTag = holder.getConvertView().getTag(R.string.xw_tab_filter_tag_selectPos);
                    if (selectTag instanceof Integer) {
                        int pos = ((Integer) selectTag).intValue();
                        if (holder.getPosition() == pos) {
                            view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.xwm_ic_arrow_tab_item_red_arrow, 0);
                            view.setTextColor(mAdvantageActivity.getResources().getColor(R.color.color_ff3a55));
                        } else {
                            view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    0, 0);
                            view.setTextColor(mAdvantageActivity.getResources().getColor(R.color.color_424242));
                        }
                    }
                }

                @Override
                public List<SortConstans> getItems(int position,
                                                   SortConstans currentItem) {
                    // The sort menu has one level, so each request returns the same list from
                    // FilterConstants.
                    return FilterConstants.getSortList();
                }

            };

            mViewLeft.setOnSelectListener(new FilterMenuAdapter.OnSelectListener() {

                @Override
                public void onSelect(Object data, int position) {
                    SortConstans sortItem = (SortConstans) data;
                    if (sortItem != null) {
                        // The chosen sort code becomes orderBy, which onRefresh sends with the
                        // refresh triggered below.
                        orderBy = sortItem.getCode();
                    }
                    Logger.error("leon", "sortItem:" + sortItem.getCode());
                    hidePopupWindow();

                    pullToRefresh();
                }
            });

            if (maxHeight <= 0) {
                // 320 dp converted to pixels caps the height of the menu list; the rest of the
                // popup is translucent backdrop.
                maxHeight = DisplayUtil.dpToPx(320);
            }

            RelativeLayout rootLayout = new RelativeLayout(mAdvantageActivity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, maxHeight);
            rootLayout.addView(mViewLeft, params);
            // Tapping the dimmed area around the list closes the menu.
            rootLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hidePopupWindow();
                }
            });
            // Full screen width and match-parent height, so the translucent background covers the
            // area below the anchor.
            popupWindow = new PopupWindow(rootLayout, DisplayUtil.screenWidth,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            // Not focusable but outside-touchable, so a touch outside dismisses it; onDismiss then
            // stamps the time checked in onClick.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(mAdvantageActivity.getResources().getColor(R.color.color_50000000)));
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
    }

    private void hidePopupWindow() {
        // Does nothing when the popup was never built or is already gone.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private ShortMessageTypeFilterViewHolder.OnConfirmListener onConfirmListener =
            new ShortMessageTypeFilterViewHolder.OnConfirmListener() {
        @Override
        public void onConfirm(List<ShortMessageTypeFilterViewHolder.TypeItem> list) {

            // Cleared first so each confirm replaces the previous selection: confirming ids 3 and
            // 5 gives [3, 5] whatever was chosen before, and a null or empty list leaves it empty.
            category.clear();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ShortMessageTypeFilterViewHolder.TypeItem item = list.get(i);
                    category.add(item.id);
                }
            }

            pullToRefresh();
            Logger.error("leon", "category:" + String.valueOf(category));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the activity started with REQUEST_CODE_SHORT_MESSAGE returns
        // RESULT_OK; any other request code or result leaves the list unchanged.
        if (requestCode == ExtraKeys.REQUEST_CODE_SHORT_MESSAGE) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.error("leon", "onActivityResult");
                pullToRefresh();
            }
        }
    }

    /**
     * Time in ms of the last popup dismissal, compared in onClick; 0 until the first dismiss.
     */
    private long hideByDismissTime = 0;

    private PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            Logger.error("leon", "dismss");
            // Restores the closed-state arrow and gray label here too, since an outside touch can
            // dismiss the popup without passing through onClick.
            xwm_tv_order_by.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_filter_gray_down_small, 0);
            xwm_tv_order_by.setTextColor(mAdvantageActivity.getResources().getColor(R.color.xw_color_gray5));

            hideByDismissTime = System.currentTimeMillis();
        }
    };

    /**
     * Empty in this class; the search subclasses replace it through setKey before refreshing.
     */
    protected String mKeyword = "";
}
