/*
 * Publishes a coupon offer: the base publish fragment supplies the shared form fields, and this
 * subclass shows only the coupon amount input among the value fields. submit turns the form into a
 * PreferentialCouponValue and a shop-to-commodity map and calls PreferentialController.addCoupon.
 * The AddCoupon result comes back through the registered callbacks, which hide the loading dialog
 * and either toast and close the activity or show the error message.
 */
package com.xw.merchant.view.preferential;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.xw.common.constant.PromotionMode;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.MessageToast;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.PreferentialController;
import com.xw.merchant.protocolbean.discount.PreferentialCouponValue;
import com.xw.merchant.viewdata.preferential.CommodityIdViewData;
import com.xw.merchant.viewdata.preferential.PreferentialScopeShopViewData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreferentialPublishCouponFragment extends BasePreferentialPublishFragment{
	
	
	
	@Override
	protected void onRegisterControllerActions() {
		
		// Only the coupon publish result is delivered to this fragment.
		registerControllerAction(PreferentialController.getInstance(),
				ActionCode.Preferential_AddCoupon);
	}
	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData responseData, Bundle oldBundle) {
		
		if (ActionCode.Preferential_AddCoupon.matches(actionType)) {
			hideLoadingDialog();
			showToast("发布成功");
			finishActivity();// 发布成功退出发布页面
		}
	}
	
	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo errorInfo, Bundle oldBundle) {
		
		if (ActionCode.Preferential_AddCoupon.matches(actionType)) {
			hideLoadingDialog();
			// On failure the form stays open so the user can correct it and submit again.
			MessageToast.getInstance().show(errorInfo.getMessage());
		}
	}
	
	@Override
	public void onViewCreatedComplete(View v, Bundle savedInstanceState,
			Object obj) {
		showNormalView();
	}
	
	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		titleBar.setTitle("发布代金券");

		return titleBar;
	}
	
	
	@Override
	protected void initSubclassViews() {
		// Of the value inputs, only the coupon amount stays visible.
		discountEdit.setVisibility(View.GONE);
		preferentialEdit.setVisibility(View.GONE);
		couponEdit.setVisibility(View.VISIBLE);
		maxPreferentialEdit.setVisibility(View.GONE);
	}

	@Override
	protected void submit() {
		String couponStr = couponEdit.getContent();
		// The coupon amount is converted to an integer in hundredths by multiplying by 100, e.g.
		// "12.5" becomes 1250; couponEdit must hold a decimal number for the BigDecimal
		// constructor to accept it.
		BigDecimal couponBigDecimal = new BigDecimal(couponStr);
		BigDecimal bigDecimal = couponBigDecimal.multiply(new BigDecimal(
				100));
		PreferentialCouponValue preferentialCouponValue = new PreferentialCouponValue();
		// An empty limit field is sent as 0.
		if (!TextUtils.isEmpty(limitView.getContent())) {
			preferentialCouponValue.setLimitQty(Integer
					.parseInt(limitView.getContent()));
		} else {
			preferentialCouponValue.setLimitQty(0);
		}
		// In Gift mode the minimumConsumption value is also sent as lowerOfMode in hundredths; in
		// both modes the minimum charge is sent only when filled in.
		if (PromotionMode.Gift.equals(getWay)) {
			preferentialCouponValue.setLowerOfMode(new BigDecimal(minimumConsumption).multiply(new BigDecimal(100)).intValue());
			if (!TextUtils.isEmpty(minimumChargeEdit.getContent())) {
				preferentialCouponValue.setMinConsumption(new BigDecimal(minimumChargeEdit.getContent()).multiply(new BigDecimal(100)).intValue());
			}
		} else {
			if (!TextUtils.isEmpty(minimumChargeEdit.getContent())) {
				preferentialCouponValue.setMinConsumption(new BigDecimal(minimumChargeEdit.getContent()).multiply(new BigDecimal(100)).intValue());
			}
			
		}
		// Weekdays are sent only when the usage time text is non-empty; the work time only when
		// one was chosen.
		if (!TextUtils.isEmpty(usageTimeView.getContent())) {
			preferentialCouponValue.setWeekRange(usageDayOfWeek);
		}
		if (usageTime != null) {
			preferentialCouponValue.setWorkTime(usageTime);
		}
		if (!TextUtils.isEmpty(introduction)) {
			preferentialCouponValue.setInstruction(introduction);
		}
		// Maps shop id to commodity ids: shops in shopCommodities map to their commodity ids, e.g.
		// shop 7 with commodities 11 and 12 gives {7: [11, 12]}, or to an empty list if they have
		// none. Without such shops, each id in shopIds maps to an empty list.
		HashMap<Integer, List<Integer>> hashMap = new HashMap<Integer, List<Integer>>();
		if (shopCommodities.size() > 0) {
			for (PreferentialScopeShopViewData item : shopCommodities) {
				List<CommodityIdViewData> list = item.getCommodities();
				List<Integer>  list2 = new ArrayList<Integer>();
				if (list != null && list.size() > 0) {
					for (CommodityIdViewData item2 : list) {
						list2.add(item2.getId());
					}
					
				}
				hashMap.put(item.getShopId(), list2);
			}
		}else{
			for(Integer item : shopIds){
				hashMap.put(item, new ArrayList<Integer>());
			}
		}
		
		// The loading dialog is hidden again in both result callbacks.
		showLoadingDialog();
		// Sale start and end times are sent as epoch milliseconds.
		PreferentialController.getInstance().addCoupon(
				bigDecimal.intValue(), getWay.getValue(),
				onsaleTime.getTimeInMillis(),
				offlineTime.getTimeInMillis(),
				preferentialCouponValue,
				hashMap);	
	}
}
