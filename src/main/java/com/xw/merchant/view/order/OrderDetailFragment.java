/*
 * Shows one order's details and lets the merchant end that order. onCreate takes orderNo from the
 * intent or saved state, and onViewCreatedComplete asks OrderController for the detail. Replies
 * come back through updateViewWithSuccessData and updateViewWithFailData, split by action code.
 * showDetail fills the status, payment, customer and goods rows and switches the layout by order
 * kind. The submit button calls endOrder: a successful end fetches the detail again so the screen
 * shows the new state, while a failed end only shows a toast.
 */
package com.xw.merchant.view.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.CommonAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.OrderKind;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.NoScrollListView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.OrderController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.order.OrderDetailData;
import com.xw.merchant.viewdata.order.OrderGoodsData;

/**
 * @Description:订单详情页面
 */
public class OrderDetailFragment extends BaseViewFragment implements
		View.OnClickListener {
	@ViewInject(R.id.tv_icon)
	private TextView icon;
	@ViewInject(R.id.tv_order_number)
	private TextView orderNumber;
	@ViewInject(R.id.tv_pay_date)
	private TextView payDate;
	@ViewInject(R.id.tv_pay_consumptionDate)
	private TextView payConsumptionDate;
	@ViewInject(R.id.m_list)
	private NoScrollListView goodsList;
	@ViewInject(R.id.tv_amount)
	private TextView amount;
	@ViewInject(R.id.tv_amount_detail)
	private TextView amountDetail;
	@ViewInject(R.id.tv_not_pay_amount)
	private TextView notPayAmount;
	@ViewInject(R.id.tv_user)
	private TextView userName;
	@ViewInject(R.id.tv_phone)
	private TextView phone;
	@ViewInject(R.id.llayout_not_consumption)
	private LinearLayout notConsumptionLayout;
	@ViewInject(R.id.tv_not_pay)
	private TextView notPayText;
	@ViewInject(R.id.mtv_submit)
	private TextView submitButton;

	/**
	 * Used by the detail request, the end request and the saved state, so all three always refer
	 * to the same order.
	 */
	private String orderNo;

	/**
	 * Rebuilt on every showDetail call, so a reload after ending the order replaces the goods rows
	 * instead of adding to them.
	 */
	private OrderGoodsAdapter goodsAdapter;

	@Override
	protected void onRegisterControllerActions() {
		// Subscribes to the two action codes that both update callbacks branch on.
		super.registerControllerAction(OrderController.getInstance(),
				ActionCode.Order_Detail, ActionCode.Order_End);
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState,
			Object viewData) {
		super.showNormalView();
		super.showLoadingDialog();
		// onCreate has already filled orderNo by this point, so the first request uses the intent
		// or restored value.
		OrderController.getInstance().requestOrderDetail(orderNo);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData responseData, Bundle mark) {
		if (ActionCode.Order_Detail.equals(actionType)) {
			super.showNormalView();
			// Any other response type leaves the fields as they were, even though the normal view
			// is shown.
			if (responseData instanceof OrderDetailData) {
				showDetail((OrderDetailData) responseData);
			}

		} else if (ActionCode.Order_End.equals(actionType)) {
			super.showNormalView();
			// A finished end is not drawn from its own response; the detail is fetched again, so
			// status, icon and layout come from fresh data.
			OrderController.getInstance().requestOrderDetail(orderNo);
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo errorInfo, Bundle mark) {
		if (ActionCode.Order_Detail.equals(actionType)) {
			// A failed detail load replaces the content with the error view. A failed end keeps
			// the current detail on screen and only shows the message.
			showErrorView(errorInfo);
		} else if (ActionCode.Order_End.equals(actionType)) {
			super.showNormalView();
			super.showToast(errorInfo.getMessage());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle(R.string.xwm_service_order_detail);
		Intent mIntent = getActivityIntent();
		if (null != mIntent) {
			Bundle bundle = mIntent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
			if (null != bundle) {
				// The order number arrives inside the activity intent's nested bundle under
				// ExtraKeys.PARAM_BUNDLE, not as a top-level extra; if the intent or that bundle is
				// missing, orderNo stays null and is still passed to the detail request.
				orderNo = bundle.getString("orderNo");
			}
		}
		// Runs after the intent is read, so on recreation the saved value overrides the one from
		// the intent.
		if (null != savedInstanceState) {
			orderNo = savedInstanceState.getString("orderNo");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate, so the order number survives fragment recreation.
		outState.putString("orderNo", orderNo);
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 mTitleBar2 = ComponentFactory.getInstance()
				.getTitleBarFactory().createTitleBar(getActivity());
		mTitleBar2.setTitle(getTitle());
		return mTitleBar2;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Injection must run before bindListeners, because submitButton is only set once
		// ViewUtils.inject has run.
		View mView = inflater.inflate(R.layout.xwm_frag_order_detail, null);
		ViewUtils.inject(this, mView);
		bindListeners();
		setupViews();
		return mView;
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
	}

	private void setupViews() {
	}

	private void showDetail(OrderDetailData data) {
		icon.setText(data.getStatusText(getActivity()));
		Drawable dr = getResources().getDrawable(data.getStatusIconRes());
		// setCompoundDrawables uses the drawable's own bounds, which start empty, so without this
		// fixed 80x80 box the icon would not be drawn.
		dr.setBounds(0, 0, 80, 80);
		icon.setCompoundDrawables(null, dr, null, null);
		orderNumber.setText(getString(R.string.xwm_order_number) + ":"
				+ data.getOrderNo());
		payDate.setText(data.getPayDate());
		amount.setText("￥" + MoneyFormatter.format(data.getAmount()));
		userName.setText(data.getUser().getName());
		phone.setText(data.getUser().getPhone());
		// The goods list is a NoScrollListView inside the detail layout; the adapter starts empty
		// and gets its rows from setData right after.
		goodsAdapter = new OrderGoodsAdapter(getActivity());
		goodsList.setAdapter(goodsAdapter);
		goodsAdapter.setData(data.getGoodsList());
		amountDetail.setText(data.getAmountDetail());
		notPayAmount.setText(data.getNotPayAmountText());
		// Consumption orders show the consumption date and hide the unpaid amount and the
		// not-consumed block. Reservation orders do the reverse. Any other type keeps the
		// visibility from the layout or from the previous call.
		if (OrderKind.CONSUMPTION.getValue() == data.getOrderType()) {// 消费
			notPayAmount.setVisibility(View.GONE);
			payConsumptionDate.setVisibility(View.VISIBLE);
			payConsumptionDate.setText(data.getConsumptionDate());
			notConsumptionLayout.setVisibility(View.GONE);
		} else if (OrderKind.RESERVATION.getValue() == data.getOrderType()) {// 预约
			// 预约时订单类型,实收金额显示为待支付
			notPayAmount.setVisibility(View.VISIBLE);
			payConsumptionDate.setVisibility(View.GONE);
			notConsumptionLayout.setVisibility(View.VISIBLE);
		}
		// Set for every order type, even when the not-consumed block holding it is hidden.
		notPayText.setText("￥" + MoneyFormatter.format(data.getNotPayAmount()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mtv_submit:
			// The request goes out first and the loading dialog is shown after it. The reply
			// arrives through the Order_End branches of the update callbacks.
			OrderController.getInstance().endOrder(orderNo);
			super.showLoadingDialog();
			break;

		}
	}

	/**
	 * Builds rows from xwm_layout_order_goods_list_item and starts with no data. Its rows are
	 * filled from showDetail.
	 */
	public class OrderGoodsAdapter extends CommonAdapter<OrderGoodsData> {

		public OrderGoodsAdapter(Context context) {
			super(context, null, R.layout.xwm_layout_order_goods_list_item);
		}

		@Override
		public void convert(ViewHolder holder, OrderGoodsData data) {
			TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
			TextView tvNum = (TextView) holder.getView(R.id.tv_num);
			TextView tvAmount = (TextView) holder.getView(R.id.tv_amount);
			// Type 1 is a goods row with quantity and formatted price. Type 2 is a green discount
			// row with no quantity, and its amount is shown as "-￥" plus the raw discount value,
			// not passed through MoneyFormatter. Any other type leaves the row's views untouched.
			switch (data.getType()) {
			case 1:// 商品
				tvTitle.setTextColor(getResources().getColor(
						R.color.xwm_textcolor_Primary_second));
				tvAmount.setTextColor(getResources().getColor(
						R.color.xwm_textcolor_assist));
				tvTitle.setText(data.getTitle());
				tvNum.setText(data.getQuantity() + "");
				tvNum.setVisibility(View.VISIBLE);
				tvAmount.setText("￥" + MoneyFormatter.format(data.getAmount()));
				break;
			case 2:// 优惠
				tvTitle.setTextColor(getResources().getColor(
						R.color.xw_color_green));
				tvAmount.setTextColor(getResources().getColor(
						R.color.xw_color_green));
				tvTitle.setText(data.getDiscountTitle());
				tvNum.setVisibility(View.GONE);
				tvAmount.setText("-￥" + data.getDiscountAmount());
				break;
			}
		}
	}
}
