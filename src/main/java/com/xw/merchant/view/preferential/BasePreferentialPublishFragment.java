/*
 * Builds the shared form for publishing a promotion: it binds and styles the amount, discount,
 * date and setting rows, limits numeric input, and leaves extra view setup and the submit itself
 * to subclasses. onCreateContentView runs findViews, initListeners and initDefaultShop in that
 * order, so the rows exist before listeners attach and the current shop and default times are set
 * before confirm can be pressed. Tapping a setting row opens a screen through
 * PreferentialController with a request code; onActivityResult matches that code and its result
 * code, stores the returned values in the protected fields and shows them in the row.
 */
package com.xw.merchant.view.preferential;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xw.common.constant.PromotionMode;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.MessageToast;
import com.xw.common.widget.dialog.DatePickerDialog;
import com.xw.merchant.R;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.PreferentialController;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.protocolbean.discount.WorkTime;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.preferential.PreferentialScopeShopViewData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class BasePreferentialPublishFragment extends BaseViewFragment implements View.OnClickListener{

    /**
     * validateAndSubmit demands a value only in those inputs that are still VISIBLE, so visibility
     * set elsewhere decides which of them are mandatory.
     */
    protected LeftLabelEditText discountEdit,        // 折扣
                                preferentialEdit,    // 优惠金额
                                couponEdit,          // 券面价值
                                uptoPriceMinimumEdit,// 最低消费
                                minimumChargeEdit,
                                maxPreferentialEdit; // 最高优惠

    /**
     * Rows that open a picker or a setting screen on click; their content text mirrors the values
     * held in the fields below.
     */
    protected LeftLabelTextView onsaleDateView,
                                offlineDateView,
                                limitView,                // 购买限制
                                achievedWayView,          // 达成方式
                                usageTimeView,            // 使用时间
                                usageScopeView,           // 使用范围
                                usageInstructionView;     // 使用说明

    // buttons
    protected TextView confirmView;

    /**
     * Both are given defaults when the pickers are first built in initDefaultShop and are replaced
     * on selection; validation requires offlineTime to be strictly after onsaleTime.
     */
    protected Calendar onsaleTime, offlineTime;
    /**
     * Null until the usage-time screen returns a result; passed back to that screen on each later
     * open.
     */
    protected String usageDayOfWeek;
    protected WorkTime usageTime;

    /**
     * Cached in onCreate; onActivityResult uses it to resolve the promotion mode's display text.
     */
    protected FragmentActivity activity;
    
    /**
     * Empty until the introduction screen returns; handed back to it on each open.
     */
    protected String introduction = "";
    /**
     * Starts as NoNeedTake; minimumConsumption beside it is only updated when the returned mode is
     * Gift.
     */
    protected PromotionMode getWay = PromotionMode.NoNeedTake;
    protected String minimumConsumption;
    /**
     * Starts with the current shop's id from initDefaultShop and is replaced wholesale by the shop
     * screen's result.
     */
    protected ArrayList<Integer> shopIds = new ArrayList<Integer>();
    /**
     * Only set from the shop screen's result, false until then, and handed back to that screen on
     * the next open.
     */
    private boolean shopNoLimit;
    protected ArrayList<PreferentialScopeShopViewData> shopCommodities = new ArrayList<PreferentialScopeShopViewData>();
    
    /**
     * Each is built once, first from initDefaultShop; onClick calls the same init methods, which
     * do nothing once the dialog exists, so the dialog is reused with its listener and limits.
     */
    private DatePickerDialog onsaleDatePicker, offlineDatePicker;

    /**
     * One watcher serves all five amount inputs; its only state is the cap, so sharing it is
     * enough. After each edit it hands the text to MoneyFormatter.formatInput with that cap.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        BigDecimal maxAmount = new BigDecimal(999999.99);

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            MoneyFormatter.formatInput(s, maxAmount);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.xwm_frag_preferential_publish_base, null);
        // Order matters: listeners and the default shop use the views found here, and
        // initDefaultShop also sets onsaleTime and offlineTime through the picker setup, so
        // confirm can pass its null checks without the user choosing dates.
        findViews(v);
        initListeners();
        initDefaultShop();
        return v;
    }

    private void findViews(View v) {
        discountEdit = (LeftLabelEditText) v.findViewById(R.id.llet_discount);
        preferentialEdit = (LeftLabelEditText) v.findViewById(R.id.llet_preferential);
        couponEdit = (LeftLabelEditText) v.findViewById(R.id.llet_coupon);

        onsaleDateView = (LeftLabelTextView) v.findViewById(R.id.llet_onsale_date);
        offlineDateView = (LeftLabelTextView) v.findViewById(R.id.llet_offline_date);
        limitView = (LeftLabelTextView) v.findViewById(R.id.llet_limit);
        achievedWayView = (LeftLabelTextView) v.findViewById(R.id.llet_achieved_way);
        uptoPriceMinimumEdit = (LeftLabelEditText) v.findViewById(R.id.llet_uptoprice_minimum_charge);
        minimumChargeEdit = (LeftLabelEditText) v.findViewById(R.id.llet_minimum_charge);
        maxPreferentialEdit = (LeftLabelEditText) v.findViewById(R.id.llet_maxmum_preferential);
        usageTimeView = (LeftLabelTextView) v.findViewById(R.id.llet_usage_time);
        usageScopeView = (LeftLabelTextView) v.findViewById(R.id.llet_usage_scope);
        usageInstructionView = (LeftLabelTextView) v.findViewById(R.id.llet_usage_instruction);

        confirmView = (TextView) v.findViewById(R.id.tv_confirm);

        styleEditText(discountEdit);
        styleEditText(preferentialEdit);
        styleEditText(couponEdit);

        styleTextView(onsaleDateView);
        styleTextView(offlineDateView);
        // styleTextView turns the separator on, so this call has to follow it to hide the line
        // under the off-line date row.
        offlineDateView.setSeparateLineVisibility(false);
        styleTextView(limitView);
        styleTextView(achievedWayView);

        styleEditText(uptoPriceMinimumEdit);
        styleEditText(minimumChargeEdit);
        styleEditText(maxPreferentialEdit);
        styleTextView(usageTimeView);
        styleTextView(usageScopeView);
        styleTextView(usageInstructionView);
        
        // Runs after every base field is bound and styled, so a subclass can hide or restyle them;
        // listeners are attached afterwards by initListeners.
        initSubclassViews();
    }

    /**
     * Gives an input row the shared gray label, unit and separator colours.
     */
    private void styleEditText(LeftLabelEditText view) {
        view.getLabel().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        view.getUnit().setTextColor(getResources().getColor(R.color.xw_textcolorGray));
        view.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        view.setSeparateLineVisibility(true);
    }

    /**
     * Text rows get a right arrow instead of the drop-down triangle, marking them as tappable.
     */
    private void styleTextView(LeftLabelTextView view) {
        view.getLabelTextView().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        view.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        view.setSeparateLineVisibility(true);
        view.setTriangleVisibility(false);
        view.setGotoArrowVisivility(true);
        view.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
    }

    private void initListeners() {
        setupDiscountInput();
        setAmountInput(preferentialEdit);
        setAmountInput(couponEdit);
        setAmountInput(uptoPriceMinimumEdit);
        setAmountInput(minimumChargeEdit);
        setAmountInput(maxPreferentialEdit);

        onsaleDateView.setOnClickListener(this);
        offlineDateView.setOnClickListener(this);
        limitView.setOnClickListener(this);
        achievedWayView.setOnClickListener(this);
        usageTimeView.setOnClickListener(this);
        usageScopeView.setOnClickListener(this);
        usageInstructionView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        
        usageInstructionView.setMaxLines(1);
    }

    private void setAmountInput(LeftLabelEditText edit) {
        // Nine characters fit the largest amount the watcher allows, 999999.99: six digits, the
        // point and two decimals.
        edit.setMaxLength(9);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edit.addTextWatcher(amountWatcher);
    }

    private void setupDiscountInput() {
        // Three characters fit the largest discount, 9.9.
        discountEdit.setMaxLength(3);
        discountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        discountEdit.addTextWatcher(new TextWatcher() {
            BigDecimal maxDiscount = new BigDecimal(9.9);

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoneyFormatter.formatInput(s, maxDiscount);
            }
        });
    }

    private void initDefaultShop() {
        // The current account's shop is the default usage scope: its name is shown and its id is
        // the only entry in shopIds until the shop screen returns a result.
        AccountData ad = AccountController.getInstance().getCurrentAccount();
        usageScopeView.setContentText(ad.getCurrentShop().name);
        shopIds.add(ad.getCurrentShop().id);

        // Building both pickers here also fills in the default times: on-sale now, off-line at
        // 23:59 sixty days later.
        initOnsaleDatePicker();
        initOfflineDatePicker();
    }

    @Override
    public void onClick(View v) {
        // Each picker is built on demand if missing; an existing dialog keeps its earlier
        // selection.
        if(onsaleDateView == v) {
            initOnsaleDatePicker();
            onsaleDatePicker.show();

        } else if(offlineDateView == v) {
            initOfflineDatePicker();
            offlineDatePicker.show();

        } else if(limitView == v) {
            PreferentialController.getInstance().openLimitSetting(this, limitView.getContent(), RequestCode.LIMIT_SETTING);

        } else if(achievedWayView == v) {
            // The stored minimum consumption is only relevant for Gift, so other modes open the
            // screen with an empty string.
            if(PromotionMode.Gift.equals(getWay)) {
                PreferentialController.getInstance().openGetWaySetting(this, getWay, minimumConsumption, RequestCode.GET_WAY_SETTING);
            } else {
                PreferentialController.getInstance().openGetWaySetting(this, getWay, "", RequestCode.GET_WAY_SETTING);
            }

        } else if(usageTimeView == v) {
            PreferentialController.getInstance().openUsageTimeSetting(this, usageDayOfWeek, usageTime, RequestCode.USAGE_TIME_SETTING);

        } else if(usageScopeView == v) {
            // Hands the current scope values to the shop screen; its result replaces them in
            // onActivityResult.
            PreferentialController.getInstance().openShopSetting(this, shopNoLimit, shopIds, shopCommodities, RequestCode.SHOP_SETTING);

        } else if(usageInstructionView == v) {
            PreferentialController.getInstance().openIntroductionSetting(this, introduction, RequestCode.INTRODUCTION_SETTING);

        } else if(confirmView == v) {
            validateAndSubmit();
        }
    }

    /**
     * Checks run in order and only the first failure is shown. Hidden inputs are skipped, and the
     * minimum-charge row is required only when both it and the preferential amount row are
     * visible.
     */
    private void validateAndSubmit() {
        if(discountEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(discountEdit.getContent())) {
            MessageToast.getInstance().show("请填写折扣");

        } else if(preferentialEdit.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(preferentialEdit.getContent())) {
            MessageToast.getInstance().show("请填优惠金额");

        } else if(preferentialEdit.getVisibility() == View.VISIBLE
                && uptoPriceMinimumEdit.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(uptoPriceMinimumEdit.getContent())) {
            MessageToast.getInstance().show("请填最低消费");

        } else if(couponEdit.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(couponEdit.getContent())) {
            MessageToast.getInstance().show("请填券面价值");

        } else if(onsaleTime == null) {
            MessageToast.getInstance().show("请选择上架时间");

        } else if(offlineTime == null) {
            MessageToast.getInstance().show("请选择下架时间");

        } else if(offlineTime.compareTo(onsaleTime) < 1) {
            MessageToast.getInstance().show("下架时间必须晚于上架时间");

        } else {
            // Reached only when every check above has passed.
            submit();
        }
    }

    public void initOnsaleDatePicker() {
        if(onsaleDatePicker == null) {
            // Built once; the listener, limits and default below are applied only on first
            // creation.
            onsaleDatePicker = ComponentFactory.getInstance().getDialogFactory().createDatePickerDialog(getActivity());
            onsaleDatePicker.setDateMode(7);
            onsaleDatePicker.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onCancel() {}

                @Override
                public void onDateSelected(String year, String month, String day, String hour, String minute) {
                    // A picked day starts at 00:00:00; the picker's month is 1-based, hence the
                    // minus one for Calendar's 0-based month.
                    onsaleTime = Calendar.getInstance();
                    onsaleTime.set(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day), 0, 0, 0);
                    onsaleDateView.setContentText(formatDate(year, month, day));
                }
            });

            Calendar startCalendar = Calendar.getInstance();
            // Earliest choice is the current minute; the picker takes a 1-based month, so
            // Calendar's month gets plus one.
            onsaleDatePicker.setMinDate(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH) + 1,
                    startCalendar.get(Calendar.DAY_OF_MONTH),
                    startCalendar.get(Calendar.HOUR_OF_DAY),
                    startCalendar.get(Calendar.MINUTE));
            // latest selectable date is Dec 31 of next year
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(startCalendar.get(Calendar.YEAR) + 1, startCalendar.get(Calendar.MONTH),
                    startCalendar.get(Calendar.DAY_OF_MONTH), 23, 59);
            // Only endCalendar's year is read here; the month and day set on it above do not
            // affect the limit.
            onsaleDatePicker.setMaxDate(endCalendar.get(Calendar.YEAR), 12, 31, 23, 59);

            // Default on-sale time is now with seconds cleared, so confirm can pass without
            // opening the picker.
            onsaleTime = Calendar.getInstance();
            onsaleTime.set(onsaleTime.get(Calendar.YEAR), onsaleTime.get(Calendar.MONTH), onsaleTime.get(Calendar.DAY_OF_MONTH),
                    onsaleTime.get(Calendar.HOUR_OF_DAY), onsaleTime.get(Calendar.MINUTE), 0);

            onsaleDatePicker.setYear(String.valueOf(onsaleTime.get(Calendar.YEAR)));
            onsaleDatePicker.setMonth(onsaleTime.get(Calendar.MONTH));
            onsaleDatePicker.setDay(onsaleTime.get(Calendar.DAY_OF_MONTH));
            // Shows the default; the int overload zero-pads month and day.
            onsaleDateView.setContentText(formatDate(onsaleTime.get(Calendar.YEAR), onsaleTime.get(Calendar.MONTH)+1, onsaleTime.get(Calendar.DAY_OF_MONTH)));
        }
    }

    public void initOfflineDatePicker() {
        if(offlineDatePicker == null) {
            offlineDatePicker = ComponentFactory.getInstance().getDialogFactory().createDatePickerDialog(getActivity());
            offlineDatePicker.setDateMode(7);
            offlineDatePicker.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onDateSelected(String year, String month, String day, String hour, String minute) {
                    offlineTime = Calendar.getInstance();
                    // A picked end day runs to 23:59:00, so the whole day is included.
                    offlineTime.set(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day), 23, 59, 0);
                    offlineDateView.setContentText(formatDate(year, month, day));
                }
            });

            Calendar startCalendar = Calendar.getInstance();
            offlineDatePicker.setMinDate(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH) + 1,
                    startCalendar.get(Calendar.DAY_OF_MONTH),
                    startCalendar.get(Calendar.HOUR_OF_DAY),
                    startCalendar.get(Calendar.MINUTE));
            // latest selectable date is Dec 31 of next year
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(startCalendar.get(Calendar.YEAR) + 1, startCalendar.get(Calendar.MONTH),
                    startCalendar.get(Calendar.DAY_OF_MONTH), 23, 59);
            offlineDatePicker.setMaxDate(endCalendar.get(Calendar.YEAR), 12, 31, 23, 59);

            // Default end is today at 23:59, then moved forward; Calendar.add rolls over months
            // and years.
            offlineTime = new GregorianCalendar();
            offlineTime.setTime(Calendar.getInstance().getTime());
            offlineTime.set(offlineTime.get(Calendar.YEAR), offlineTime.get(Calendar.MONTH), offlineTime.get(Calendar.DAY_OF_MONTH), 23, 59);
            // 60 days for default
            offlineTime.add(Calendar.DATE, 60);

            //set initial date, month is starting from zero
            offlineDatePicker.setSelectedDate(offlineTime.get(Calendar.YEAR), offlineTime.get(Calendar.MONTH) + 1, offlineTime.get(Calendar.DAY_OF_MONTH), 23, 59);
            offlineDateView.setContentText(formatDate(offlineTime.get(Calendar.YEAR), offlineTime.get(Calendar.MONTH)+1, offlineTime.get(Calendar.DAY_OF_MONTH)));
        }
    }

    /**
     * Joins the picker's strings as given; no padding is added here, so the shown text depends on
     * what the picker sends.
     */
    private String formatDate(String year, String month, String day) {
        return "".concat(year).concat("-").concat(month).concat("-").concat(day);
    }

    /**
     * Zero-pads month and day below 10: month 3 and day 7 become "03" and "07", while 12 stays
     * "12".
     */
    private String formatDate(int year, int month, int day) {
        return "".concat(year + "").concat("-").concat(month>9?month+"":"0"+month+"").concat("-").concat(day>9?day+"":"0"+day+"");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == RequestCode.LIMIT_SETTING) {
            // Each branch only acts when the result code matches, so any other result code leaves
            // the stored values and row text unchanged.
            if(resultCode == RequestCode.LIMIT_RESULT) {
                String limit = data.getStringExtra("preferential_limit_of_total");
                // If the result is "不限制", the limit view is cleared back to its initial empty text.
                if(!"不限制".equals(limit)) {
                    limitView.setContentText(limit);
                } else {
                    limitView.setContentText("");
                }
            }

        } else if(requestCode == RequestCode.INTRODUCTION_SETTING) {
            if(resultCode == RequestCode.INTRODUCTION_RESULT) {
                introduction = data.getStringExtra("preferential_publish_introduction");
                usageInstructionView.setContentText(introduction);
            }

        } else if(requestCode == RequestCode.GET_WAY_SETTING) {
            if(resultCode == RequestCode.GET_WAY_RESULT) {
                // For modes other than Gift the previous minimumConsumption stays in the field,
                // but onClick sends an empty string in that case.
                getWay = (PromotionMode) data.getSerializableExtra("preferential_get_way");
                if(PromotionMode.Gift.equals(getWay)) {
                    minimumConsumption = data.getStringExtra("preferential_minmum_comsuption");
                }
                achievedWayView.setContentText(activity.getString(getWay.getTextResId()));
            }

        } else if(requestCode == RequestCode.USAGE_TIME_SETTING) {
            if(resultCode == RequestCode.USAGE_TIME_RESULT) {
                usageDayOfWeek = data.getStringExtra("preferential_usage_day_of_week");
                // usageTime is dereferenced right away, so this result must carry a WorkTime.
                usageTime = (WorkTime) data.getSerializableExtra("preferential_usage_time");

                usageTimeView.setContentText(PreferentialController.getInstance()
                        .formatUsageTime(usageTime.startHour, usageTime.startMinute,
                        usageTime.endHour, usageTime.endMinute,
                        usageDayOfWeek));
            }

        } else if(requestCode == RequestCode.SHOP_SETTING) {
            if(resultCode == RequestCode.SHOP_RESULT) {
                shopNoLimit = data.getBooleanExtra("preferential_shop_no_limit", false);
                // The returned lists replace shopIds and shopCommodities rather than being merged,
                // so the shop screen's result becomes the whole new scope.
                shopIds = data.getIntegerArrayListExtra("shop_id");
                ArrayList<String> shops = data.getStringArrayListExtra("shopname");
                usageScopeView.setContentText(joinShopNames(shops));
                shopCommodities = data.getParcelableArrayListExtra("preferential_shop_commodity");
            }
        }
        // Base handling runs after the fields have been updated.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String joinShopNames(ArrayList<String> shopNames) {
        // Starts from the no-limit text, so an empty list shows it. The first name replaces it and
        // later names are appended after a 、: A, B, C gives A、B、C.
        String shopNamesStr = "不限制";
        for(String name: shopNames) {
            if(!"不限制".equals(shopNamesStr)) {
                name = shopNamesStr + "、" + name;
            }
            shopNamesStr = name;
        }
        return shopNamesStr;
    }

    /**
     * Called from findViews once the base rows are bound and styled.
     */
    protected abstract void initSubclassViews();

    /**
     * Called only after all of validateAndSubmit's checks pass.
     */
    protected abstract void submit();
}
