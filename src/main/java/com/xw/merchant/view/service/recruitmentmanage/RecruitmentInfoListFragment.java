/*
 * Shows a pull-to-refresh list of recruitment postings that three dropdown tabs narrow down: job
 * category, business district or community, and sort order. onCreateContentView injects the views,
 * builds the query object and the filter menus, and then wires their listeners, and
 * onViewCreatedComplete starts the first load. Picking a filter item goes through
 * applyFilterSelection, which stores the chosen id or sort code in fields, collapses the tabs and
 * triggers an auto-refresh. The adapter's onRefresh and onLoadMore copy those fields into the
 * shared queryObject before asking RecruitmentController to fetch, and results come back through
 * updateViewWithSuccessData or updateViewWithFailData.
 */
package com.xw.merchant.view.service.recruitmentmanage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.district.District;
import com.xw.base.component.district.dao.DistrictDao;
import com.xw.base.data.CategoryData;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.DisplayUtil;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.AgeType;
import com.xw.common.constant.FilterDataProvider;
import com.xw.common.constant.Gender;
import com.xw.common.constant.WorkExperience;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.filtermenu.ArrowExpandTabView;
import com.xw.common.widget.filtermenu.FilterMenuView;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.common.SalaryFormatter;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.parameter.recruitment.RecruitmentQueryObject;
import com.xw.merchant.protocolbean.recruitment.RecruitmentSearchItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘列表
 */
public class RecruitmentInfoListFragment extends BaseViewFragment {

	// 商圈、社区列表
	private List<District> districts;

	/**
	 * Filled by ViewUtils.inject in initView and null before that, which is why initView must run
	 * before initFilterMenus touches it.
	 */
	@ViewInject(R.id.pulltorefreshlayout)
	private PullToRefreshLayout pullToRefreshLayout;
	// 筛选栏
	@ViewInject(R.id.arrowexpandtabview)
	private ArrowExpandTabView expandTabView;

	/**
	 * Maximum popup height in pixels, converted from 360 dp in initFilterMenus.
	 */
	private int tabMaxHeight;
	// 行业
	private FilterMenuView<?> categoryFilterMenu;
	// 商圈、社区
	private FilterMenuView<?> districtFilterMenu;
	// 排序
	private FilterMenuView<?> sortFilterMenu;
	/**
	 * Position in this list is the tab index: 0 is category, 1 is district and 2 is sort.
	 * indexOfFilterView depends on this order, and the tab titles are added in the same order.
	 */
	private final ArrayList<View> filterViews = new ArrayList<View>();
	private List<CategoryData> categories;
	/**
	 * Each selection key is a name joined to an id, built in onItemViewSelected and compared in
	 * bindItemView to highlight the chosen row. An empty key matches no row.
	 */
	private String selectedCategoryKey = "";
	private String selectedCategoryItemKey = "";
	private String selectedDistrictKey = "";
	private String selectedDistrictItemKey = "";
	/**
	 * The value -2 stands for "all" for both the district id and the position id, and both fields
	 * start there, so the first request is unfiltered.
	 */
	private int selectedDistrictId = -2;// 商圈社区全部
	private int selectedPositionId = -2;// 行业分类全部
	private int sortCode = 0;// 排序默认为默认排序
	/**
	 * Created once in initFilterMenus and reused for every request. Its fields are overwritten
	 * before each fetch, so a value that is not reset carries over from the previous call.
	 */
	private RecruitmentQueryObject queryObject;
	private Activity activity;
	private RecruitmentListAdapter listAdapter;

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent and returned for the base fragment to attach.
		View view = inflater.inflate(R.layout.xwm_frag_general_expandtab_list, null);
		// Order matters: injection fills the views, initFilterMenus uses expandTabView and
		// pullToRefreshLayout, and setupFilterListeners needs the menus that initFilterMenus
		// creates.
		initView(view);
		initFilterMenus();
		setupFilterListeners();
		return view;
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		titleBar.setTitle(getString(R.string.xwm_recruitment_text));
		titleBar.rightButtonVisible = false;
		return titleBar;
	}

	private void initView(View view) {
		ViewUtils.inject(this, view);
		activity = getActivity();
	}

	/**
	 * Binds each RecruitmentSearchItemBean to a row and, through the paging callbacks, builds and
	 * sends the query for each page.
	 */
	private class RecruitmentListAdapter extends BaseListAdapter<RecruitmentSearchItemBean> {

		public RecruitmentListAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void bindView(ViewHolder viewHolder, RecruitmentSearchItemBean itemBean) {
			// The bean is kept on the row as a tag so that the single shared itemClickListener can
			// tell which item was tapped.
			viewHolder.getConvertView().setTag(R.id.xw_data_item, itemBean);
			viewHolder.getConvertView().setOnClickListener(itemClickListener);
			// The title is the name, the count and the suffix joined together. For example, a
			// positionName of "X" with a recrNum of 3 gives "X3名".
			viewHolder.setText(R.id.tv_recruit_title, itemBean.positionName + itemBean.recrNum + "名");
			// 薪资转换显示
			viewHolder.setText(R.id.tv_salary, SalaryFormatter.format(activity, itemBean.wages));
			viewHolder.setText(R.id.tv_area, itemBean.getDistrictStr());
			// 经验显示“经验不限”或“N年经验”-转换
			viewHolder.setText(R.id.tv_workExperience, itemBean.workExperience == 0 ? "经验不限" : WorkExperience.getName(activity, itemBean.workExperience) + "经验");
			// 性别显示“男女不限”或转换后的性别
			viewHolder.setText(R.id.tv_gender, itemBean.gender == 0 ? "男女不限" : Gender.getName(activity, itemBean.gender));
			// 年龄显示“年龄不限”或转换后的年龄
			viewHolder.setText(R.id.tv_age, itemBean.age == 0 ? "年龄不限" : AgeType.getName(activity, itemBean.age));
			// Only a positive distance is formatted. Zero or a negative value leaves the field
			// empty.
			viewHolder.setText(R.id.tv_distance, itemBean.distance > 0 ? MoneyFormatter.formatDistance(itemBean.distance) : "");
			viewHolder.setText(R.id.tv_shopName, itemBean.shopName);

			FlowLayout flowLayout = (FlowLayout) viewHolder.getView(R.id.flowLayout_welfare);
			// Rows are recycled, so the welfare tags from the item this view showed before are
			// removed first.
			flowLayout.removeAllViews();
			if (itemBean.welfares == null) {
				flowLayout.setVisibility(View.GONE);
			} else {
				flowLayout.setVisibility(View.VISIBLE);
				// Each welfare string gets one TextView. An empty array leaves the layout visible
				// but with no tags.
				for (int i = 0; i < itemBean.welfares.length; i++) {
					TextView textView = new TextView(getActivity());
					textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.xw_tag_stroke_bg_1px));
					textView.setText(itemBean.welfares[i]);
					// The padding is 20 raw pixels, while the tag height is 20 dp converted to
					// pixels.
					textView.setPadding(20, 0, 20, 0);
					textView.setTextColor(getResources().getColor(R.color.xw_color_a8a8a8));
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);//设置字体的大小
					flowLayout.addView(textView, new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							DisplayUtil.dpToPx(20.0F))
					);
				}
			}
			// 福利显示“五险一金”等,或者不显示

		}

		/**
		 * Sort and district are set on every page. The position id is rewritten only when
		 * selectedPositionId is 0. Otherwise the position id set by the last refresh is reused.
		 */
		@Override
		public void onLoadMore() {
			//设置排序方式
			queryObject.setOrderBy(sortCode);
			// A category id of 0 is sent as -2, the same "all" value the field starts with.
			if (selectedPositionId == 0) {
				queryObject.setPositionId(-2);
			}
			queryObject.setDistrictId(selectedDistrictId);
			// 执行上拉加载
			RecruitmentController.getInstance().loadMoreRecruitmentList(queryObject.toJSONObject());
		}

		/**
		 * Runs on a pull gesture and on the autoRefresh calls from applyFilterSelection and
		 * onViewCreatedComplete, so every filter change produces a new first page built from the
		 * current fields.
		 */
		@Override
		public void onRefresh() {
			//设置排序方式
			queryObject.setOrderBy(sortCode);
			if (selectedPositionId == 0) {
				queryObject.setPositionId(-2);
			} else {
				queryObject.setPositionId(selectedPositionId);
			}
			queryObject.setDistrictId(selectedDistrictId);
			// 执行下拉刷新
			RecruitmentController.getInstance().refreshRecruitmentList(queryObject.toJSONObject());
		}
	};
	
	/**
	 * A single listener instance serves every row. It reads the item from the tag that bindView
	 * set.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag was set in bindView for this row's current item, so the click opens that
			// item.
			RecruitmentSearchItemBean itemBean = (RecruitmentSearchItemBean) v.getTag(R.id.xw_data_item);
			//跳转招聘详情
			RecruitmentController.getInstance().openRecruitmentDetail(activity, itemBean.id);
		}
	};

	/**
	 * 通过View在filterViews中查找索引
	 */
	private int indexOfFilterView(View view) {
		// Matches by reference, not equals, so only the exact menu objects added in
		// initFilterMenus are found. Any other view gives -1.
		for (int i = 0; i < filterViews.size(); i++) {
			if (filterViews.get(i) == view) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * itemValue must match the menu's type (CategoryData, District or SortConstans), or the cast
	 * throws a ClassCastException. For a menu that matches none of the three, title stays null and
	 * no field changes.
	 */
	private void applyFilterSelection(FilterMenuView<?> filterMenu, Object itemValue) {
		expandTabView.collapse();
		int index = indexOfFilterView(filterMenu);
		String title = null;

		if (filterMenu == categoryFilterMenu) {
			CategoryData data = (CategoryData) itemValue;
			title = data.getName();
			selectedPositionId = data.getId();
		} else if (filterMenu == districtFilterMenu) {
			District district = (District) itemValue;
			title = district.getName();
			selectedDistrictId = district.getId();
		} else if (filterMenu == sortFilterMenu) {
			SortConstans constans = (SortConstans) itemValue;
			title = constans.getName();
			sortCode = constans.getCode();
		}
		// The refresh runs after the selected field is updated, so onRefresh reads the new value.
		// The tab then shows the chosen item's name.
		pullToRefreshLayout.autoRefresh();
		expandTabView.setTabTitle(title, index);
	}

	private void initFilterMenus() {
		queryObject = new RecruitmentQueryObject();
		//设置排序信息
		queryObject.setOrderBy(sortCode);
		//设置经纬度信息
		queryObject.setLatitude(ComponentFactory.getInstance().getLocationManager().getLatitude());
		// The location is read once, when the query is built, and every later request reuses these
		// coordinates.
		queryObject.setLongitude(ComponentFactory.getInstance().getLocationManager().getLongitude());
		//设置城市Id
		queryObject.setCityId(AccountController.getInstance().getCurrentAccount().getCityId());

		// 行业
		categoryFilterMenu = new FilterMenuView<CategoryData>(getActivity(), new int[]{3, 2}, new int[]{
		        R.layout.xwm_filter_item_new, R.layout.xwm_filter_new_list_item}) {
			// Window 0 returns the top-level categories. Window 1 returns the subcategories of the
			// parent passed in some.
			@Override
			public List<CategoryData> getItems(int window, Object some) {
				List<CategoryData> categoryDatas = null;
				switch (window) {
					// 主行业
					case 0:
						categoryDatas = ComponentFactory.getInstance().getCategoryDataProvider().getCategories();
						// The list is cached in categories because onSelect later indexes into
						// it by the first-window position.
						categories = categoryDatas;
						break;
					// 子行业
					case 1:
						CategoryData categoryData = (CategoryData) some;
						// With no parent passed in, the first cached category is used. This needs
						// window 0 to have loaded the cache first.
						if (categoryData == null && categories != null && categories.size() != 0) {
							categoryData = categories.get(0);
						}
						categoryDatas = ComponentFactory.getInstance().getCategoryDataProvider().getSubCategories(categoryData.getId(),
						        categoryData.getName());
						break;
					default:
						break;
				}
				return categoryDatas;
			}

			// Both windows highlight by comparing name plus id with the stored key. The second
			// window also adds a red arrow and hides the left divider on the selected row.
			@Override
			public void bindItemView(int window, ViewHolder holder, CategoryData data) {
				TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
				TextView tvLeftLine = (TextView) holder.getView(R.id.tv_left_line);
				CategoryData categoryData = data;
				switch (window) {
					case 0:
						// Selection is matched on name plus id, as built in onItemViewSelected. Example:
						// name "A" with id 12 gives the key "A12".
						if ((categoryData.getName() + categoryData.getId()).equals(selectedCategoryKey)) {
							tvTag.setTextColor(getResources().getColor(R.color.color_ff3a55));
						} else {
							tvTag.setTextColor(getResources().getColor(R.color.color_424242));
						}
						tvTag.setText(categoryData.getName());
						break;
					case 1:
						if ((categoryData.getName() + categoryData.getId()).equals(selectedCategoryItemKey)) {
							tvTag.setTextColor(getResources().getColor(R.color.color_ff3a55));
							// setCompoundDrawables draws using the drawable's own bounds, so the
							// bounds are set to its minimum size first. Without them the arrow
							// would not be drawn at that size.
							Drawable rightDrawable = getResources()
							        .getDrawable(R.drawable.xwm_ic_arrow_tab_item_red_arrow);
							rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
							        rightDrawable.getMinimumHeight());
							tvTag.setCompoundDrawables(null, null, rightDrawable, null);
							tvLeftLine.setVisibility(View.GONE);
						} else {
							tvLeftLine.setVisibility(View.VISIBLE);
							tvTag.setTextColor(getResources().getColor(R.color.color_424242));
							tvTag.setCompoundDrawables(null, null, null, null);
						}
						tvTag.setText(categoryData.getName());
						break;
				}
			}
		};

		// 商圈社区
		districtFilterMenu = new FilterMenuView<District>(getActivity(), new int[]{3, 2}, new int[]{R.layout.xwm_filter_item_new, R.layout.xwm_filter_new_list_item}) {
			@Override
			public List<District> getItems(int window, Object some) {
				// The provider is cast to DistrictDao because getDistricts and getSubDistricts
				// are called on it.
				DistrictDao districtDao = (DistrictDao) ComponentFactory.getInstance().getDistrictManager();;
				List<District> datas = null;
				District district = (District) some;
				switch (window) {
					// 商圈
					case 0:
						// The result is kept in districts so that onSelect and the null-parent
						// branch below can index into the same list the first window shows.
						datas = districts = districtDao.getDistricts(AccountController.getInstance().getCityId(), true);
						break;
					//社区
					case 1:
						// With no parent passed in, the first cached district is used. When
						// selectedDistrictId is 0, its sub-districts are looked up by the
						// account's city id rather than by that district's id.
						if (district == null && districts != null && districts.size() != 0) {
							district = districts.get(0);
							if ( selectedDistrictId == 0 ) {
								datas = districtDao.getSubDistricts(AccountController.getInstance().getCityId(), district.getName(), true);
								break;
							}
						}
						datas = districtDao.getSubDistricts(district.getId(), district.getName(), true);
						break;
				}
				return datas;
			}

			@Override
			public void bindItemView(int window, ViewHolder holder, District data) {
				TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
				TextView tvLeftLine = (TextView) holder.getView(R.id.tv_left_line);
				// The row starts in the default colour, and a matching key then overrides it.
				tvTag.setTextColor(getResources().getColor(R.color.color_424242));
				District district = data;
				switch (window) {
					case 0:
						if ((district.getName() + district.getId()).equals(selectedDistrictKey)) {
							tvTag.setTextColor(getResources().getColor(R.color.color_ff3a55));
						} else {
							tvTag.setTextColor(getResources().getColor(R.color.color_424242));
						}
						tvTag.setText(district.getName());
						break;
					case 1:
						if ((district.getName() + district.getId()).equals(selectedDistrictItemKey)) {
							tvTag.setTextColor(getResources().getColor(R.color.color_ff3a55));
							Drawable rightDrawable = getResources()
									.getDrawable(R.drawable.xwm_ic_arrow_tab_item_red_arrow);
							rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
									rightDrawable.getMinimumHeight());
							tvTag.setCompoundDrawables(null, null, rightDrawable, null);
							tvLeftLine.setVisibility(View.GONE);
						} else {
							tvTag.setTextColor(getResources().getColor(R.color.color_424242));
							tvTag.setCompoundDrawables(null, null, null, null);
							tvLeftLine.setVisibility(View.VISIBLE);
						}
						tvTag.setText(district.getName());
						break;
				}
			}
		};

		// 排序
		sortFilterMenu = new FilterMenuView<SortConstans>(activity,
		        new int[]{R.layout.xwm_filter_item}) {
			@Override
			public List<SortConstans> getItems(int window, Object some) {
				// The sort options are fetched again from FilterDataProvider each time the menu
				// asks for items.
				List<SortConstans> constans = FilterDataProvider.getSortList(activity);
				return constans;
			}

			@Override
			public void bindItemView(int window, ViewHolder holder, SortConstans data) {
				TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
				SortConstans sortConstans = data;
				switch (window) {
					// Only window 0 exists here. Sort rows get no highlight or arrow.
					case 0:
						tvTag.setText(sortConstans.getName());
						break;
					default:
						break;
				}
			}
		};

		filterViews.add(categoryFilterMenu);
		filterViews.add(districtFilterMenu);
		filterViews.add(sortFilterMenu);

		ArrayList<String> titles = new ArrayList<String>();
		titles.add(getString(R.string.xwm_job));
		titles.add(getString(R.string.xwm_shop_district));
		titles.add(getString(R.string.xwm_search_opportunity_sort));

		// 360 dp is converted to pixels for the current screen density.
		tabMaxHeight = DisplayUtil.dpToPx(360);
		expandTabView.setBackgroundColor(getResources().getColor(R.color.xwm_titlebar_bg));
		expandTabView.setTextSize(14);
		expandTabView.setResTextColorId(R.color.xwm_sl_arrow_tab_text);
		expandTabView.setArrowIcons(R.drawable.xwm_ic_filter_gray_down_small,
		        R.drawable.xwm_ic_filter_red_up_small);
		expandTabView.setMaxHeight(tabMaxHeight);
		// Titles and filter views are paired by position, so both lists must stay the same length
		// and in the same order.
		expandTabView.setTabs(titles, filterViews);
		listAdapter = new RecruitmentListAdapter(activity, R.layout.xwm_layout_recruit_list_item);
		pullToRefreshLayout.setAdapter(listAdapter, true);
		pullToRefreshLayout.setViewEmpty(R.layout.xwm_layout_datanull);
		pullToRefreshLayout.setViewError(R.layout.xwm_layout_error);
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_layout_line_header, null);
		// A divider header is added above the first list item.
		pullToRefreshLayout.getListView().addHeaderView(v);
	}

	private void setupFilterListeners() {
		categoryFilterMenu.setOnSelectListener(new FilterMenuView.OnSelectListener() {
			@Override
			public void onSelect(Object popupData, int selectPosition) {
				// A selection made in the first window is replaced by the cached category at that
				// window's current position, read from getPositions. This depends on categories
				// having been loaded by getItems for window 0.
				if (0 == selectPosition) {
					popupData = categories.get(categoryFilterMenu.getPositions()[0]);
				}
				applyFilterSelection(categoryFilterMenu, popupData);
			}

			@Override
			public void onItemViewSelected(int selectPosition, View view, Object data) {
				TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
				tvTag.setTextColor(getResources().getColor(R.color.color_ff3a55));
				// Position 0 stores the first-window key. Position 2 stores the sub-item key and
				// adds the arrow. Any other position only recolours the text.
				if (selectPosition == 0) {
					selectedCategoryKey = ((CategoryData) data).getName() + ((CategoryData) data).getId();
				} else if (selectPosition == 2) {
					selectedCategoryItemKey = ((CategoryData) data).getName() + ((CategoryData) data).getId();
					tvTag.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.xwm_ic_arrow_tab_item_red_arrow), null);
				}
			}
		});

		districtFilterMenu.setOnSelectListener(new FilterMenuView.OnSelectListener() {
			@Override
			public void onSelect(Object popupData, int selectPosition) {
				if (0 == selectPosition) {
					// As in the category menu, a first-window selection is resolved against the
					// cached districts list, which must have been filled by getItems for window 0.
					popupData = districts.get(districtFilterMenu.getPositions()[0]);
				}
				applyFilterSelection(districtFilterMenu, popupData);
			}

			@Override
			public void onItemViewSelected(int selectPosition, View view, Object data) {
				TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
				tvTag.setTextColor(getResources().getColor(R.color.color_ff3a55));
				// The stored keys make bindItemView highlight these rows the next time the menu
				// lists are bound.
				if (selectPosition == 0) {
					selectedDistrictKey = ((District) data).getName() + ((District) data).getId();
				} else if (selectPosition == 2) {
					selectedDistrictItemKey = ((District) data).getName() + ((District) data).getId();
					tvTag.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.xwm_ic_arrow_tab_item_red_arrow), null);
				}
			}
		});

		sortFilterMenu.setOnSelectListener(new FilterMenuView.OnSelectListener() {
			@Override
			public void onSelect(Object data, int position) {
				// The sort item is passed through as chosen, since this menu has only one window.
				applyFilterSelection(sortFilterMenu, data);
			}

			@Override
			public void onItemViewSelected(int selectPosition, View view, Object data) {
				
			}
		});
	}

	@Override
	protected void onRegisterControllerActions() {
		// Registering this action is what routes the list results to the two update methods below.
		super.registerControllerAction(RecruitmentController.getInstance(), ActionCode.Recruitment_List_Search);
	}

	@Override
	public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object additional) {
		// The first load goes through the same auto-refresh path as a filter change, so it uses
		// the starting "all" ids and the default sort.
		pullToRefreshLayout.autoRefresh();
		showNormalView();
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controller, ActionType action, ResponseData data,
	                                      Bundle bundle) {
		// Only the list search action is handled here. Results for other actions are ignored.
		if (ActionCode.Recruitment_List_Search.matches(action)) {
			showNormalView();
			// The response is cast to ListResponse before it goes to the adapter.
			listAdapter.setData((ListResponse) data);
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controller, ActionType action, ErrorInfo error, Bundle bundle) {
		if (ActionCode.Recruitment_List_Search.matches(action)) {
			showToast(error);
			// Besides the toast, the adapter is given the error, which lets the list show the
			// error layout set in initFilterMenus.
			listAdapter.setError(error);
		}
	}

	@Override
	public boolean onBackPressed() {
		// 筛选弹层打开时先关闭弹层
		if (expandTabView.collapse()) {
			return true;
		}
		return super.onBackPressed();
	}

	@Override
	public void onStop() {
		super.onStop();
		// expandTabView is only set once injection has run, and the null check keeps onStop from
		// failing before that. Collapsing here means no popup is left open when the fragment
		// returns.
		if (expandTabView != null) {
			expandTabView.collapse();
		}
	}
}
