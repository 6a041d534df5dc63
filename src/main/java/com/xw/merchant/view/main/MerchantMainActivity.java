/*
 * Supplies the four main tabs (home, management, publish, mine) as parallel arrays whose indices
 * are tab positions. Its selection listener logs a statistics event, refreshes the chosen tab and
 * sets the status bar colour.
 */
package com.xw.merchant.view.main;

import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.ActivityStyler;
import com.xw.common.widget.TabItem;
import com.xw.common.widget.listener.OnTabSelectedListener;
import com.xw.merchant.R;

public class MerchantMainActivity extends BaseTabMainActivity {

	@Override
	protected void initDefaultTab() {
		// With -1, selectDefaultTab does nothing on this screen.
		defaultTab = -1;
	}
	
	@Override
	protected void initListeners() {
		tabContainer.setOnTabSelectedListener(new OnTabSelectedListener() {
			
			@Override
			public void onTabSelected(TabItem tab) {
				int id = tab.getPosition();
				// Positions follow the arrays below. Tabs 1 to 3 get a direct onResume call so
				// they reload their data, while tab 0 is not resumed here. Tab 2 uses a white
				// status bar and the others use color_fe4049.
				switch (id) {
				case 0:
					ComponentFactory.getInstance().getStatistics(2).onEvent(MerchantMainActivity.this,
							"homeActions", "首页Tab");
					ActivityStyler.setStatusBarColor(MerchantMainActivity.this, R.color.color_fe4049);
					break;
				case 1:
					ComponentFactory.getInstance().getStatistics(2).onEvent(MerchantMainActivity.this,
							"homeActions", "经营Tab");
					tabFragments.get(id).onResume();
					ActivityStyler.setStatusBarColor(MerchantMainActivity.this, R.color.color_fe4049);
					break;
					
				case 2:
					ComponentFactory.getInstance().getStatistics(2).onEvent(MerchantMainActivity.this,
							"homeActions", "发布Tab");
					tabFragments.get(id).onResume();
					ActivityStyler.setStatusBarColor(MerchantMainActivity.this, R.color.xw_white);
					break;
					
				case 3:
					ComponentFactory.getInstance().getStatistics(2).onEvent(MerchantMainActivity.this,
							"homeActions", "我的Tab");
					tabFragments.get(id).onResume();
					ActivityStyler.setStatusBarColor(MerchantMainActivity.this, R.color.color_fe4049);
					// Passes the tab index 3 as dy to every tab's onScrolled.
					dispatchScroll(id);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected int[] getTabNormalIcons() {
		int[] normalIcons = new int[] {
				R.drawable.xwm_ic_tab_main_normal,
				R.drawable.xwm_ic_tab_management_normal,
				R.drawable.xwm_ic_tab_publish_normal,
				R.drawable.xwm_ic_tab_mine_normal };
		return normalIcons;
	}

	@Override
	protected int[] getTabSelectedIcons() {
		int[] selectedIcons = new int[] {
				R.drawable.xwm_ic_tab_main_check,
				R.drawable.xwm_ic_tab_management_check,
				R.drawable.xwm_ic_tab_publish_check,
				R.drawable.xwm_ic_tab_mine_check };
		return selectedIcons;
	}

	@Override
	protected String[] getTabTitles() {
		String[] titles = new String[] { "首页", "经营", "发布", "我的" };
		return titles;
	}

	@Override
	protected BaseMainTabFragment[] createTabFragments() {
		// Order must match the icons and titles; index 1 is ManagementFragment, which tab
		// selection resumes through tabFragments.
		BaseMainTabFragment[] fragments = new BaseMainTabFragment[] {
				NewMainFragment.newInstance(), ManagementFragment.newInstance(),
				PublishFragment.newInstance(), MineFragment.newInstance() };
		return fragments;
	}
}
