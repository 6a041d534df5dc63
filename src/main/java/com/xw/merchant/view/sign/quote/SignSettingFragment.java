/*
 * Shows a charge label and the rebate amount with a ￥ prefix, and hides the hint. Submit is
 * enabled only for a positive price with the agreement box ticked.
 */
package com.xw.merchant.view.sign.quote;

import android.view.View;

import com.xw.common.util.MoneyFormatter;
import com.xw.merchant.R;
import com.xw.merchant.viewdata.sign.RebateViewData;

public class SignSettingFragment extends BaseSignSettingFragment {

	@Override
	protected void onQuoteLoaded() {
		hintText.setVisibility(View.GONE);
		labelText.setText(R.string.xwm_sign_charge);
	}

	@Override
	protected void showQuote(RebateViewData quoteInfo) {
		costText.setText("￥" + MoneyFormatter.format(quoteInfo.getRebateAmount()));
	}

	@Override
	protected void updateSubmitState() {
		// A price of 0, for example, keeps submit disabled even when the box is ticked.
		if (price.doubleValue() > 0 && agreeCheckBox.isChecked()) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

}
