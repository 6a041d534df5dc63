/*
 * Publishes a discount offer using the shared form of the base publish fragment, with the discount
 * input shown and the full-cut and coupon inputs hidden. submit converts the form into a
 * PreferentialDiscountValue, including an optional discount cap, plus a shop-to-commodity map, and
 * calls PreferentialController.addDiscount. The AddDiscount result comes back through the
 * registered callbacks, which hide the loading dialog and either toast and close the activity on
 * success or show the error message on failure.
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
import com.xw.merchant.protocolbean.discount.PreferentialDiscountValue;
import com.xw.merchant.viewdata.preferential.CommodityIdViewData;
import com.xw.merchant.viewdata.preferential.PreferentialScopeShopViewData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreferentialPublishDiscountFragment extends BasePreferentialPublishFragment{
	
	
	@Override
	protected void onRegisterControllerActions() {
		
		// Only the discount publish result is delivered to this fragment.
		registerControllerAction(PreferentialController.getInstance(),
				ActionCode.Preferential_AddDiscount);
	}
	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData responseData, Bundle oldBundle) {
		
		if (ActionCode.Preferential_AddDiscount.matches(actionType)) {
			hideLoadingDialog();
			showToast("发布成功");
			finishActivity();// 发布成功退出发布页面
		}
	}
	
	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo errorInfo, Bundle oldBundle) {
		
		if (ActionCode.Preferential_AddDiscount.matches(actionType)) {
			hideLoadingDialog();
			// On failure the form stays open so the user can submit again.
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
		titleBar.setTitle("发布折扣");

		return titleBar;
	}
	
	@Override
	protected void initSubclassViews() {
		// maxPreferentialEdit is not changed here, unlike the coupon form, so the discount cap
		// field keeps its base visibility.
		discountEdit.setVisibility(View.VISIBLE);
		preferentialEdit.setVisibility(View.GONE);
		couponEdit.setVisibility(View.GONE);
	}

	@Override
	protected void submit() {
		String discountStr = discountEdit
				.getContent();
		// The discount is scaled by 10, not 100, and intValue drops any fraction: "8.5" becomes
		// 85, and "8.55" gives 85.5, which is sent as 85.
		BigDecimal discountBigDecimal = new BigDecimal(discountStr).multiply(new BigDecimal(
				10));
		PreferentialDiscountValue preferentialDiscountValue = new PreferentialDiscountValue();
		// An empty limit field is sent as 0.
		if (!TextUtils.isEmpty(limitView.getContent())) {
			
			preferentialDiscountValue.setLimitQty(Integer
					.parseInt(limitView.getContent()));
			
		} else {
			preferentialDiscountValue.setLimitQty(0);
		}
		// In Gift mode the minimumConsumption value is also sent as lowerOfMode in hundredths; in
		// both modes the minimum charge is sent only when filled in.
		if (PromotionMode.Gift.equals(getWay)) {
			preferentialDiscountValue.setLowerOfMode(new BigDecimal(minimumConsumption).multiply(new BigDecimal(100)).intValue());
			if (!TextUtils.isEmpty(minimumChargeEdit.getContent())) {
				preferentialDiscountValue.setMinConsumption(new BigDecimal(minimumChargeEdit.getContent()).multiply(new BigDecimal(100)).intValue());
			}
		} else {
			if (!TextUtils.isEmpty(minimumChargeEdit.getContent())) {
				preferentialDiscountValue.setMinConsumption(new BigDecimal(minimumChargeEdit.getContent()).multiply(new BigDecimal(100)).intValue());
			}
			
		}
		// The optional cap on the discount amount is sent in hundredths, e.g. "20" becomes 2000.
		if (!TextUtils.isEmpty(maxPreferentialEdit.getContent())) {
			preferentialDiscountValue.setDiscountUpper(new BigDecimal(maxPreferentialEdit.getContent()).multiply(new BigDecimal(100)).intValue());
		}
		// Weekdays are sent only when the usage time text is non-empty; the work time only when
		// one was chosen.
		if (!TextUtils.isEmpty(usageTimeView.getContent())) {
			preferentialDiscountValue.setWeekRange(usageDayOfWeek);
		}
		if (usageTime != null) {
			preferentialDiscountValue.setWorkTime(usageTime);
		}
		if (!TextUtils.isEmpty(introduction)) {
			preferentialDiscountValue.setInstruction(introduction);
		}
		// Shops in shopCommodities map to their commodity ids, or to an empty list if they have
		// none; without such shops, each id in shopIds maps to an empty list.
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
		PreferentialController.getInstance().addDiscount(
				discountBigDecimal.intValue(), getWay.getValue(),
				onsaleTime.getTimeInMillis(),
				offlineTime.getTimeInMillis(),
				preferentialDiscountValue,
				hashMap);	
	}
	

}
