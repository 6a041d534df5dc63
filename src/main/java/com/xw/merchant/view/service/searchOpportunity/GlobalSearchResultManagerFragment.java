/*
 * Shows global search results as five tabbed pages (hot, transfer, rent, brand and news), each a
 * child list fragment, and maintains the shared search history. search stores the keyword, moves
 * it to the front of the history list held by GlobalSearchHistoryFragment and saves that list to
 * the cache. It then pushes the keyword to every page that implements SearchKeywordListener. Pages
 * are created in setupPager with the keyword stored at that moment, so a search made before this
 * view exists still reaches them. The pager adapter adds each page fragment to the activity's
 * fragment manager and places its view in the pager directly.
 */
package com.xw.merchant.view.service.searchOpportunity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.exception.ComponentException;
import com.xw.base.view.SimpleViewPager;
import com.xw.base.view.ViewConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip.OnClickTabListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索结果管理
 */
public class GlobalSearchResultManagerFragment extends BaseViewFragment {

	@ViewInject(R.id.pagerStrip)
	private CustomPagerSlidingTabStrip tabStrip;
	@ViewInject(R.id.pager)
	private SimpleViewPager viewPager;

	/**
	 * Index of the tab last chosen by a click; setupPager selects it when the pager is built.
	 */
	private int currentTab;
	/**
	 * The pages in tab order. setupPager fills the list, and both the adapter and notifyChildren
	 * read it.
	 */
	private ArrayList<BaseViewFragment> fragments = new ArrayList<BaseViewFragment>();
	/**
	 * Starts empty, so pages built before any search receive an empty keyword.
	 */
	private String keyword = "";

	private MyPagerAdapter pagerAdapter = null;

	@Override
	protected void onRegisterControllerActions() {

	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState,
			Object param) {
		super.showNormalView();
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData data, Bundle bundleData) {

	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo errorInfo, Bundle bundleData) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar();
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.xwm_frag_global_search_result_manage, null);

		com.lidroid.xutils.ViewUtils.inject(this, view);

		initViews();
		// Must follow injection, because it uses tabStrip and viewPager.
		setupPager();

		return view;
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {

	}

	public void search(String keyword) {

		try {
			this.keyword = keyword;
			// Only a non-empty keyword is tracked and written to history; an empty one is just
			// passed on to the pages.
			if (!TextUtils.isEmpty(getKeyword())) {
				ViewConfig.getInstance().trackEvent("搜索" + getKeyword());
				List<String> searchHistory = GlobalSearchHistoryFragment.searchHistory;
				// The history keeps at most 10 entries. A full list first drops its last entry,
				// then any earlier copy of the keyword is removed and the keyword is put at the
				// front. For example, with 10 entries and "x" at index 3, dropping index 9 leaves
				// 9, removing "x" leaves 8, and adding "x" first gives 9.
				if (searchHistory.size() == 10) {
					searchHistory.remove(9);
				}
				searchHistory.remove(keyword);
				searchHistory.add(0, keyword);
				// The whole list is written under HISTORY_KEY after each change. A
				// ComponentException from the cache is caught below and only printed, which also
				// skips notifying the pages.
				ComponentFactory.getInstance().getCache()
						.put(GlobalSearchHistoryFragment.HISTORY_KEY, searchHistory, -1L);
				notifyChildren();
			} else {
				this.keyword = keyword;
				notifyChildren();
			}
		} catch (ComponentException e) {
			e.printStackTrace();
		}
	}

	private void notifyChildren() {
		// Pages get the keyword here only after setupPager has filled the list. Before that the
		// loop has nothing to do, and the pages take the keyword when they are created instead.
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				BaseViewFragment baseViewFragment = fragments.get(i);
				if (baseViewFragment instanceof SearchKeywordListener) {
					((SearchKeywordListener) baseViewFragment)
							.setKeyword(getKeyword());
				}
			}
		}
	}

	public String getKeyword() {
		return keyword;
	}

	private void setupPager() {
		fragments.add(GlobalSearchHotInformationListFragment
				.newInstance(getKeyword()));
		fragments.add(GlobalSearchTransferListFragment
				.newInstance(getKeyword()));
		fragments.add(GlobalSearchRentListFragment.newInstance(getKeyword()));
		fragments.add(GlobalSearchBrandListFragment.newInstance(getKeyword()));
		fragments.add(GlobalSearchNewsListFragment.newInstance(getKeyword()));
		// Uses the activity's fragment manager rather than this fragment's child manager, so the
		// pages are added to the activity.
		pagerAdapter = new MyPagerAdapter(getActivity()
				.getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		// A limit of 5 keeps all five pages alive, so switching tabs does not destroy and rebuild
		// them.
		viewPager.setOffscreenPageLimit(5);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnClickTabListener(new OnClickTabListener() {

			@Override
			public void onClickTab(View v, int position) {
				// The clicked tab is remembered so that a rebuilt pager reopens on it.
				currentTab = position;
				viewPager.setCurrentItem(position);

			}
		});
		// Starts on the remembered tab, which is 0 on the first build.
		viewPager.setCurrentItem(currentTab);
	}

	/**
	 * Selects a page by its index in tab order; the position must be below the page count.
	 */
	public void setCurrentPage(int position) {
		viewPager.setCurrentItem(position);
	}

	public class MyPagerAdapter extends PagerAdapter {

		private FragmentManager fragmentManager;
		// 与 setupPager 中页面的顺序一致：热门、转让、出租、品牌、资讯
		private final String[] titles = new String[]{getString(R.string.xwm_tab_hot),
				getString(R.string.xwm_tab_transfer), getString(R.string.xwm_tab_rent),
				getString(R.string.xwm_tab_brand), getString(R.string.xwm_tab_news)};

		public MyPagerAdapter(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is detached; the fragment stays added, so instantiateItem can reattach
			// the same view.
			container.removeView(fragments.get(position).getView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment f = fragments.get(position);
			// Each page fragment is added once, without a container and tagged with its class
			// name. executePendingTransactions runs the add immediately, so the fragment's view
			// exists by the next line.
			if (!f.isAdded()) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.add(f, f.getClass().getSimpleName());
				ft.commitAllowingStateLoss();
				fragmentManager.executePendingTransactions();
			}
			// The view is added to the pager only if it has no parent, which keeps a reattached
			// view from being added twice.
			if (f.getView().getParent() == null) {
				container.addView(f.getView()); // 为viewpager增加布局
			}

			// The page view itself serves as the key object, which is why isViewFromObject
			// compares by identity.
			return f.getView();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
