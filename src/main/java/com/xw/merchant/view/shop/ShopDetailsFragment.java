/*
 * Shows one shop's detail page: the header with status, the remaining-SMS hint, the services list,
 * and edit, buy, certify, delete and restore actions. onCreate resolves the shop id,
 * onCreateContentView injects the views and sets up the adapter, and onViewCreatedComplete
 * requests the shop. A successful shop result fills the header and then requests the service
 * overview, so the service list always loads after the shop. Delete and restore go through lazily
 * built confirm dialogs, and results from child screens trigger a shop refetch. The `shop` and
 * `shopId` fields are the state that these callbacks share.
 */
package com.xw.merchant.view.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.adapter.CommonAdapter;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.ShopStatus;
import com.xw.common.widget.NoScrollListView;
import com.xw.base.view.ViewConfig;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.CustomerMessageController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.protocolbean.service.ServiceStatusBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.service.ServiceOverviewViewData;
import com.xw.merchant.viewdata.shop.ShopDetail;

import java.util.List;

/**
 * 店铺详情Fragment
 */
public class ShopDetailsFragment extends BaseViewFragment implements android.view.View.OnClickListener {

    /**
     * 标题
     */
    @ViewInject(R.id.mTtitle)
    TextView titleView;
    /**
     * 地址
     */
    @ViewInject(R.id.tv_addres)
    TextView addressView;
    /**
     * 编辑按钮
     */
    @ViewInject(R.id.tv_edit)
    TextView editView;
    /**
     * 店铺认证Layout
     */
    @ViewInject(R.id.llayout_certific)
    LinearLayout certificLayout;
    /**
     * 图标
     */
    @ViewInject(R.id.iv)
    ImageView iconView;
    /**
     * 箭头
     */
    @ViewInject(R.id.arrow)
    ImageView arrowView;
    /**
     * 状态
     */
    @ViewInject(R.id.tv_state)
    TextView stateView;
    /**
     * 服务中的服务项Layout
     */
    @ViewInject(R.id.llayout_service)
    LinearLayout serviceLayout;
    /**
     * 删除提示Layout
     */
    @ViewInject(R.id.llayout_delete_hint)
    LinearLayout deleteHintLayout;
    /**
     * 找回按钮
     */
    @ViewInject(R.id.tv_find)
    TextView findView;
    /**
     * 服务列表
     */
    @ViewInject(R.id.listView)
    NoScrollListView listView;
    /**
     * 短信数Hint
     */
    @ViewInject(R.id.tv_buy_num)
    TextView buyNumView;
    /**
     * 购买按钮
     */
    @ViewInject(R.id.tv_buy)
    TextView buyView;

    /**
     * 服务列表适配器
     */
    private ServiceAdapter serviceAdapter;
    /**
     * 删除店铺提示Dialog
     */
    private ConfirmDialog deleteDialog;
    /**
     * 找回店铺提示Dialog
     */
    private ConfirmDialog findDialog;
    /**
     * 店铺Id
     */
    private int shopId;
    /**
     * 店铺详细信息
     */
    private ShopDetail shop;


    /**
     * Subscribes to the four actions that the two update methods branch on: shop fetch, restore
     * and delete on the shop controller, and the service overview on the service controller.
     */
    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(ShopController.getInstance(), ActionCode.Shop_GetShop, ActionCode.Shop_Restore, ActionCode.Shop_Delete);
        super.registerControllerAction(ServiceController.getInstance(), ActionCode.Service_GetOverview);
    }

    /**
     * Shows the loading view and requests the shop with the "ShopDetailsFragment" tag, which both
     * update handlers check before reacting to a shop result.
     */
    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object object) {
        super.showLoadingView();
        ShopController.getInstance().getShop(shopId, "ShopDetailsFragment");
    }

    /**
     * Dispatches on the action type. A restore success refetches the shop, so the whole page
     * redraws through the first branch, and a delete success closes the activity.
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle requestKey) {
        if (ActionCode.Shop_GetShop.equals(actionType) && "ShopDetailsFragment".equals(requestKey.getString("tag"))) {
            super.showNormalView();
            shop = (ShopDetail) responseData;

            // A null result or an id of 0 or less leaves the header as it was, but the overview
            // request at the end of this branch still runs.
            if (shop != null && shop.getId() > 0) {
                titleView.setText(shop.getName());
                addressView.setText(shop.getAddress());
                iconView.setImageResource(ShopStatus.fromCode(shop.getStatus()).getIcon());
                stateView.setText(ShopStatus.fromCode(shop.getStatus()).getLabel());

                // The arrow is hidden for a deleted shop and for status codes 1 and 3, and shown
                // for every other case.
                if (shop.getDeleteStatus() == 1 || shop.getStatus() == 1 || shop.getStatus() == 3) {
                    arrowView.setVisibility(View.GONE);
                } else {
                    arrowView.setVisibility(View.VISIBLE);
                }

                // Only status 3 gets green text on a green frame; every other code, including that
                // of a deleted shop, gets the grey pair.
                if (shop.getStatus() == 3) {
                    stateView.setTextColor(Color.parseColor("#28d378"));
                    stateView.setBackgroundResource(R.drawable.xwm_farme_fillet_hollow_green);
                } else {
                    stateView.setTextColor(getResources().getColor(R.color.color_dcdcdc));
                    stateView.setBackgroundResource(R.drawable.xwm_farme_fillet_hollow_gary);
                }

                // deleteStatus 0 means the shop is live: showDeleteTitleBar installs the delete
                // button, and edit and buy are shown. Any other value shows the restore hint with
                // its find button and hides edit and buy.
                if (shop.getDeleteStatus() == 0) {
                    showDeleteTitleBar();
                    deleteHintLayout.setVisibility(View.GONE);
                    buyView.setVisibility(View.VISIBLE);
                    editView.setVisibility(View.VISIBLE);
                } else {
                    onCreateTitleBar();
                    deleteHintLayout.setVisibility(View.VISIBLE);
                    buyView.setVisibility(View.GONE);
                    editView.setVisibility(View.GONE);
                }
                String bly = shop.getRemainingSms()+"条";
                String shotMessage = "店铺可使用 "+bly+"营销短信";
                SpannableString spallenStr = new SpannableString(shotMessage);
                // The span runs from index 5, the space after the five-character prefix, to just
                // before the four-character suffix. For 20 messages the text is "店铺可使用 20条营销短信",
                // 13 characters long, so indices 5 to 9 cover " 20条" and only the count and its
                // unit turn red.
                spallenStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.xw_textcolorRed)), 5, shotMessage.length()-4,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                buyNumView.setText(spallenStr);
            }

            ServiceController.getInstance().getServiceOverview(shopId);
        } else if (ActionCode.Service_GetOverview.equals(actionType)) {
            super.showNormalView();
            // A non-empty list shows the service block and passes this same list to the adapter;
            // an empty list hides the whole block.
            List<ServiceStatusBean> items = ((ServiceOverviewViewData) responseData).getServices();
            if (items.size() > 0) {
                serviceLayout.setVisibility(View.VISIBLE);
                serviceAdapter.setData(items);
            } else {
                serviceLayout.setVisibility(View.GONE);
            }
        } else if (ActionCode.Shop_Restore.equals(actionType)) {
            super.showNormalView();
            // Refetching with the same tag sends the fresh shop back through the first branch,
            // which switches the title bar, hint and buttons back to the live layout.
            ShopController.getInstance().getShop(shopId, "ShopDetailsFragment");
            ViewConfig.getInstance().showToast("店铺找回成功");
        } else if (ActionCode.Shop_Delete.equals(actionType)) {
            super.showNormalView();
            // This result code tells the opening activity that the shop is gone before this screen
            // closes.
            getActivity().setResult(RequestCode.RESULT_SHOP_DELETED);
            getActivity().finish();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle requestKey) {
        // Each failure clears the loading state and toasts the server message. A failed shop fetch
        // also notifies the service controller, and in that case no overview request is made.
        if (ActionCode.Shop_GetShop.equals(actionType) && "ShopDetailsFragment".equals(requestKey.getString("tag"))) {
            super.showNormalView();
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
            ServiceController.getInstance().handleShopLoadFailure();
        } else if (ActionCode.Service_GetOverview.equals(actionType)) {
            super.showNormalView();
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        } else if (ActionCode.Shop_Restore.equals(actionType)) {
            super.showNormalView();
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        } else if (ActionCode.Shop_Delete.equals(actionType)) {
            super.showNormalView();
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The shop id is the only state kept across recreation, and onCreate reads it back.
        outState.putInt("shop_id", shopId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(R.string.xwm_service_shop_detail);
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle arguments = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (arguments != null) {
                // A missing bundle or key leaves shopId at 0.
                shopId = arguments.getInt("shop_id");
            }
        }
        // A saved state overwrites the id taken from the intent.
        if (savedInstanceState != null) {
            shopId = savedInstanceState.getInt("shop_id");
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titlebar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titlebar.setTitle(getTitle());
        return titlebar;
    }

    /**
     * 显示删除titlebar
     */
    private void showDeleteTitleBar() {
        // Same title bar plus a right-side text button with the delete label. refreshTitleBar
        // swaps it in, and its clicks arrive at onTitleBarNavigationButtonClick as RIGHT_TEXT.
        TitleBar2 titlebar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_delete);
        titlebar.setTitle(getTitle());
        super.refreshTitleBar(titlebar);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.xwm_frag_shop_detail, null);
        // Injection must run before the listener and adapter setup below, because both use the
        // @ViewInject fields.
        com.lidroid.xutils.ViewUtils.inject(this, layout);

        bindClickListeners();
        initServiceAdapter();

        return layout;
    }

    /**
     * 监听事件
     */
    private void bindClickListeners() {
        editView.setOnClickListener(this);
        certificLayout.setOnClickListener(this);
        buyView.setOnClickListener(this);
        findView.setOnClickListener(this);
    }

    /**
     * 初始化服务列表适配器
     */
    private void initServiceAdapter() {
        serviceAdapter = new ServiceAdapter(getActivity());
        listView.setAdapter(serviceAdapter);
    }

    @Override
    public void onClick(View v) {
        // Edit and buy open other screens for this shop, find asks for confirmation before
        // restoring, and the certification row acts only for shops that qualify.
        switch (v.getId()) {
            case R.id.tv_edit://编辑
                ServiceController.getInstance().goToEditShop(this, shopId, BundleKeys.MODE_EDIT, RequestCode.REQUEST_EDIT_SHOP);
                break;
            case R.id.tv_find://找回
                // The dialog is built once and reused. Its listener reads the shopId field at
                // click time, so it uses the current id.
                if (findDialog == null) {
                    findDialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(getActivity());
                    findDialog.setTitle(R.string.xwm_find_shop_dialog_hint);
                    findDialog.setButtons(getResources().getString(R.string.xwm_cancel), getResources().getString(R.string.xwm_confirm));
                    findDialog.setButtonListener(new DialogButtonListener() {
                        @Override
                        public void onButtonClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // The restore request is sent only for BUTTON_NEGATIVE, the value
                                // this dialog reports for the confirm button given as the second
                                // text. Every other code just dismisses.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    showLoadingDialog();
                                    ShopController.getInstance().restoreShop(shopId);
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                }
                findDialog.show();
                break;
            case R.id.llayout_certific://认证
                // Certification opens only for a live shop whose status maps to Created or
                // CertificFail. A tap before the shop has loaded, while shop is still null, is
                // ignored.
                if (shop != null && shop.getDeleteStatus() == 0) {
                    ShopStatus status = ShopStatus.fromCode(shop.getStatus());
                    if (ShopStatus.Created.equals(status) || ShopStatus.CertificFail.equals(status)) {
                        ShopController.getInstance().goToCertification(this, shopId, ExtraKeys.REQUEST_CERTIFICATION);
                    }
                }
                break;
            case R.id.tv_buy://购买
                CustomerMessageController.getInstance().gotoSelectGoods(this, shopId, 1);
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View button, int type) {
        // Returns true only for the right text button, marking the click as handled here; any
        // other button type returns false.
        boolean isProcess = false;
        if (TitleBarButton.RIGHT_TEXT == type) {//删除店铺
            // Built lazily on the first tap and reused after that, the same way as the restore
            // dialog.
            if (deleteDialog == null) {
                deleteDialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(getActivity());
                deleteDialog.setMessage(getResources().getString(R.string.xwm_delete_shop_dialog_message));
                deleteDialog.setTitle(R.string.xwm_delete_shop_dialog_title);
                deleteDialog.setButtons(getResources().getString(R.string.xwm_cancel), getResources().getString(R.string.xwm_confirm));
                deleteDialog.setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Deletion follows the same BUTTON_NEGATIVE convention as the restore dialog. The
                            // request fires only on that code.
                            case DialogInterface.BUTTON_NEGATIVE:
                                showLoadingDialog();
                                ShopController.getInstance().deleteShop(shopId);
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
            deleteDialog.show();
            isProcess = true;
        }
        return isProcess;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each accepted result refetches the shop so the page shows the change. Edit and buy also
        // set RESULT_SERVICE_CHANGED on the host activity. Other request or result codes are
        // ignored.
        if (requestCode == RequestCode.REQUEST_EDIT_SHOP) {//编辑店铺
            if (RequestCode.RESULT_EDIT_SHOP == resultCode) {
                ShopController.getInstance().getShop(shopId, "ShopDetailsFragment");
                // 打开本页的官网据此重新载入店铺
                getActivity().setResult(RequestCode.RESULT_SERVICE_CHANGED);
            }
        } else if(ExtraKeys.REQUEST_CERTIFICATION==requestCode){//认证
            if (ExtraKeys.RESULT_CERTIFICATION==resultCode) {
                ShopController.getInstance().getShop(shopId, "ShopDetailsFragment");
            }
        } else if(requestCode == ExtraKeys.REQUEST_BUY){//购买
            if (ExtraKeys.RESULT_BUY==resultCode) {
                ShopController.getInstance().getShop(shopId, "ShopDetailsFragment");
                getActivity().setResult(RequestCode.RESULT_SERVICE_CHANGED);
            }
        }
    }

    /**
     * 服务列表适配器
     */
    private class ServiceAdapter extends CommonAdapter<ServiceStatusBean> {
        /**
         * Starts with null data and the per-service row layout, so rows appear only after setData.
         */
        public ServiceAdapter(Context context) {
            super(context, null, R.layout.xwm_frag_shop_detail_service_list_item);
        }

        /**
         * 刷新数据
         *
         * @param list 服务数据
         */
        public void setData(List<ServiceStatusBean> list) {
            // Stores the list reference as given, without copying it, and redraws.
            dataList = list;
            notifyDataSetChanged();
        }

        @Override
        public void convert(ViewHolder holder, ServiceStatusBean data) {
            ImageView iconView = (ImageView) holder.getView(R.id.iv);
            TextView nameView = (TextView) holder.getView(R.id.tv_name);
            TextView labelView = (TextView) holder.getView(R.id.tv_label);
            TextView describeView = (TextView) holder.getView(R.id.tv_describe);
            View lineView = holder.getView(R.id.xwm_line);

            describeView.setText(data.getTitle());
            nameView.setText(getResources().getString(data.getPluginId().getNameRes()));
            iconView.setImageResource(data.getPluginId().getIconRes());
            // Rows are recycled, so visibility is reset before the status switch may hide this row
            // again.
            holder.getConvertView().setVisibility(View.VISIBLE);
            // Status 0 shows as finished only if the service ran before (lastServiceId not 0);
            // otherwise the row is hidden. Statuses 1 and 2 get their own labels.
            switch (data.status) {
                case 0:
                    if (data.getLastServiceId() != 0) {
                        labelView.setText(getResources().getString(R.string.xwm_service_status_finished));
                    } else {
                        holder.getConvertView().setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    labelView.setText(getResources().getString(R.string.xwm_service_status_trialling));
                    break;
                case 2:
                    labelView.setText(getResources().getString(R.string.xwm_service_status_servicing));
                    break;

                default:
                    break;
            }

            // Only status 2 gets the green label style; every other status gets grey.
            if (data.status == 2) {
                labelView.setTextColor(Color.parseColor("#28d378"));
                labelView.setBackgroundResource(R.drawable.xwm_farme_fillet_hollow_green);
            } else {
                labelView.setTextColor(getResources().getColor(R.color.color_dcdcdc));
                labelView.setBackgroundResource(R.drawable.xwm_farme_fillet_hollow_gary);
            }

            // getPosition is zero-based, so with 3 rows only position 2 hides its divider.
            if (holder.getPosition() + 1 == (getCount())) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }
}
