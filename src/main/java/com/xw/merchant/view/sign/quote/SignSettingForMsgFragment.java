/*
 * Fills the message sign settings screen from a SignBizInfoData reply: price and prepay amounts in
 * yuan, the service name, a list of item rows and a page-open statistic for the find-shop and
 * transfer-shop types. When the open-member request returns RESULT_OPEN_MEMBER, that result is
 * passed up and the activity closes.
 */
package com.xw.merchant.view.sign.quote;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.merchant.R;
import com.xw.merchant.viewdata.bizinfo.SignBizInfoData;

import java.math.BigDecimal;

public class SignSettingForMsgFragment extends BaseSignSettingForMsgFragment {

	private SignSettingForMsgAdapter adapter;

	/**
	 * Holds 0 until showBizInfo replaces it with the fixed price from the reply.
	 */
	private BigDecimal priceFixed = new BigDecimal(0);

	@Override
	protected void showBizInfo(SignBizInfoData signBizInfo) {
		// The amount is appended as BigDecimal text followed by the yuan unit string.
		priceFixed = signBizInfo.getPriceInfo().getPriceFixed();
		priceText.setText(priceFixed
				+ getResources().getString(R.string.xw_unit_yuan));
		prepaidText.setText(signBizInfo.getPriceInfo().getPrepayPriceFixed()
				+ getResources().getString(R.string.xw_unit_yuan));
		typeText.setText(signBizInfo.getServiceName());
		// signType is set here from the reply, and the statistics branch below reads it.
		signType = PluginType.fromValue(signBizInfo.getPluginType());
		// Without prepay, the hint and the prepay row are both hidden.
		if (!signBizInfo.isPrepayEnabled()) {
			signHintText.setVisibility(View.GONE);
			prepaidLayout.setVisibility(View.GONE);
		} else {
			prepaidText.setVisibility(View.VISIBLE);
			prepaidLayout.setVisibility(View.VISIBLE);
		}
		// A fresh adapter is made each time the info is shown, so an old item list is never
		// reused.
		adapter = new SignSettingForMsgAdapter(getActivity());
		serviceList.setAdapter(adapter);
		adapter.setData(signBizInfo.getItems(getActivity()));
		scrollView.smoothScrollTo(0, 20);

		// 进入界面 统计
		if (signType.equals(PluginType.FindShop)) {
			ComponentFactory
					.getInstance()
					.getStatistics(2)
					.onEvent(getActivity(), "sitingOpenMemberActions",
							"找店服务报价页面打开次数");
		} else if (signType.equals(PluginType.TransferShop)) {
			ComponentFactory
					.getInstance()
					.getStatistics(2)
					.onEvent(getActivity(), "transferOpenMemberActions",
							"转店服务报价页面打开次数");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (ExtraKeys.REQUEST_OPEN_MEMBER == requestCode
				&& ExtraKeys.RESULT_OPEN_MEMBER == resultCode) {
			getActivity().setResult(ExtraKeys.RESULT_OPEN_MEMBER);
			getActivity().finish();
		}
	}

	public class SignSettingForMsgAdapter
			extends
			BaseListAdapter<com.xw.merchant.viewdata.bizinfo.SignBizInfoData.ItemData> {

		public SignSettingForMsgAdapter(Context context) {
			super(context, null, R.layout.xwm_layout_sign_quote_content_item);
		}

		@Override
		public void bindView(ViewHolder holder,
				com.xw.merchant.viewdata.bizinfo.SignBizInfoData.ItemData t) {
			holder.setText(R.id.tv_title, t.title);
			holder.setText(R.id.tv_name, t.name);

			TextView tv = (TextView) holder.getView(R.id.tv_name);

			// Rows whose name is empty show only the title.
			if (!TextUtils.isEmpty(t.name)) {
				tv.setVisibility(View.VISIBLE);
			} else {
				tv.setVisibility(View.GONE);

			}
		}

	}
}
