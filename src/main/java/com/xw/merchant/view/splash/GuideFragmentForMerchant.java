/*
 * Gives the base guide screen three images; leaving by the button or by back sets the activity
 * result to OK and closes it, and the last page swaps the button background.
 */
package com.xw.merchant.view.splash;

import android.app.Activity;

import com.xw.common.fragment.BaseGuideFragment;
import com.xw.merchant.R;

/**
 * 商家端引导页
 */
public class GuideFragmentForMerchant extends BaseGuideFragment {
	@Override
	public int[] getGuidePageResIds() {
		return new int[]{R.drawable.xwm_guid_image1, R.drawable.xwm_guid_image2, R.drawable.xwm_guid_image3};
	}

	@Override
	public void onGuideButtonClick() {
		super.getActivity().setResult(Activity.RESULT_OK);
		finishActivity();
	}

	@Override
	public boolean onBackPressed() {
		onGuideButtonClick();
		return super.onBackPressed();
	}

	@Override
	public void onLastPageShown() {
		button.setBackgroundResource(R.drawable.xwm_btn_guid_selector);
	}
	
}
