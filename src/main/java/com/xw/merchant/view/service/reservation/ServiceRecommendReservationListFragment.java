/*
 * Shows the details of one reservation and the actions the merchant can take on it. onCreate reads
 * the reservation id from the activity intent's bundle, or from saved state, and
 * onViewCreatedComplete asks ServiceController for the details. The success callback fills the
 * bound views and rebuilds the title bar with three action buttons. Title-bar buttons and view
 * clicks open other screens through ServiceController or ShopController. The close button asks for
 * confirmation and finishes the activity once Service_Close succeeds. reservationDetails keeps the
 * last loaded response, and the edit and opinion clicks do nothing until it is set.
 */
package com.xw.merchant.view.service.reservation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.service.ReservationDetailsData;
import com.xw.merchant.widget.CustomerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详细页面
 *
 */
public class ServiceRecommendReservationListFragment extends BaseViewFragment
        implements View.OnClickListener {

    /**
     * Read in onCreate from the intent bundle and replaced by the saved-state value when one
     * exists; stays at the int default of 0 if the intent or bundle is missing.
     */
    private int reservationId;
    private TextView titleText;
    private CustomerView customerView;
    private TextView opinionView;
    private LinearLayout reservationLayout;// 服务号预约信息
    private LinearLayout recordLayout;// 沟通记录
    private RelativeLayout orderCountLayout;// 按订单数
    private RelativeLayout orderSumLayout;// 按订单总额
    private LinearLayout shopEditLayout;// 商家信息
    private ImageView arrowView;// 商品分类下拉箭头
    private TextView goodsView;// 商品分类
    private LinearLayout orderLayout;// 订单管理
    private TextView activityView;// 活动管理
    private TextView evaluationView;// 评价管理
    private TextView checkView; // 核销
    private TextView websiteView;// 微官网
    private TextView commissionRateView;// 提成比例
    private TextView commissionCountView;// 提成金额
    private TextView editView;// 编辑按钮
    private TextView newOrderNumberView;// 新订单数
    private TextView orderTotalNumberView;// 订单数
    private TextView orderTotalAmountView;// 订单总额
    private TextView recordView;// 沟通记录
    private TextView recordMoreView;// 查看更多

    /**
     * Built on the first close-button tap and reused for later taps, so its listener is attached
     * only once.
     */
    private AlertDialog2 closeDialog;

    /**
     * Null until the details request succeeds.
     */
    private ReservationDetailsData reservationDetails;

    @Override
    protected void onRegisterControllerActions() {
        // Both action codes must be registered here or their results never reach the two update
        // callbacks below.
        super.registerControllerAction(ServiceController.getInstance(), ActionCode.Service_Reservation_Details,
                ActionCode.Service_Close);
    }

    @Override
    public void onViewCreatedComplete(View root, Bundle savedInstanceState, Object data) {
        super.showNormalView();
        // The loading dialog stays up until a success or failure callback calls showNormalView.
        super.showLoadingDialog();
        ServiceController.getInstance().requestReservationDetails(reservationId);
        // Status 100 is set right after the first request; onResume compares against it to decide
        // whether to refresh.
        super.setViewStatus(100);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls refreshView only when the status is no longer 100.
        if (getViewStatus() != 100) {
            refreshView();
        }
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controller, ActionType action,
                                          ResponseData data, Bundle extraData) {
        if (ActionCode.Service_Reservation_Details.equals(action)) {
            reservationDetails = (ReservationDetailsData) data;
            // Also rebuilds the title bar, so the action buttons appear only after the details
            // arrive.
            showReservationDetails(reservationDetails);
            super.showNormalView();
        } else if (ActionCode.Service_Close.matches(action)) {
            super.showNormalView();// 关闭服务号成功
            // Closing the reservation leaves this screen, because there is nothing left to act on.
            getActivity().finish();
        }

    }

    @Override
    public void updateViewWithFailData(ControllerAction controller, ActionType action,
                                       ErrorInfo errorInfo, Bundle extraData) {
        if (ActionCode.Service_Reservation_Details.equals(action)) {
            // For either failed action the screen keeps its current content and only shows the
            // server message.
            showToast(errorInfo.getMessage());
            super.showNormalView();
        } else if (ActionCode.Service_Close.matches(action)) {
            showToast(errorInfo.getMessage());
            super.showNormalView();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivityIntent();
        // An early return here also skips setTitle, leaving the title unset.
        if (null == intent) {
            return;
        }
        Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
        if (bundle == null) {
            return;
        }

        reservationId = bundle.getInt(BundleKeys.RESERVATION_ID);

        // Saved state is checked after the intent, so after recreation the saved id wins.
        if (savedInstanceState != null) {
            reservationId = savedInstanceState.getInt(BundleKeys.RESERVATION_ID);
        }
        super.setTitle(R.string.xw_reservation);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the id under the same key that onCreate reads back.
        outState.putInt(BundleKeys.RESERVATION_ID, reservationId);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // First title bar has no action buttons; showReservationDetails replaces it once data is
        // loaded.
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getTitle());
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        root = inflater.inflate(R.layout.xwm_frag_reservation_service_home_page, null);
        bindViews(root);
        setClickListeners();
        initEmptyState();
        return root;
    }

    private void bindViews(View root) {
        titleText = (TextView) root.findViewById(R.id.mTv_title);
        customerView = (CustomerView) root.findViewById(R.id.customer_view);
        opinionView = (TextView) root.findViewById(R.id.customer_opinion);
        reservationLayout = (LinearLayout) root.findViewById(R.id.llayout_reservation);
        orderCountLayout = (RelativeLayout) root.findViewById(R.id.rlayout_order_count);
        orderSumLayout = (RelativeLayout) root.findViewById(R.id.rlayout_order_sum);
        shopEditLayout = (LinearLayout) root.findViewById(R.id.llayout_shop_edit);
        arrowView = (ImageView) root.findViewById(R.id.iv_arrow);
        goodsView = (TextView) root.findViewById(R.id.mtv_goods);
        orderLayout = (LinearLayout) root.findViewById(R.id.ll_order);
        activityView = (TextView) root.findViewById(R.id.mtv_activity);
        evaluationView = (TextView) root.findViewById(R.id.mtv_evaluation);
        checkView = (TextView) root.findViewById(R.id.mtv_check);
        websiteView = (TextView) root.findViewById(R.id.mtv_website);
        commissionRateView = (TextView) root.findViewById(R.id.tv_commission_rate);
        commissionCountView = (TextView) root.findViewById(R.id.tv_commission_count);
        editView = (TextView) root.findViewById(R.id.tv_edit);
        newOrderNumberView = (TextView) root.findViewById(R.id.tv_new_order_number);
        orderTotalNumberView = (TextView) root.findViewById(R.id.tv_order_total_number);
        orderTotalAmountView = (TextView) root.findViewById(R.id.tv_order_total_amount);
        recordView = (TextView) root.findViewById(R.id.tv_record);
        recordMoreView = (TextView) root.findViewById(R.id.tv_record_more);
        recordLayout = (LinearLayout) root.findViewById(R.id.llayout_record);

        // Takes a color resource id, not a resolved color value.
        customerView.setPhoneTextColor(R.color.xwm_textcolorBule);
    }

    private void setClickListeners() {
        goodsView.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        activityView.setOnClickListener(this);
        evaluationView.setOnClickListener(this);
        checkView.setOnClickListener(this);
        websiteView.setOnClickListener(this);
        shopEditLayout.setOnClickListener(this);
        opinionView.setOnClickListener(this);
        editView.setOnClickListener(this);
        recordMoreView.setOnClickListener(this);
        orderCountLayout.setOnClickListener(this);
        orderSumLayout.setOnClickListener(this);
    }

    private void initEmptyState() {
    }

    private void showReservationDetails(ReservationDetailsData reservationDetailsData) {
        titleText.setText(reservationDetailsData.getTitle());
        customerView.setCustomer(reservationDetailsData.getCustomer());
        customerView.setPhone(reservationDetailsData.getCustomer(), reservationDetailsData.getCustomerPhone());// 顾客信息
        customerView.setVisibility(View.VISIBLE);// 顾客信息

        // The record check further down runs after this one and sets recordLayout again: with
        // opinion hidden but a non-empty record, the layout ends up visible; with opinion shown
        // but an empty record, it ends up gone.
        if (reservationDetailsData.isOpinionHidden()) {// 没有提交顾客意见，也没有总沟通记录，此时不显示顾客意见栏和沟通记录栏
            opinionView.setVisibility(View.GONE);
            recordLayout.setVisibility(View.GONE);
        } else {
            opinionView.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.VISIBLE);
        }
        // The rate goes into the format string and a percent sign is appended after it.
        commissionRateView.setText(getString(R.string.xwm_commission_rate, reservationDetailsData.getCommissionRate()) + "%");// 提成比例
        // The amount is stored in hundredths and divided by 100 before formatting, e.g. 12345
        // becomes 123.45; dividing by 100 always terminates, so BigDecimal.divide does not throw.
        commissionCountView.setText(getString(R.string.xwm_commission_count, MoneyFormatter.format(new BigDecimal(reservationDetailsData.getCommissionAmount()).divide(new BigDecimal(100)))));// 提成金额

        // A count of zero hides the badge instead of showing "0".
        if (reservationDetailsData.getNewOrderCount() == 0) {// 新订单数
            newOrderNumberView.setVisibility(View.GONE);
        } else {
            newOrderNumberView.setVisibility(View.VISIBLE);
            // Appending "" makes a String; passing the bare int would make setText look it up as a
            // resource id.
            newOrderNumberView.setText(reservationDetailsData.getNewOrderCount() + "");
        }

        orderTotalNumberView.setText(reservationDetailsData.getOrderTotalCount() + "");// 订单总数
        // Same hundredths-to-units conversion as the commission amount.
        orderTotalAmountView.setText(MoneyFormatter.format(new BigDecimal(reservationDetailsData.getOrderTotalAmount()).divide(new BigDecimal(100))));// 订单总额
        if (TextUtils.isEmpty(reservationDetailsData.getRecord())) {
            recordLayout.setVisibility(View.GONE);// 沟通记录
        } else {
            recordLayout.setVisibility(View.VISIBLE);// 沟通记录
            recordView.setText(reservationDetailsData.getRecord());// 沟通记录
        }

        // The title bar is rebuilt with the action buttons and passed to refreshTitleBar.
        TitleBar2 titlebar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(),
                createTitleBarActions());
        titlebar.setTitle(getTitle());
        super.refreshTitleBar(titlebar);

    }

    /**
     * Builds three buttons whose type ids 2007, 2008 and 2009 must match the checks in
     * onTitleBarNavigationButtonClick; it also makes the category arrow visible.
     */
    protected List<TitleBarButton> createTitleBarActions() {
        List<TitleBarButton> buttons = new ArrayList<TitleBarButton>();
        buttons = new ArrayList<TitleBarButton>();
        arrowView.setVisibility(View.VISIBLE);
        TitleBarButton serviceButton = new TitleBarButton(2007);
        serviceButton.text = getString(R.string.xwm_service_history);
        serviceButton.backgroundResId = R.drawable.xwbase_sl_titlebar_text_btn_black;
        buttons.add(serviceButton);

        TitleBarButton serviceButtonSend = new TitleBarButton(2008);
        serviceButtonSend.text = getString(R.string.xwm_service_introduce);
        serviceButtonSend.backgroundResId = R.drawable.xwbase_sl_titlebar_text_btn_black;
        buttons.add(serviceButtonSend);

        TitleBarButton closeButton = new TitleBarButton(2009);
        closeButton.text = getString(R.string.xwm_title_finish_service);
        closeButton.backgroundResId = R.drawable.xwbase_sl_titlebar_text_btn_black;
        buttons.add(closeButton);
        return buttons;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int navigationButtonType) {
        // Any type other than the three button ids returns false, so the caller sees it as not
        // handled here.
        boolean handled = true;
        if (2007 == navigationButtonType) // 服务号历史记录
        {
            ServiceController.getInstance().gotoServiceRecord(this, reservationId);
        } else if (2008 == navigationButtonType) // 服务号介绍
        {
            ServiceController.getInstance().openServiceIntroduction(this, BundleKeys.SERVICE_INTRODUCE);
        } else if (2009 == navigationButtonType) { // 完结服务号

            if (closeDialog == null) {
                closeDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
                closeDialog.setMessage(getResources().getString(R.string.xwm_service_reservation_close_hint));
                closeDialog.setButtonListener(new DialogButtonListener() {

                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Only the positive button sends the close request; its result
                                // comes back through the Service_Close branches of the update
                                // callbacks.
                                ServiceController.getInstance().closeService(reservationId, "");
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            closeDialog.show();

        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.llayout_shop_edit:// 商家信息
            // Uses the shop id of the currently signed-in account, not anything from the
            // reservation.
            ServiceController.getInstance().openShopInfo(this, AccountController.getInstance().getCurrentAccount().getShopId(),
                    BundleKeys.SHOP_INFO, RequestCode.SHOP_INFO);
            break;
        case R.id.tv_edit://修改预约
            // The edit screen needs the loaded commission rate and amount, so the tap does nothing
            // before the details arrive.
            if (reservationDetails != null) {
                ServiceController.getInstance().editReservation(
                        this, BundleKeys.EDIT_RESERVATION,
                        reservationDetails.getCommissionRate(),
                        reservationDetails.getCommissionAmount(),
                        RequestCode.EDIT_RESERVATION);
            }
            break;

        case R.id.rlayout_order_count://查看的所有按订单提成的预约订单
            // The order-count and order-sum rows open the same order list.
            ShopController.getInstance().openReservationOrders(getActivity());
            break;
        case R.id.rlayout_order_sum://查看的所有按订单总额提成的预约订单
            ShopController.getInstance().openReservationOrders(getActivity());
            break;
        case R.id.customer_opinion:// 沟通交流
            if (reservationDetails != null) {
                // Passes the loaded customer opinion along with the id, so this tap also waits for
                // the details.
                ServiceController.getInstance().openCustomerOpinion(this, reservationId, reservationDetails.getCustomerOpinion(), RequestCode.CUSTOMER_OPINION);
            }
            break;

        case R.id.tv_record_more://查看全部沟通记录
            ServiceController.getInstance().gotoServiceRecord(this, reservationId);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
