/*
 * Customizes the shared about-us screen for this app. It swaps the logo, hides the company name
 * and recolours the service-terms link. It also moves version checking onto a second pair of
 * buttons in the layout, and service-terms taps open the terms page through ActivityLauncher.
 */
package com.xw.merchant.view.setting;

import android.view.View;

import com.xw.common.ui.setting.BaseAboutUsFragment;
import com.xw.merchant.R;
import com.xw.merchant.base.ActivityLauncher;

public class AboutUsFragment extends BaseAboutUsFragment {

	@Override
	protected void initViews(View root) {
		super.initViews(root);
		logoView.setImageResource(R.drawable.xwm_about_us_logo);
		companyNameView.setVisibility(View.GONE);
		serviceTermsView.setTextColor(getResources().getColor(R.color.xwm_ellipse_btn_blue));

		// The first pair is hidden before the fields are repointed, because after the swap these
		// fields no longer reach the old buttons.
		checkVersionButton.setVisibility(View.INVISIBLE);
		installVersionButton.setVisibility(View.INVISIBLE);

		// Switch to the second pair of version buttons in the layout
		checkVersionButton = root.findViewById(R.id.xw_btn_check_version2);
		installVersionButton = root.findViewById(R.id.xw_btn_install_version2);
		checkVersionButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onServiceTermsClicked() {
		ActivityLauncher.openServiceTerms(getActivity());
	}

	/**
	 * Left empty, so tapping the function introduction does nothing on this screen.
	 */
	@Override
	protected void onFuncIntroClicked() {
	}
}
