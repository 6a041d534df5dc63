/*
 * Provides the shared activity shell: a portrait-only screen with a title bar and one body
 * fragment container, plus a network monitor and a close-action receiver that are set up when the
 * activity is created and released in onDestroy. onCreate fixes a per-instance id, then
 * initContent builds the views and either reuses the body fragment the fragment manager restored
 * or creates one from createFragmentForIntent or from the class name given by getBodyFragmentTag.
 * When ActivityFragmentStore is in use, onSaveInstanceState files the current fragment under that
 * id and onResume puts it back. Back presses and title-bar clicks go first to the current
 * fragment, then to hooks that subclasses can override.
 */
package com.xw.common.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.Logger;
import com.xw.base.util.network.NetworkMonitor;
import com.xw.base.util.network.NetworkType;
import com.xw.base.view.BaseTitleBar;
import com.xw.base.view.ViewConfig;
import com.xw.common.ActivityFragmentStore;
import com.xw.common.R;
import com.xw.common.broadcast.ActivityExitReceiver;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.component.TitleBarFactory;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.widget.TitleBar;

import java.util.List;

public abstract class BaseActivity extends PlainActivity {

	/**
	 * Shared by every instance: a drawable resource that initContent applies to the body
	 * container; -1 leaves the layout's own background.
	 */
	public static int backgroundRes = -1;
	protected FrameLayout container = null;
	protected TitleBar titleBar = null;
	protected BaseFragment currentFragment;
	protected NetworkMonitor networkMonitor = null;

	private View contentView;
	private ActivityExitReceiver exitReceiver;

	/**
	 * Static, so the three-second window in confirmExit spans all instances; because it starts at
	 * 0, the first press always shows the toast.
	 */
	private static long lastBackPressTime = 0;

	/**
	 * When true, leaving from an empty back stack takes two back presses within 3000 ms instead of
	 * one.
	 */
	private boolean exitConfirmEnabled = false;

	private static long activityIdCounter = 0;

	/**
	 * Key into ActivityFragmentStore; it survives recreation through the saved-state bundle, so a
	 * recreated activity finds the fragment that was stored before.
	 */
	private String myActivityId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// A recreated activity reuses the id it saved in onSaveInstanceState; only a fresh start
		// draws a new one.
		if (savedInstanceState != null) {
			myActivityId = savedInstanceState.getString("MY_ACTIVITY_ID");
			Logger.info("BaseActivity", "onCreate>>>Has savedInstanceState mMyActivityId=" + myActivityId);
		}

		if (myActivityId == null) {
			myActivityId = generateActivityId();
		}

		Logger.info("BaseActivity", "onCreate>>>mMyActivityId=" + myActivityId);

		// The id must already be set here, because both onSaveInstanceState and onResume key the
		// store by it.
		initContent(savedInstanceState);

		// Any broadcast with this action reaches ActivityExitReceiver; sendCloseBroadcast sends
		// it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("XW_ACTION_CLOSE_ACTIVITY");
		exitReceiver = new ActivityExitReceiver();
		registerReceiver(exitReceiver, filter);
	}

	/**
	 * Synchronized and static so that concurrent creations each get a distinct counter value; the
	 * first id is "1", and once the counter passes Long.MAX_VALUE - 100 the value returned is "0"
	 * instead of the counter.
	 */
	private synchronized static final String generateActivityId() {
		activityIdCounter++;
		// 处理溢出情况
		return String.valueOf(activityIdCounter > (Long.MAX_VALUE - 100) ? 0 : activityIdCounter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterListeners();
	}

	public void initContent(Bundle savedInstanceState) {
		contentView = View.inflate(this, R.layout.xw_act_outline, null);
		super.setContentView(contentView);

		titleBar = (TitleBar) findViewById(R.id.xw_titlebar);
		titleBar.setTitleBarListener(titleBarListener);

		setupTitleBar();

		container = (FrameLayout) findViewById(R.id.xw_container);

		if (backgroundRes != -1) {
			container.setBackgroundResource(backgroundRes);
		}

		BaseFragment fragment = null;
		boolean isRestored = false;
		// Reuse is tried only when restoring is enabled and the activity is being recreated; with
		// the fragment store in use, a fresh body fragment is built here and onResume later swaps
		// in the stored one.
		if ((ActivityFragmentStore.getInstance().isRestoreEnabled()) && (savedInstanceState != null)) {
			if (ActivityFragmentStore.getInstance().isUsingFragmentStore()) {
				isRestored = false;
			} else {
				// The fragment manager re-creates fragments from saved state, so the old body
				// fragment is found by its fixed tag rather than being added a second time.
				Fragment found = getSupportFragmentManager().findFragmentByTag("FRAG_TAG_BODY");
				if (found instanceof BaseFragment) {
					Logger.info("BaseActivity", "init>>>found fragment");
					isRestored = true;
					currentFragment = (BaseFragment) found;
				} else {
					isRestored = false;
					Logger.warn("BaseActivity", "init>>>No such fragment");
				}
			}
		}

		if (!isRestored) {
			// A fragment built by a subclass takes priority over the class-name route; if neither
			// applies, currentFragment stays null.
			fragment = createFragmentForIntent(getIntent());
			if (fragment != null) {
				currentFragment = super.replaceFragment(getContainerId(), fragment, "FRAG_TAG_BODY");
			} else {
				Bundle args = null;
				if (getIntent() != null) {
					// Intent extras become the new fragment's arguments; they are null when there
					// is no intent.
					args = getIntent().getExtras();
				}

				if ((getBodyFragmentTag() != null) && (!getBodyFragmentTag().equals(""))) {
					currentFragment = super.addFragment(getContainerId(), getBodyFragmentTag(), "FRAG_TAG_BODY", args);
				}
			}
		}

		// Each call creates a new monitor; its changes reach the onNetworkChange hook, and
		// onDestroy releases it.
		networkMonitor = new NetworkMonitor(this.getApplicationContext());
		networkMonitor.setOnNetworkChangeListener(new NetworkMonitor.NetworkChangeListener() {

			@Override
			public void onNetworkChange(NetworkType currNetwork) {
				Logger.debug("BaseActivity", "onNetworkChange currNetwork: " + currNetwork);
				BaseActivity.this.onNetworkChange(currNetwork);
			}
		});
	}

	public void setExitConfirmEnabled(boolean enable) {
		this.exitConfirmEnabled = enable;
	}

	/**
	 * A null config hides the bar, so a subclass can opt out of a title bar by returning null from
	 * createTitleBarConfig.
	 */
	protected void setupTitleBar() {
		TitleBar2 options = createTitleBarConfig();

		if (options == null) {
			titleBar.hide();
		} else {
			titleBar.update(options);
			titleBar.show();
		}
	}

	/**
	 * By default the bar comes from the globally registered factory; with no factory registered it
	 * returns null, which means no bar.
	 */
	public TitleBar2 createTitleBarConfig() {
		TitleBarFactory factory = ComponentFactory.getInstance().getTitleBarFactory();
		if (factory != null) {
			return factory.createTitleBar(this);
		}

		return null;
	}
	
	public TitleBar getTitleBar() {
		return titleBar;
	}

	protected void clearTitleBar() {
		if (titleBar != null) {
			titleBar.hide();
		}
	}

	public abstract String getBodyFragmentTag();

	@Override
	public int getContainerId() {
		return R.id.xw_container;
	}

	public BaseFragment createFragmentForIntent(Intent intent) {
		return null;
	}

	/**
	 * Titles are kept on the body fragment; when there is no fragment, the call does nothing.
	 */
	public void setTitle(String title) {
		if (currentFragment != null) {
			currentFragment.setTitle(title);
		}
	}

	/**
	 * Only the body fragment gets onEnterPage. Commits run asynchronously, so currentFragment has
	 * already been assigned when the fragment attaches and the comparison matches.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

		if (currentFragment == fragment) {
			currentFragment.onEnterPage();
		}
	}

	public BaseFragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * exitReceiver is set to null after unregistering, so a later call does not unregister it
	 * again.
	 */
	private void unregisterListeners() {
		if (networkMonitor != null) {
			networkMonitor.release();
		}

		if (exitReceiver != null) {
			unregisterReceiver(exitReceiver);
			exitReceiver = null;
		}
	}

	protected void onNetworkChange(NetworkType currNetwork) {

	}

	/**
	 * The body fragment gets the first chance; returning true from its onBackPressed consumes the
	 * press.
	 */
	@Override
	public void onBackPressed() {
		if ((currentFragment == null) || (!currentFragment.onBackPressed())) {
			handleBackPressed();
		}
	}

	/**
	 * Pops one back-stack entry if there is one; the exit path runs only at the root.
	 */
	public void handleBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			if (exitConfirmEnabled) {
				confirmExit();
			} else {
				super.onBackPressed();
			}
		} else {
			getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Example: a press at t=10000 ms shows the toast and records the time; a second press at 11500
	 * ms (1500 < 3000) calls onExit and then finish; a press at 14000 ms instead (4000 ≥ 3000)
	 * only shows the toast again.
	 */
	private void confirmExit() {
		long now = System.currentTimeMillis();
		if (now - lastBackPressTime >= 3000L) {
			ViewConfig.getInstance().showToast(R.string.exitxw);
			lastBackPressTime = now;
		} else {
			onExit();
			finish();
		}
	}

	protected void onExit() {
	}

	protected boolean onNavigationClicked(View view, int type) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so a fragment stored for this id replaces whatever body fragment
		// initContent created.
		if (ActivityFragmentStore.getInstance().isUsingFragmentStore()) {
			BaseFragment targetFragment = ActivityFragmentStore.getInstance().getFragment(myActivityId);
			if (targetFragment == null) {
				Logger.info("BaseActivity", "onResume>>>no fragment for mMyActivityId=" + myActivityId);
			} else {
				Logger.info("BaseActivity", "onResume>>>restore fragment for mMyActivityId=" + myActivityId);

				currentFragment = super.replaceFragment(getContainerId(), targetFragment, "FRAG_TAG_BODY");
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Logger.warn("BaseActivity", "onSaveInstanceState>>>mMyActivityId=" + myActivityId);

		if (myActivityId != null) {
			outState.putString("MY_ACTIVITY_ID", myActivityId);
		}

		// Paired with onResume: the fragment is filed under the same id that was just written to
		// the bundle.
		if (ActivityFragmentStore.getInstance().isUsingFragmentStore()) {
			ActivityFragmentStore.getInstance().saveFragment(myActivityId, this.currentFragment);
		}
	}

	/**
	 * Clicks are offered first to the body fragment, then to onNavigationClicked; the back button
	 * falls through to onBackPressed only when neither of them handled it.
	 */
	protected BaseTitleBar.TitleBarListener titleBarListener = new BaseTitleBar.TitleBarListener() {

		@Override
		public void onButtonClick(View btn, int type, Object data) {
			if ((getCurrentFragment() != null) && (getCurrentFragment().postOnNavigationButtonClick(btn, type))) {
				return;
			}

			if (BaseActivity.this.onNavigationClicked(btn, type)) {
				return;
			}

			if (TitleBarButton.ID_BACK == type) {
				onBackPressed();
			}
		}

		@Override
		public boolean onMenuButtonClick(View btn, int type, Object data, List<TitleBarButton> buttons) {
			return false;
		}
	};

	public void sendCloseBroadcast() {
		Intent intent = new Intent();
		intent.setAction("XW_ACTION_CLOSE_ACTIVITY");
		sendBroadcast(intent);
	}
}
