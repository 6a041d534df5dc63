/*
 * Shows the rent results of a global search as a pull-to-refresh list, limited to a city chosen
 * when the fragment is constructed. The first query uses the "name" argument from newInstance, and
 * later queries use the keyword given to setKeyword. BrandSearchController answers through the
 * Global_Search_Rent action registered in onRegisterControllerActions. Tapped rows are recorded as
 * read with the controller under the tag field, and bindView checks the same record to draw them
 * activated. A tap then opens the transfer detail page with REQUEST_RENT_DETAIL as the request
 * code.
 */
package com.xw.merchant.view.service.searchOpportunity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.RentUnit;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.transfer.TransferInfoData;
import com.xw.merchant.viewdata.search.TransferItemData;

/**
 * 全局搜索结果的租转页面
 */
public class GlobalSearchRentListFragment extends BaseViewFragment implements OnItemClickListener, SearchKeywordListener {
	private String tag = "";

	private PullToRefreshLayout listLayout;// 用来显示数据的列表

	private String keyword;

	private RentListAdapter adapter;

	/**
	 * The city used for every rent query. It is fixed once in the constructor, so a later change
	 * of the account's city does not reach an existing instance.
	 */
	private int cityId;

	/**
	 * Keyword label inside the empty-state layout.
	 */
	private TextView empty_textview;

	private FragmentActivity activity;

    public static GlobalSearchRentListFragment newInstance(String keyword) {
		GlobalSearchRentListFragment fragment = new GlobalSearchRentListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("name", keyword);
		fragment.setArguments(bundle);
		return fragment;
	}

	public GlobalSearchRentListFragment() {
		// A city id of 0 on the current account falls back to the city manager's default city. For
		// example, an account with city 0 queries the default city, while an account with city 5
		// queries city 5.
		cityId = AccountController.getInstance().getCurrentAccount().getCityId() == 0 ? ComponentFactory.getInstance().getCityManager().getDefaultCityId() : AccountController.getInstance().getCurrentAccount().getCityId();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onRegisterControllerActions() {
		// Subscribes to rent results so that updateViewWithSuccessData and updateViewWithFailData
		// receive them.
		super.registerControllerAction(BrandSearchController.getInstance(), ActionCode.Global_Search_Rent);
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object param) {
		keyword = getArguments().getString("name");
		empty_textview.setText(keyword);
		// Runs the first query with the argument keyword, once the adapter and the empty view
		// exist.
		BrandSearchController.getInstance().searchRent( cityId, keyword);
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_transfershop_list, null);
		// initViews must run first, because it assigns listLayout and activity, which
		// bindListeners and setupAdapter use.
		initViews(view);
		bindListeners();
		setupAdapter();
		return view;
	}

	/**
	 * 初始化View
	 */
	private void initViews(View view) {
		View empty_view = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_global_datanull, null);
		empty_textview = (TextView) empty_view.findViewById(R.id.tv_keyword);
		activity = getActivity();
		listLayout = (PullToRefreshLayout) view.findViewById(R.id.lv_my_transfershop);
		// The empty view's label shows the keyword when the search returns no rows.
		listLayout.setViewEmpty(empty_view);

	}

	private void bindListeners() {
		listLayout.setOnItemClickListener(this);
	}

	/**
	 * 设置适配器
	 */
	private void setupAdapter() {
		adapter = new RentListAdapter(activity, R.layout.xwm_layout_search_transfer_list_item);
		listLayout.setAdapter(adapter, true);
		listLayout.setViewError(R.layout.xwm_layout_error);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, Bundle bundleData) {
		if (ActionCode.Global_Search_Rent.matches(actionType)) {
			// Unchecked cast: data for this action is expected to be a list of TransferItemData.
			adapter.setData((ListResponse<TransferItemData>) data);
			showNormalView();
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle bundleData) {
		if (ActionCode.Global_Search_Rent.matches(actionType)) {
			adapter.setError(errorInfo);
			// The error goes both to the adapter, which manages the list's error state, and to the
			// page.
			showErrorView(errorInfo);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One row sits above the data, so position 1 maps to the first item. A null item causes no
		// action.
		TransferItemData item = adapter.getItem(position - 1);
		if (null != item) {
			// The read record is stored before notifyDataSetChanged, so the redraw already sees it
			// and shows the row activated.
			BrandSearchController.getInstance().addReadRecord(tag, new TransferInfoData(item.getId()));
			adapter.notifyDataSetChanged();
			BrandSearchController.getInstance().gotoTransferDetail(getActivity(), item.getId(), 0, 0, RequestCode.REQUEST_RENT_DETAIL); // 跳转到租转信息详情页
		}
	}

	private class RentListAdapter extends BaseListAdapter<TransferItemData> {

		public RentListAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void onRefresh() {
			// Refresh and load more both use the fragment's cityId and its current keyword.
			BrandSearchController.getInstance().searchRent( cityId,keyword);
		}

		@Override
		public void onLoadMore() {
			BrandSearchController.getInstance().loadMoreRent(cityId, keyword);
		}

		@Override
		public void bindView(ViewHolder holder, TransferItemData item) {
			if (null != item) {
				ImageView transfer_picture = (ImageView) holder.getView(R.id.iv_transfershop);
				ImageView iv_retal_merchant_label = (ImageView) holder.getView(R.id.iv_retal_merchant_label);
				// The label is shown only when getOpportunityType() returns 2.
				iv_retal_merchant_label.setVisibility(item.getOpportunityType() == 2 ? View.VISIBLE : View.GONE);
				holder.getView(R.id.mIVIsNew).setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
				// A null image URL is replaced with an empty string before loading, and the
				// default transfer drawable is passed as the fallback image.
				ComponentFactory.getInstance().getImageLoader().displayImage(transfer_picture, item.getImageUrl() != null ? item.getImageUrl() : "", R.drawable.xwm_ic_main_transfer_info_default);
				holder.setText(R.id.tv_title, item.getTitle());

				// Despite its name, address holds the industry name; it also decides whether the
				// dot below is shown.
				String address = item.getIndustryName();
				holder.setText(R.id.tv_industry, address);

				String tradeArea = item.getTradeAreaName();
				String road = item.getRoadName();
				// An empty trade area shows only the road; otherwise the two names are joined with
				// no separator. For example, trade area "A" and road "B" show "AB".
				String areaName = TextUtils.isEmpty(tradeArea) ? road : tradeArea + road;
				holder.setText(R.id.tv_tradeAreaName, areaName);

				// The dot appears only when both the industry name and the road are non-empty.
				holder.getView(R.id.tv_dot).setVisibility(!TextUtils.isEmpty(address) && !TextUtils.isEmpty(road) ? View.VISIBLE : View.GONE);
				String area = item.getArea();// 面积
				// The unit suffix is appended to whatever getArea returns; for example, "80"
				// becomes "80平米".
				String area_str = area + "平米";
				holder.setText(R.id.tv_area, area_str);

				// A rent whose string form is exactly "0" shows the negotiable text. Any other
				// value is formatted by MoneyFormatter and followed by the unit text for its rent
				// unit.
				holder.setText(R.id.tv_rent, item.getRent().toString().equals("0") ? getString(R.string.xwm_search_opportunity_rent_negotiable) : MoneyFormatter.format(item.getRent())
						+ RentUnit.getUnitText(activity, item.getRentUnit()));
				holder.setText(R.id.tv_time, MoneyFormatter.formatTime(getActivity(), item.getPublishTime()));

				// Both branches set the state because row views may be reused for other items.
				if (BrandSearchController.getInstance().hasReadRecord(tag, new TransferInfoData(item.getId()))) { // 设置选中状态，使已点击的条目看起来有变化
					holder.getView(R.id.rl_content).setActivated(true);
				} else {
					holder.getView(R.id.rl_content).setActivated(false);
				}
			}
		}
	}

	@Override
	public void setKeyword(String keyword) {
		// Stored before refresh, so the reload queries the new keyword.
		this.keyword = keyword;
		listLayout.refresh();
		empty_textview.setText(keyword);
	}

}
