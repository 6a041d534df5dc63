/*
 * Shows the merchant's list of preferential offers under three filter tabs (type, status, sort)
 * and offers two ways to start publishing a discount, full-cut or coupon offer. The fields
 * typeCode, statusCode and sortCode are shared state: every load, refresh, load-more and
 * post-success reload passes them to PreferentialController. Results of the six registered actions
 * come back through updateViewWithSuccessData and updateViewWithFailData. onCreateContentView must
 * run setupListView before setupFilters, because the latter uses addView and pullRefreshLayout,
 * which only the former sets. Picking a filter item updates a tab title and a code, then refreshes
 * the pull layout.
 */
package com.xw.merchant.view.preferential;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.constant.DiscountStatusText;
import com.xw.common.constant.FilterDataProvider;
import com.xw.common.constant.PreferentialType;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.filtermenu.ArrowExpandTabView;
import com.xw.common.widget.filtermenu.FilterMenuAdapter;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.PreferentialController;
import com.xw.merchant.protocolbean.service.MenuChoiceItem;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.preferential.PreferentialItemViewData;
import com.xw.merchant.widget.menu.ChoiceMenu;
import com.xw.merchant.widget.SortFilterMenu;

import java.util.ArrayList;
import java.util.List;

public class PreferentialListFragment extends BaseViewFragment implements
		View.OnClickListener {
	/**
	 * Filled by ViewUtils.inject in setupListView, so it is null before onCreateContentView runs.
	 */
	@ViewInject(R.id.mlistView)
	private PullToRefreshLayout pullRefreshLayout;

	@ViewInject(R.id.expand_menu_view)
	private ArrowExpandTabView filterTabView;

	/**
	 * The order added in setupFilterTabs fixes the tab positions (0 type, 1 status, 2 sort) that
	 * indexOfFilterView returns and onFilterSelected switches on.
	 */
	private ArrayList<View> filterViews = new ArrayList<View>();
	private SortFilterMenu typeFilter, statusFilter, sortFilter;
	// 列表数据适配器
	private PreferentialListAdapter adapter;
	private View addView;

	private ChoiceMenu addMenu;
	private ActionSheetDialog typeDialog;
	private FragmentActivity activity;

	/**
	 * typeCode and sortCode start at 0; statusCode starts at -1, the value applyStatusFilter
	 * stores for the "all" status item.
	 */
	private int typeCode;
	// 优惠状态
	private int statusCode = -1;
	private int sortCode;

	@Override
	protected void onRegisterControllerActions() {
		// Only these six actions reach the two updateView callbacks below.
		registerControllerAction(PreferentialController.getInstance(),
				ActionCode.Preferential_GetList,
				ActionCode.Preferential_Delete,
				ActionCode.Preferential_AddDiscount,
				ActionCode.Preferential_AddFullCut,
				ActionCode.Preferential_AddCoupon,
				ActionCode.Preferential_SetSalesin);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData responseData, Bundle oldBundle) {
		// A successful list load switches back to the normal view and hands the ListResponse to
		// the adapter.
		if (ActionCode.Preferential_GetList.matches(actionType)) {
			// 获取数据成功
			showNormalView();
			adapter
					.setData((ListResponse) responseData);
		} else if (ActionCode.Preferential_Delete.matches(actionType)) {
			// 删除优惠成功
			PreferentialController.getInstance().loadList(typeCode, statusCode, sortCode);
		} else if (ActionCode.Preferential_AddDiscount.matches(actionType)
				|| ActionCode.Preferential_AddFullCut.matches(actionType)
				|| ActionCode.Preferential_AddCoupon.matches(actionType)) {
			// Publishing any of the three offer types reloads the list with the current filter
			// codes so it reflects the new offer.
			PreferentialController.getInstance().loadList(typeCode, statusCode, sortCode);
		} else if (ActionCode.Preferential_SetSalesin.matches(actionType)) {
			// Changing sales state also reloads with the current filter codes.
			PreferentialController.getInstance().loadList(typeCode, statusCode, sortCode);
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo errorInfo, Bundle oldBundle) {
		// A failed list load shows the error both as a toast and as the error view.
		if (ActionCode.Preferential_GetList.matches(actionType)) {
			// 获取数据失败
			showToast(errorInfo);
			showErrorView(errorInfo);
		} else if (ActionCode.Preferential_Delete.matches(actionType)) {
			// 删除优惠失败，不做处理
		}
	}

	@Override
	public void onViewCreatedComplete(View v, Bundle savedInstanceState,
			Object obj) {
		// First load after the view exists, using the default filter codes.
		PreferentialController.getInstance().loadList(typeCode, statusCode, sortCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here because setupListView, the adapter and the dialogs all use it, and onCreate
		// runs before onCreateContentView.
		activity = getActivity();
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
		titleBar.setTitle(R.string.xwm_preferential_title);
		// The right button starts with no text; it only gets an image and the RIGHT_IMAGE id when
		// the account may manage activities.
		titleBar.rightButton.text=null;
		titleBar.showBackButton = false;

		// 子账号需要有活动管理权限才显示添加按钮
		if (!AccountController.getInstance().getCurrentAccount().isSubAccount()
				|| AccountController.getInstance().getCurrentAccount().getPermissions().containsKey("ActivityManage")) {
			// This id is what onTitleBarNavigationButtonClick checks before opening the add menu.
			titleBar.rightButton.setButtonId(TitleBarButton.RIGHT_IMAGE);
			titleBar.rightButton.iconResId = R.drawable.xwm_ic_add_red;
		}
		return titleBar;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Order matters: setupListView injects the views and creates addView, which setupFilters
		// then wires up, and setupFilterTabs needs the filters setupFilters builds.
		View view = inflater.inflate(R.layout.xwm_frag_preferential_list, null);
		setupListView(view);
		setupFilters();
		setupFilterTabs();

		return view;
	}

	/**
	 * 初始化列表
	 */
	private void setupListView(View view) {
		// Must run before pullRefreshLayout or filterTabView is touched, since it assigns both.
		ViewUtils.inject(this, view);
		View v = LayoutInflater.from(activity).inflate(
				R.layout.xwm_layout_preferential_list_empty, null);
		addView = v.findViewById(R.id.tv_add);
		// Same rule as the title bar: for a main account the add link keeps its layout visibility,
		// and a sub account sees it only with the "ActivityManage" permission key.
		if (AccountController.getInstance().getCurrentAccount().isSubAccount()) {
			if (!AccountController.getInstance().getCurrentAccount().getPermissions().containsKey("ActivityManage")) {
				addView.setVisibility(View.GONE);
			} else {
				addView.setVisibility(View.VISIBLE);
			}
		}
		
		// The inflated empty layout, including its add link, is handed to the pull layout as its
		// empty view.
		pullRefreshLayout.setViewEmpty(v);
		adapter = new PreferentialListAdapter(activity);
		pullRefreshLayout.setAdapter(adapter, true);
	}

	/**
	 * 初始化筛选菜单数据
	 */
	private void setupFilters() {
		// Each filter ignores the tab position and current item and always returns its fixed list
		// from FilterDataProvider.
		typeFilter = new SortFilterMenu(getActivity()) {
			@Override
			public List<SortConstans> getFilterItems(
					int tabPositon, SortConstans item) {
				// 过滤类型
				return FilterDataProvider.getPreferentialTypes(getActivity());
			}
		};
		statusFilter = new SortFilterMenu(getActivity()) {
			@Override
			public List<SortConstans> getFilterItems(
					int tabPositon, SortConstans item) {
				// 状态
				return FilterDataProvider.getPreferentialStatuses(getActivity());
			}
		};
		sortFilter = new SortFilterMenu(getActivity()) {
			@Override
			public List<SortConstans> getFilterItems(
					int tabPositon, SortConstans item) {
				// 排序
				return FilterDataProvider.getPreferentialSorts(getActivity());
			}
		};

		// All three listeners pass their own menu to onFilterSelected, which uses it to find the
		// tab position.
		typeFilter
		.setOnSelectListener(new FilterMenuAdapter.OnSelectListener() {

			@Override
			public void onSelect(Object itemBean,
					int position) {
				SortConstans bean = (SortConstans) itemBean;
				onFilterSelected(typeFilter, bean);

			}

		});

		statusFilter
				.setOnSelectListener(new FilterMenuAdapter.OnSelectListener() {

					@Override
					public void onSelect(Object itemBean,
							int position) {
						SortConstans bean = (SortConstans) itemBean;
						onFilterSelected(statusFilter, bean);

					}

				});

		sortFilter
				.setOnSelectListener(new FilterMenuAdapter.OnSelectListener() {

					@Override
					public void onSelect(Object itemBean,
							int position) {
						SortConstans bean = (SortConstans) itemBean;
						onFilterSelected(sortFilter, bean);

					}

				});

		// addView comes from setupListView, so this line needs that method to have run first.
		addView.setOnClickListener(this);
		pullRefreshLayout.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 初始化筛选 Tab：类型、状态、排序
	 */
	private void setupFilterTabs() {

		// 筛选View
		filterViews.add(typeFilter);
		// Tab names below are added in the same order, and setTabs pairs names and views by index.
		filterViews.add(statusFilter);
		filterViews.add(sortFilter);

		// Tab的名称
		ArrayList<String> tabNames = new ArrayList<String>();
		tabNames.add("类型");
		tabNames.add("状态");
		tabNames.add("排序");

		filterTabView.setBackgroundColor(activity.getResources()
				.getColor(R.color.xwm_titlebar_bg));
		filterTabView.setTextSize(14);
		filterTabView.setResTextColorId(R.color.xwm_sl_arrow_tab_text);
		filterTabView.setArrowIcons(R.drawable.xwm_ic_filter_gray_down_small,
				R.drawable.xwm_ic_filter_red_up_small);

		filterTabView.setTabs(tabNames, filterViews);
	}

	/** Adapter区 ********************************************************************************************************************************************************************************/
	private class PreferentialListAdapter extends
			BaseListAdapter<PreferentialItemViewData> {

		/**
		 * Each row uses the preferential list item layout.
		 */
		public PreferentialListAdapter(Context context) {
			super(context, R.layout.xwm_layout_preferential_list_item);
		}

		/**
		 * Pull-to-refresh reloads and load-more fetches further items, both with the current
		 * filter codes.
		 */
		@Override
		public void onRefresh() {
			PreferentialController.getInstance().loadList(typeCode, statusCode, sortCode);
		}

		@Override
		public void onLoadMore() {
			PreferentialController.getInstance().loadMoreList(typeCode, statusCode, sortCode);
		}

		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
		public void bindView(ViewHolder holder,
				PreferentialItemViewData itemPreferentialitem) {

			// The item is stored on the row so itemClickListener can read it back from the clicked
			// view.
			holder.getConvertView().setTag(R.id.xw_data_item, itemPreferentialitem);
			holder.setText(R.id.tv_title, itemPreferentialitem.getTitle());
			// A blank or whitespace-only introduction, such as "  ", trims to empty and hides the
			// line; both branches set visibility so the row never keeps a previous state.
			if (TextUtils.isEmpty(itemPreferentialitem.getIntroduction().trim())) {
				holder.getView(R.id.tv_introduction).setVisibility(View.GONE);
			}else{
				holder.getView(R.id.tv_introduction).setVisibility(View.VISIBLE);
				holder.setText(R.id.tv_introduction,
						itemPreferentialitem.getIntroduction());
			}
			// Types 1, 2 and 3 choose the icon; any other type leaves the icon as it was.
			switch (itemPreferentialitem.getType()) {
			case 1:
				// 折扣
				holder.setImageResource(R.id.iv_icon,
						R.drawable.xwm_ic_preferential_discount);
				break;
			case 2:
				// 满减
				holder.setImageResource(R.id.iv_icon,
						R.drawable.xwm_ic_preferential_up_to_price);
				break;
			case 3:
				// 代金券
				holder.setImageResource(R.id.iv_icon,
						R.drawable.xwm_ic_preferential_coupon);
				break;
			}
			// Item status values differ from the filter codes: status 0 shows DiscountStatusText
			// index 2, the same number the status filter uses for that state, and status 2 shows
			// index 3.
			switch (itemPreferentialitem.getStatus()) {
			
			case 0:
				// 0:不可印单
				holder.getConvertView().setActivated(false);
				holder.setText(R.id.tv_status,
						DiscountStatusText
								.getText(activity, 2));

				break;
			case 1:
				// 1:可印单
				holder.getConvertView().setActivated(false);
				holder.setText(R.id.tv_status, "");
				break;
			case 2:
				// 2:失效
				holder.getConvertView().setActivated(true);
				holder.setText(R.id.tv_status,
						DiscountStatusText
								.getText(activity, 3));
				break;
			}

		}

	}

	/* 事件对象区 *****************************************************************************************************************************************************************************/
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads the tag bindView set; a view without a PreferentialItemViewData tag is
			// ignored.
			Object o = view.getTag(R.id.xw_data_item);

			if (o instanceof PreferentialItemViewData) {
				// 优惠详细
				PreferentialItemViewData viewData = (PreferentialItemViewData) o;

				PreferentialController.getInstance().openPreferentialDetail(activity,
						viewData.getId());

			}
		}
	};

	/**
	 * Collapses the dropdown, and if the chosen name differs from the tab's current title, shows
	 * it as the title and stores its code; the list is refreshed in every case, even when nothing
	 * changed.
	 */
	private void onFilterSelected(FilterMenuAdapter<?> filterMenu,
			SortConstans item) {

		filterTabView.collapse();

		int position = indexOfFilterView(filterMenu);
		if (position >= 0) {
			String itemStr = filterTabView.getTabTitle(position);
			// Compared by display name, so picking the item already shown as the title leaves the
			// codes untouched.
			if (!itemStr.equals(item.getName())) {

				// 设置TabView显示为选择的选项
				itemStr = item.getName();
				filterTabView.setTabTitle(itemStr, position);

				// 将所选过滤项的代码保存到相应的成员变量中
				switch (position) {
				case 0:
					typeCode = item.getCode();
					break;

				case 1:
					applyStatusFilter(item.getCode());
					break;
				case 2:
	
					sortCode = item.getCode();
					break;
				}
			}
		}
		pullRefreshLayout.refresh();
	}

	// 单独处理状态筛选
	private void applyStatusFilter(int code) {
		// Maps status filter codes to item status values, e.g. code 3 (ended) becomes statusCode
		// 2; an unknown code leaves statusCode unchanged.
		switch (code) {
		// 选择全部
		case 0:
			statusCode = -1;
			break;
		// 进行中(可印单)
		case 1:
			statusCode = 1;
			break;
		// 未开始(不可印单)
		case 2:
			statusCode = 0;
			break;
		// 已结束
		case 3:
			statusCode = 2;
			break;
		}
	}

	/**
	 * Matches by reference and returns -1 for a view not in filterViews, in which case
	 * onFilterSelected only refreshes.
	 */
	private int indexOfFilterView(View filterView) {
		int index = -1;
		for (int i = 0; i < filterViews.size(); i++) {
			if (filterViews.get(i) == filterView) {
				index = i;
				break;
			}
		}

		return index;
	}

	@Override
	protected boolean onTitleBarNavigationButtonClick(View v,
			int navigationType) {
		// Only the right image button is consumed; other navigation types return false so they are
		// not handled here.
		if (TitleBarButton.RIGHT_IMAGE == navigationType) {
			showTitleBarMenu();
		} else {
			return false;
		}
		return true;
	}

	private void showTitleBarMenu() {
		// Built once and reused; positions 0, 1 and 2 match the item labels and open the Discount,
		// Uptoprice and Coupon publish pages.
		if (null == addMenu) {
			ArrayList<MenuChoiceItem> webMenuItems = new ArrayList<MenuChoiceItem>();
			webMenuItems.add(new MenuChoiceItem("折扣优惠", ""));
			webMenuItems.add(new MenuChoiceItem("满减优惠", ""));
			webMenuItems.add(new MenuChoiceItem("代金券", ""));
			addMenu = new ChoiceMenu(activity, webMenuItems);
			addMenu.setOnMenuChoiceListener(new ChoiceMenu.OnMenuChoiceListener() {

				@Override
				public void onMenuChoice(View itemView, int position) {
					switch (position) {
					case 0:
						PreferentialController
								.getInstance()
								.openPublish(activity,
										PreferentialType.Discount);
						break;
					case 1:
						PreferentialController
								.getInstance()
								.openPublish(activity,
										PreferentialType.Uptoprice);
						break;
					case 2:
						PreferentialController
								.getInstance()
								.openPublish(activity,
										PreferentialType.Coupon);
						break;
					}

				}
			});
		}
		// The menu is anchored to the title bar's right button.
		addMenu.show(getActivityTitleBar().getRightButton());
	}

	@Override
	public void onClick(View v) {
		// Only the add link in the empty view is handled.
		if (v == addView) {
			showTypeDialog();
		}
	}

	private void showTypeDialog() {
		// Built once; positions 0 to 2 open the same three publish types as the title-bar menu, so
		// xwm_preferential_type must list them in that order.
		if (typeDialog == null) {
			typeDialog = ComponentFactory
					.getInstance()
					.getDialogFactory()
					.createActionSheet(activity,
							activity.getResources().getStringArray(
									R.array.xwm_preferential_type));
			typeDialog.setOnItemSelectedListener(new ActionSheetListener() {
				@Override
				public void onItemSelected(
						DialogInterface dialog, int position, long id,
						DialogItem clickItemText) {
					switch (position) {
					case 0:
						PreferentialController
								.getInstance()
								.openPublish(activity,
										PreferentialType.Discount);
						break;
					case 1:
						PreferentialController
								.getInstance()
								.openPublish(activity,
										PreferentialType.Uptoprice);
						break;
					case 2:
						PreferentialController
								.getInstance()
								.openPublish(activity,
										PreferentialType.Coupon);
						break;
					}
				}
			});
		}

		typeDialog.show();
	}
}
