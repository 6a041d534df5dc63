/*
 * Shows one commodity's details to a merchant and lets them put it on or off sale, edit it, delete
 * it and view the shops it applies to. onCreateContentView injects the views, reads the product id
 * and binds listeners, then onViewCreatedComplete starts the load through ShopController.
 * Controller results arrive in updateViewWithSuccessData or updateViewWithFailData, keyed by the
 * action codes registered in onRegisterControllerActions. The last loaded CommodityViewData is
 * kept in commodity, and the sale toggle and shop list both read it. needRefresh is set after a
 * successful edit and turned into RESULT_OK on back press, and a scroll listener fades the title
 * bar in.
 */
package com.xw.merchant.view.shop.commodity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.ExpandableTextView;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.protocolbean.shop.ShopCommodityBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.shop.CommodityViewData;
import com.xw.merchant.widget.ObservableScrollView;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商品详情
 */
public class CommodityDetailFragment extends BaseViewFragment implements
        View.OnClickListener, ObservableScrollView.ScrollViewListener {
    @ViewInject(R.id.xwm_ll_title)
    private LinearLayout titleBar;// 标题布局

    @ViewInject(R.id.xwm_iv_back)
    private ImageView backButton;// 返回按钮

    @ViewInject(R.id.xwm_tv_title)
    private TextView titleView;// 标题

    @ViewInject(R.id.xwm_iv_more)
    private ImageView moreButton;// 更多

    @ViewInject(R.id.xwm_sv_container)
    private ObservableScrollView scrollView;// 滚动布局

    @ViewInject(R.id.xwm_iv_photo)
    private ImageView photoView;// 商品配图

    @ViewInject(R.id.xwm_tv_commodity_name)
    private TextView nameView;// 商品名称

    @ViewInject(R.id.xwm_tv_min_price)
    private TextView minPriceView;// 最低价

    @ViewInject(R.id.xwm_tv_original_price)
    private TextView originalPriceView;// 原价

    @ViewInject(R.id.xwm_tv_other_price)
    private TextView otherPriceView;// 多规格价格

    @ViewInject(R.id.xwm_iv_feature)
    private ImageView featureView;// 特征标志

    @ViewInject(R.id.xwm_rtv_category)
    private RoundTextView categoryView;// 分类名

    @ViewInject(R.id.xwm_rtv_stock)
    private RoundTextView stockView;// 库存

    @ViewInject(R.id.xwm_tv_for_shop_count)
    private TextView shopCountView;// 适用门店数量

    @ViewInject(R.id.ex_tv_describe)
    private ExpandableTextView describeView;// 描述

    @ViewInject(R.id.xwm_ll_commit)
    private LinearLayout commitLayout;// 提交区域

    @ViewInject(R.id.tv_commit)
    private TextView commitView;// 提交按钮

    @ViewInject(R.id.xwm_tv_task)
    private TextView taskView;// 定时任务

    /**
     * Created lazily by initMoreDialog and reused on each later tap of the more button.
     */
    private ActionSheetDialog moreDialog;// 更多

    private ActionSheetListener moreDialogListener = new ActionSheetListener() {
        @Override
        public void onItemSelected(DialogInterface dialog, int which, long id, DialogItem item) {
            // The item tag holds the action code: 0 opens the editor for productId, 1 builds the
            // confirm dialog if needed and shows it.
            Integer value = (Integer) item.tag;
            // 此处判断更多的类型
            if (value == 0) { // 编辑
                ShopController.getInstance().gotoEditCommodity(CommodityDetailFragment.this, productId);

            } else if (value == 1) { // 删除
                initDeleteDialog();
                deleteDialog.show();
            }
        }
    };

    /**
     * Stays 0 when the launching intent carries no bundle or no "productId" key.
     */
    private int productId;// 商品id

    /**
     * Pixel scroll distance over which the title bar goes from transparent to opaque; set in
     * readIntentArgs.
     */
    private int scrollThreshold;// 滚动阈值

    private FragmentActivity activity;

    /**
     * Null until the first successful load, and replaced on every reload; onClick reads the status
     * and shop list from it.
     */
    private CommodityViewData commodity;

    private AlertDialog2 deleteDialog;

    private ShopListDialog shopDialog;// 多门店适用项目列表

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the base fragment is responsible for attaching the
        // returned view.
        View v = inflater.inflate(R.layout.xwm_frag_commodity_detail, null);

        initView(v);

        readIntentArgs();

        bindListeners();

        return v;
    }

    /**
     * 初始化View
     */
    private void initView(View v) {
        ViewUtils.inject(this, v);
        activity = getActivity();

        hideTitleBar();

        // The more button and commit area are only ever made visible here, so accounts without the
        // right keep whatever visibility the layout gives them.
        if (hasProductManageRight()) { // 拥有商品管理权限
            moreButton.setVisibility(View.VISIBLE);
            commitLayout.setVisibility(View.VISIBLE);
        }

        // The title starts at alpha 0, matching the y <= 0 state in onScrollChanged3, so it stays
        // invisible until the user scrolls.
        titleView.setTextColor(Color.argb(0, 66, 66, 66));

        // Strikes through the original price so it reads as the pre-discount price beside the
        // minimum price.
        originalPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // ExpandableTextView
        describeView.setCollapseMaxLine(5);
        describeView.getContentTextView().setTextColor(getResources().getColor(R.color.xw_color_gray3));
        describeView.getContentTextView().setTextSize(16.0F);
        describeView.getContentTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        describeView.getChangeButton().setTextColor(Color.rgb(0x2b, 0x98, 0xff));
        describeView.getChangeButton().setTextSize(16.0F);
        describeView.getChangeButton().setBackgroundColor(getResources().getColor(R.color.xw_transparent));
        describeView.setExpandString(R.string.xw_expand_all);
        describeView.setShouldCollapse(false);// 描述内容大于5行，不进行折叠
    }

    private boolean hasProductManageRight() {
        // False only for a sub-account whose permission map lacks the "ProductManage" key; a main
        // account always gets true.
        return !(AccountController.getInstance().getCurrentAccount().isSubAccount() && !AccountController.getInstance().getCurrentAccount().getPermissions()
                .containsKey("ProductManage"));
    }

    private void readIntentArgs() {
        Intent data = getActivityIntent();
        if (data != null) {
            Bundle b = data.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (b != null) {
                productId = b.getInt("productId");
            }
        }

        // 250dp converted to pixels, so the fade distance looks the same on any screen density.
        scrollThreshold = DisplayUtil.dpToPx(250.0f);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        commitView.setOnClickListener(this);
        // The fragment receives scroll offsets through onScrollChanged3.
        scrollView.setScrollViewListener(this);
    }

    @Override
    public void onViewCreatedComplete(View v, Bundle savedInstanceState, Object userData) {
        // The loading dialog shown by loadCommodity covers the content until the result arrives.
        showNormalView();
        loadCommodity();
    }

    /**
     * 加载商品
     */
    private void loadCommodity() {
        showLoadingDialog();
        // The loading dialog is hidden again in whichever update method receives the
        // Shop_GetCommodity result.
        ShopController.getInstance().getCommodity(productId);
    }

    @Override
    protected void onRegisterControllerActions() {
        // These three codes are the ones the two update methods branch on.
        registerControllerAction(ShopController.getInstance(),
                ActionCode.Shop_GetCommodity,
                ActionCode.Shop_RemoveCommodity,
                ActionCode.Shop_UpDataCommodity
        );
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType,
                                          ResponseData responseData, Bundle loadingMore) {
        if (ActionCode.Shop_GetCommodity.equals(actionType)) {// 获取详情
            hideLoadingDialog();

            if (responseData instanceof CommodityViewData) {
                // The data is cached before filling the views so later clicks act on the same
                // snapshot that is on screen.
                commodity = (CommodityViewData) responseData;
                fillView(commodity);
            }

        } else if (ActionCode.Shop_RemoveCommodity.equals(actionType)) {// 删除
            hideLoadingDialog();
            showToast(R.string.xwm_commodity_delete_success);
            // RESULT_OK tells the caller the commodity is gone before this screen closes.
            getActivity().setResult(Activity.RESULT_OK);
            finishActivity();

        } else if (ActionCode.Shop_UpDataCommodity.equals(actionType)) {// 上下架
            if (null != loadingMore) {
                // salesin mirrors the value sent from onClick: 1 means it was put on sale, 2 means
                // it was taken off. With no bundle, no toast is shown.
                int salesin = loadingMore.getInt("salesin");
                if (1 == salesin) {
                    showToast(R.string.xwm_commodity_on_sale_success);

                } else if (2 == salesin) {
                    showToast(R.string.xwm_commodity_not_on_sale_success);
                }
            }

            // Reloads rather than patching the status locally. The loading dialog shown in onClick
            // stays up until the reload's result hides it.
            loadCommodity();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType,
                                       ErrorInfo error, Bundle userData) {
        // Each branch only hides the loading dialog and shows the error; nothing is retried, and
        // the previous content stays on screen.
        if (ActionCode.Shop_GetCommodity.equals(actionType)) {
            hideLoadingDialog();
            showToast(error);

        } else if (ActionCode.Shop_RemoveCommodity.equals(actionType)) {
            hideLoadingDialog();
            showToast(error);
        } else if (ActionCode.Shop_UpDataCommodity.equals(actionType)) {
            hideLoadingDialog();
            showToast(error);
        }

    }

    private void fillView(CommodityViewData data) {
        // A null argument leaves every view unchanged.
        if (data != null) {
            titleView.setText(data.getName());

            ComponentFactory.getInstance().getImageLoader().displayImage(photoView, data.getPhotoUrl());

            featureView.setVisibility(data.getFeatured() == 0 ? View.GONE : View.VISIBLE);

            nameView.setText(data.getName());

            List<ShopCommodityBean.SpecificationsItem> sfs = data.getSpecifications();
            // When there are no specifications, the three price views keep their earlier text.
            if (null != sfs && sfs.size() > 0) {
                ShopCommodityBean.SpecificationsItem sf = sfs.get(0);

                // The first specification gives the headline price: its special price if above
                // zero, otherwise its original price. For example, special 0 and original 30 shows
                // 30.
                minPriceView.setText(MoneyFormatter
                        .format(new BigDecimal(sf.specialPrice > 0 ? sf.specialPrice : sf.orgPrice)));

                // The struck-through original price is filled only when a special price exists.
                // Otherwise the view is cleared.
                if (sf.specialPrice > 0) { // 有特价时，才显示原始价格
                    originalPriceView.setText(sf.orgPrice > 0 ? MoneyFormatter
                            .format(new BigDecimal(sf.orgPrice)) : "");
                } else {
                    originalPriceView.setText("");
                }

                // Every specification after the first is appended as its name and effective price
                // (special if above zero, else original), each preceded by a space, all inside one
                // pair of parentheses.
                if (sfs.size() > 1) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("(");
                    for (int i = 1; i < sfs.size(); i++) {
                        ShopCommodityBean.SpecificationsItem s = sfs.get(i);

                        if (i >= 1) {
                            builder.append(" ");
                        }

                        builder.append(s.name).append(
                                MoneyFormatter.format(new BigDecimal(s.specialPrice > 0 ? s
                                        .specialPrice : s.orgPrice)));
                    }
                    builder.append(")");

                    otherPriceView.setText(builder.toString());
                } else {
                    otherPriceView.setText("");
                }
            }

            // An empty or null category name hides the badge instead of showing an empty one.
            if (TextUtils.isEmpty(data.getCategoryName())) {
                categoryView.setVisibility(View.GONE);

            } else {
                categoryView.setVisibility(View.VISIBLE);
                categoryView.setText(data.getCategoryName());
            }

            // The stock value is formatted into a string resource, so the surrounding wording
            // comes from resources.
            stockView.setText(activity.getString(R.string.xwm_commodity_stock_count, data.getStock()));

            // 多门店
            List<ShopCommodityBean.ShopItem> shopLists = data.getShops();
            // With two or more shops the count gets an arrow and becomes clickable to open the
            // list. With exactly one, the shop name is shown with no arrow and no click. A null or
            // empty list leaves the view as it was.
            if (shopLists != null && shopLists.size() > 1) {
                shopCountView.setText(activity.getString(R.string.xwm_commodity_for_shop_count, shopLists.size()));
                shopCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.xwm_ic_staff_mainitem_arrow, 0);
                shopCountView.setOnClickListener(CommodityDetailFragment.this);

                // 单门店
            } else if (shopLists != null && shopLists.size() == 1) {
                shopCountView.setText(shopLists.get(0).name);
                shopCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        0, 0);
                shopCountView.setOnClickListener(null);
            }

            // The description is not collapsed however long it is, because
            // setShouldCollapse(false) was set in initView.
            describeView.setContentText(data.getDescription());

            // 设置上下架状态
            if (data.getStatus() == 0 ||
                    data.getStatus() == 2) { // 可上架
                // Status 0 or 2 offers "put on sale", and any scheduled auto on-sale time is shown
                // below it. Status 1 offers "take off sale" with its own auto-off task. Any other
                // status leaves the button and task text unchanged.
                commitView.setText(R.string.xwm_commodity_on_sale);

                if (data.hasAutoOnSaleTask()) {
                    // Formats the scheduled time and appends the localized label after a space.
                    String time = MoneyFormatter.formatDateTime(data.getAutoOnSaleTime());
                    time += " " + activity.getString(R.string.xwm_commodity_auto_on_sale);
                    taskView.setText(time);

                } else {
                    taskView.setText("");
                }

            } else if (data.getStatus() == 1) { // 可下架
                commitView.setText(R.string.xwm_commodity_not_on_sale);

                if (data.hasAutoNotOnSaleTask()) {
                    String time = MoneyFormatter.formatDateTime(data.getAutoNotOnSaleTime());
                    time += " " + activity.getString(R.string.xwm_commodity_auto_not_on_sale);
                    taskView.setText(time);

                } else {
                    taskView.setText("");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            goBack();

        } else if (v == moreButton) { // 更多
            initMoreDialog();
            moreDialog.show();

        } else if (v == commitView) { // 上下架
            if (null != commodity) {
                showLoadingDialog();

                // Uses the same status mapping as fillView: 0 or 2 requests status 1 (on sale),
                // and 1 requests status 2 (off sale).
                if (commodity.getStatus() == 0 ||
                        commodity.getStatus() == 2) { // 上架

                    ShopController.getInstance().updateCommoditySaleStatus(productId,
                            1);

                } else if (commodity.getStatus() == 1) { // 下架
                    ShopController.getInstance().updateCommoditySaleStatus(productId,
                            2);
                }
            }

        } else if (v == shopCountView) { // 多门店数量

            // The shop count only gets this click listener in fillView after a multi-shop load, so
            // commodity is already set here. The dialog is built once, but its list is refreshed
            // from the latest data on every open.
            if (shopDialog == null) {
                shopDialog = new ShopListDialog(activity);
            }

            shopDialog.setShopList(commodity.getShops());
            shopDialog.show();
        }
    }

    /**
     * 初始化更多Dialog
     */
    private void initMoreDialog() {
        // Built once, with its listener attached at creation, so repeated opens reuse the same
        // dialog without adding listeners.
        if (moreDialog == null) {
            moreDialog = ComponentFactory.getInstance().getDialogFactory().createCommodityMoreDialog(activity);
            moreDialog.setOnItemSelectedListener(moreDialogListener);
        }
    }

    private void initDeleteDialog() {
        // The confirm dialog is built once. Confirming calls removeCommodity with productId and 0,
        // and the success branch then closes the screen. Cancelling only logs.
        if (null == deleteDialog) {
            deleteDialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(activity);
            deleteDialog.setMessage(getResources().getString(R.string.xwm_consumption_delete_confirm2));
            deleteDialog.setButtons(getResources().getString(R.string.xwm_confirm),
                    getResources().getString(R.string.xwm_cancel));
            deleteDialog.setButtonListener(new DialogButtonListener() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            Logger.error("取消");

                            break;

                        case DialogInterface.BUTTON_POSITIVE:

                            showLoadingDialog();
                            ShopController.getInstance().removeCommodity(productId, 0);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onScrollChanged3(ObservableScrollView view, int x, int y, int oldX, int oldY) {
        // At or above the top, the bar and title are fully transparent and use the first icon set.
        // Between 0 and scrollThreshold the alpha grows linearly, for example threshold 750 and y
        // 375 gives 127.5, which is cast to alpha 127. At or past the threshold the bar is opaque
        // and the other icon set is used.
        if (y <= 0) {
            backButton.setBackgroundResource(R.drawable.xwm_titlebarbtn_back_normal);
            moreButton.setBackgroundResource(R.drawable.xwm_ic_title_bar_more_wihte);

            titleView.setTextColor(Color.argb(0, 66, 66, 66));
            titleBar.setBackgroundColor(Color.argb(0, 251, 251, 251));

        } else if (y > 0
                && y < scrollThreshold) {
            float per = (float) y / scrollThreshold * 255;

            titleView.setTextColor(Color.argb((int) per, 66, 66, 66));
            titleBar.setBackgroundColor(Color.argb((int) per, 251, 251, 251));

            backButton.setBackgroundResource(R.drawable.xwm_titlebarbtn_back_normal);
            moreButton.setBackgroundResource(R.drawable.xwm_ic_title_bar_more_wihte);

        } else {
            backButton.setBackgroundResource(R.drawable.xwm_titlebarbtn_back_red);
            moreButton.setBackgroundResource(R.drawable.xwm_menu_more);

            titleView.setTextColor(Color.argb(255, 66, 66, 66));
            titleBar.setBackgroundColor(Color.argb(255, 251, 251, 251));
        }
    }

    /**
     * Set once an edit returns RESULT_OK and never cleared, so every later back press reports
     * RESULT_OK.
     */
    private boolean needRefresh = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful edit triggers the reload; a cancelled edit leaves the current data and
        // the flag untouched.
        if (RequestCode.COMMODITY_EDIT == requestCode && Activity.RESULT_OK == resultCode) { // 编辑
            needRefresh = true;
            loadCommodity();
        }
    }

    /**
     * 返回按钮事件
     */
    @Override
    public boolean onBackPressed() {
        // The base class's decision is returned unchanged; the flag only adds RESULT_OK so the
        // calling list knows to refresh.
        boolean isFinish = super.onBackPressed();
        Logger.error("leon", "result:" + isFinish);

        if (needRefresh) { // 需要刷新列表
            getActivity().setResult(Activity.RESULT_OK);
        }

        return isFinish;
    }
}
