/*
 * Shows one plugin's exclusive recommendation list with pull-to-refresh and load-more, and opens a
 * resource's detail when a row is tapped. The opportunity id, shop id, plugin type and tab type
 * come from the arguments set by newInstance, or from saved state, and they also build a tag that
 * every list request carries. Refresh and load-more requests go to the recommendation controller
 * with that tag. Only success responses whose bundle holds the same tag reach the adapter. The
 * plugin type picks one of two adapters; each binds a RecommendItem into its own row layout and
 * stores the item on the row for the click handler.
 */
package com.xw.merchant.view.service.recommend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.RecommendTab;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.controller.RecommendController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.recommend.RecommendItem;

/**
 * 功能：转让选址推荐列表Fragment
 * */
public class TransferSitingRecommendListFragment extends BaseViewFragment {
	
	@ViewInject(R.id.mlistView)
	private PullToRefreshLayout listLayout;
	
	private FragmentActivity activity;
	
	private String tag = "";
	
	private int opportunityId;
	
	private int shopId;
	
	private RecommendTab recommendType;
	
	private PluginType pluginId;
	
	/**
	 * setupList creates only the adapter that matches pluginId and leaves the other null;
	 * updateViewWithSuccessData checks the plugin type the same way, so it touches only the
	 * adapter that was created.
	 */
	private TransferShopAdapter transferShopAdapter;
	
	private FindShopAdapter findShopAdapter;
	
	/**
	 * Packs the four values into the arguments under the same keys that onCreate and
	 * onSaveInstanceState use, with resourceType stored under recommend_type.
	 */
	public static TransferSitingRecommendListFragment newInstance(int opportunityId, int shopId, PluginType pluginId, RecommendTab resourceType) {
		TransferSitingRecommendListFragment fragment = new TransferSitingRecommendListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("opportunity_Id", opportunityId);
		bundle.putInt(BundleKeys.opportuntiy_shopId, shopId);
		bundle.putSerializable("PLUGIN_ID", pluginId);
		bundle.putSerializable("recommend_type", resourceType);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		Bundle bundle = getArguments();
		opportunityId = bundle.getInt("opportunity_Id");
		shopId = bundle.getInt(BundleKeys.opportuntiy_shopId);
		pluginId = (PluginType) bundle.getSerializable("PLUGIN_ID");
		recommendType = (RecommendTab) bundle.getSerializable("recommend_type");
		// On recreation the saved values replace the arguments; both are read with the same keys.
		if (savedInstanceState != null) {
			opportunityId = savedInstanceState.getInt("opportunity_Id");
			shopId = savedInstanceState.getInt(BundleKeys.opportuntiy_shopId);
			pluginId = (PluginType) savedInstanceState.getSerializable("PLUGIN_ID");
			recommendType = (RecommendTab) savedInstanceState.getSerializable("recommend_type");
		}
		// For a plugin value v and the Exclusive tab this gives
		// TransferSitingRecommendListFragment_v_Exclusive; pluginId and recommendType must be
		// non-null here, or the call throws.
		tag = getClass().getSimpleName() + "_" + pluginId.getValue() + "_" + recommendType.name();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(BundleKeys.opportuntiy_shopId, shopId);
		outState.putInt("opportunity_Id", opportunityId);
		outState.putSerializable("PLUGIN_ID", pluginId);
		outState.putSerializable("recommend_type", recommendType);
	}

	@Override
	protected void onRegisterControllerActions() {
		// Both actions reach the update callbacks below, where a pay result only returns the view
		// to its normal state.
		registerControllerAction(RecommendController.getInstance(), ActionCode.Recommendation_ExclusiveList);
		registerControllerAction(PayController.getInstance(), ActionCode.Pay);
	}

	@Override
	public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object arguments_transit) {
		listLayout.startRefresh();
	}
	
	@Override
	public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData, Bundle bundle) {
		// A response from another instance carries a different tag and is dropped without changing
		// the view; a null bundle is dropped as well.
		if (ActionCode.Recommendation_ExclusiveList.equals(actionType)) {
			if (bundle != null && tag.equals(bundle.getString("tag"))) {
				if (PluginType.FindShop.equals(pluginId)) {
					findShopAdapter.setData((ListResponse) responseData);
				} else if (PluginType.TransferShop.equals(pluginId)) {
					transferShopAdapter.setData((ListResponse) responseData);
				}
				showNormalView();
			}
		} else if (ActionCode.Pay.equals(actionType)) {
			super.showNormalView();
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
		// Failures are not filtered by tag, so any failed exclusive-list request shows the normal
		// view and a toast with the error message.
		if (ActionCode.Recommendation_ExclusiveList.equals(actionType)) {
			showNormalView();
			showToast(errorInfo.getMessage());
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.xwm_frag_recommend_exclusive_list, null);
		// Injection must run before setupList, which uses the injected listLayout.
		bindViews(contentView);
		setupList();
		setupItemClick();
		return contentView;
	}

	private void bindViews(View contentView) {
		ViewUtils.inject(this, contentView);
	}

	private void setupList() {
		listLayout.setPullEnabled(true,true);
		listLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
		listLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
		if (PluginType.FindShop.equals(pluginId)) {
			findShopAdapter = new FindShopAdapter(getActivity());
			listLayout.setAdapter(findShopAdapter,true);
		} else if (PluginType.TransferShop.equals(pluginId)) {
			transferShopAdapter = new TransferShopAdapter(getActivity());
			listLayout.setAdapter(transferShopAdapter,true);
		}
	}
	
	private void setupItemClick() {
		listLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked row's item is read from the view tag that bindView sets, not looked
				// up by position, so a header row or an untagged view is ignored.
				Object object = view.getTag(R.id.xw_data_item);
				if (object instanceof RecommendItem) {
					RecommendItem recommendItem = (RecommendItem) object;
					// The detail is opened with the item's own opportunity id, together with this
					// fragment's shop id and opportunity id.
					OpportunityController.getInstance().openResourceDetail(activity, recommendItem.getOpportunityId(), shopId, opportunityId);
				}
			}
		});
	}
	
	/**
	 * Used for the FindShop plugin: it shows an image header and the item's transfer description
	 * in the transfer item layout.
	 */
	class FindShopAdapter extends BaseListAdapter<RecommendItem> {

		public FindShopAdapter(Context mCtx) {
			super(mCtx, R.layout.xwm_layout_service_recommend_transfer_item);
		}

		@Override
		public void onRefresh() {
			// Requests carry only the opportunity id and the tag, and that shared tag is what lets
			// updateViewWithSuccessData accept the result.
			RecommendController.getInstance().refreshExclusiveList(opportunityId, tag);
		}
		
		@Override
		public void onLoadMore() {
			RecommendController.getInstance().loadMoreExclusiveList(opportunityId, tag);
		}

		@Override
		public void bindView(ViewHolder holder, RecommendItem item) {
			// Set on every bind so that a recycled row carries its current item rather than the
			// one it showed before.
			holder.getConvertView().setTag(R.id.xw_data_item, item);
			bindItemView(holder, item);
		}
		
		private void bindItemView(ViewHolder holder, RecommendItem item) {
			ImageView ivImageView = (ImageView) holder.getView(R.id.iv_header);
			ComponentFactory.getInstance().getImageLoader().displayImage(ivImageView, item.getImageUrl(), R.drawable.xw_ic_error);
			holder.setText(R.id.tv_title, item.getTitle());
			holder.setText(R.id.tv_content, item.getTransferDescription(activity));
			//推荐时间
			holder.setText(R.id.tv_recommend_time, MoneyFormatter.formatTime(activity, item.getRecommendTime()));
			//来源
			TextView tvFrom = (TextView) holder.getView(R.id.tv_from);
			// Each branch sets visibility and the right-hand drawable explicitly because rows are
			// recycled; without these resets a reused row could keep another item's source label
			// or icon. Source type 0 shows the recommendation info, the time and the source name.
			if (item.getSourceType() == 0) {
				holder.getView(R.id.ll_recommend_info).setVisibility(View.VISIBLE);
				holder.getView(R.id.tv_recommend_time).setVisibility(View.VISIBLE);
				tvFrom.setVisibility(View.VISIBLE);
				holder.setText(R.id.tv_from, item.getSourceName());
				//来源判断
				if (item.isRecommended()) {
					Drawable drawableRight = getActivity().getResources().getDrawable(R.drawable.xw_ic_char_jian);
					// setCompoundDrawables draws with the drawable's own bounds, so they are set
					// to 30 by 30 pixels first; without bounds the icon would be drawn at zero
					// size.
					drawableRight.setBounds(0, 0, 30, 30);
					tvFrom.setCompoundDrawables(null, null, drawableRight, null);
				} else {
					tvFrom.setCompoundDrawables(null, null, null, null);
				}
			} else {
				holder.getView(R.id.ll_recommend_info).setVisibility(View.GONE);
				holder.getView(R.id.tv_recommend_time).setVisibility(View.GONE);
				tvFrom.setVisibility(View.GONE);
				tvFrom.setCompoundDrawables(null, null, null, null);
			}
			holder.setText(R.id.tv_state, item.getStateText());
			// Status 0 hides both badges, 1 shows the purchased badge and 2 shows the charge
			// badge; any other value changes neither badge.
			switch (item.getPurchaseStatus()) {
			case 0:
				holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
				holder.getView(R.id.iv_charge_status).setVisibility(View.GONE);
				break;
			case 1:
				//已购买
				holder.getView(R.id.iv_purchased).setVisibility(View.VISIBLE);
				holder.getView(R.id.iv_charge_status).setVisibility(View.GONE);
				break;
			case 2:
				holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
				holder.getView(R.id.iv_charge_status).setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			//VIP
			if (item.getVipFlag() == 1) {
				holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
				holder.getView(R.id.rtv_vip).setVisibility(View.VISIBLE);
			} else {
				holder.getView(R.id.rtv_vip).setVisibility(View.GONE);
			}
			//分割线
			if (holder.getPosition() == getCount() - 1) {
				holder.getView(R.id.view_line).setVisibility(View.GONE);
			} else {
				holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * Used for the TransferShop plugin: it has no image, uses the siting description and the
	 * siting item layout, and otherwise binds rows the same way as FindShopAdapter.
	 */
	class TransferShopAdapter extends BaseListAdapter<RecommendItem> {
		
		public TransferShopAdapter(Context mCtx) {
			super(mCtx, R.layout.xwm_layout_service_recommend_siting_item);
		}

		@Override
		public void onRefresh() {
			RecommendController.getInstance().refreshExclusiveList(opportunityId, tag);
		}
		
		@Override
		public void onLoadMore() {
			RecommendController.getInstance().loadMoreExclusiveList(opportunityId, tag);
		}

		@Override
		public void bindView(ViewHolder holder, RecommendItem item) {
			holder.getConvertView().setTag(R.id.xw_data_item, item);
			bindItemView(holder, item);
		}
		
		private void bindItemView(ViewHolder holder, RecommendItem item) {
			holder.setText(R.id.tv_title, item.getTitle());
			holder.setText(R.id.tv_content, item.getSitingDescription(activity));
			TextView textView = (TextView) holder.getView(R.id.tv_from);
			//推荐时间
			holder.setText(R.id.tv_recommend_time, MoneyFormatter.formatTime(activity, item.getRecommendTime()));
			//来源
			if (item.getSourceType() == 0) {
				holder.getView(R.id.ll_recommend_info).setVisibility(View.VISIBLE);
				textView.setVisibility(View.VISIBLE);
				holder.setText(R.id.tv_from, item.getSourceName());
				//来源判断
				if (item.isRecommended()) {
					Drawable drawableRight = getActivity().getResources().getDrawable(R.drawable.xw_ic_char_jian);
					drawableRight.setBounds(0, 0, 30, 30);
					textView.setCompoundDrawables(null, null, drawableRight, null);
				} else {
					textView.setCompoundDrawables(null, null, null, null);
				}
			} else {
				holder.getView(R.id.ll_recommend_info).setVisibility(View.GONE);
				textView.setVisibility(View.GONE);
				textView.setCompoundDrawables(null, null, null, null);
			}
			holder.setText(R.id.tv_state, item.getStateText());
			switch (item.getPurchaseStatus()) {
			case 0:
				holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
				holder.getView(R.id.iv_charge_status).setVisibility(View.GONE);
				break;
			case 1:
				//已购买
				holder.getView(R.id.iv_purchased).setVisibility(View.VISIBLE);
				holder.getView(R.id.iv_charge_status).setVisibility(View.GONE);
				break;
			case 2:
				holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
				holder.getView(R.id.iv_charge_status).setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			//VIP
			if (item.getVipFlag() == 1) {
				// As in FindShopAdapter, a VIP flag of 1 overrides the purchased badge that the
				// switch above may have shown.
				holder.getView(R.id.iv_purchased).setVisibility(View.GONE);
				holder.getView(R.id.rtv_vip).setVisibility(View.VISIBLE);
			} else {
				holder.getView(R.id.rtv_vip).setVisibility(View.GONE);
			}
			//分割线
			if (holder.getPosition() == getCount() - 1) {
				holder.getView(R.id.item_line).setVisibility(View.GONE);
			} else {
				holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
			}
		}
	}
}
