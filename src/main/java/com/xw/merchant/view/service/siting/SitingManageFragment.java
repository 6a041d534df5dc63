/*
 * Shows the merchant's siting list in a pull-to-refresh list whose rows carry action buttons that
 * either open other screens or send requests through singleton controllers. Replies come back
 * asynchronously in updateViewWithSuccessData and updateViewWithFailData, which pick a branch by
 * action code and usually by the "tag" string in the reply bundle. A row button click stores its
 * item in selectedItem, and later reply handlers read that item's id, so those requests only make
 * sense after a click. Screens started for a result cause a list refresh in onActivityResult when
 * they return.
 */
package com.xw.merchant.view.service.siting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ContractController;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.contract.ContractDetail;
import com.xw.merchant.viewdata.opportunity.DynamicShopItemData;
import com.xw.merchant.viewdata.service.OpenServiceData;

public class SitingManageFragment extends BaseViewFragment implements View.OnClickListener {

	/**
	 * Sent as the tag with list, open-service and accredit requests and compared on reply, so
	 * replies carrying another tag are skipped.
	 */
	private static final String TAG = SitingManageFragment.class.getSimpleName();
	/**
	 * Tag for contract-details requests made by the modify button, letting the reply handler tell
	 * them apart.
	 */
	private static final String MODIFY_TAG = SitingManageFragment.class.getSimpleName() + "modify";
	private static final String MEMBER_TAG = SitingManageFragment.class.getSimpleName() + "member";

	@ViewInject(R.id.ptrl_list)
	PullToRefreshLayout refreshLayout;
	@ViewInject(R.id.rtv_publish_siting)
	RoundTextView publishButton;

	/**
	 * Cached in onCreate and used by the adapter, time formatting and the detail and recommend
	 * navigation.
	 */
	private FragmentActivity activity;
	/**
	 * Read from the activity params and saved state, and written back in onSaveInstanceState so it
	 * survives recreation.
	 */
	private int fromType;
	private SitingItemAdapter adapter;
	/**
	 * Last row whose button was clicked; the contract-details and accredit-list reply branches
	 * read its id.
	 */
	private DynamicShopItemData selectedItem;
	/**
	 * Passed unchanged to every navigation call in this fragment.
	 */
	private PluginType shopType = PluginType.FindShop;

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
			ResponseData responseData, Bundle bundle) {

		// A null bundle or a tag other than TAG means the list reply is not for this screen, so it
		// is dropped.
		if (ActionCode.Opportunity_SitingInfoList.matches(actionType)) {
			if (bundle == null || !TAG.equals(bundle.getString("tag"))) {
				return;
			}

			ListResponse listResponse = (ListResponse) responseData;
			adapter.setData(listResponse);
		} else if (ActionCode.Service_GeneralTry.matches(actionType)) {
			// A successful general try closes the hosting activity.
			finishActivity();
		} else if (ActionCode.Opportunity_Refresh.matches(actionType)) {
			hideLoadingDialog();
			showToast(R.string.xwm_service_add_refresh_siting_info);
		} else if (ActionCode.Contract_Details.matches(actionType)) {
			super.showNormalView();
			hideLoadingDialog();
			ContractDetail contractDetail = (ContractDetail) responseData;
			// Only a modify click sends MODIFY_TAG; a nonzero contract status passes true as the
			// fifth argument to gotoPublishOpportunity and status 0 passes false, all other
			// arguments being the same.
			if (MODIFY_TAG.equals(bundle.getString("tag"))
					&& contractDetail != null) {
				if (contractDetail.getStatus() != 0) {
					OpportunityController.getInstance().gotoPublishOpportunity(this, selectedItem.getId(), 0, false, true, true,
							shopType, ExtraKeys.REQUEST_CODE_OPPORTUNITY);
				} else {
					OpportunityController.getInstance().gotoPublishOpportunity(this, selectedItem.getId(), 0, false, false, true,
							shopType, ExtraKeys.REQUEST_CODE_OPPORTUNITY);
				}
			}
		} else if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {
			// Part of the member flow for rows with no contract: the try reply yields a service
			// id, which is opened only when service_action is 1002, the value the member button
			// passes to tryWithOpportunity.
			int tryId = ((TryServiceResult) responseData).getServiceId();
			if (bundle != null && 1002 == bundle.getInt("service_action")) {
				ServiceController.getInstance().requestOpenService(tryId, TAG);
			}
		} else if (ActionCode.Service_Open.matches(actionType) && TAG.equals(bundle.getString("tag"))) {
			super.showNormalView();
			OpenServiceData openServiceData = (OpenServiceData) responseData;
			// With a business the open-service screen gets businessId and opportunityId; otherwise
			// it gets the service info id and opportunityId, and both ask for
			// REQUEST_CODE_OPEN_SERVICE.
			if (openServiceData.hasBusiness().booleanValue()) {
				OpenServiceController.getInstance().startOpenServiceForBusiness(this, openServiceData.getServiceInfo().businessId,
						openServiceData.getServiceInfo().opportunityId, shopType, ExtraKeys.REQUEST_CODE_OPEN_SERVICE);
			} else {
				OpenServiceController.getInstance().startOpenServiceForOpportunity(this, openServiceData.getServiceInfo().id, shopType,
						openServiceData.getServiceInfo().opportunityId, ExtraKeys.REQUEST_CODE_OPEN_SERVICE);
			}
			hideLoadingDialog();
		} else if (ActionCode.Opportunity_Accredit_List.matches(actionType) && TAG.equals(bundle.getString("tag"))) {
			hideLoadingDialog();
			ListResponse listResponse = (ListResponse) responseData;
			// A nonempty accredit list opens that list with REQUEST_CODE_AUTHORIZATION; an empty
			// one (total 0) goes straight to the authorization screen with
			// REQUEST_CODE_OPPORTUNITY.
			if (listResponse.getTotalCount() > 0) {
				OpportunityController.getInstance();
				OpportunityController.gotoAccreditList(this, selectedItem.getId(), RequestCode.REQUEST_CODE_AUTHORIZATION);
			} else {
				ServiceController.getInstance().gotoAuthorization(this, selectedItem.getId(), ExtraKeys.REQUEST_CODE_OPPORTUNITY);
			}
		}

	}

	/**
	 * Mirrors the success branches: each dismisses the loading dialog or, for the list, hands the
	 * error to the adapter so it can show an error state, and toasts the error.
	 */
	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
			ErrorInfo errorInfo, Bundle bundle) {

		if (ActionCode.Opportunity_SitingInfoList.matches(actionType)) {
			if (bundle == null || !TAG.equals(bundle.getString("tag"))) {
				return;
			}
			showToast(errorInfo);
			adapter.setError(errorInfo);
		} else if (ActionCode.Opportunity_Refresh.matches(actionType)) {
			hideLoadingDialog();
			showToast(errorInfo);
		} else if (ActionCode.Contract_Details.matches(actionType) && MODIFY_TAG.equals(bundle.getString("tag"))) {
			hideLoadingDialog();
			showToast(errorInfo);
		} else if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {
			hideLoadingDialog();
			showToast(errorInfo);
		} else if (ActionCode.Service_Open.matches(actionType) && TAG.equals(bundle.getString("tag"))) {
			hideLoadingDialog();
			showToast(errorInfo);
		} else if (ActionCode.Opportunity_Accredit_List.matches(actionType) && TAG.equals(bundle.getString("tag"))) {
			hideLoadingDialog();
			showToast(errorInfo);
		}
	}

	@Override
	protected void onRegisterControllerActions() {
		// Subscribes this fragment to exactly the action codes the two update methods handle; a
		// code not registered here never reaches them.
		registerControllerAction(OpportunityController.getInstance(),
				ActionCode.Opportunity_SitingInfoList,
				ActionCode.Opportunity_Refresh,
				ActionCode.Opportunity_Accredit_List
		);
		registerControllerAction(ServiceController.getInstance(),
				ActionCode.Service_GeneralTry,
				ActionCode.Service_Open,
				ActionCode.Service_TryWithOpportunity
		);
		registerControllerAction(ContractController.getInstance(),
				ActionCode.Contract_Details
		);
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object viewParam) {
		// refresh() starts the first load, which reaches the adapter's onRefresh and sends the
		// list request.
		showNormalView();
		refreshLayout.refresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		Bundle bundle = getActivityParamBundle();

		// Params are read first and saved state then overrides them, so after recreation the saved
		// value wins.
		if (bundle != null) {
			fromType = bundle.getInt("from_type");
		}

		if (savedInstanceState != null) {
			fromType = savedInstanceState.getInt("from_type");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("from_type", fromType);
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		titleBar.setTitle(R.string.xwm_siting_manage);
		return titleBar;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// Inflated with no parent, so the returned view is attached by the base fragment.
		View mAttachedView = inflater.inflate(R.layout.xwm_frag_siting_manage, null);
		bindViews(mAttachedView);
		setupList();
		setListeners();

		return mAttachedView;
	}

	private void bindViews(View contentView) {
		// Fills the @ViewInject fields; it must run before setupList and setListeners, which use
		// refreshLayout and publishButton.
		ViewUtils.inject(this, contentView);
	}

	private void setupList() {
		adapter = new SitingItemAdapter(activity);
		// The adapter must exist before onViewCreatedComplete triggers refresh, since reply
		// handlers call adapter.setData and setError.
		refreshLayout.setAdapter(adapter, true);
		// Layout shown in place of rows when the list comes back empty.
		refreshLayout.setViewEmpty(R.layout.xwm_layout_datanull);
	}

	private void setListeners() {
		refreshLayout.setOnItemClickListener(itemClickListener);
		publishButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Publishing a new siting passes id 0 and true as the third argument, whereas the modify
		// paths pass the row's id and false.
		if (v == publishButton) {
			ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "sitingReleaseFromActions", "我的选址列表发布选址");
			OpportunityController.getInstance().gotoPublishOpportunity(this, 0, 0, true, false, true, shopType, ExtraKeys.REQUEST_CODE_OPPORTUNITY);
		}
	}

	private class SitingItemAdapter extends BaseListAdapter<DynamicShopItemData>
			implements View.OnClickListener {
		public SitingItemAdapter(Context context) {
			super(context, R.layout.xwm_layout_siting_manage_item);
		}

		/**
		 * Both paging calls tag the request with TAG so the reply passes the tag check and lands
		 * in setData or setError.
		 */
		@Override
		public void onRefresh() {
			OpportunityController.getInstance().refreshSitingList(TAG);
		}

		@Override
		public void onLoadMore() {
			OpportunityController.getInstance().loadMoreSitingList(TAG);
		}

		@Override
		public void bindView(ViewHolder viewHolder, DynamicShopItemData item) {

			// Lets itemClickListener find the row's item from the clicked view.
			viewHolder.getConvertView().setTag(R.id.xw_data_item, item);
			viewHolder.setText(R.id.tv_title, item.getTitle());
			viewHolder.setText(R.id.tv_time, MoneyFormatter.formatTime(activity, item.getCreateTime()));
			// Area shown as a range, e.g. min 50 and max 100 give "50-100平米".
			viewHolder.setText(R.id.tv_area, item.getMinArea() + "-" + item.getMaxArea() + "平米");
			viewHolder.setText(R.id.tv_city, item.getCityName());
			viewHolder.setText(R.id.tv_industry, "找" + item.getIndustryName());
			// Hides the divider on the last row, but the authorization-status block below sets
			// item_line again, so in the end it is visible only when authorizationStatus is 0.
			if (viewHolder.getPosition() == getCount() - 1) {
				viewHolder.getView(R.id.item_line).setVisibility(View.GONE);
			} else {
				viewHolder.getView(R.id.item_line).setVisibility(View.VISIBLE);
			}

			viewHolder.setText(R.id.tv_service_status, item.getServiceStatusText());
			// Recommend, modify and refresh appear only for authorizationStatus 0.
			if (item.getAuthorizationStatus() == 0) {
				viewHolder.getView(R.id.item_line).setVisibility(View.VISIBLE);
				viewHolder.getView(R.id.tv_recommend).setVisibility(View.VISIBLE);
				viewHolder.getView(R.id.tv_modify).setVisibility(View.VISIBLE);
				viewHolder.getView(R.id.tv_refresh).setVisibility(View.VISIBLE);
			} else {
				viewHolder.getView(R.id.item_line).setVisibility(View.GONE);
				viewHolder.getView(R.id.tv_recommend).setVisibility(View.GONE);
				viewHolder.getView(R.id.tv_modify).setVisibility(View.GONE);
				viewHolder.getView(R.id.tv_refresh).setVisibility(View.GONE);
			}

			// Service status 2 swaps the member button for the service-record button.
			if (item.getServiceStatus() == 2) {
				viewHolder.getView(R.id.tv_member).setVisibility(View.GONE);
				viewHolder.getView(R.id.tv_service_record).setVisibility(View.VISIBLE);
			} else {
				viewHolder.getView(R.id.tv_member).setVisibility(View.VISIBLE);
				viewHolder.getView(R.id.tv_service_record).setVisibility(View.GONE);
			}

			// Evaluate shows only when all three hold: service status 2, creator type 2 and
			// evaluation -1.
			if (item.getServiceStatus() == 2
					&& item.getCreatorType() == 2
					&& item.getEvaluation() == -1) {
				viewHolder.getView(R.id.tv_evaluate).setVisibility(View.VISIBLE);
			} else {
				viewHolder.getView(R.id.tv_evaluate).setVisibility(View.GONE);
			}

			// The authorize button needs an unauthorized item with service status 2 and
			// authorizationStatus other than 1; authorized items show the rtv_authorization badge
			// instead.
			if (item.isAuthorized()) {
				viewHolder.getView(R.id.tv_authorization).setVisibility(View.GONE);
			} else {
				if (item.getServiceStatus() == 2
						&& item.getAuthorizationStatus() != 1) {
					viewHolder.getView(R.id.tv_authorization).setVisibility(View.VISIBLE);
				} else {
					viewHolder.getView(R.id.tv_authorization).setVisibility(View.GONE);
				}
			}

			if (item.isAuthorized()) {
				viewHolder.getView(R.id.rtv_authorization).setVisibility(View.VISIBLE);
			} else {
				viewHolder.getView(R.id.rtv_authorization).setVisibility(View.GONE);
			}

			// Every button carries the item under the R.string.xwm_data key so the shared onClick
			// can find its row; recycled views are re-tagged on each bind, so the tag always
			// matches the current item.
			viewHolder.getView(R.id.tv_refresh).setTag(R.string.xwm_data, item);
			viewHolder.getView(R.id.tv_refresh).setOnClickListener(this);
			viewHolder.getView(R.id.tv_modify).setTag(R.string.xwm_data, item);
			viewHolder.getView(R.id.tv_modify).setOnClickListener(this);
			viewHolder.getView(R.id.tv_detail).setTag(R.string.xwm_data, item);
			viewHolder.getView(R.id.tv_detail).setOnClickListener(this);
			viewHolder.getView(R.id.tv_recommend).setTag(R.string.xwm_data, item);
			viewHolder.getView(R.id.tv_recommend).setOnClickListener(this);
			viewHolder.getView(R.id.tv_evaluate).setTag(R.string.xwm_data, item);
			viewHolder.getView(R.id.tv_evaluate).setOnClickListener(this);
			viewHolder.getView(R.id.tv_service_record).setTag(R.string.xwm_data, item);
			viewHolder.getView(R.id.tv_service_record).setOnClickListener(this);
			viewHolder.getView(R.id.tv_member).setTag(R.string.xwm_data, item);
			viewHolder.getView(R.id.tv_member).setOnClickListener(this);
			viewHolder.getView(R.id.tv_authorization).setTag(R.string.xwm_data, item);
			viewHolder.getView(R.id.tv_authorization).setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			// Views without an item tag are ignored; instanceof also rejects null.
			Object data = v.getTag(R.string.xwm_data);
			if (data == null || !(data instanceof DynamicShopItemData)) {
				return;
			}

			// Stored before the switch because reply handlers reached from the modify and
			// authorize branches read it later.
			selectedItem = (DynamicShopItemData) data;
			switch (v.getId()) {
				case R.id.tv_evaluate:
					trackAction("mySitingListActions", "评价");
					ServiceController.getInstance().gotoEvaluate(SitingManageFragment.this, selectedItem.getContractId(), shopType, ExtraKeys.REQUEST_CODE_OPPORTUNITY);
					break;
				case R.id.tv_refresh:
					trackAction("mySitingListActions", "刷新");
					// The dialog is dismissed by the Opportunity_Refresh reply, success or
					// failure.
					showLoadingDialog();
					OpportunityController.getInstance().refreshOpportunity(selectedItem.getId());
					break;
				case R.id.tv_detail:
					trackAction("mySitingListActions", "更多");
					ServiceController.getInstance().gotoServiceDetail(activity, selectedItem.getId(), selectedItem.getContractId(), shopType);
					break;
				case R.id.tv_recommend:
					trackAction("mySitingListActions", "推荐");
					ServiceController.getInstance().gotoRecommend(activity, 0, shopType,
							selectedItem.getId(), selectedItem.getContractId());
					break;
				case R.id.tv_member:
					trackAction("mySitingListActions", "开通会员");
					trackAction("sitingOpenMemberActions", "我的选址列表点开通会员");
					showLoadingDialog();
					// A row with a contract id above 0 opens service directly; otherwise it first
					// tries with the opportunity, sending 1002 so the try reply goes on to open
					// service.
					if (selectedItem.getContractId() > 0) {
						ServiceController.getInstance().requestOpenService(selectedItem.getContractId(), TAG);
					} else {
						ServiceController.getInstance().tryWithOpportunity(selectedItem.getId(), 1002);
					}
					break;
				case R.id.tv_service_record:
					trackAction("mySitingListActions", "服务记录");
					ServiceController.getInstance().gotoServiceRecord(SitingManageFragment.this, selectedItem.getContractId());
					break;
				case R.id.tv_modify:
					trackAction("mySitingListActions", "修改");
					// With a contract, details are fetched first so the reply can pass the
					// contract status on; without one, publishing opens at once with false.
					if (selectedItem.getContractId() > 0) {
						showLoadingDialog();
						ContractController.getInstance().requestContractDetails(selectedItem.getContractId(), MODIFY_TAG);
					} else {
						OpportunityController.getInstance().gotoPublishOpportunity(SitingManageFragment.this, selectedItem.getId(), 0,
								false, false, true, shopType, ExtraKeys.REQUEST_CODE_OPPORTUNITY);

					}
					break;
				case R.id.tv_authorization:
					trackAction("mySitingListActions", "授权");
					showLoadingDialog();
					// The accredit-list reply decides which authorization screen opens.
					OpportunityController.getInstance().loadAccreditList(selectedItem.getId(), TAG);
					break;
				default:
					break;
			}
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reads the item that bindView tagged on the row's convert view.
			Object tag = view.getTag(R.id.xw_data_item);
			if (tag instanceof DynamicShopItemData) {
				DynamicShopItemData item = (DynamicShopItemData) tag;
				trackAction("mySitingListActions", "查看找店信息详情");
				ServiceController.getInstance().gotoSitingDetail(SitingManageFragment.this, shopType,
						item.getId(), item.getContractId(), ExtraKeys.REQUEST_CODE_DETAIL);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Open-service returns refresh only on RESULT_CODE_OPEN_SERVICE, opportunity returns only
		// on RESULT_OK, and authorization returns on any result; other codes such as
		// REQUEST_CODE_DETAIL do not refresh.
		if (requestCode == ExtraKeys.REQUEST_CODE_OPEN_SERVICE) {
			if (ExtraKeys.RESULT_CODE_OPEN_SERVICE == resultCode) {
				refreshLayout.refresh();
			}
		} else if (requestCode == ExtraKeys.REQUEST_CODE_OPPORTUNITY) {
			if (resultCode == Activity.RESULT_OK) {
				refreshLayout.refresh();
			}
		} else if (RequestCode.REQUEST_CODE_AUTHORIZATION == requestCode) {
			refreshLayout.refresh();
		}
	}

	/**
	 * Sends to statistics channel 2, the same one the publish button uses.
	 */
	private void trackAction(String category, String label) {
		ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), category, label);
	}
}
