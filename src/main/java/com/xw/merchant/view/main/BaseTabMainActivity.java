/*
 * Hosts the main tabbed screen. onCreate installs the merchant UI and URI handlers and inflates
 * the tab layout. It then builds a pager whose fragments are either created fresh by the subclass
 * or reused from the fragment manager after a restore. The subclass supplies icons, titles and
 * fragments as parallel arrays indexed by tab position, plus the default tab and the tab listener.
 * tabFragments mirrors the adapter's fragments by position so scroll events and tab selection can
 * reach them. The "tab" intent extra is read on create and on each new intent and switches the
 * current tab.
 */
package com.xw.merchant.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;

import com.xw.common.activity.BaseActivity;
import com.xw.common.adapter.BaseTabPagerAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.TabContainerView;
import com.xw.common.widget.TabItem;
import com.xw.merchant.R;
import com.xw.merchant.ui.handler.MerchantUriHandler;
import com.xw.merchant.ui.provider.MerchantUiProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabMainActivity extends BaseActivity {
	
	/**
	 * Tab position used by selectDefaultTab, where -1 disables it; set by initDefaultTab before
	 * the pager is built.
	 */
	protected int defaultTab;
	
	protected TabContainerView tabContainer;
	
	/**
	 * Keyed by tab position from 0 upward and filled from the adapter's fragment array in
	 * setupTabPager.
	 */
	protected SparseArray<BaseMainTabFragment> tabFragments = new SparseArray<BaseMainTabFragment>();
	
	/**
	 * Builds each tab from the arrays passed in; titles and both icon arrays need an entry for
	 * every fragment position, or createTab throws ArrayIndexOutOfBoundsException.
	 */
	private class TabPagerAdapter extends BaseTabPagerAdapter {
		
		private String[] titles;
		private int normalTextColor;
		private int selectedTextColor;
		private int[] normalIcons;
		private int[] selectedIcons;

		public TabPagerAdapter(Context context, Fragment[] views,
				FragmentManager fragmentManager, String[] titles, int normalTextColor,
				int selectedTextColor, int[] normalIcons, int[] selectedIcons) {
			super(context, views, fragmentManager);
			this.titles = titles;
			this.normalTextColor = normalTextColor;
			this.selectedTextColor = selectedTextColor;
			this.normalIcons = normalIcons;
			this.selectedIcons = selectedIcons;
		}
		
		@Override
		public TabItem createTab(int position) {
			TabItem tab = new TabItem(context, position);
			tab.setTitle(titles[position]);
			tab.setTextColors(normalTextColor, selectedTextColor);
			tab.setIcons(normalIcons[position], selectedIcons[position]);
			return tab;
		}
	}
	
	protected abstract void initDefaultTab();
	
	@Override
	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent so updateCurrentTabFromIntent reads the new extras rather
		// than the ones the activity was started with.
		setIntent(intent);
		updateCurrentTabFromIntent();
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabContainer();
		setupTabPager();
		// Subclasses install the tab-selected listener here, after the pager exists.
		initListeners();
		// Runs after initListeners, so a tab chosen by the intent is set once the listener is
		// installed.
		updateCurrentTabFromIntent();
	}
	
	private void updateCurrentTabFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing or negative extra leaves the current tab unchanged; for example, tab=2
			// selects the third tab.
			int tab = intent.getIntExtra("tab", -1);
			if (tab >= 0) {
				tabContainer.setCurrentItem(tab);
			}
		}
	}
	
	private void initTabContainer() {
		setExitConfirmEnabled(true);
		// Registered before the main page and tabs are built, so both handlers exist by the time
		// any tab is created.
		ComponentFactory.getInstance().setUiProvider(new MerchantUiProvider(this));
		// 消息与推送中的地址由主页面打开；基础数据有新版本时先更新
		ComponentFactory.getInstance().setUriHandler(new MerchantUriHandler(this));
		ComponentFactory.getInstance().getBasicDataController().checkVersion(this);
		clearTitleBar();
		View mainPage = View.inflate(this, R.layout.xwm_act_base_tab_main, null);
		// The tab layout is added to the activity's container, and tcv_content is looked up inside
		// it.
		container.addView(mainPage);
		tabContainer = (TabContainerView) mainPage.findViewById(R.id.tcv_content);
	}
	
	private void setupTabPager() {
		// Called first so defaultTab is set before the tabs are built.
		initDefaultTab();
		BaseMainTabFragment[] fragments;
		List<Fragment> list = getSupportFragmentManager().getFragments();
		// A null or empty list means no fragments were restored, so new ones are created; otherwise the
		// restored tab fragments are reused in manager order.
		if (list == null || list.isEmpty())fragments = createTabFragments();
		else{
			List<BaseMainTabFragment> tabs = new ArrayList<BaseMainTabFragment>();
			for(Fragment fragment : list){
				if(fragment instanceof BaseMainTabFragment){
					tabs.add((BaseMainTabFragment) fragment);
				}
			}
			// Only BaseMainTabFragment instances are kept and other restored fragment types are
			// dropped; the order follows the manager's list.
			fragments = tabs.toArray(new BaseMainTabFragment[tabs.size()]);
		}


		int[] normalIcons = getTabNormalIcons();
		int[] selectedIcons = getTabSelectedIcons();
		String[] titles = getTabTitles();
		tabContainer.setAdapter(new TabPagerAdapter(this, fragments, getSupportFragmentManager(),
				titles, R.color.color_666666, R.color.color_fe4049, normalIcons,
				selectedIcons));
		// Copies by key i for each i below size, which assumes the adapter keys its fragments from
		// 0 upward; for example, four tabs give keys 0 to 3.
		SparseArray<Fragment> tempTabFragment = tabContainer.getViewPagerAdapter().getFragmentArray();
		if (tempTabFragment != null) {
			for (int i = 0; i < tempTabFragment.size(); i++) {
				tabFragments.put(i, (BaseMainTabFragment)tempTabFragment.get(i));
			}
		}
		// Keeping as many offscreen pages as there are tabs stops the pager from destroying any
		// tab's view while another tab is shown.
		tabContainer.setOffscreenPageLimit(fragments.length);
	};

	
	/**
	 * Forwards a vertical offset to every tab, with dx fixed at 0.
	 */
	protected void dispatchScroll(int dy) {
		for (int i = 0; i < tabFragments.size(); i++) {
			tabFragments.get(i).onScrolled(0, dy);
		}
	}
	
	/**
	 * 设置监听
	 */
	protected abstract void initListeners();
	
	protected abstract int[] getTabNormalIcons();
	
	protected abstract int[] getTabSelectedIcons();
	
	protected abstract String[] getTabTitles();
	
	protected abstract BaseMainTabFragment[] createTabFragments();

	@Override
	public String getBodyFragmentTag() {
		return null;
	}
	
	/**
	 * Selects defaultTab when another tab is current. When defaultTab is already current it
	 * reselects only on a single click, so a double click there does nothing. Example: defaultTab
	 * 0, current 0, isDoubleClick true leads to no call. Nothing happens while defaultTab is -1.
	 */
	public void selectDefaultTab(boolean isDoubleClick) {
		if (defaultTab != -1) {
			if (tabContainer.getCurrentItem() != defaultTab) {
				tabContainer.setTabSelected(defaultTab, isDoubleClick);
			} else if (!isDoubleClick) {
				tabContainer.setTabSelected(defaultTab, isDoubleClick);
			}
		}
	}
}
