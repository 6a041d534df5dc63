/*
 * Builds the same body-fragment shell as BaseActivity, but inside a drawer layout. It replaces
 * initContent without calling up to it, so it builds the notification views itself and must find
 * every view id in its own layout. Both drawers start locked closed until setDrawerLocks opens
 * them. While a drawer slides, the main content moves sideways by the drawer's width times the
 * slide offset, and each drawer event is passed on to drawerListener when one is set.
 */
package com.xw.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;
import com.xw.base.util.Logger;
import com.xw.base.util.network.NetworkMonitor;
import com.xw.base.util.network.NetworkType;
import com.xw.common.ActivityFragmentStore;
import com.xw.common.R;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.widget.TitleBar;

public class BaseSlideMenuActivity extends NotificationBarActivity {
	private DrawerLayout drawerLayout;

	@Override
	public void initContent(Bundle savedInstanceState) {
		// This layout must contain the notification wrapper, title bar, drawer layout and body
		// container ids used below.
		super.setContentView(R.layout.xw_act_base_slide);
		
		// Called directly, because NotificationBarActivity.initContent, which normally does this,
		// is never reached.
		super.setupNotificationViews();

		titleBar = (TitleBar) findViewById(R.id.xw_titlebar);
		titleBar.setTitleBarListener(titleBarListener);

		setupTitleBar();

		drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);

		setupDrawer();

		container = (FrameLayout) findViewById(R.id.xw_container);

		if (backgroundRes != -1) {
			container.setBackgroundResource(backgroundRes);
		}

		boolean isRestored = false;
		BaseFragment fragment = null;
		if ((ActivityFragmentStore.getInstance().isRestoreEnabled()) && (savedInstanceState != null)) {
			if (ActivityFragmentStore.getInstance().isUsingFragmentStore()) {
				isRestored = false;
			} else {
				Fragment found = getSupportFragmentManager().findFragmentByTag("FRAG_TAG_BODY");
				if (found instanceof BaseFragment) {
					Logger.info("NotificationBarActivity", "init>>>found fragment");
					isRestored = true;
					currentFragment = (BaseFragment) found;
				} else {
					isRestored = false;
					Logger.warn("NotificationBarActivity", "init>>>No such fragment");
				}
			}
		}

		if (!isRestored) {
			fragment = createFragmentForIntent(getIntent());
			if (fragment != null) {
				currentFragment = super.replaceFragment(getContainerId(), fragment, "FRAG_TAG_BODY");
			} else {
				Bundle args = null;
				if (getIntent() != null) {
					args = getIntent().getExtras();
				}

				if ((getBodyFragmentTag() != null) && (!getBodyFragmentTag().equals(""))) {
					currentFragment = super.addFragment(getContainerId(), getBodyFragmentTag(), "FRAG_TAG_BODY", args);
				}
			}
		}

		networkMonitor = new NetworkMonitor(this.getApplicationContext());
		networkMonitor.setOnNetworkChangeListener(new NetworkMonitor.NetworkChangeListener() {

			@Override
			public void onNetworkChange(NetworkType currNetwork) {
				Logger.debug("NotificationBarActivity", "onNetworkChange currNetwork: " + currNetwork);
				BaseSlideMenuActivity.this.onNetworkChange(currNetwork);
			}
		});
	}

	/**
	 * With a null tag, no body fragment is added unless createFragmentForIntent supplies one.
	 */
	@Override
	public String getBodyFragmentTag() {
		return null;
	}

	/**
	 * true unlocks a side; false locks that side closed so it cannot be swiped open.
	 */
	public void setDrawerLocks(boolean leftEnabled, boolean rightEnabled) {
		if (drawerLayout != null) {
			drawerLayout.setDrawerLockMode((leftEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED),
					Gravity.LEFT);
			drawerLayout.setDrawerLockMode((rightEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED),
					Gravity.RIGHT);
		}
	}

	/**
	 * Optional outside listener; each drawer callback is forwarded to it only when it is non-null.
	 */
	private DrawerLayout.DrawerListener drawerListener;

	private void setupDrawer() {
		// lock both drawers
		setDrawerLocks(false, false);

		// listener
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
				if (drawerListener != null) {
					drawerListener.onDrawerStateChanged(newState);
				}
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// The first child of the drawer layout is treated as the main content.
				View mContent = drawerLayout.getChildAt(0);

				float sacle = 1 - slideOffset;
				float rScale = 0.8f + sacle * 0.2f;

				// Drawer views need a non-null tag: "LEFT" takes this branch and any other tag
				// takes the right-hand one. leftScale equals slideOffset, so with a 300 px drawer
				// at offset 0.5 the content shifts 150 px right, and the right-hand branch shifts
				// it 150 px left. The pivot is set to the content's edge next to the drawer, at
				// half its height.
				if (drawerView.getTag().equals("LEFT")) {
					float leftScale = 1 - sacle;

					float rate = (leftScale);
					ViewHelper.setTranslationX(mContent, drawerView.getMeasuredWidth() * (rate));
					ViewHelper.setPivotX(mContent, 0);
					ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
					mContent.invalidate();
				} else {
					float rate = (-slideOffset);
					ViewHelper.setTranslationX(mContent, drawerView.getMeasuredWidth() * (rate));
					ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
					ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
					mContent.invalidate();
				}

				if (drawerListener != null) {
					drawerListener.onDrawerSlide(drawerView, slideOffset);
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				if (drawerListener != null) {
					drawerListener.onDrawerOpened(drawerView);
				}
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				if (drawerListener != null) {
					drawerListener.onDrawerClosed(drawerView);
				}
			}
		});
	}

}
