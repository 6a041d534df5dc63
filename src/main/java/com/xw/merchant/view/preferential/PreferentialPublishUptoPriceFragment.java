/*
 * Publishes a full-cut promotion through PreferentialController, reusing the shared publish form
 * from BasePreferentialPublishFragment. Only the discount-amount and threshold inputs are shown.
 * On submit, amounts are converted to integer hundredths, and the optional limit, weekday range,
 * work time and introduction are gathered into a PreferentialFullCutValue; in Gift mode the
 * minimum consumption is added too. The usage scope is mapped to commodity id lists. A loading
 * dialog covers the request: success hides it, shows a toast and closes the activity, and failure
 * hides it and shows the server's error message.
 */
package com.xw.merchant.view.preferential;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.xw.common.constant.PromotionMode;
import com.xw.common.manager.ComponentFactory;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.widget.MessageToast;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.PreferentialController;
import com.xw.merchant.protocolbean.discount.PreferentialFullCutValue;
import com.xw.merchant.viewdata.preferential.CommodityIdViewData;
import com.xw.merchant.viewdata.preferential.PreferentialScopeShopViewData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布最低满减
 */
public class PreferentialPublishUptoPriceFragment extends BasePreferentialPublishFragment {

    @Override
    protected void onRegisterControllerActions() {
        // Registering Preferential_AddFullCut routes the add-full-cut result to the two update
        // callbacks below.
        registerControllerAction(PreferentialController.getInstance(),
                ActionCode.Preferential_AddFullCut);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData responseData, Bundle bundle) {

        if (ActionCode.Preferential_AddFullCut.matches(actionType)) {
            hideLoadingDialog();
            showToast("发布成功");
            finishActivity();
        }

    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        if (ActionCode.Preferential_AddFullCut.matches(actionType)) {
            hideLoadingDialog();
            MessageToast.getInstance().show(errorInfo.getMessage());
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState,
                                      Object data) {
        showNormalView();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle("发布满减");
        return titleBar;
    }

    @Override
    protected void initSubclassViews() {
        // Only preferentialEdit and uptoPriceMinimumEdit are shown, and these are the two fields
        // submit parses.
        discountEdit.setVisibility(View.GONE);
        preferentialEdit.setVisibility(View.VISIBLE);
        couponEdit.setVisibility(View.GONE);
        uptoPriceMinimumEdit.setVisibility(View.VISIBLE);
        minimumChargeEdit.setVisibility(View.GONE);
        maxPreferentialEdit.setVisibility(View.GONE);
    }

    @Override
    protected void submit() {
        String tmpPremotionValue = preferentialEdit.getContent();// 优惠额
        // The field must hold a number; an empty or non-numeric string makes the BigDecimal
        // constructor throw NumberFormatException.
        BigDecimal tmpPremotionValueTmp = new BigDecimal(tmpPremotionValue);
        // Amounts are sent as integer hundredths: "12.5" becomes 1250; intValue drops any further
        // fraction, so "0.125" gives 12.5 and then 12.
        BigDecimal tmpPremotionValueTmp100 = tmpPremotionValueTmp.multiply(new BigDecimal(100));

        PreferentialFullCutValue tmpPreferentialFullCutConditionValue = new PreferentialFullCutValue();
        // An empty limit sends 0; a non-integer entry makes parseInt throw.
        if (!TextUtils.isEmpty(limitView.getContent())) {
            tmpPreferentialFullCutConditionValue.setLimitQty(Integer.parseInt(limitView.getContent()));
        } else {
            tmpPreferentialFullCutConditionValue.setLimitQty(0);
        }
        // The weekday range is attached only when the usage-time text is non-empty.
        if (!TextUtils.isEmpty(usageTimeView.getContent())) {
            tmpPreferentialFullCutConditionValue.setWeekRange(usageDayOfWeek);
        }
        if (null != usageTime) {
            tmpPreferentialFullCutConditionValue.setWorkTime(usageTime);
        }
        if (!TextUtils.isEmpty(introduction)) {
            tmpPreferentialFullCutConditionValue.setInstruction(introduction);
        }
        BigDecimal tmpLowerOfMode = new BigDecimal(uptoPriceMinimumEdit.getContent());
        // The threshold is scaled the same way, so "50" becomes 5000, sent as the third argument
        // of addFullCut.
        BigDecimal tmpFivePointLowerOfMode = tmpLowerOfMode.multiply(new BigDecimal(100));
        // Only in Gift mode is minimumConsumption scaled and stored as lowerOfMode; in other modes
        // that value is left unset.
        if (PromotionMode.Gift.equals(getWay)) {
            BigDecimal tmpLowerOfModeTmp = new BigDecimal(minimumConsumption);
            BigDecimal tmpLowerOfModeTmp100 = tmpLowerOfModeTmp.multiply(new BigDecimal(100));
            tmpPreferentialFullCutConditionValue.setLowerOfMode(tmpLowerOfModeTmp100.intValue());
        }

        HashMap<Integer, List<Integer>> tmpHashMap =
                new HashMap<Integer, List<Integer>>();
        // With scope entries present, each scope type maps to its commodity ids, or to an empty
        // list when it has none. A repeated scope type overwrites the earlier entry. With no
        // entries, each shop id maps to an empty list.
        if (shopCommodities.size() > 0) {
            for (PreferentialScopeShopViewData tmpViewData : shopCommodities) {
                List<CommodityIdViewData> tmpCommodityIdViewDataList = tmpViewData.getCommodities();
                List<Integer> tmpIntegers = new ArrayList<Integer>();
                if (tmpCommodityIdViewDataList != null && tmpCommodityIdViewDataList.size() > 0) {
                    for (CommodityIdViewData tmpCommodityIdViewData : tmpCommodityIdViewDataList) {
                        tmpIntegers.add(tmpCommodityIdViewData.getCommodityId());
                    }
                }
                tmpHashMap.put(tmpViewData.getScopeType(), tmpIntegers);
            }
        } else {
            for (Integer tmpViewData : shopIds) {
                List<Integer> tmpIntegers = new ArrayList<Integer>();
                tmpHashMap.put(tmpViewData, tmpIntegers);
            }
        }
        // The dialog shown here is hidden in both the success and the failure callback.
        showLoadingDialog();
        // On-sale and offline times are sent as millisecond timestamps.
        PreferentialController.getInstance().addFullCut((tmpPremotionValueTmp100.intValue()), getWay.getValue(),
                tmpFivePointLowerOfMode.intValue(),
                onsaleTime.getTimeInMillis(),
                offlineTime.getTimeInMillis(),
                tmpPreferentialFullCutConditionValue,
                tmpHashMap);
    }

}
