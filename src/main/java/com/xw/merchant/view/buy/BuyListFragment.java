/*
 * Shows one tab of the merchant's purchased opportunities as a pull-to-refresh swipe list, with
 * the tab chosen by the integer "type" argument from newInstance. Type 3 selects the siting layout
 * and adapter, and any other value selects the transfer ones. Data flows from
 * PayController.loadBuyList and loadMoreBuyList back into updateViewWithSuccessData, which accepts
 * only results whose extras carry this fragment's type. Each row shows an appeal status and an
 * action area: status 1 opens the appeal screen, and status 3 offers to withdraw the appeal
 * through OpportunityController.cancelComplaint. A successful withdrawal or a successful appeal
 * result refreshes the list.
 */
package com.xw.merchant.view.buy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.daimajia.swipe.SwipeLayout;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.SwipeListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.opportunity.BuyItemViewData;

/**
 * 意向购买列表界面
 */
public class BuyListFragment extends BaseViewFragment {
	/**
	 * The pull-to-refresh container; setupList gives it exactly one of the two adapters.
	 */
	@ViewInject(R.id.ptrl_list)
	private PullToRefreshLayout listView;
	/**
	 * Cached in onCreate and used by the adapters, the rent and date formatting and the confirm
	 * dialog, so all of these assume onCreate has already run.
	 */
	private FragmentActivity activity;
	/**
	 * The list kind passed to PayController: 3 means siting and anything else means transfer. It
	 * stays 0 when no argument was set.
	 */
	private int listType;
	/**
	 * Only the adapter matching listType is created and the other stays null; reloadAdapter and
	 * the success handler depend on this.
	 */
	private SittingAdapter sittingAdapter;
	private TransferAdapter transferAdapter;
	/** 取消投诉提示对话框 */
	private ConfirmDialog cancelDialog;

	/**
	 * Stores the type in the arguments so it survives recreation of the fragment; onCreate reads
	 * it back.
	 */
	public static BuyListFragment newInstance(int type) {
		BuyListFragment fragment = new BuyListFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controller, ActionType actionType, ResponseData data, Bundle loadingExtras) {
		if (actionType.matches(ActionCode.Pay_BuyItemList)) {
			// Pay_BuyItemList results are tagged with the requested type. A response for another
			// type, or one without extras, is ignored, so this tab is never filled with another
			// tab's rows.
			if (loadingExtras != null && this.listType == loadingExtras.getInt("type")) {
				showNormalView();

				// Uses the same split as setupList: type 3 goes to sittingAdapter, the only
				// adapter created for that type.
				if (loadingExtras.getInt("type") == 3) {
					sittingAdapter.setData((ListResponse) data);
				} else {
					transferAdapter.setData((ListResponse) data);
				}

			}
		} else if (actionType.matches(ActionCode.Opportunity_Add_Cancel_Complaint)) {
			// The withdrawal succeeded, so the list is reloaded to pick up the item's new status.
			listView.autoRefresh();
			showToast("已撤销申诉");
			reloadAdapter();// 撤销后刷新列表界面
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controller, ActionType actionType, ErrorInfo error, Bundle loadingExtras) {
		if (actionType.matches(ActionCode.Pay_BuyItemList)) {
			// Uses the same type filter as the success path, so only this tab's failed load
			// replaces the list with the error view.
			if (loadingExtras != null && this.listType == loadingExtras.getInt("type")) {
				showErrorView(error);
				showToast(error);
			}
		}else if(actionType.matches(ActionCode.Opportunity_Add_Cancel_Complaint)){
			// After a failed withdrawal the list is left as it was and the error is shown.
			showNormalView();
			showToast(error);
		}
	}

	@Override
	protected void onRegisterControllerActions() {
		registerControllerAction(PayController.getInstance(), ActionCode.Pay_BuyItemList);
		registerControllerAction(OpportunityController.getInstance(),ActionCode.Opportunity_Add_Cancel_Complaint);
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object createResult) {
		// Starts the first load once the view exists; its result arrives in
		// updateViewWithSuccessData.
		PayController.getInstance().loadBuyList(this.listType);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();

		Bundle bundle = getArguments();
		if (bundle != null) {
			this.listType = bundle.getInt("type");
		}

		if (savedInstanceState != null) {
			savedInstanceState.getInt("type");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("type", this.listType);
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.xwm_layout_list_gray_bg, null);

		injectViews(v);
		setupList();
		bindListeners();

		return v;
	}

	private void injectViews(View v) {
		com.lidroid.xutils.ViewUtils.inject(this, v);
	}

	private void setupList() {
		listView.setPullEnabled(true, true);
		// Sets the layout shown when the list has no rows.
		listView.setViewEmpty(R.layout.xwm_layout_buy_empty);

		if (this.listType == 3) {
			sittingAdapter = new SittingAdapter(activity);
			listView.setAdapter(sittingAdapter, true);
		} else {
			transferAdapter = new TransferAdapter(activity);
			listView.setAdapter(transferAdapter, true);
		}
	}

	private void bindListeners() {
	}

	/**
	 * 刷新界面
	 */
	public void reloadAdapter() {
		if (sittingAdapter != null) {
			sittingAdapter.onRefresh();
			sittingAdapter.notifyDataSetChanged();
		} else if (transferAdapter != null) {
			transferAdapter.onRefresh();
			transferAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adapter for type 3. Refresh and load-more both pass the fragment's listType, and every row
	 * uses the swipe view with id xwm_swipe.
	 */
	class SittingAdapter extends SwipeListAdapter {

		public SittingAdapter(Context context) {
			super(context, R.layout.xwm_layout_buy_list_item_siting);
		}

		@Override
		public void onRefresh() {
			PayController.getInstance().loadBuyList(BuyListFragment.this.listType);
		}

		@Override
		public void onLoadMore() {
			PayController.getInstance().loadMoreBuyList(BuyListFragment.this.listType);
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.xwm_swipe;
		}

		@Override
		public SwipeLayout bindSwipeLayout(ViewHolder holder, Object item) {
			BuyItemViewData data = (BuyItemViewData) item;
			return bindSittingItem(holder, data);
		}

		/**
		 * Binds one siting row; when item is null it touches no view and returns null. The item is
		 * attached as a tag to the convert view, the swipe surface and the action area, so each
		 * click reads the item from the view it lands on.
		 */
		public SwipeLayout bindSittingItem(ViewHolder holder, BuyItemViewData item) {
			SwipeLayout swipe = null;
			if (item != null) {
				holder.getConvertView().setTag(R.id.xw_data_item, item);

				TextView tvTitile = (TextView) holder.getView(R.id.tv_title);
				tvTitile.setText(item.getTitle());

				if (item.isSigned()) {
					tvTitile.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_signing_small, 0);
				} else {
					tvTitile.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

				holder.setText(R.id.tv_contact, item.getContact());
				holder.setText(R.id.tv_district, item.getSitingDistrict());
				holder.setText(R.id.tv_industry, item.getIndustry());
				holder.setText(R.id.tv_area, item.getSitingArea());
				holder.setText(R.id.tv_rent, item.getSitingRent(activity));
				holder.setText(R.id.tv_time, MoneyFormatter.formatDate(activity, item.getTime()));

				// getSwipeLayoutResourceId does not use its position argument, so passing 0 yields
				// the same id for every row.
				swipe = (SwipeLayout) holder.getView(getSwipeLayoutResourceId(0));
				swipe.setShowMode(SwipeLayout.ShowMode.LayDown);
				swipe.setClickToClose(true);
				swipe.getSurfaceView().setTag(R.id.xw_data_item, item);
				swipe.getSurfaceView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BuyItemViewData item = (BuyItemViewData) v.getTag(R.id.xw_data_item);
							// Opens the siting detail for this opportunity, using
							// REQUEST_BUY_DETAIL as the request code.
							BrandSearchController.getInstance().gotoSitingDetail(BuyListFragment.this, item.getOpportunityId(), 0, 0,RequestCode.REQUEST_BUY_DETAIL);
					}
				});

				LinearLayout layoutAction = (LinearLayout) holder.getView(R.id.llayout_action);
				TextView tvAction = (TextView) holder.getView(R.id.action);
				TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
				// Status and action texts are cleared first because row views are reused; a status
				// outside 1 to 4 leaves both empty.
				tvStatus.setText("");
				tvAction.setText("");
				// Status 1 can still be appealed and shows a failure label when appealResult is 2.
				// Status 2 is past the appeal time and shows a failure label when
				// expiredAppealResult is 1. Status 3 is an appeal in progress that can be
				// withdrawn, and status 4 is an appeal that succeeded. Red marks the states with
				// an action, gray the rest.
				switch (item.getStatus()) {
					case 1:
						if (item.getAppealResult() == 2) {
							tvStatus.setText("申诉失败");
						}
						layoutAction.setBackgroundColor(getResources().getColor(R.color.xw_color_red));
						tvAction.setText("申诉");
						break;
					case 2:
						if (item.getExpiredAppealResult() == 1) {
							tvStatus.setText("申诉失败");

						}
						layoutAction.setBackgroundColor(getResources().getColor(R.color.xw_color_gray6));
						tvAction.setText("已过\n申诉时间");
						break;
					case 3:
						tvStatus.setText("申诉中");
						tvAction.setText("撤销申诉");
						layoutAction.setBackgroundColor(getResources().getColor(R.color.xw_color_red));
						break;
					case 4:
						tvAction.setText("审核通过\n已赔付");
						tvStatus.setText("申诉成功");
						layoutAction.setBackgroundColor(getResources().getColor(R.color.xw_color_gray6));
						break;
					default:
						break;
				}
				layoutAction.setTag(R.id.xw_data_item, item);
				layoutAction.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BuyItemViewData item = (BuyItemViewData) v.getTag(R.id.xw_data_item);
						// Only statuses 1 and 3 react to a tap; rows with statuses 2 and 4 are
						// display-only.
						if (item.getStatus() == 1) {// 申诉
							reloadAdapter();
							PayController.getInstance().openBuyAppeal(BuyListFragment.this, item.getOpportunityId());
						} else if (item.getStatus() == 3) {// 撤销申诉
							// Passes the item's complaint id to the withdrawal dialog.
							showCancelComplaintDialog(item.getComplaintId());
						}
					}
				});

				RoundTextView tvVip = (RoundTextView) holder.getView(R.id.tv_vip);
				if (item.isVip()) {
					tvVip.setVisibility(View.VISIBLE);
				} else {
					tvVip.setVisibility(View.GONE);
				}
				// Hides the divider under the last row only; every other row shows it.
				if (holder.getPosition() == this.getCount() - 1) {
					holder.getView(R.id.item_line).setVisibility(View.GONE);
				} else {
					holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
				}

			}
			return swipe;
		}

	}

	/**
	 * Adapter for every type other than 3. It mirrors SittingAdapter but binds transfer fields
	 * into its own row layout.
	 */
	class TransferAdapter extends SwipeListAdapter {

		public TransferAdapter(Context context) {
			super(context, R.layout.xwm_layout_buy_list_item_transfer);
		}

		@Override
		public void onRefresh() {
			PayController.getInstance().loadBuyList(BuyListFragment.this.listType);
		}

		@Override
		public void onLoadMore() {
			PayController.getInstance().loadMoreBuyList(BuyListFragment.this.listType);
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.xwm_swipe;
		}

		@Override
		public SwipeLayout bindSwipeLayout(ViewHolder holder, Object item) {
			BuyItemViewData data = (BuyItemViewData) item;
			return bindTransferItem(holder, data);
		}

		/**
		 * 转让
		 */
		public SwipeLayout bindTransferItem(ViewHolder holder, BuyItemViewData item) {
			SwipeLayout swipe = null;
			if (item != null) {
				holder.getConvertView().setTag(R.id.xw_data_item, item);

				TextView tvImgNum = (TextView) holder.getView(R.id.tv_img_num);
				// Loads the cover image with a default drawable. The photo counter is shown only
				// when imageCount is above 0, e.g. 5 images show "5".
				ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_img), item.getImageUrl(), R.drawable.xwm_ic_main_transfer_info_default);
				if (item.getImageCount() > 0) {
					tvImgNum.setVisibility(View.VISIBLE);
					tvImgNum.setText(item.getImageCount() + "");
				} else {
					tvImgNum.setVisibility(View.GONE);
				}

				TextView tvTitile = (TextView) holder.getView(R.id.tv_title);
				tvTitile.setText(item.getTitle());
				if (item.isSigned()) {
					tvTitile.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_signing_small, 0);
				} else {
					tvTitile.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

				holder.setText(R.id.tv_contact, item.getContact());
				holder.setText(R.id.tv_district, item.getDistrict());
				holder.setText(R.id.tv_industry, item.getIndustry());
				// Appends the square-metre unit to the area, e.g. an area of 80 shows "80平米".
				holder.setText(R.id.tv_area, item.getArea() + "平米");
				holder.setText(R.id.tv_rent, item.getTransferRent(activity));
				holder.setText(R.id.tv_time, MoneyFormatter.formatDate(activity, item.getTime()));

				swipe = (SwipeLayout) holder.getView(getSwipeLayoutResourceId(0));
				swipe.setShowMode(SwipeLayout.ShowMode.LayDown);
				swipe.setClickToClose(true);
				swipe.getSurfaceView().setTag(R.id.xw_data_item, item);
				swipe.getSurfaceView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BuyItemViewData item = (BuyItemViewData) v.getTag(R.id.xw_data_item);

						// Opens the transfer detail for this opportunity with the same request
						// code as the siting rows.
						BrandSearchController.getInstance().gotoTransferDetail(BuyListFragment.this, item.getOpportunityId(), 0, 0,RequestCode.REQUEST_BUY_DETAIL);

					}
				});

				LinearLayout layoutAction = (LinearLayout) holder.getView(R.id.llayout_action);
				TextView tvAction = (TextView) holder.getView(R.id.action);
				TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
				tvStatus.setText("");
				tvAction.setText("");
				// Uses the same status mapping and colours as the siting rows.
				switch (item.getStatus()) {
					case 1:
						if (item.getAppealResult() == 2) {
							tvStatus.setText("申诉失败");
						}
						tvAction.setText("申诉");
						layoutAction.setBackgroundColor(getResources().getColor(R.color.xw_color_red));
						break;
					case 2:
						if (item.getExpiredAppealResult() == 1) {
							tvStatus.setText("申诉失败");
						}
						layoutAction.setBackgroundColor(getResources().getColor(R.color.xw_color_gray6));
						tvAction.setText("已过\n申诉时间");
						break;
					case 3:
						tvStatus.setText("申诉中");
						tvAction.setText("撤销申诉");
						layoutAction.setBackgroundColor(getResources().getColor(R.color.xw_color_red));
						break;
					case 4:
						tvAction.setText("审核通过\n已赔付");
						tvStatus.setText("申诉成功");
						layoutAction.setBackgroundColor(getResources().getColor(R.color.xw_color_gray6));
						break;
					default:
						break;
				}
				layoutAction.setTag(R.id.xw_data_item, item);
				layoutAction.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BuyItemViewData item = (BuyItemViewData) v.getTag(R.id.xw_data_item);
						// Uses the same tap rules as the siting rows: status 1 appeals and status
						// 3 withdraws.
						if (item.getStatus() == 1) {// 申诉
							reloadAdapter();
							PayController.getInstance().openBuyAppeal(BuyListFragment.this, item.getOpportunityId());
						} else if (item.getStatus() == 3) {// 撤销申诉
							showCancelComplaintDialog(item.getComplaintId());
						}
					}
				});

				RoundTextView tvVip = (RoundTextView) holder.getView(R.id.tv_vip);
				if (item.isVip()) {
					tvVip.setVisibility(View.VISIBLE);
				} else {
					tvVip.setVisibility(View.GONE);
				}

				if (holder.getPosition() == this.getCount() - 1) {
					holder.getView(R.id.item_line).setVisibility(View.GONE);
				} else {
					holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
				}

			}
			return swipe;
		}

	}

	/**
	 * 显示撤销申请弹窗
	 */
	private void showCancelComplaintDialog(final int opportunityId) {
		// Creates a new confirm dialog on each call, and the field keeps only the latest one.
		cancelDialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(activity);
		cancelDialog.setMessage("确定撤销申诉");
		// 按钮事件
		cancelDialog.setButtonListener(new DialogButtonListener() {
			@Override
			public void onButtonClick(DialogInterface dialog, int which) {
				// Only the negative button sends cancelComplaint with the id passed to this
				// method; the positive button does nothing here.
				switch (which) {
					case DialogInterface.BUTTON_NEGATIVE:
						OpportunityController.getInstance().cancelComplaint(opportunityId);
						break;
					case DialogInterface.BUTTON_POSITIVE:
						break;
				}
			}
		});
		cancelDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only when the appeal screen reports success; BuyAppealFragment sets
		// RESULT_BUY_APPEAL_SUCCESS after its complaint request succeeds.
		if (requestCode == RequestCode.REQUEST_BUY_APPEAL && resultCode == RequestCode.RESULT_BUY_APPEAL_SUCCESS) {
			listView.autoRefresh();
		}
	}

}
