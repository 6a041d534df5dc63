/*
 * Shows a splash layout in a body fragment with no title bar, and that fragment swallows the first
 * three back presses.
 */
package com.xw.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.Logger;
import com.xw.common.R;
import com.xw.common.fragment.BaseFragment;

public class SplashActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getBodyFragmentTag() {
		return SplashFragment.class.getName();
	}

	public static class SplashFragment extends BaseFragment {
		int exitCountdown = 3;

		@Override
		public TitleBar2 onCreateTitleBar() {
			super.hideTitleBar();
			return null;
		}

		@Override
		public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.xw_frag_splash, null);
		}

		@Override
		public boolean onBackPressed() {
			Logger.warn("SplashActivity", "onBackPressed>>>");
			// A count of 3 shows a toast and drops to 2, then 1, then 0; the fourth press returns
			// false, so BaseActivity handles it.
			if (exitCountdown > 0) {
				Toast.makeText(getActivity(), "onBackPressed>>>count=" + exitCountdown, Toast.LENGTH_SHORT).show();
				exitCountdown--;
				return true;
			}
			return false;
		}
	}
}
