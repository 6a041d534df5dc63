/*
 * Generic host that takes its body fragment class name and a parameter bundle from the launching
 * intent. The bundle's window settings and title are applied before BaseActivity.onCreate builds
 * the content; the title is then used for the title bar and passed to the body fragment.
 */
package com.xw.common.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;

public class CommonActivity extends NotificationBarActivity {

	private String title;
	private String fragmentClassName;

	private Bundle fragmentArguments;

	private void applyInitialFlags(int stateMode) {
	}

	/**
	 * Either way, the window resizes for the keyboard; the flag only chooses whether the keyboard
	 * is shown or hidden on entry.
	 */
	private void setSoftInputAdjust(boolean autoAdjust) {
		if (autoAdjust) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: requestWindowFeature in readIntentExtras must run before super.onCreate
		// sets the content view, and the title must be known before initContent calls
		// createTitleBarConfig.
		onPrepare();

		readIntentExtras();
		setupLayout();
		setupData();

		super.onCreate(savedInstanceState);

		super.setTitle(title);
	}

	@Override
	public void onPause() {
		onPrepare();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void onPrepare() {

	}

	@Override
	public String getBodyFragmentTag() {
		// An empty string makes BaseActivity skip adding a body fragment.
		return fragmentClassName == null ? "" : fragmentClassName;
	}

	private void readIntentExtras() {
		fragmentArguments = getIntent().getBundleExtra(ExtraKeys.PARAM_BUNDLE);
		fragmentClassName = getIntent().getExtras().getString(ExtraKeys.FRAGMENT_NAME);

		if (fragmentArguments != null) {
			int orientation = fragmentArguments.getInt(ExtraKeys.SCREEN_MODE, 1);

			applyInitialFlags(orientation);

			boolean canAdjust = fragmentArguments.getBoolean(ExtraKeys.SOFT_INPUT_VISIBLE, false);

			setSoftInputAdjust(canAdjust);

			// Only the value 1 turns on full screen; a missing key reads as 0.
			int state = fragmentArguments.getInt(ExtraKeys.FULL_SCREEN);
			if (state == 1) {
				this.requestWindowFeature(Window.FEATURE_NO_TITLE);
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}

			title = fragmentArguments.getString(ExtraKeys.TITLE);
			if (title == null) {
				title = "";
			}
		}
	}

	private void setupLayout() {
	}

	private void setupData() {
	}

	@Override
	public TitleBar2 createTitleBarConfig() {
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(this);
		titleBar.setTitle(title);
		return titleBar;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public Bundle getFragmentArguments() {
		return fragmentArguments;
	}
}
