/*
 * Shows resume lists in six stage tabs (RecruitmentStage All, NotYet, Invitation, Interview, hire
 * and Pass). Each tab is a RecruitmentResumeListFragment in a ViewPager, and above them sits an
 * expandable bar with a two-level position-category menu and a shop menu. Start values for list
 * type, tab, position id and shop id come from the activity param bundle, and saved state
 * overrides them. When no position id was passed, the bar is shown and the shop list is loaded
 * through RecruitmentController; its response fills the shop menu. Picking a menu entry pushes the
 * chosen position or shop id into every list fragment through ResumeListPagerAdapter.
 */
package com.xw.merchant.view.service.recruitmentmanage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.data.CategoryData;
import com.xw.base.data.CategoryDataProvider;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.bean.filtermenubean.SortConstans;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.filtermenu.ArrowExpandTabView;
import com.xw.common.widget.filtermenu.FilterMenu;
import com.xw.common.widget.filtermenu.FilterMenuAdapter;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RecruitmentStage;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.view.service.tabListFragment.RecruitmentResumeListFragment;
import com.xw.merchant.viewdata.recruitment.RecruitmentResumeData;
import com.xw.merchant.viewdata.recruitment.RecruitmentResumeItem;
import com.xw.merchant.widget.SortFilterMenu;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;
import com.xw.merchant.widget.scrollable.TabTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘管理界面
 * 
 */
public class RecruitmentResumeManageFragment extends BaseViewFragment {

	// 简历列表类型
	private int listType;
	/**
	 * Injected by the view binder ViewUtils.inject in bindViews; null until onCreateContentView has run.
	 */
	@ViewInject(R.id.expand_menu_view)
	private ArrowExpandTabView expandTabView;
	/**
	 * Tab strip for the six pages; a click on one of its tabs moves viewPager to that page.
	 */
	@ViewInject(R.id.pagerStrip)
	private CustomPagerSlidingTabStrip pagerStrip;
	/**
	 * Holds the six list pages; the offscreen limit set in initTabs keeps all of them attached
	 * once created.
	 */
	@ViewInject(R.id.pager)
	private ViewPager viewPager;
	/**
	 * Assigned only at the end of initTabs, after bindListeners has registered the callbacks that
	 * use it; those callbacks run on user picks, after the view is built.
	 */
	private ResumeListPagerAdapter pagerAdapter;
	// 筛选主菜单
	private FilterMenu<CategoryData> positionFilterMenu;
	/**
	 * Its shop list starts with only "全部" from getFilterItems and is replaced by buildShopItems once the
	 * filters load.
	 */
	private SortFilterMenu shopFilterMenu;
	/**
	 * Taken in onCreate, before any view is built, and used as the Context for the shop menu, the
	 * tab colours and the tab titles.
	 */
	private FragmentActivity activity;
	// 职位分类
	private CategoryData selectedCategory;
	/**
	 * Id of the last committed level-0 category; selectedCategory may move away from it while the
	 * user browses, and closing tab 0 rolls selectedCategory back to this id.
	 */
	private int selectedCategoryId;

	/**
	 * Titles in page order; getPageTitle reads them by position, so their order must match the
	 * fragments list built in initTabs.
	 */
	private List<String> tabTitles = new ArrayList<String>();

	// 当前页
	private int tabPosition = 0;
	// 选中职位id
	private int positionId;
	// 选中店铺id
	private int shopId;

	/**
	 * Subscribes to the filter-load action so that its result reaches the two updateViewWith
	 * callbacks below.
	 */
	@Override
	protected void onRegisterControllerActions() {
		registerControllerAction(RecruitmentController.getInstance(),
				ActionCode.Recruitment_ResumeManageFilters);
	}

	@Override
	public void onViewCreatedComplete(View rootView, Bundle savedInstanceState,
			Object result) {

		// The content shows at once; the filter load uses only a loading dialog on top of it.
		showNormalView();
		// A position id above zero means the screen was opened for one position; bindViews hides
		// the filter bar in that case, so no shops are loaded.
		if (positionId <= 0) {
			showLoadingDialog();
			RecruitmentController.getInstance().loadFilters();
		}
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType type, ResponseData responseData, Bundle reqCtx) {
		if (ActionCode.Recruitment_ResumeManageFilters.matches(type)) {
			hideLoadingDialog();

			// The response lists shops; buildShopItems puts an all-shops entry with code 0 in
			// front of them before they replace the menu's placeholder list.
			RecruitmentResumeData data = (RecruitmentResumeData) responseData;
			shopFilterMenu.setDataList(buildShopItems(data.getItems()));

		}
	}

	/**
	 * Builds the shop menu entries: first (0, "全部店铺"), then one entry per item with its id and
	 * name. For example, items (7, A) and (9, B) give (0, 全部店铺), (7, A), (9, B); an empty list
	 * gives only the first entry.
	 */
	private List<SortConstans> buildShopItems(List<RecruitmentResumeItem> items) {
		List<SortConstans> data = new ArrayList<SortConstans>();
		data.add(new SortConstans(0, "全部店铺"));
		if (!items.isEmpty()) {
			for (RecruitmentResumeItem item : items) {
				data.add(new SortConstans(item.getId(), item.getName()));
			}
		}
		return data;
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType type, ErrorInfo errorInfo, Bundle reqCtx) {
		// Only the filter load is handled here: the dialog is closed and the error is shown as a
		// toast.
		if (ActionCode.Recruitment_ResumeManageFilters.matches(type)) {
			hideLoadingDialog();
			showToast(errorInfo);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();

		// Launch arguments are read first and default to 0, meaning the first tab and, for the
		// ids, no filter, just as code 0 means all shops in the shop menu.
		Bundle bundle = getActivityParamBundle();
		if (bundle != null) {
			listType = bundle.getInt(BundleKeys.LIST_TYPE, 0);
			tabPosition = bundle.getInt("tabposition", 0);
			positionId = bundle.getInt("requirement_id", 0);
			shopId = bundle.getInt("shop_id", 0);
		}

		// Saved state, when present, wins over the launch arguments, so a picked tab, position or
		// shop survives recreation; the keys match onSaveInstanceState.
		if (savedInstanceState != null) {
			listType = savedInstanceState.getInt(BundleKeys.LIST_TYPE);
			tabPosition = savedInstanceState.getInt("tabposition");
			positionId = savedInstanceState.getInt("requirement_id");
			shopId = savedInstanceState.getInt("shop_id");
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// These are the same keys onCreate reads back; positionId and shopId hold the latest menu
		// picks.
		outState.putInt(BundleKeys.LIST_TYPE, listType);
		outState.putInt("tabposition", tabPosition);
		outState.putInt("requirement_id", positionId);
		outState.putInt("shop_id", shopId);

	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBarInfo = ComponentFactory.getInstance()
				.getTitleBarFactory().createTitleBar(getActivity());
		titleBarInfo.setTitle("简历管理");
		// The top-level screen has no back button; bindViews turns it on when the screen was
		// opened for a single position.
		titleBarInfo.showBackButton = false;
		return titleBarInfo;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.xwm_frag_recruitment_resume_list,
				null);

		// Order matters: bindViews creates the two filter menus and injects expandTabView,
		// bindListeners attaches to them, and initTabs hands the menus to expandTabView and builds
		// the pager.
		bindViews(view);

		// 绑定监听器
		bindListeners();

		// init tabs
		initTabs();

		return view;
	}

	@SuppressWarnings("unchecked")
	private void bindViews(View rootView) {

		ViewUtils.inject(this, rootView);

		// Two-level menu: level 0 lists categories headed by an all-categories entry with id 0,
		// and level 1 lists the sub-categories of the chosen one; the id picked at level 1 becomes
		// positionId in onSelect.
		positionFilterMenu = new FilterMenu<CategoryData>(getActivity(),
				new int[] { 3, 2 }, new int[] { R.layout.xwm_filter_item_new,
						R.layout.xwm_filter_new_list_item }) {

			@Override
			public List<CategoryData> getItems(int level, Object leftItem) {
				List<CategoryData> data = null;
				CategoryDataProvider categoryManager = ComponentFactory
						.getInstance().getCategoryDataProvider();
				List<CategoryData> categoryList = categoryManager
						.getCategories();
				// An all-categories entry with id 0 is inserted at the head of the list the
				// provider returns.
				categoryList.add(0, new CategoryData(0, "全部分类"));
				switch (level) {
				case 0:
					// Building level 0 resets the browsed category to that head entry.
					selectedCategory = categoryList.get(0);
					selectedCategoryId = categoryList.get(0).getId();
					data = categoryList;
					break;
				case 1:
					// With no left item yet, level 1 is built for the head entry. Because that
					// entry has id 0, level 1 becomes a single all-categories row with id 0, and
					// picking it sets positionId to 0.
					leftItem = (leftItem == null && categoryList != null && categoryList
							.size() != 0) ? categoryList.get(0) : leftItem;
					CategoryData category = (CategoryData) leftItem;
					if (category.getId() == 0) {
						data = new ArrayList<CategoryData>();
						data.add(new CategoryData(0, "全部分类"));
					} else {
						data = categoryManager.getSubCategories(
								category.getId(), category.getName());
					}

					break;

				default:
					break;
				}

				return data;
			}

			@Override
			public void bindItem(int level, ViewHolder holder, Object item) {

				TextView tv_tag = (TextView) holder.getView(R.id.tv_tag);
				TextView tv_left_line = (TextView) holder.getView(R.id.tv_left_line);
				CategoryData data = (CategoryData) item;
				switch (level) {
				case 0:
					// Level 0 draws the browsed category in red and every other category in grey.
					if (data.getId() == selectedCategory.getId()) {
						tv_tag.setTextColor(getResources().getColor(
								R.color.color_ff3a55));
					} else {
						tv_tag.setTextColor(getResources().getColor(
								R.color.color_424242));
					}
					tv_tag.setText(data.getName());
					break;
				case 1:
					// At level 1 the row whose id equals positionId gets red text and a red arrow,
					// and its left line is hidden. Every other row gets grey text, no arrow and a
					// visible line, which also resets recycled views.
					if (data.getId() == positionId) {
						tv_tag.setTextColor(getResources().getColor(
								R.color.color_ff3a55));
						Drawable drawable = getResources().getDrawable(
								R.drawable.xwm_ic_arrow_tab_item_red_arrow);
						// setCompoundDrawables draws nothing without bounds, so the bounds are set
						// to the drawable's minimum width and height.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						tv_tag.setCompoundDrawables(null, null, drawable, null);
						tv_left_line.setVisibility(View.GONE);
					} else {
						tv_left_line.setVisibility(View.VISIBLE);
						tv_tag.setTextColor(getResources().getColor(
								R.color.color_424242));
						tv_tag.setCompoundDrawables(null, null, null, null);
					}

					tv_tag.setText(data.getName());
					break;

				default:
					break;
				}

			}

		};

		// 店铺筛选菜单
		shopFilterMenu = new SortFilterMenu(activity) {

			// Supplies a single entry (0, "全部") until the filter response replaces the list
			// through setDataList.
			@Override
			public List<SortConstans> getFilterItems(int child,
					SortConstans sortconstans) {

				List<SortConstans> items = new ArrayList<SortConstans>();
				items.add(new SortConstans(0, "全部"));
				return items;
			}

		};

		// Opened for one position: the filter bar is hidden, and the title bar gets a back button
		// and no right button; the back click is handled in onTitleBarNavigationButtonClick.
		if (positionId > 0) {
			expandTabView.setVisibility(View.GONE);

			TitleBar2 titleBarInfo = getTitleBarInfo();
			titleBarInfo.showBackButton = true;
			titleBarInfo.rightButton = null;
			refreshTitleBar(titleBarInfo);
		} else {
			expandTabView.setVisibility(View.VISIBLE);
			refreshTitleBar(onCreateTitleBar());
		}

	}

	private void bindListeners() {

		positionFilterMenu
				.setOnSelectListener(new FilterMenu.OnSelectListener() {

					@Override
					public void onSelect(Object item, int child) {

						// Commits the pick: tab 0 shows its name, the browsed category becomes the
						// committed one, and positionId is pushed to every list through
						// applyShopFilter, which calls filterByRequirement on each list.
						CategoryData data = (CategoryData) item;
						String tabTitle = data.getName();
						expandTabView.setTabTitle(tabTitle, 0);
						selectedCategoryId = selectedCategory.getId();
						positionId = data.getId();
						pagerAdapter.applyShopFilter(positionId);
						expandTabView.collapse();
					}

					@Override
					public void onItemViewSelected(int child, View view, Object item) {
						if (child == 0) {
							// Only a level-0 click changes the browsed category; level 1 is
							// handled by onSelect.
							selectedCategory = (CategoryData) item;
						}
					}

				});

		// Shop pick: tab 1 shows the shop name, shopId stores its code (0 for the all entry), and
		// applyPositionFilter calls filterByShop on every list.
		shopFilterMenu.setOnSelectListener(new FilterMenuAdapter.OnSelectListener() {
			@Override
			public void onSelect(Object item, int child) {
				SortConstans data = (SortConstans) item;
				expandTabView.collapse();
				String tabTitle = data.getName();
				expandTabView.setTabTitle(tabTitle, 1);
				shopId = data.getCode();
				pagerAdapter.applyPositionFilter(data.getCode());
			}
		});

		expandTabView
				.setOnTabStatusChangedListener(new ArrowExpandTabView.OnTabStatusChangedListener() {

					@Override
					public void onTabStatusChanged(CompoundButton childView,
							boolean isChecked) {
						// The tab index is read from the view tag; only index 0, the position tab,
						// has handling.
						int index = (Integer) childView.getTag();
						switch (index) {
						case 0:
							// When the position popup closes while the browsed category differs
							// from the committed one, the browsed category is reset, so level 0
							// highlights the committed one again. For example, committed 0 with
							// browsed 12 reloads the provider's first category.
							if (!isChecked) {
								if (selectedCategory.getId() != selectedCategoryId) {
									if (selectedCategoryId == 0) {
										selectedCategory = ComponentFactory
												.getInstance()
												.getCategoryDataProvider()
												.getCategories().get(0);
									} else {
										selectedCategory = ComponentFactory
												.getInstance()
												.getCategoryDataProvider()
												.getCategoryData(
														selectedCategoryId);
									}
								}
							}
							break;
						}

					}

				});

		pagerStrip
				.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {

					@Override
					public void onClickTab(View view, int position) {
						viewPager.setCurrentItem(position);

					}

				});
	}

	private void initTabs() {
		// Tab labels follow popup order; indexes 0 and 1 match the ones used by setTabTitle and
		// the tab-status listener.
		ArrayList<String> tabParas = new ArrayList<String>();
		tabParas.add("职位");
		tabParas.add("店铺");

		ArrayList<View> popupViews = new ArrayList<View>();
		popupViews.add(positionFilterMenu);
		popupViews.add(shopFilterMenu);

		expandTabView.setBackgroundColor(activity.getResources().getColor(
				R.color.xwm_titlebar_bg));
		expandTabView.setTextSize(14.0F);
		expandTabView.setResTextColorId(R.color.xwm_sl_arrow_tab_text);
		expandTabView.setArrowIcons(R.drawable.xwm_ic_filter_gray_down_small,
				R.drawable.xwm_ic_filter_red_up_small);
		expandTabView.setTabs(tabParas, popupViews);

		// With six pages a limit of 6 keeps every created page attached, so filter calls reach all
		// of the lists and each keeps its loaded data.
		viewPager.setOffscreenPageLimit(6);
		// Every list starts with the same listType, positionId and shopId; later picks reach the
		// lists through the adapter.
		RecruitmentResumeListFragment all = RecruitmentResumeListFragment
				.newInstance(listType, RecruitmentStage.All, positionId, shopId);
		RecruitmentResumeListFragment notYet = RecruitmentResumeListFragment
				.newInstance(listType, RecruitmentStage.NotYet, positionId,
						shopId);
		RecruitmentResumeListFragment invitation = RecruitmentResumeListFragment
				.newInstance(listType, RecruitmentStage.Invitation, positionId,
						shopId);
		RecruitmentResumeListFragment interview = RecruitmentResumeListFragment
				.newInstance(listType, RecruitmentStage.Interview, positionId,
						shopId);
		RecruitmentResumeListFragment notfit = RecruitmentResumeListFragment
				.newInstance(listType, RecruitmentStage.Pass, positionId, shopId);
		RecruitmentResumeListFragment hire = RecruitmentResumeListFragment
				.newInstance(listType, RecruitmentStage.hire, positionId,
						shopId);
		List<RecruitmentResumeListFragment> fragments = new ArrayList<RecruitmentResumeListFragment>();
		// Page order; the Pass list is added last so that it lines up with the last title added
		// below.
		fragments.add(all);
		fragments.add(notYet);
		fragments.add(invitation);
		fragments.add(interview);
		fragments.add(hire);
		fragments.add(notfit);

		// 设置标签标题及PagerSlidingTabStrip的tabViewFactory
		tabTitles.add(activity.getResources().getString(R.string.xwm_all));
		tabTitles.add(activity.getResources().getString(
				R.string.xw_handleresult_wait));
		tabTitles
				.add(activity.getResources().getString(
						R.string.xwm_service_add_indicator_invitation));
		tabTitles
				.add(activity
						.getResources()
						.getString(R.string.xwm_service_add_interviewed));
		tabTitles
				.add(activity.getResources().getString(
						R.string.xwm_service_add_hire));
		tabTitles.add(activity.getResources().getString(
				R.string.xw_handleresult_not_fit));

		pagerStrip.setTabViewFactory(new CustomPagerSlidingTabStrip.TabViewFactory() {

			@Override
			public void createTabView(ViewGroup parent, int position) {
				// Adds one TabTitleView per title to the parent, padded 19 on the left and right.
				for (String text : tabTitles) {
					TabTitleView tabTextView = new TabTitleView(activity);
					tabTextView.setTextPadding(19, 0, 19, 0);
					tabTextView.setText(text);
					parent.addView(tabTextView);
				}
			}

		});

		// finish binding
		pagerStrip.setViewPager(viewPager);
		pagerAdapter = new ResumeListPagerAdapter(
				getChildFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// Opens the tab given by the launch arguments or the saved state.
		viewPager.setCurrentItem(tabPosition);
	}

	@Override
	protected boolean onTitleBarNavigationButtonClick(View view, int buttonId) {
		boolean handled = false;
		// Only the back button is handled: this fragment is passed to BrandController.handleBack
		// and true is returned; any other button returns false.
		if (buttonId == TitleBarButton.ID_BACK) {
			handled = true;
			BrandController.getInstance().handleBack(
					RecruitmentResumeManageFragment.this);
		}
		return handled;
	}

	/**
	 * Pager adapter over the six list fragments, indexed by page position; it also sends filter
	 * changes to every one of them.
	 */
	private class ResumeListPagerAdapter extends FragmentPagerAdapter {

		private SparseArray<RecruitmentResumeListFragment> fragments;

		/**
		 * @param fm
		 * @param fragments
		 *            Fragment集合
		 */
		public ResumeListPagerAdapter(FragmentManager fm,
				List<RecruitmentResumeListFragment> fragments) {
			super(fm);
			// Keyed by page position so that instantiateItem can replace an entry in place.
			this.fragments = new SparseArray<RecruitmentResumeListFragment>();
			for (int i = 0; i < fragments.size(); i++) {
				this.fragments.put(i, fragments.get(i));
			}
		}

		/**
		 * 按职位筛选所有列表
		 * @param item 职位id
		 */
		public void applyShopFilter(int item) {
			for (int i = 0; i < fragments.size(); i++) {
				fragments.get(i).filterByRequirement(item);
			}
		}

		/**
		 * 按店铺筛选所有列表
		 * @param item 店铺id
		 */
		public void applyPositionFilter(int item) {
			for (int i = 0; i < fragments.size(); i++) {
				fragments.get(i).filterByShop(item);
			}
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			RecruitmentResumeListFragment fragment = (RecruitmentResumeListFragment) super
					.instantiateItem(container, position);
			// super.instantiateItem returns the fragment the FragmentManager already holds for
			// this position when there is one, as after recreation. Storing it here lets later
			// filter calls reach the attached instance rather than the one built in initTabs.
			fragments.put(position, fragment);
			return fragment;
		}

	}
}
