/*
 * Shows a pull-to-refresh list of brands for a single status value taken from the fragment
 * arguments. The inner adapter builds a BrandController with that status and forwards pull-down
 * and load-more to it. List results and brand-refresh results come back through the update
 * callbacks registered on the BrandController singleton. List callbacks are accepted only when
 * their extras carry this fragment's status. Each row binds its data item as a tag on the row and
 * on its buttons, so a single listener can route message, contract, sign and refresh taps to other
 * controllers.
 */
package com.xw.merchant.view.service.merchants;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.view.ViewConfig;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.controller.MerchantsDynamicController;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.BrandItemData;

public class BrandManagerListFragment extends BaseViewFragment implements View.OnClickListener {
	private BrandManagerListAdapter adapter;
	private PullToRefreshLayout pullLayout;
	private BrandController brandController;
	/**
	 * Read from the arguments in onCreate. It is used both to build the adapter's controller and
	 * to filter Brand_List callbacks.
	 */
	private int status;
	/**
	 * Row item whose button was tapped most recently; set in the adapter's onClick before it
	 * dispatches.
	 */
	private BrandItemData selectedBrand;
	private BrandManagerFragment brandFragment;
	private String TAG = "BrandManagerListFragment";
	/**
	 * Starts as the "id" argument and is overwritten with the id of each row the user opens.
	 */
	private int brandId;

	/**
	 * The keys "status" and "id" written here are the ones onCreate reads back, so create
	 * instances through this method.
	 */
	public static BrandManagerListFragment newInstance(int status, int brandId) {
		BrandManagerListFragment fragment = new BrandManagerListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("status", status);
		bundle.putInt("id", brandId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Returns this so the call can be chained after newInstance.
	 */
	public BrandManagerListFragment setBrandFragment(BrandManagerFragment fragment){
		this.brandFragment = fragment;
		return this;
	}
	
	@Override
	protected void onRegisterControllerActions() {
		// Only these two BrandController actions are handled by the update callbacks below.
		registerControllerAction(BrandController.getInstance(), ActionCode.Brand_List, ActionCode.Brand_Refresh);
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object extra) {
		// Starts the first load through the pull-to-refresh layout instead of calling the
		// controller directly.
		pullLayout.autoRefresh();
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction type, ActionType actionName, ResponseData data, Bundle extras) {
		// The status check keeps results for another status out of this list. If the extras lack
		// "status", Bundle.getInt returns 0, so only a status-0 instance would accept them.
		if (ActionCode.Brand_List.equals(actionName) && extras.getInt("status") == this.status) {
			showNormalView();
			adapter.setData((ListResponse) data);
		} else if (ActionCode.Brand_Refresh.equals(actionName)) {
			// Refresh results are not filtered by status.
			ViewConfig.getInstance().showToast(R.string.xwm_nationwide_brand_refresh_success);
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction type, ActionType actionName, ErrorInfo error, Bundle extras) {
		if (ActionCode.Brand_List.equals(actionName) && extras.getInt("status") == this.status) {
			showToast(error);
		}else if(ActionCode.Brand_Refresh.equals(actionName)){
			// A failed brand refresh shows a fixed message rather than the error's own text.
			ViewConfig.getInstance().showToast("失败，每天只可以刷新一次");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Assumes the arguments were set by newInstance.
		status = bundle.getInt("status");
		brandId = bundle.getInt("id");
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.xwm_layout_list_gray_bg, null);

		// bindViews must run first, because initAdapter attaches the adapter to pullLayout.
		bindViews(contentView);
		initAdapter();
		initListener2();

		return contentView;
	}

	private void bindViews(View contentView) {
		pullLayout = (PullToRefreshLayout) contentView.findViewById(R.id.ptrl_list);
		pullLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
		pullLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
	}

	private void initAdapter() {
		adapter = new BrandManagerListAdapter(getActivity());

		pullLayout.setAdapter(adapter, true);
	}

	private void initListener2() {
		pullLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// bindView stores each row's BrandItemData under R.id.xw_data_item; rows without
				// one are ignored.
				Object tag = view.getTag(R.id.xw_data_item);
				if(tag instanceof BrandItemData){
					BrandItemData brand = (BrandItemData) tag;
					BrandManagerListFragment.this.brandId = brand.getId();
					// Passes RequestCode.BRAND_DETAIL so the detail screen can return a result to
					// this fragment.
					BrandController.getInstance().toBrandDetail(BrandManagerListFragment.this, brand.getId(), RequestCode.BRAND_DETAIL);
				}
			}
		});
	}

	/**
	 * The null guard covers calls made before onCreateContentView has created the layout.
	 */
	public void refreshList() {
		if (pullLayout != null) {
			pullLayout.autoRefresh();
		}
	}
	
    /**
     * Empty; row button taps are handled by the adapter's own listener.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Binds brand rows and also acts as the shared click listener for each row's buttons, telling
     * rows apart by the BrandItemData tag under R.string.xwm_data.
     */
    class BrandManagerListAdapter extends BaseListAdapter<BrandItemData> implements View.OnClickListener{

		public BrandManagerListAdapter(Context context) {
			super(context, R.layout.xwm_frag_brand_manager_list_item);
			// Creates the fragment's controller with the status, so the adapter must be built
			// after onCreate has read it.
			BrandManagerListFragment.this.brandController = new BrandController(BrandManagerListFragment.this.status);
		}

		@Override
		public void onRefresh() {
			BrandManagerListFragment.this.brandController.refresh();
		}

		@Override
		public void onLoadMore() {
			BrandManagerListFragment.this.brandController.loadMore();
		}

		@Override
		public void bindView(ViewHolder holder, final BrandItemData itemData) {
			holder.getConvertView().setTag(R.id.xw_data_item, itemData);
			
			final ImageView headBg = (ImageView) holder.getView(R.id.iv_img);
			holder.setText(R.id.tv_shop_name, itemData.getBrandName());
			// Passes an empty URL when the brand has no logo; the default drawable is given as the
			// placeholder.
			ComponentFactory.getInstance().getImageLoader().displayImage(headBg, itemData.getLogo() == null ? "" :  itemData.getLogo().getUrl(), R.drawable.xwm_ic_main_transfer_info_default);

			holder.setText(R.id.tv_service_status, itemData.getServiceStatus());
			
			// The auth badge is shown only when authStatus is 1.
			holder.getView(R.id.rr_auth).setVisibility(itemData.getAuthStatus() == 1 ? View.VISIBLE : View.GONE);
			
			holder.setText(R.id.tv_industry, itemData.getIndustry());
			holder.setText(R.id.tv_area, itemData.getArea());
			holder.setText(R.id.tv_investment_amount, itemData.getInvestmentAmount());
			
			holder.getView(R.id.tv_message).setTag(R.string.xwm_data, itemData);
			holder.getView(R.id.tv_message).setOnClickListener(this);
			holder.getView(R.id.tv_contract).setVisibility(itemData.getContractStatus() == 1 ? View.VISIBLE : View.GONE);
			// The tag and listener are set only while the button is visible.
			if(itemData.getContractStatus() ==1){
				holder.getView(R.id.tv_contract).setTag(R.string.xwm_data, itemData);
				holder.getView(R.id.tv_contract).setOnClickListener(this);
			}
			
			// The sign button needs both contractStatus 0 and authStatus other than 2. For
			// example, contract 0 with auth 1 shows it, while contract 0 with auth 2 hides it.
			holder.getView(R.id.tv_sign).setVisibility(itemData.getContractStatus() ==0 && itemData.getAuthStatus() != 2 ? View.VISIBLE : View.GONE);
			if(itemData.getContractStatus() ==0 && itemData.getAuthStatus() != 2){
				holder.getView(R.id.tv_sign).setTag(R.string.xwm_data, itemData);
				holder.getView(R.id.tv_sign).setOnClickListener(this);
			}
			// Refresh is hidden only for authStatus 2 and shown for every other value.
			holder.getView(R.id.tv_refresh).setVisibility(itemData.getAuthStatus() == 2 ? View.GONE : View.VISIBLE);
			if(itemData.getAuthStatus() != 2){
				holder.getView(R.id.tv_refresh).setTag(R.string.xwm_data, itemData);
				holder.getView(R.id.tv_refresh).setOnClickListener(this);
			}
		}

		@Override
		public void onClick(View v) {
			Object tag = v.getTag(R.string.xwm_data);
			// Ignores taps on views that carry no BrandItemData tag.
			if(tag == null || !(tag instanceof BrandItemData)){
				return;
			}
			selectedBrand = (BrandItemData) tag;
			switch (v.getId()) {
			case R.id.tv_message:
				MerchantsDynamicController.getInstance().toDynamicList(BrandManagerListFragment.this.getActivity(), selectedBrand == null ? 0 : selectedBrand.getId());
				break;
			case R.id.tv_contract:
				PayController.getInstance().toContract(BrandManagerListFragment.this, selectedBrand.getId());
				break;
			case R.id.tv_sign:
				OpenServiceController.getInstance().toOpenService(BrandManagerListFragment.this, selectedBrand.getId(), ExtraKeys.OPEN_SERVICE);
				break;
			case R.id.tv_refresh:
				// The result comes back as ActionCode.Brand_Refresh and is shown as a toast by the
				// update callbacks.
				BrandController.getInstance().refreshBrand(selectedBrand.getId());
				break;
			default:
				break;
			}
		}
	}
}
