/*
 * Shows one promotion's details, takes the customer's spending and the amount excluded from the
 * discount, and submits them for a coupon check. Activity id, type, code and take id are read from
 * the activity bundle when the title bar is built, before any other step uses them. Once the view
 * exists, the detail is requested; the reply comes back through updateViewWithSuccessData, and
 * bindDetail fills the header, the weekly time window, the spend rules, the instruction text and
 * the list of shop items for the current shop. Tapping submit converts both inputs to hundredths
 * and sends one of two check requests, chosen by activity type. Either check result opens the
 * success screen with four amounts and closes this activity.
 */
package com.xw.merchant.view.coupons;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.util.ActivityStyler;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.DecimalInputFilter;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.MessageToast;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.CouponController;
import com.xw.merchant.controller.PreferentialController;
import com.xw.merchant.protocolbean.discount.ShopItem;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.coupon.CouponCheckData;
import com.xw.merchant.viewdata.preferential.PreferentialDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请优惠券详情
 */
public class ApplyCouponsFragment extends BaseViewFragment implements View.OnClickListener {

    private String tag = "";
    private int activityId = 0;
    /**
     * Starts at -2, which submitApply handles with neither request; once a bundle is present,
     * getInt puts 0 here if the key is missing.
     */
    private int activityType = -2;
    private int takeId = 0;
    /**
     * Both amounts are kept in hundredths of the entered value and are reset at the start of each
     * submit.
     */
    private BigDecimal consumptionAmount = new BigDecimal(0);
    private BigDecimal notInvolvedAmount = new BigDecimal(0);

    private String activityCode = "";
    /**
     * Grows through bindDetail and is passed whole to the instruction screen from the title bar's
     * right text button.
     */
    private StringBuilder instructionText = new StringBuilder("");
    /**
     * Holds only the detail's shop items whose shopId matches the current account; it is handed to
     * the scope screen.
     */
    private List<ShopItem> shopItems = new ArrayList<>();

    private EditTextClear consumptionAmountInput;
    private EditTextClear notInvolvedAmountInput;
    private TextView headTitleView;
    private TextView fullCutView;
    private TextView timeLimitView;
    private TextView scopeLabel;
    private RelativeLayout scopeClickArea;
    private TextView submitButton;
    private ImageView preferentialIcon;

    @Override
    public TitleBar2 onCreateTitleBar() {
        // Bundle values are read here because the title bar is created before onCreateContentView
        // and onViewCreatedComplete, which both depend on activityId, activityType, activityCode
        // or takeId.
        tag = this.getClass().getSimpleName();
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            activityId = bundle.getInt("id");
            activityType = bundle.getInt("activity_type");
            activityCode = bundle.getString(BundleKeys.KEY_ACTIVITY_CODE);
            takeId = bundle.getInt("takeId");
        }

        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        titleBar2.setTitle("");
        titleBar2.leftButton.iconResId = R.drawable.xwm_ic_back_arrow_white;
        // The right button is a text button, so its clicks come to onTitleBarNavigationButtonClick
        // with the RIGHT_TEXT id.
        titleBar2.rightButton.setButtonId(TitleBarButton.RIGHT_TEXT);
        titleBar2.rightButton.text = getString(R.string.xwm_apply_coupons_instruction_for_use);
        titleBar2.rightButton.textColorRes = R.color.xwm_white;
        titleBar2.backgroundColorRes = R.color.color_ff3a55;
        titleBar2.showDivider = false;
        return titleBar2;
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object data) {
        // Asynchronous; the detail arrives through updateViewWithSuccessData under
        // Preferential_GetDtail, or through updateViewWithFailData as a toast.
        PreferentialController.getInstance().loadDetail(activityId);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.xwm_frag_apply_coupons_detail, null);
        initViews(v);
        // Listeners are bound after initViews because bindListeners uses the fields that initViews
        // fills.
        initExtra();
        bindListeners();
        return v;
    }

    private void initViews(View v) {
        consumptionAmountInput = (EditTextClear) v.findViewById(R.id.xwm_consumption_amount);
        notInvolvedAmountInput = (EditTextClear) v.findViewById(R.id.xwm_not_involved_amount);
        headTitleView = (TextView) v.findViewById(R.id.tv_coupons_head_title);
        fullCutView = (TextView) v.findViewById(R.id.tv_coupons_full_cut);
        timeLimitView = (TextView) v.findViewById(R.id.tv_coupons_time_limit);
        scopeLabel = (TextView) v.findViewById(R.id.tv_scope_lable);
        scopeClickArea = (RelativeLayout) v.findViewById(R.id.rl_scope_click_area);
        submitButton = (TextView) v.findViewById(R.id.tv_submit);
        preferentialIcon = (ImageView) v.findViewById(R.id.iv_preferential_icon);
        ActivityStyler.setStatusBarColor(getActivity(), R.color.color_ff3a55);
    }

    private void initExtra() {
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        scopeClickArea.setOnClickListener(this);
        consumptionAmountInput.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Both amount fields take decimal numeric input and go through the same DecimalInputFilter
        // with arguments 6 and 2.
        consumptionAmountInput.setFilters(new InputFilter[]{ new DecimalInputFilter(6, 2) });

        notInvolvedAmountInput.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        notInvolvedAmountInput.setFilters(new InputFilter[]{ new DecimalInputFilter(6, 2) });
    }

    @Override
    protected void onRegisterControllerActions() {
        // Without these registrations the detail and check replies would not reach the two update
        // callbacks below.
        registerControllerAction(PreferentialController.getInstance(), ActionCode.Preferential_GetDtail);
        registerControllerAction(CouponController.getInstance(),
                ActionCode.Coupons_Check_Has_Taken, ActionCode.Coupons_Check_No_Taken);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle bundle) {
        if (ActionCode.Preferential_GetDtail.equals(actionType)) {
            showNormalView();
            PreferentialDetail preferentialDetail = (PreferentialDetail) responseData;
            bindDetail(preferentialDetail);
        }
        // The taken and not-taken checks are handled identically: the four returned amounts, each
        // prefixed with the yuan sign, go to the success screen, and this activity is finished.
        if (ActionCode.Coupons_Check_Has_Taken.equals(actionType)) {
            CouponCheckData couponCheckData = (CouponCheckData) responseData;
            CouponController.getInstance().openCouponSuccess(getActivity(),
                    String.valueOf("￥" + couponCheckData.getConsumptionAmount()),
                    String.valueOf("￥" + couponCheckData.getNotInvolvedAmount()),
                    String.valueOf("￥" + couponCheckData.getDiscountAmount()),
                    String.valueOf("￥" + couponCheckData.getNeedToPayAmount()));
            getActivity().finish();
        }

        if (ActionCode.Coupons_Check_No_Taken.equals(actionType)) {
            CouponCheckData couponCheckData = (CouponCheckData) responseData;
            CouponController.getInstance().openCouponSuccess(getActivity(),
                    String.valueOf("￥" + couponCheckData.getConsumptionAmount()),
                    String.valueOf("￥" + couponCheckData.getNotInvolvedAmount()),
                    String.valueOf("￥" + couponCheckData.getDiscountAmount()),
                    String.valueOf("￥" + couponCheckData.getNeedToPayAmount()));
            getActivity().finish();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
        // Each failure only shows the server message; the screen stays as it was, so the user can
        // edit the amounts and submit again.
        if (ActionCode.Preferential_GetDtail.equals(actionType)){
            MessageToast.getInstance().show(errorInfo.getMessage());
        }
        if (ActionCode.Coupons_Check_Has_Taken.equals(actionType)) {
            MessageToast.getInstance().show(errorInfo.getMessage());
        }

        if (ActionCode.Coupons_Check_No_Taken.equals(actionType)) {
            MessageToast.getInstance().show(errorInfo.getMessage());
        }
    }

    /**
     * A null detail leaves every view unchanged.
     */
    private void bindDetail(PreferentialDetail preferentialDetail) {
        if (preferentialDetail != null) {
            headTitleView.setText(preferentialDetail.getTitle());
            // 1: 折扣 2: 满减 3: 优惠券
            switch (preferentialDetail.getType()) {
                case 1:
                    preferentialIcon.setImageResource(R.drawable.xwm_ic_preferential_discount);
                    break;
                case 2:
                    preferentialIcon.setImageResource(R.drawable.xwm_ic_preferential_up_to_price);
                    break;
                case 3:
                    preferentialIcon.setImageResource(R.drawable.xwm_ic_preferential_coupon);
                    break;
            }
            // The time text is set before describeRules runs, because describeRules reads
            // timeLimitView to choose between a semicolon and a full stop.
            scopeLabel.setText(getScopeDescription(preferentialDetail.getShopItems()));
            timeLimitView.setText(describeWeekSchedule(
                            preferentialDetail.getTimeRange().startHour,
                            preferentialDetail.getTimeRange().startMinute,
                            preferentialDetail.getTimeRange().endHour,
                            preferentialDetail.getTimeRange().endMinute,
                            preferentialDetail.getWeekDays())
            );
            fullCutView.setText(describeRules(preferentialDetail.getMinConsumption(), preferentialDetail.getMaxDiscount()));
            // An empty result, such as every day all day, hides the line instead of leaving a
            // blank row.
            timeLimitView.setVisibility(TextUtils.isEmpty(timeLimitView.getText()) ? View.GONE : View.VISIBLE);
            fullCutView.setVisibility(TextUtils.isEmpty(fullCutView.getText()) ? View.GONE : View.VISIBLE);

            instructionText.append(preferentialDetail.getInstruction());

            if (preferentialDetail.getShopItems() != null && preferentialDetail.getShopItems().size() > 0) {
                for (ShopItem item : preferentialDetail.getShopItems()) {
                    // Only items whose shopId equals the logged-in account's shop are kept, so the
                    // scope screen lists entries for this shop only.
                    if (item.shopId == AccountController.getInstance().getCurrentAccount().getShopId()) {
                        shopItems.add(item);
                    }
                }
            }
        }
    }

    /**
     * Returns the partial-products text as soon as any item has products above zero; a null list,
     * an empty list or items all at zero give the store-wide text.
     */
    public String getScopeDescription(List<ShopItem> shopItemList) {
        if (shopItemList != null && shopItemList.size() > 0) {
            for (ShopItem item : shopItemList) {
                if (item.products > 0) {
                    return "部分商品可用";
                }
            }
        }
        return "全场通用";
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int id) {
        // The right text button opens the instructions with whatever text bindDetail has
        // accumulated, which is empty before the detail loads.
        if (TitleBarButton.RIGHT_TEXT == id) {
            CouponController.getInstance().openInstructionForUse(getActivity(), instructionText.toString());
            return true;
        }
        return super.onTitleBarNavigationButtonClick(v, id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit://提交
                submitApply();
                break;
            case R.id.rl_scope_click_area:
                PreferentialController.getInstance().openScopeForUse(getActivity(), activityId, shopItems);
                break;
            default:
                break;
        }
    }

    /**
     * Inputs are in hundredths and are divided by 100 before formatting. The ending depends on
     * whether the time line has text: min 5000 with max 0 and no time gives the minimum clause
     * plus a full stop; min 5000 with max 1000 and no time gives the minimum clause with no mark,
     * then the maximum clause and a full stop; with a time line, each clause ends in a semicolon.
     * Zero or negative values drop their clause, so both at zero gives an empty string.
     */
    public String describeRules(int minimumAmount, int maximumAmount) {
        StringBuilder sb = new StringBuilder("");

        boolean hasTime = !TextUtils.isEmpty(timeLimitView.getText());
        boolean hasMinimumAmount = minimumAmount > 0;
        boolean hasMaximumAmount = maximumAmount > 0;

        if (hasMinimumAmount) {
            sb.append("最低消费")
                    .append(MoneyFormatter.format(new BigDecimal(minimumAmount).divide(new BigDecimal(100))))
                    .append("元可用");
            if (hasTime) {
                sb.append("；");
            }
            if(!hasTime && !hasMaximumAmount){
                sb.append("。");
            }
        }

        if (hasMaximumAmount) {
            sb.append("最高优惠")
                    .append(MoneyFormatter.format(new BigDecimal(maximumAmount).divide(new BigDecimal(100))))
                    .append("元");
            if(hasTime){
                sb.append("；");
            }else{
                sb.append("。");
            }
        }

        return sb.toString();
    }

    // 例：周一至周日19:00-23:00可用。
    private String describeWeekSchedule(int startHour, int startMinute, int endHour, int endMinute, boolean[] weekSchedule) {
        // Turns the seven flags, Monday first, into a string such as "1111100" so runs of days can
        // be found with indexOf.
        StringBuilder bits = new StringBuilder("");
        for (boolean bit : weekSchedule) {
            bits.append(bit ? '1' : '0');
        }
        StringBuilder sb = new StringBuilder("");
        // No selected day gives an empty string, and so does every day with 00:00-23:59, because
        // that case needs no time line.
        if (weekSchedule == null || "0000000".equals(bits.toString())) {
            return sb.toString();
        }

        String bs = bits.toString();
        if ("1111111".equals(bs) && startHour == 0 && startMinute == 0 && endHour == 23 && endMinute == 59) {
            return sb.toString();
        }
        boolean bss[] = new boolean[7];
        for (int i = 0; i < 7; i++) {
            bss[i] = '1' == bs.charAt(i);
        }
        // The longest run of consecutive days found, from six down to three, becomes a "from X to
        // Y" range, and single days before or after it are joined with enumeration commas.
        // Example: "1011101" has no run of four or more, and "111" is at index 2, so the output is
        // Monday, then Wednesday to Friday, then Sunday.
        if ("1111111".equals(bs)) {
            sb.append(weekdayName(0)).append("至").append(weekdayName(6));
        } else {
            int pos;
            // A run of six starting at pos ends at pos + 5; no other day can be set, because seven
            // set days were handled above.
            if ((pos = bs.indexOf("111111")) >= 0) {
                sb.append(weekdayName(pos))
                        .append("至")
                        .append(weekdayName(pos + 6 - 1));
            } else if ((pos = bs.indexOf("11111")) >= 0) {
                for (int i = 0; i < pos; i++) {
                    if (bss[i]) {
                        sb.append(weekdayName(i)).append("、");
                    }
                }
                sb.append(weekdayName(pos)).append("至").append(weekdayName(pos + 5 - 1));
                for (int i = pos + 5; i < 7; i++) {
                    if (bss[i]) {
                        sb.append("、").append(weekdayName(i));
                    }
                }
            } else if ((pos = bs.indexOf("1111")) >= 0) {
                for (int i = 0; i < pos; i++) {
                    if (bss[i]) {
                        sb.append(weekdayName(i)).append("、");
                    }
                }
                sb.append(weekdayName(pos)).append("至").append(weekdayName(pos + 4 - 1));
                for (int i = pos + 4; i < 7; i++) {
                    if (bss[i]) {
                        sb.append("、").append(weekdayName(i));
                    }
                }
            } else if ((pos = bs.indexOf("111")) >= 0) {
                for (int i = 0; i < pos; i++) {
                    if (bss[i]) {
                        sb.append(weekdayName(i)).append("、");
                    }
                }
                sb.append(weekdayName(pos)).append("至").append(weekdayName(pos + 3 - 1));
                for (int i = pos + 3; i < 7; i++) {
                    if (bss[i]) {
                        sb.append("、").append(weekdayName(i));
                    }
                }
            } else {
                for (int i = 0; i < 7; i++) {
                    if (bss[i]) {
                        sb.append(weekdayName(i)).append("、");
                    }
                }
                String tmp = sb.toString();
                if (tmp.endsWith("、")) {
                    sb = new StringBuilder(tmp.substring(0, tmp.length() - 1));
                }
            }
        }

        // A full 00:00-23:59 range reads as all day; otherwise the times are zero-padded, so 19,
        // 0, 23, 0 gives 19:00-23:00.
        if (startHour == 0 && startMinute == 0 && endHour == 23 && endMinute == 59) {
            sb.append("全天");
        } else {
            sb.append(padTwoDigits(startHour))
                    .append(":")
                    .append(padTwoDigits(startMinute))
                    .append("-")
                    .append(padTwoDigits(endHour))
                    .append(":")
                    .append(padTwoDigits(endMinute));
        }
        sb.append("可用。");
        return sb.toString();
    }

    /**
     * Index 0 is Monday and index 6 is Sunday, matching the order of the flag string.
     */
    private static String weekdayName(int idx) {
        String ret = null;
        switch (idx) {
            case 0:
                ret = "一";
                break;
            case 1:
                ret = "二";
                break;
            case 2:
                ret = "三";
                break;
            case 3:
                ret = "四";
                break;
            case 4:
                ret = "五";
                break;
            case 5:
                ret = "六";
                break;
            case 6:
                ret = "日";
                break;
        }
        return "周" + ret;
    }

    /**
     * Pads values below 10 with a leading zero: 7 gives "07" and 12 stays "12".
     */
    public String padTwoDigits(int h) {
        String hs = "" + h;
        return hs.length() < 2 ? '0' + hs : hs;
    }

    /**
     * 提交申请
     */
    private void submitApply() {
        // Reset so a rejected input does not send amounts left from the previous submit.
        consumptionAmount = new BigDecimal(0);
        notInvolvedAmount = new BigDecimal(0);
        // Submits only if the spending field holds a value above zero; empty or zero shows a
        // prompt toast instead.
        if (consumptionAmountInput.getText() != null && consumptionAmountInput.getText().toString().length() > 0
                && new BigDecimal(consumptionAmountInput.getText().toString()).compareTo(new BigDecimal(0)) > 0) {
            // Converted to hundredths for the request: "12.34" becomes 1234. An empty
            // excluded-amount field stays 0.
            consumptionAmount = new BigDecimal(consumptionAmountInput.getText().toString())
                    .multiply(new BigDecimal(100));
            if (notInvolvedAmountInput.getText() != null && notInvolvedAmountInput.getText().toString().length() > 0) {
                notInvolvedAmount = new BigDecimal(notInvolvedAmountInput.getText().toString())
                        .multiply(new BigDecimal(100));
            }

            // Type 1 checks by activity code and id, type 0 by take id; any other type sends no
            // request, and no reply arrives.
            if (activityType == 1) {
                CouponController.getInstance().checkCouponByActivity(activityCode, activityId, consumptionAmount.longValue(), notInvolvedAmount.longValue());
            } else if (activityType == 0) {
                CouponController.getInstance().checkCouponByTake(takeId, consumptionAmount.longValue(), notInvolvedAmount.longValue());
            }
        } else {
            MessageToast.getInstance().show(getString(R.string.xwm_apply_coupons_please_wrrite_consumption_amount));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Finishes this activity and also ends the wider apply flow through the controller before
        // the base class handles the key.
        getActivity().finish();
        CouponController.getInstance().finishApplyFlow(getActivity());
        return super.onBackPressed();
    }
}
