/*
 * Shows a fixed reservation signing hint instead of price details. When the signing screen reports
 * RESULT_SIGN_OK, the activity finishes with RESULT_OPEN_MEMBER, the same result the paid flow
 * returns.
 */
package com.xw.merchant.view.sign.quote;

import android.content.Intent;
import android.view.View;

import com.xw.common.constant.ExtraKeys;
import com.xw.merchant.R;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.viewdata.bizinfo.SignBizInfoData;

public class SignSettingForMsgReservationFragment extends BaseSignSettingForMsgFragment {

	@Override
	protected void showBizInfo(SignBizInfoData signBizInfo) {
		signHintText.setText(R.string.xwm_service_reservation_sign_hint);
		signHintText.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code leaves the activity open.
		if (RequestCode.REQUEST_SIGN_CONTRACT == requestCode) {
			if (RequestCode.RESULT_SIGN_OK == resultCode) {
				getActivity().setResult(ExtraKeys.RESULT_OPEN_MEMBER);
				getActivity().finish();
			}
		}
	}

}
