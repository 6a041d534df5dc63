/*
 * Sets up the staff main screen as four tabs: the main fragment, publish, messages and mine. Tab
 * position indexes the icon, selected-icon, title and fragment arrays, so all four must keep the
 * same order. Selecting a tab sets the status bar color and, for tabs 1 to 3, calls that
 * fragment's onResume directly.
 */
package com.xw.merchant.view.main;

import com.xw.common.util.ActivityStyler;
import com.xw.common.widget.TabItem;
import com.xw.common.widget.listener.OnTabSelectedListener;
import com.xw.merchant.R;

public class StaffMainActivity extends BaseTabMainActivity {
	@Override
	protected void initDefaultTab() {
		// Index 2 is NewMessageFragment in createTabFragments, so the screen opens on messages.
		defaultTab = 2;
	}

	@Override
	protected void initListeners() {
		tabContainer.setOnTabSelectedListener(new OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabItem tab) {
				int index = tab.getPosition();
				switch (index) {
				// Tab 0 only changes the status bar color; its fragment gets no direct onResume
				// call.
				case 0:
					ActivityStyler.setStatusBarColor(StaffMainActivity.this, R.color.color_fe4049);
					break;
				case 1:
					tabFragments.get(index).onResume();
					ActivityStyler.setStatusBarColor(StaffMainActivity.this, R.color.xw_white);
					break;
				case 2:
					tabFragments.get(index).onResume();
					ActivityStyler.setStatusBarColor(StaffMainActivity.this, R.color.xw_white);
					// Only the message tab dispatches a scroll and calls selectDefaultTab(false)
					// after resuming its fragment.
					dispatchScroll(index);
					selectDefaultTab(false);
					break;
				case 3:
					tabFragments.get(index).onResume();
					ActivityStyler.setStatusBarColor(StaffMainActivity.this, R.color.color_fe4049);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected int[] getTabNormalIcons() {
		return new int[] { R.drawable.xwm_ic_tab_main_normal, R.drawable.xwm_ic_tab_publish_normal,
				R.drawable.xwm_ic_tab_message_normal, R.drawable.xwm_ic_tab_mine_normal };
	}

	@Override
	protected int[] getTabSelectedIcons() {
		return new int[] { R.drawable.xwm_ic_tab_main_check, R.drawable.xwm_ic_tab_publish_check,
				R.drawable.xwm_ic_tab_message_check, R.drawable.xwm_ic_tab_mine_check };
	}

	@Override
	protected String[] getTabTitles() {
		return new String[] { "首页", "发布", "消息", "我的" };
	}

	@Override
	protected BaseMainTabFragment[] createTabFragments() {
		BaseMainTabFragment[] fragments = new BaseMainTabFragment[] { StaffMainFragment.newInstance(),
				PublishFragment.newInstance(), NewMessageFragment.newInstance(), MineStaffFragment.newInstance() };
		return fragments;
	}
}
