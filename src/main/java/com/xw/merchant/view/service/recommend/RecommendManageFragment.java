/*
 * Hosts a three-page recommendation screen: a title bar, and a tab strip bound to a view pager.
 * Its pages are the latest-resource list, the exclusive recommendation list and the
 * reference-resource list, in that order. onCreate fills the opportunity id, shop id, plugin type
 * and starting tab from the activity's parameter bundle, and onSaveInstanceState writes the same
 * four keys back so a recreated fragment reads them again. onCreateContentView then builds the
 * pager, handing the ids and plugin type to every page, and selects the starting tab. The fragment
 * registers no controller actions and its response callbacks are empty, so loading is left to the
 * pages.
 */
package com.xw.merchant.view.service.recommend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.view.SimpleViewPager;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.RecommendTab;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.view.resource.LatestResourceListFragment;
import com.xw.merchant.view.resource.ReferenceResourceListFragment;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：推荐管理
 */
public class RecommendManageFragment extends BaseViewFragment{

	private PluginType pluginId;
	
	private int opportunityId;
	
	private int shopId;

	/**
	 * Index of the page selected when the pager is built: 0 latest, 1 exclusive, 2 reference,
	 * matching the order in which setupViewPager adds the pages.
	 */
	private int currentTab;
	
	private CustomPagerSlidingTabStrip tabStrip;
	
	private SimpleViewPager viewPager;
	
	@Override
	protected void onRegisterControllerActions() {
		
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData, Bundle bundle) {
		
	}

	@Override
	public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
		
	}

	@Override
	public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object arguments_transit) {
		showNormalView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state is read after the launch parameters so that it overrides them on recreation;
		// a key absent from both leaves the int fields at 0 and pluginId at null.
		Bundle bundle = getActivityParamBundle();
		if(bundle!=null) {
			pluginId = (PluginType) bundle.getSerializable("PLUGIN_ID");
			opportunityId = bundle.getInt("opportunity_Id");
			shopId = bundle.getInt(BundleKeys.opportuntiy_shopId);
			currentTab = bundle.getInt(BundleKeys.RecommendTabId);
		}
		
		if (savedInstanceState != null) {
			pluginId = (PluginType)savedInstanceState.getSerializable("PLUGIN_ID");
			opportunityId = savedInstanceState.getInt("opportunity_Id");
			shopId = savedInstanceState.getInt(BundleKeys.opportuntiy_shopId);
			currentTab = savedInstanceState.getInt(BundleKeys.RecommendTabId);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("PLUGIN_ID",pluginId);
		outState.putInt("opportunity_Id", opportunityId);
		outState.putInt(BundleKeys.opportuntiy_shopId, shopId);
		outState.putInt(BundleKeys.RecommendTabId, currentTab);
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		titleBar.dividerLineHide = false;
		titleBar.backgroundColorRes = R.color.xw_white;
		titleBar.setTitle("为你推荐");
		return titleBar;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.xwm_frag_recommend_manage, null);
		initViews(contentView);
		// setupViewPager uses the tab strip and pager found by initViews, so initViews must run
		// first.
		setupViewPager();
		setupListeners();
		return contentView;
	}

	private void initViews(View contentView){
		tabStrip = (CustomPagerSlidingTabStrip) contentView.findViewById(R.id.pagerStrip);
		viewPager = (SimpleViewPager) contentView.findViewById(R.id.pager);
	}
	
	private void setupViewPager(){
		List<BaseViewFragment> fragments = new ArrayList<BaseViewFragment>();
		fragments.add(LatestResourceListFragment.newInstance(opportunityId, shopId, pluginId));
		// The middle page reuses the exclusive list with the Exclusive tab type, and its position
		// must match the title order in RecommendPagerAdapter.
		fragments.add(TransferSitingRecommendListFragment.newInstance(opportunityId, shopId, pluginId, RecommendTab.Exclusive));
		fragments.add(ReferenceResourceListFragment.newInstance(opportunityId, shopId, pluginId));
		
		// Child pages are registered with this fragment's child manager.
		RecommendPagerAdapter recommendPagerAdapter = new RecommendPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(recommendPagerAdapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {
			@Override
			public void onClickTab(View tabView, int index) {
				// Passing false switches to the tapped page without the smooth-scroll animation.
				viewPager.setCurrentItem(index, false);
			}
		});
		// Applied after the adapter is set so the pager has pages to select; for example,
		// currentTab 2 opens on the reference list.
		viewPager.setCurrentItem(currentTab);
	}

	private void setupListeners(){
	}
	
	
	/**
	 * Serves the pre-built pages by index and keeps the titles in the same Latest, Exclusive,
	 * Reference order, so getPageTitle(position) labels the page that getItem(position) returns.
	 */
	private class RecommendPagerAdapter extends FragmentPagerAdapter {
		
		private SparseArray<BaseViewFragment> fragments = new SparseArray<BaseViewFragment>();
		private final String[] titles = new String[]{getString(RecommendTab.Latest.getNameRes()),
				getString(RecommendTab.Exclusive.getNameRes()), getString(RecommendTab.Reference.getNameRes())};

		public RecommendPagerAdapter(FragmentManager fm, List<BaseViewFragment> f) {
			super(fm);
			for (int i = 0; i < f.size(); i++) {
				fragments.put(i, f.get(i));
			}
		}

		@Override
		public Fragment getItem(int index) {
			return fragments.get(index);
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
		public Object instantiateItem(ViewGroup container, int position) {
			// After recreation, FragmentPagerAdapter returns the fragment already attached to the
			// child manager instead of calling getItem, so storing that instance keeps the array
			// pointing at the live page rather than at the unattached one built in setupViewPager.
			BaseViewFragment fragment = (BaseViewFragment) super.instantiateItem(container, position);
			fragments.put(position, fragment);
			return fragment;
		}
	}

}
