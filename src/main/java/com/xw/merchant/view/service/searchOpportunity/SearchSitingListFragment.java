/*
 * Shows a pull-to-refresh list of siting opportunities, narrowed by four dropdown filter tabs
 * (industry, district, area, sort) and an optional search keyword. Each tab choice goes through
 * applyFilter, which stores the choice in the fragment's own fields, collapses the tabs, renames
 * the tab and asks the list to refresh. The adapter's onRefresh and onLoadMore copy those fields
 * into one shared SearchQueryObject and send it through BrandSearchController. Results for the
 * registered Search_Siting action return through updateViewWithSuccessData or
 * updateViewWithFailData. onCreateContentView must run initViews, then initFilters, then initList,
 * because the later steps use the injected views and the stored activity.
 */
package com.xw.merchant.view.service.searchOpportunity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.base.component.district.dao.DistrictDao;
import com.xw.base.component.exception.ComponentException;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.DisplayUtil;
import com.xw.base.view.ViewConfig;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.bean.filtermenubean.AreaRangeBean;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.FilterDataProvider;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.RentUnit;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.filtermenu.AreaRangePopupWindow;
import com.xw.common.widget.filtermenu.AreaRangePopupWindow.OnAreaRangeListener;
import com.xw.common.widget.filtermenu.ArrowExpandTabView;
import com.xw.common.widget.filtermenu.FilterMenu;
import com.xw.common.widget.filtermenu.BaseFilterMenu.OnSelectListener;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.parameter.opportunity.SearchQueryObject;
import com.xw.merchant.protocolbean.service.SearchSitingItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.home.RentInfoData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * (寻铺选址--选址列表)
 */
public class SearchSitingListFragment extends BaseViewFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Both views are filled by ViewUtils.inject in initViews, so they are null until
	 * onCreateContentView has run.
	 */
	@com.lidroid.xutils.view.annotation.ViewInject(R.id.lv_find_shop)
	private PullToRefreshLayout listLayout;
	@com.lidroid.xutils.view.annotation.ViewInject(R.id.expand_mv_findshop)
	private ArrowExpandTabView filterTabView;

	// 行业Adapter
	private FilterMenu<?> bizCategoryTab;
	// 区域Adapter
	private FilterMenu<?> districtTab;
	// 面积Adapter
	private FilterMenu<?> areaTab;
	// 排序Adapter
	private FilterMenu<?> sortTab;

	private FragmentActivity activity;
	private SitingItemAdapter sitingAdapter;
	private String userId;

	/**
	 * Filter values start at these numbers and are sent unchanged in every query until the
	 * matching tab item is picked; orderBy also seeds queryObject in initFilters.
	 */
	private int districtId = -2;
	private int orderBy = 1;
	private int industryId = -2;
	/**
	 * Captured once when the fragment is built and replaced only by setSearchParams; the queries
	 * read the city from AccountController instead.
	 */
	private int cityId = AccountController.getInstance().getCityId();
	private String keyword = "";
	private int sourceType;
	private String presetTitle;

	private boolean pendingRefresh;

	/**
	 * Set to 360 dp in initFilters and used as the cap for both the expanded tab panels and the
	 * area popup, so initFilters must run before the popup is first built.
	 */
	private int maxTabHeight;

	/**
	 * Created in initFilters and reused for every request; onRefresh and onLoadMore overwrite its
	 * filter fields before each send.
	 */
	private SearchQueryObject queryObject;

	/**
	 * Built lazily on the first custom-area choice and kept for later ones.
	 */
	private AreaRangePopupWindow areaPopup;

	/**
	 * Cached by the level-0 getItems calls so the select listeners can look up the chosen item by
	 * its position.
	 */
	protected List<District> districts; // 区域
	protected List<BizCategory> bizCategories; // 行业

	/**
	 * Keys are the name joined with the id, so a category named "A" with id 12 gives "A12".
	 * bindItem compares against them to keep the chosen row red after views are rebound.
	 */
	private String selectedCategoryArrowKey = "";
	private String selectedCategoryKey = "";

	private String selectedDistrictArrowKey = "";
	private String selectedDistrictKey = "";

	/**
	 * The order items are added in initFilters sets each tab's index: industry 0, district 1, area
	 * 2, sort 3. indexOfTab and setTabs both depend on this order.
	 */
	private final ArrayList<View> tabViews = new ArrayList<View>();

	/**
	 * Feeds a custom range from the popup through the same path as a preset area item, so minArea
	 * and maxArea are set the same way.
	 */
	private OnAreaRangeListener areaRangeListener = new OnAreaRangeListener() {
		@Override
		public void onAreaRangeSelected(AreaRangeBean areaRangeBean) {
			applyFilter(areaTab, areaRangeBean);
		}
	};

	/**
	 * Stay at this value until an area item or custom range is applied.
	 */
	private int minArea = -2;
	private int maxArea = -2;

	/**
	 * Read records are written in onItemClick and checked in bindView under this key; both must
	 * use the same key or rows never show as read.
	 */
	private String listenerKey = "NewMainFragment";

	/**
	 * Holds the id given to the title bar's search button in onCreateTitleBar and matched in
	 * onTitleBarNavigationButtonClick.
	 */
	private static class V {
		static final int titlebar_search = 1001;// 搜索
	}

	/**
	 * Handles only the search button itself; every other id is passed to the superclass and its
	 * result is returned.
	 */
	@Override
	protected boolean onTitleBarNavigationButtonClick(View v, int id) {
		boolean result = false;
		switch (id) {
		case V.titlebar_search:
            trackEvent("sitingOppListActions", "点搜索");
			openSearchPage();
			result = true;
			break;
		default:
			result = super.onTitleBarNavigationButtonClick(v, id);
			break;
		}

		return result;
	}

	/**
	 * Uses RequestCode.SEARCH_OPPORTUNITY, which onActivityResult matches to clear the keyword on
	 * return.
	 */
	protected void openSearchPage() {
		Bundle data = new Bundle();
		data.putString(ExtraKeys.SEARCH_TYPE, ExtraKeys.SEARCH_SITING);
		BrandSearchController.getInstance().gotoSearch(this, data, RequestCode.SEARCH_OPPORTUNITY);
	}

	/**
	 * Runs first: after injection the two views are usable and the activity is stored for
	 * initFilters and initList. The background set here is set again in initFilters.
	 */
	private void initViews(View view) {
		com.lidroid.xutils.ViewUtils.inject(this, view);
		activity = getActivity();
		filterTabView.setResBgId(R.drawable.xwm_sl_tabbottom_selector);
	}

	private void initFilters() {
		// One query object with the starting order and the find-shop plugin value; later requests
		// only overwrite fields on it.
		queryObject = new SearchQueryObject();
		queryObject.setOrderBy(orderBy);
		queryObject.setPluginStr(PluginType.FindShop.getValue());

		/** 行业分类 */
		bizCategoryTab = new FilterMenu<BizCategory>(getActivity(),
				new int[]{3, 2},
				new int[]{R.layout.xwm_filter_item_new,
						R.layout.xwm_filter_new_list_item}) {
			// Level 0 loads top categories and caches them. Level 1 loads sub-categories of the
			// passed category or, when none is passed, of the first cached one, so level 1 needs
			// either an object or a non-empty level-0 list.
			@Override
			public List<BizCategory> getItems(int level, Object object) {
				List<BizCategory> list = null;
				switch (level) {
					case 0:
						bizCategories = ComponentFactory.getInstance().getBizCategoryManager().getCategories(0, true);
						list = bizCategories;
						break;
					case 1:
						BizCategory bizCategory = object == null ? (bizCategories == null || bizCategories
								.size() == 0) ? null
								: bizCategories.get(0)
								: (BizCategory) object;
						list = ComponentFactory
								.getInstance()
								.getBizCategoryManager()
								.getSubCategories(bizCategory.getId(),
										bizCategory.getName(), true);
						break;
				}
				return list;
			}

			// Level 0 rows turn red when their key equals selectedCategoryKey. Level 1 rows
			// compare with selectedCategoryArrowKey and, when matched, also get the red arrow and
			// lose the left line; otherwise both are reset, since row views can be reused.
			@Override
			public void bindItem(int level, ViewHolder holder,
							Object object) {
				TextView tagtv = (TextView) holder.getView(R.id.tv_tag);
				TextView vLeftLine = (TextView) holder.getView(R.id.tv_left_line);
				BizCategory bizCategory = (BizCategory) object;

				switch (level) {
					case 0:
						if ((bizCategory.getName() + bizCategory.getId())
								.equals(selectedCategoryKey)) {
							tagtv.setTextColor(getResources().getColor(
									R.color.color_ff3a55));
						} else {
							tagtv.setTextColor(getResources().getColor(
									R.color.color_424242));
						}

						tagtv.setText(bizCategory.getName());

						break;
					case 1:
						if ((bizCategory.getName() + bizCategory.getId())
								.equals(selectedCategoryArrowKey)) {
							tagtv.setTextColor(getResources().getColor(
									R.color.color_ff3a55));
							Drawable right = getResources().getDrawable(
									R.drawable.xwm_ic_arrow_tab_item_red_arrow);
							// setCompoundDrawables draws with the drawable's own bounds, so
							// without setBounds the arrow would have zero size.
							right.setBounds(0, 0,
									right.getMinimumWidth(), right
											.getMinimumHeight());
							tagtv.setCompoundDrawables(null, null, right, null);

							vLeftLine.setVisibility(View.GONE);
						} else {
							tagtv.setTextColor(getResources().getColor(
									R.color.color_424242));
							tagtv.setCompoundDrawables(null, null, null, null);

							vLeftLine.setVisibility(View.VISIBLE);
						}

						tagtv.setText(bizCategory.getName());
						break;
				}
			}
		};

		/** 区域 */
		districtTab = new FilterMenu<District>(getActivity(),
				new int[]{3, 2},
				new int[]{R.layout.xwm_filter_item_new,
						R.layout.xwm_filter_new_list_item}) {
			// Level 0 loads the districts of the account's current city and caches them. At level
			// 1 with no passed district, the first cached district is used. If districtId is 0,
			// sub-districts are looked up by the city id with that district's name; otherwise by
			// the district's own id, for example a passed district with id 7 gives
			// getSubDistricts(7, name, true).
			@Override
			public List<District> getItems(int level, Object object) {
				DistrictDao districtDao = (DistrictDao) ComponentFactory.getInstance()
						.getDistrictManager();
				List<District> list = null;
				District tmpDistrict = (District) object;
				switch (level) {
					case 0:
						districts = districtDao.getDistricts(AccountController.getInstance()
								.getCityId(), true);
						list = districts;
						break;
					case 1:
						if (tmpDistrict == null && districts != null
								&& districts.size() != 0) {
							tmpDistrict = districts.get(0);

							if (districtId == 0) {
								list = districtDao.getSubDistricts(AccountController
										.getInstance().getCityId(), tmpDistrict.getName(),
										true);
								break;
							}
						}

						list = districtDao.getSubDistricts(tmpDistrict.getId(),
								tmpDistrict.getName(), true);
						break;
				}
				return list;
			}

			@Override
			public void bindItem(int level, ViewHolder holder,
							Object object) {
				TextView tagtv = (TextView) holder.getView(R.id.tv_tag);
				TextView vLeftLine = (TextView) holder.getView(R.id.tv_left_line);

				// Gray is set before the switch so a row at any other level still starts from the
				// default color.
				tagtv.setTextColor(getResources().getColor(
						R.color.color_424242));
				District district = (District) object;

				switch (level) {
					case 0:
						if ((district.getName() + district.getId())
								.equals(selectedDistrictKey)) {
							tagtv.setTextColor(getResources().getColor(
									R.color.color_ff3a55));
						} else {
							tagtv.setTextColor(getResources().getColor(
									R.color.color_424242));
						}

						tagtv.setText(district.getName());
						break;
					case 1:
						if ((district.getName() + district.getId())
								.equals(selectedDistrictArrowKey)) {
							tagtv.setTextColor(getResources().getColor(
									R.color.color_ff3a55));
							Drawable right = getResources().getDrawable(
									R.drawable.xwm_ic_arrow_tab_item_red_arrow);
							right.setBounds(0, 0,
									right.getMinimumWidth(), right
											.getMinimumHeight());
							tagtv.setCompoundDrawables(null, null, right, null);

							vLeftLine.setVisibility(View.GONE);
						} else {
							tagtv.setTextColor(getResources().getColor(
									R.color.color_424242));
							tagtv.setCompoundDrawables(null, null, null, null);
							vLeftLine.setVisibility(View.VISIBLE);
						}

						tagtv.setText(district.getName());
						break;
				}
			}
		};

		// At level 0 the object passed in is swapped for the cached category at the menu's first
		// position, then applyFilter runs with it.
		bizCategoryTab.setOnSelectListener(new OnSelectListener() {
			@Override
			public void onSelect(Object object, int level) {
				Object item = object;
				if (level == 0) {
					item = bizCategories.get(bizCategoryTab.getPositions()[0]);
				}

				applyFilter(bizCategoryTab, item);
			}

			@Override
			public void onItemViewSelected(int level, View container, Object object) {
				TextView tagtv = (TextView) container.findViewById(R.id.tv_tag);
				tagtv.setTextColor(getResources().getColor(
						R.color.color_ff3a55));
				if (level == 0) {
					BizCategory item = (BizCategory) object;
					selectedCategoryKey = item.getName() + item.getId();
				} else if (level == 2) {
					BizCategory item = (BizCategory) object;
					selectedCategoryArrowKey = item.getName() + item.getId();

					Drawable right = getResources().getDrawable(
							R.drawable.xwm_ic_arrow_tab_item_red_arrow);
					right.setBounds(0, 0, right.getMinimumWidth(),
							right.getMinimumHeight());
					tagtv.setCompoundDrawables(null, null, right, null);
				}

			}
		});

		// Same flow as the category listener, using the cached districts and the district keys.
		districtTab.setOnSelectListener(new OnSelectListener() {
			@Override
			public void onSelect(Object object, int level) {
				Object item = object;
				if (level == 0) {
					item = districts.get(districtTab.getPositions()[0]);
				}

				applyFilter(districtTab, item);
			}

			@Override
			public void onItemViewSelected(int level, View container, Object object) {
				TextView tagtv = (TextView) container.findViewById(R.id.tv_tag);
				tagtv.setTextColor(getResources().getColor(
						R.color.color_ff3a55));
				if (level == 0) {
					District item = (District) object;
					selectedDistrictKey = item.getName() + item.getId();
				} else if (level == 2) {
					District item = (District) object;
					selectedDistrictArrowKey = item.getName() + item.getId();

					Drawable right = getResources().getDrawable(
							R.drawable.xwm_ic_arrow_tab_item_red_arrow);
					right.setBounds(0, 0, right.getMinimumWidth(),
							right.getMinimumHeight());
					tagtv.setCompoundDrawables(null, null, right, null);
				}
			}
		});

		/** 面积 */
		areaTab = new FilterMenu<AreaRangeBean>(activity,
				new int[]{R.layout.xwm_filter_item}) {
			// Every level gets the same preset list of area ranges.
			@Override
			public List getItems(int level, Object object) {
				return FilterDataProvider.getAreaRanges();
			}

			@Override
			public void bindItem(int level, ViewHolder holder,
							Object object) {
				TextView tagtv = (TextView) holder.getView(R.id.tv_tag);
				AreaRangeBean areaInfo = (AreaRangeBean) object;
				switch (level) {
					case 0:
						tagtv.setText(areaInfo.getName());
						break;
					default:
						break;
				}
			}
		};
		// The level value is treated as the row position: position 1 opens the custom-range popup
		// instead of filtering, and every other position applies its range at once. Each position
		// is also logged as its own event.
		areaTab.setOnSelectListener(new OnSelectListener() {
			@Override
			public void onSelect(Object object, int level) {
				switch (level) {
					case 0:
                        trackEvent("sitingOppListActions", "面积不限");
						break;
					case 1:
                        trackEvent("sitingOppListActions", "自定义面积");
						break;
					case 2:
                        trackEvent("sitingOppListActions", "20平米以下");
						break;
					case 3:
                        trackEvent("sitingOppListActions", "20-50平米");
						break;
					case 4:
                        trackEvent("sitingOppListActions", "50-100平米");
						break;
					case 5:
                        trackEvent("sitingOppListActions", "100-200平米");
						break;
					case 6:
                        trackEvent("sitingOppListActions", "200-300平米");
						break;
					case 7:
                        trackEvent("sitingOppListActions", "300-500平米");
						break;
					case 8:
                        trackEvent("sitingOppListActions", "500-1000平米");
						break;
					case 9:
                        trackEvent("sitingOppListActions", "1000平米以上");
						break;
				}

				// The popup result comes back later through areaRangeListener, so this branch does
				// not call applyFilter itself.
				if (level == 1) {
					if (areaPopup == null) {
						areaPopup = new AreaRangePopupWindow(getActivity());
						areaPopup.setMaxHeight(maxTabHeight).initView();
						areaPopup.setOnAreaRangeListener(areaRangeListener);
					}

					areaPopup.showAsDropDown(filterTabView, 0, 0);
				} else {
					applyFilter(areaTab, object);
				}
			}

			@Override
			public void onItemViewSelected(int level, View container, Object object) {

			}
		});

		/** 排序 */
		sortTab = new FilterMenu<SortConstans>(activity,
				new int[]{R.layout.xwm_filter_item}) {
			@Override
			public List<SortConstans> getItems(int level, Object object) {
				return FilterDataProvider.getSortTypes();
			}

			@Override
			public void bindItem(int level, ViewHolder holder,
							Object object) {
				TextView tagtv = (TextView) holder.getView(R.id.tv_tag);
				SortConstans sortInfo = (SortConstans) object;
				switch (level) {
					case 0:
						tagtv.setText(sortInfo.getName());
						break;
					default:
						break;
				}
			}
		};
		// Logs the chosen sort under its own event category, then always applies the sort item.
		sortTab.setOnSelectListener(new OnSelectListener() {
			@Override
			public void onSelect(Object object, int level) {
				switch (level) {
					case 0:
                        trackEvent("transferOppListActions", "智能排序");
						break;
					case 1:
                        trackEvent("transferOppListActions", "时间最近");
						break;
					case 2:
                        trackEvent("transferOppListActions", "距离最近");
						break;
					case 3:
                        trackEvent("transferOppListActions", "招租优先");
						break;
					case 4:
                        trackEvent("transferOppListActions", "可空转");
						break;
				}
				applyFilter(sortTab, object);
			}

			@Override
			public void onItemViewSelected(int level, View container, Object object) {

			}
		});

		// Added in the same order as the titles below, since setTabs pairs titles and views by
		// index.
		tabViews.add(bizCategoryTab);
		tabViews.add(districtTab);
		tabViews.add(areaTab);
		tabViews.add(sortTab);

		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add(getString(R.string.xwm_shop_business_category));
		mTextArray.add(getString(R.string.xwm_shop_district));
		mTextArray.add(getString(R.string.xwm_service_add_expect_area));
		mTextArray.add(getString(R.string.xwm_search_opportunity_sort));
		// 360 dp converted to pixels, used as the height cap for the tab panels and later the area
		// popup.
		maxTabHeight = DisplayUtil.dpToPx(360);

		filterTabView.setBackgroundColor(activity.getResources().getColor(
				R.color.xwm_titlebar_bg));
		filterTabView.setMaxHeight(maxTabHeight);
		filterTabView.setResBgId(R.color.xwm_titlebar_bg);
		filterTabView.setTextSize(14.0F);
		filterTabView.setResTextColorId(R.color.xwm_sl_arrow_tab_text);
		filterTabView.setArrowIcons(R.drawable.xwm_ic_filter_gray_down_small,
				R.drawable.xwm_ic_filter_red_up_small);
		filterTabView.setTabs(mTextArray, tabViews);

		// Clicks are handled in onItemClick, which adjusts the position for rows above the data.
		listLayout.setOnItemClickListener(this);

		// Tab header clicks are only logged; opening the panels is left to the tab view.
		filterTabView
				.setOnButtonClickListener(new ArrowExpandTabView.OnButtonClickListener() {
					@Override
					public void onButtonClick(int pos) {
						switch (pos) {
							case 0:
							trackEvent("sitingOppListActions", "点行业");
								break;
							case 1:
							trackEvent("sitingOppListActions", "点区域");
								break;
							case 2:
							trackEvent("sitingOppListActions", "点面积");
								break;
							case 3:
							trackEvent("sitingOppListActions", "点排序");
								break;
						}
					}
				});
	}

	/**
	 * Collapses the tabs, reads the chosen item by tab type into the matching field, refreshes the
	 * list and sets that tab's title. For example, an area range with start 20 and end 50 sets
	 * minArea 20, maxArea 50 and the tab title to the range name. A tab that is not one of the
	 * four leaves title null and index -1.
	 */
	protected void applyFilter(FilterMenu<?> tab, Object item) {
		filterTabView.collapse();
		String title = null;
		int tabIndex = indexOfTab(tab);

		if (tab == bizCategoryTab) {
			BizCategory obj = (BizCategory) item;
			title = obj.getName();
			industryId = obj.getId();
		} else if (tab == districtTab) {
			District obj = (District) item;
			title = obj.getName();
			districtId = obj.getId();
		} else if (tab == areaTab) {
			AreaRangeBean obj = (AreaRangeBean) item;
			title = obj.getName();
			minArea = obj.getStart();
			maxArea = obj.getEnd();
		} else if (tab == sortTab) {
			SortConstans obj = (SortConstans) item;
			title = obj.getName();
			orderBy = obj.getCode();
		}
		listLayout.refresh();

		filterTabView.setTabTitle(title, tabIndex);
	}

	/**
	 * Compares by identity; returns -1 when the view is not one of the registered tabs.
	 */
	private int indexOfTab(View tab) {
		for (int i = 0; i < tabViews.size(); i++) {
			if (tabViews.get(i) == tab) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Needs activity from initViews and a current account; also sets the empty and error layouts
	 * and adds one header row above the data.
	 */
	private void initList() {
		userId = AccountController.getInstance().getCurrentAccount().getUserId();
		sitingAdapter = new SitingItemAdapter(activity,
				R.layout.xwm_layout_siting_list_item);
		listLayout.setAdapter(sitingAdapter, true);
		listLayout.setViewEmpty(R.layout.xwm_layout_datanull);
		listLayout.setViewError(R.layout.xwm_layout_error);
		View header_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.xwm_layout_line_header, null);
		listLayout.getListView().addHeaderView(header_view);
	}

	private class SitingItemAdapter extends BaseListAdapter<SearchSitingItemBean> {

		public SitingItemAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		/**
		 * Builds the first-page request from the current filter fields and keyword; the city comes
		 * from AccountController, not from the cityId field.
		 */
		@Override
		public void onRefresh() {
			queryObject.setKeyword(getKeyword());
			queryObject.setIndustryId(industryId);
			queryObject.setDistrictId(districtId);
			queryObject.setOrderBy(orderBy);
			queryObject.setMinArea(minArea);
			queryObject.setMaxArea(maxArea);

			// 排序方式为5时，传入手机定位的经纬度
			if (orderBy == 5) {
				queryObject.setLatitude(ComponentFactory.getInstance().getLocationManager()
						.getLatitude());
				queryObject.setLongitude(ComponentFactory.getInstance().getLocationManager()
						.getLongitude());
			}

			queryObject.setCityId(AccountController.getInstance().getCityId());
			BrandSearchController.getInstance().searchSiting(queryObject.toJSONObject());
		}

		@Override
		public void onLoadMore() {
			queryObject.setKeyword(getKeyword());
			queryObject.setIndustryId(industryId);
			queryObject.setDistrictId(districtId);
			queryObject.setOrderBy(orderBy);
			queryObject.setMinArea(minArea);
			queryObject.setMaxArea(maxArea);

			// 排序方式为5时，传入手机定位的经纬度
			if (orderBy == 5) {
				queryObject.setLatitude(ComponentFactory.getInstance().getLocationManager()
						.getLatitude());
				queryObject.setLongitude(ComponentFactory.getInstance().getLocationManager()
						.getLongitude());
			}

			queryObject.setCityId(AccountController.getInstance().getCityId());
			BrandSearchController.getInstance().searchSitingMore(queryObject.toJSONObject());
		}

		@Override
		public void bindView(ViewHolder holder, SearchSitingItemBean model) {
			TextView title = (TextView) holder.getView(R.id.tv_siting_title);
			TextView time = (TextView) holder.getView(R.id.tv_siting_time);
			TextView area = (TextView) holder.getView(R.id.tv_siting_area);
			TextView rent = (TextView) holder.getView(R.id.tv_siting_rent);
			TextView tvdistrict = (TextView) holder.getView(R.id.tv_siting_distrct);
			TextView tvindustry = (TextView) holder.getView(R.id.tv_siting_industry);
			View leftSpaceLayout = holder.getView(R.id.v_l_line);
			ImageView live = (ImageView) holder.getView(R.id.iv_charge_status);


			//是否已经支付，显示支付状态图标
			live.setVisibility(model.isHasCharged() ? View.VISIBLE : View.GONE);

			title.setText(model.getTitle());
			time.setText(MoneyFormatter.formatTime(getActivity(), model
					.getUpdateTime()));

			// Shows the range as min-max, for example 20 and 50 give "20-50平米".
			area.setText(model.getMinArea() + "-" + model.getMaxArea() + "平米");

			// compareTo ignores scale, so a maximum of 0 or 0.00 both show the negotiable text;
			// otherwise, for example, 3000 and 5000 give "3000-5000" plus the unit text for the
			// rent measure.
			BigDecimal big = new BigDecimal("0");
			rent.setText(model.getMaxRentFixed().compareTo(big) == 0 ? getString(R.string.xwm_search_opportunity_rent_negotiable)
					: model.getMinRentFixed() + "-"
					+ model.getMaxRentFixed()
					+ RentUnit.getUnitText(getActivity(), model.getRentMeasure()));

			// Only the first district name is shown; a null or empty list shows the unknown text.
			if (model.getDistrictName() != null
					&& model.getDistrictName().size() > 0) {
				tvdistrict.setText((CharSequence) model.getDistrictName().get(0));
			} else {
				tvdistrict.setText(getString(R.string.xwm_unknow));
			}

			if (model.getIndustryName() != null) {
				tvindustry.setText(model.getIndustryName());
			} else {
				tvindustry.setText(getString(R.string.xwm_unknow));

			}
			// The left line is hidden only on the last row: with 5 items, position 4 gives 4 + 1
			// == 5, so it is hidden.
			leftSpaceLayout
					.setVisibility(holder.getPosition() + 1 != getCount() ? View.VISIBLE
							: View.GONE);
			// Activated is set in both branches because row views are reused and could keep the
			// state of an earlier item.
			if(BrandSearchController.getInstance().hasReadRecord(listenerKey,new RentInfoData(model.getId()))){
				holder.getConvertView().setActivated(true);
			}else{
				holder.getConvertView().setActivated(false);
			}
		}
	}

	/**
	 * Reads the activity's parameter bundle before building the title bar, whose right button
	 * carries the search id.
	 */
	@Override
	public TitleBar2 onCreateTitleBar() {
		getActivityParamBundle();

		TitleBar2 titleBar2 = ComponentFactory.getInstance()
				.getTitleBarFactory().createTitleBar(getActivity());
		titleBar2.setTitle(getString(R.string.xwm_search_opportunity_siting_title));
		titleBar2.rightButton = new TitleBarButton(V.titlebar_search);
		titleBar2.rightButton.iconResId = R.drawable.xwm_title_search_red;
		titleBar2.showDivider = false;
		return titleBar2;
	}

	/**
	 * A press that collapses an open tab is consumed; only when collapse returns false does the
	 * superclass handle it.
	 */
	@Override
	public boolean onBackPressed() {
		if (!filterTabView.collapse()) {
			return super.onBackPressed();
		}

		return true;
	}

	/**
	 * The null check covers a stop before the views were injected.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (filterTabView != null)
			filterTabView.collapse(); // 收缩TAG
	}

	/**
	 * Pans the window instead of resizing it and keeps the keyboard hidden when the page opens.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Starts the first load once the view exists; a non-empty presetTitle from setSearchParams
	 * hides the filter tabs.
	 */
	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object bundleExtra) {
		listLayout.refresh();
		if (!TextUtils.isEmpty(presetTitle)) {
			filterTabView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Position 1 is ignored, and the adapter index is the list position minus 2, so position 3
	 * opens item 1.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position == 1){
			return;
		}

		trackEvent("sitingOppListActions", "找店选址列表到详情");
		SearchSitingItemBean item = sitingAdapter.getItem(position - 2);
		if(item != null){
			// The read record is saved before notifyDataSetChanged so the redrawn row is already
			// marked activated.
			BrandSearchController.getInstance().addReadRecord(listenerKey,new RentInfoData(item.getId()));
			sitingAdapter.notifyDataSetChanged();
			BrandSearchController.getInstance().gotoSitingDetail(asBaseFragment(),
					item.getId(), 0, 0, RequestCode.SITING_DETAIL);
		}
	}

	/**
	 * 刷新列表
	 */
	public void stopListRefresh() {
		// Despite its name, this starts a list refresh; the null check covers calls before the
		// view is created.
		if (listLayout != null) {
			listLayout.refresh();
		}
	}

	/**
	 * 搜索指定关键字的列表数据
	 * @param keyword
	 */
	public void search(String keyword) {
		// Stores the keyword first so the refresh sends it. For a non-empty keyword the shared
		// history keeps at most 10 entries, newest first, with no repeats: with 10 entries and a
		// new word, the last is dropped and the word goes to index 0. The list is refreshed before
		// the cache write, so a ComponentException from the write still leaves the new search
		// shown; it is only printed.
		try {
			this.keyword = keyword;

			if (!TextUtils.isEmpty(getKeyword())) {
				ViewConfig.getInstance().showToast("搜索" + getKeyword());

				List<String> historySearch = OpportunitySearchHistoryFragment.historyList;
				if (historySearch.size() == 10) {
					historySearch.remove(9);
				}

				historySearch.remove(keyword);
				historySearch.add(0, keyword);

				stopListRefresh();
				ComponentFactory.getInstance()
						.getCache()
						.put(OpportunitySearchHistoryFragment.historyKey,
								historySearch, -1L);
			} else {
				stopListRefresh();
			}
		} catch (ComponentException e) {
			e.printStackTrace();
		}
	}

	public String getKeyword() {
		return keyword;
	}

	public void setPendingRefresh(boolean pendingRefresh) {
		this.pendingRefresh = pendingRefresh;
	}

	/**
	 * Any return from the search page clears the keyword and reloads; the result code and data are
	 * not read.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RequestCode.SEARCH_OPPORTUNITY) {
			// 清空关键字
			search("");
		}
	}

	/**
	 * Calls the three init steps in their needed order: injection, filters, list.
	 */
	@Override
	public View onCreateContentView(LayoutInflater inflater,
									ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_siting_list, null);
		initViews(view);
		initFilters();
		initList();

		return view;
	}

	/**
	 * Only Search_Siting results from BrandSearchController are delivered to this fragment.
	 */
	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(BrandSearchController.getInstance(),
				ActionCode.Search_Siting);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
										  ActionType actionType, ResponseData dataFromController,
										  Bundle savedInstanceState) {
		// Only Search_Siting results update the list. Both the first-page and load-more responses
		// go through setData.
		if (ActionCode.Search_Siting.equals(actionType)) {
			sitingAdapter.setData((ListResponse) dataFromController);
			showNormalView();
		}
	}

	/**
	 * Gives the error to the adapter and switches the page to the error view.
	 */
	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
									   ActionType actionType, ErrorInfo error, Bundle savedInstanceState) {
		if (ActionCode.Search_Siting.equals(actionType)) {
			sitingAdapter.setError(error);
			showErrorView(error);
		}
	}

	/**
	 * Returns this fragment typed as BaseFragment for gotoSitingDetail.
	 */
	private BaseFragment asBaseFragment() {
		return SearchSitingListFragment.this;
	}

	/**
	 * Must run before the view is created for presetTitle to hide the filter tabs in
	 * onViewCreatedComplete.
	 */
	public void setSearchParams(int sourceType, String title, int cityId){
		this.cityId = cityId;
		this.sourceType = sourceType;
		this.presetTitle = title;
	}

    /**
     * Sends the category and action to the statistics component with the current activity as
     * context.
     */
    private void trackEvent(String category, String action) {
        ComponentFactory.getInstance()
                .getStatistics(2)
                .onEvent(getActivity(), category, action);
    }
}
