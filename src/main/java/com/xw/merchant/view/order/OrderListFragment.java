/*
 * Lists the merchant's service orders under two drop-down filters, order type and time range, with
 * pull-to-refresh and load-more. The first load asks OrderController for every status and all
 * time. Each filter pick stores a code in orderTypeCode or timeCode and refreshes the list, and
 * the adapter's onRefresh sends those codes. Order_List results replace the adapter data. Tapping
 * a row reads the item stored in the row's tag and opens that order's detail.
 */
package com.xw.merchant.view.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DateUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.FilterDataProvider;
import com.xw.common.constant.OrderStatus;
import com.xw.common.constant.TimeRange;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.filtermenu.ArrowExpandTabView;
import com.xw.common.widget.filtermenu.FilterMenuAdapter;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.OrderController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.order.OrderListItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:服务订单列表页面
 */
public class OrderListFragment extends BaseViewFragment {
	@ViewInject(R.id.mlistView)
	private PullToRefreshLayout listView;
	@ViewInject(R.id.expand_menu_view)
	private ArrowExpandTabView expandTabView;
	/**
	 * Both filter adapters are also Views: they are added to filterViews and later found there by
	 * identity.
	 */
	private FilterMenuAdapter<?> accountFilter;
	private FilterMenuAdapter<?> timeFilter;
	private OrderListAdapter orderAdapter;
	/**
	 * Cached in onCreate and used by the filter row binders to look up colors.
	 */
	private FragmentActivity activity;
	/**
	 * Position here is the tab index: 0 is the type filter and 1 is the time filter.
	 * onFilterSelected's switch depends on this order.
	 */
	private ArrayList<View> filterViews = new ArrayList<View>();

	/**
	 * Both codes start at 0 and change only through onFilterSelected. The first request does not
	 * read them; it uses OrderStatus.ALL and TimeRange.ALL_TIME instead.
	 */
	private int orderTypeCode = 0;// 订单状态编号
	private int timeCode = 0;// 时间编号

	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(OrderController.getInstance(),
				ActionCode.Order_List);
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState,
			Object viewData) {
		super.showNormalView();
		OrderController.getInstance().requestOrderList(
				OrderStatus.ALL.getValue(), TimeRange.ALL_TIME.getValue());
		super.showLoadingDialog();
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData responseData, Bundle mark) {
		if (ActionCode.Order_List.equals(actionType)) {
			// Casts without a check, so any Order_List success must carry a ListResponse. The new
			// data replaces the adapter's contents.
			orderAdapter.setData((ListResponse) responseData);
			showNormalView();
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo errorInfo, Bundle mark) {
		if (ActionCode.Order_List.equals(actionType)) {
			// On failure the current rows stay in place and only the error message is shown.
			showNormalView();
			super.showToast(errorInfo.getMessage());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle(R.string.xwm_service_order);
		activity = getActivity();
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
		View mView = inflater.inflate(R.layout.xwm_frag_order_list, null);
		ViewUtils.inject(this, mView);

		setupFilters();
		setupList();

		return mView;
	}

	private void setupFilters() {
		// Rows carry their OrderListItemData in the xw_data_item tag set by bindView. A row
		// without such a tag does nothing when tapped.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object items = view.getTag(R.id.xw_data_item);
				if (items instanceof OrderListItemData) {
					OrderListItemData orderItem = (OrderListItemData) items;
					OrderController.getInstance().openOrderDetail(
							getActivity(), orderItem.getOrderNo());
				}
			}
		});
		accountFilter = new FilterMenuAdapter<SortConstans>(getActivity(),
				new int[] { R.layout.xwm_filter_account_list_item }) {
			@Override
			public void bindItem(int layoutIndex, ViewHolder holder,
					SortConstans item) {
				TextView view = (TextView) holder.getView(R.id.tv_tag);
				switch (layoutIndex) {
				case 0:
					view.setText(item.getName());
					break;
				}
				// The filter menu keeps the selected position as an Integer tag on each row view.
				// The matching row gets a red arrow and red text, and the others are cleared.
				// Without that tag the row keeps its current style.
				Object tag = holder.getConvertView().getTag(
						R.string.xw_tab_filter_tag_selectPos);
				if (tag instanceof Integer) {
					int selectedPosition = (Integer) tag;
					if (holder.getPosition() == selectedPosition) {
						view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.xwm_ic_arrow_tab_item_red_arrow, 0);
						view.setTextColor(activity.getResources().getColor(
								R.color.color_ff3a55));
					} else {
						view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
								0);
						view.setTextColor(activity.getResources().getColor(
								R.color.color_424242));
					}
				}
			}

			@Override
			public List<SortConstans> getItems(int layoutIndex,
					SortConstans item) {
				// Returns the same list of order types no matter which layoutIndex or item is
				// passed.
				return FilterDataProvider.getOrderTypes(getActivity());
			}

		};

		// Same row binding as accountFilter. Only the item source differs: time ranges instead of
		// order types.
		timeFilter = new FilterMenuAdapter<SortConstans>(getActivity(),
				new int[] { R.layout.xwm_filter_account_list_item }) {
			@Override
			public void bindItem(int layoutIndex, ViewHolder holder,
					SortConstans item) {
				TextView view = (TextView) holder.getView(R.id.tv_tag);
				switch (layoutIndex) {
				case 0:
					view.setText(item.getName());
					break;
				}
				Object tag = holder.getConvertView().getTag(
						R.string.xw_tab_filter_tag_selectPos);
				if (tag instanceof Integer) {
					int selectedPosition = (Integer) tag;
					if (holder.getPosition() == selectedPosition) {
						view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.xwm_ic_arrow_tab_item_red_arrow, 0);
						view.setTextColor(activity.getResources().getColor(
								R.color.color_ff3a55));
					} else {
						view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
								0);
						view.setTextColor(activity.getResources().getColor(
								R.color.color_424242));
					}
				}
			}

			@Override
			public List<SortConstans> getItems(int layoutIndex,
					SortConstans item) {
				return FilterDataProvider.getTimeRanges(getActivity());
			}

		};

		accountFilter
				.setOnSelectListener(new FilterMenuAdapter.OnSelectListener() {
					@Override
					public void onSelect(Object item, int position) {
						SortConstans sortItem = (SortConstans) item;
						onFilterSelected(accountFilter, sortItem);
					}
				});

		timeFilter
				.setOnSelectListener(new FilterMenuAdapter.OnSelectListener() {
					@Override
					public void onSelect(Object item, int position) {
						SortConstans sortItem = (SortConstans) item;
						onFilterSelected(timeFilter, sortItem);
					}
				});

		// This add order fixes the tab indices that onFilterSelected switches on.
		filterViews.add(accountFilter);
		filterViews.add(timeFilter);
		// Title order must match filterViews, so tab 0 shows the type label and tab 1 the time
		// label.
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("全部类型");
		titles.add("全部时间");

		expandTabView.setBackgroundColor(activity.getResources().getColor(
				R.color.xwm_titlebar_bg));
		expandTabView.setTextSize(14f);
		expandTabView.setResTextColorId(R.color.xwm_sl_arrow_tab_text);
		expandTabView.setArrowIcons(R.drawable.xwm_ic_filter_gray_down_small,
				R.drawable.xwm_ic_filter_red_up_small);
		expandTabView.setTabs(titles, filterViews);
	}

	private void setupList() {
		listView.setRefreshEnabled(true, true);
		orderAdapter = new OrderListAdapter(getActivity());
		listView.setAdapter(orderAdapter, true);
		listView.setViewEmpty(R.layout.xwm_layout_order_list_empty);
	}

	private void onFilterSelected(FilterMenuAdapter<?> filterAdapter,
			SortConstans item) {
		expandTabView.collapse();
		int index = indexOfFilter(filterAdapter);
		if (index >= 0) {
			// The code is updated only when the picked name differs from the tab's current title.
			// Picking a time item with code 3 under a different title sets timeCode to 3, and the
			// refresh then asks for (orderTypeCode, 3). Picking the item already shown skips the
			// update but still refreshes.
			if (!expandTabView.getTabTitle(index).equals(item.getName())) {
				expandTabView.setTabTitle(item.getName(), index);
				switch (index) {
				case 0:
					orderTypeCode = item.getCode();
					break;
				case 1:
					timeCode = item.getCode();
					break;
				}
			}
		}

		listView.refresh();
	}

	/**
	 * Finds a filter by reference, not equals, and returns -1 if it is absent. In that case
	 * onFilterSelected changes no code but still refreshes.
	 */
	private int indexOfFilter(View filter) {
		for (int i = 0; i < filterViews.size(); i++) {
			if (filterViews.get(i) == filter) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 订单列表adapter
	 */
	private class OrderListAdapter extends BaseListAdapter<OrderListItemData> {
		public OrderListAdapter(Context context) {
			super(context, R.layout.xwm_layout_order_list_item);
		}

		@Override
		public void onRefresh() {
			// Sends the codes last set by the filters, or 0 and 0 before any selection.
			OrderController.getInstance().requestOrderList(orderTypeCode,
					timeCode);

		}

		@Override
		public void onLoadMore() {
			// Passes no filter codes to the controller.
			OrderController.getInstance().loadMoreOrders();
		}

		@Override
		public void bindView(ViewHolder holder, OrderListItemData item) {
			// Stores the item on the row view so the click listener in setupFilters can read it
			// back.
			holder.getConvertView().setTag(R.id.xw_data_item, item);
			TextView tvOrderNo = (TextView) holder.getView(R.id.tv_title);
			TextView tvStatus = (TextView) holder.getView(R.id.tv_state);
			TextView tvGoodsName = (TextView) holder.getView(R.id.tv_content);
			TextView tvAmount = (TextView) holder.getView(R.id.tv_amount);
			TextView tvOrderDate = (TextView) holder.getView(R.id.tv_date);
			View item_line = holder.getView(R.id.item_line);
			tvOrderNo.setText(item.getTitle());
			tvStatus.setText(item.getStateText(getActivity()));
			tvGoodsName.setText(item.getContent());
			tvAmount.setText("￥" + MoneyFormatter.format(item.getAmount()));
			tvOrderDate.setText(DateUtil.format(item.getDate()));
			// Hides the divider only on the last row. With 5 items, position 4 gives 4 + 1 == 5,
			// so its line is hidden.
			if (holder.getPosition() + 1 == getCount()) {
				item_line.setVisibility(View.GONE);
			} else {
				item_line.setVisibility(View.VISIBLE);
			}
			// Reservation rows get dark title, green status and red amount. States above 1 are
			// greyed out. Any other state keeps whatever colors the row view already has.
			if (OrderStatus.RESERVATION.getValue() == item.getState()) {// 预约中
				tvOrderNo.setTextColor(getResources().getColor(
						R.color.color_424242));
				tvStatus.setTextColor(getResources().getColor(
						R.color.color_36c47f));
				tvAmount.setTextColor(getResources().getColor(
						R.color.color_ff3a55));
			} else if (item.getState() > 1) {
				tvOrderNo.setTextColor(getResources().getColor(
						R.color.color_888888));
				tvStatus.setTextColor(getResources().getColor(
						R.color.color_888888));
				tvAmount.setTextColor(getResources().getColor(
						R.color.color_888888));
			}
		}

	}
}
