/*
 * Fills in the base sign-setting hooks: the rebate text is always the fixed 10% whatever data
 * arrives, and loading the quote shows the hint and rebate label.
 */
package com.xw.merchant.view.sign.quote;

import android.view.View;

import com.xw.merchant.R;
import com.xw.merchant.viewdata.sign.RebateViewData;

/**
 * 签约/报价 - 预约
 */
public class SignSettingReservationFragment extends BaseSignSettingFragment{

	@Override
	protected void showQuote(RebateViewData data) {
		rebateProportionText.setText("10%");
	}

	@Override
	protected void updateSubmitState() {
		// Submit is enabled exactly when the agreement box is checked.
		if(agreeCheckBox.isChecked()){			
			submitButton.setEnabled(true);
		}else{
			submitButton.setEnabled(false);
		}
	}

	@Override
	protected void onQuoteLoaded() {
		hintText.setVisibility(View.VISIBLE);
		labelText.setText(R.string.xwm_service_rebates_proportion);
	}

}
