/*
 * Collects a date, a decimal amount and a source choice for one customer and submits them as a
 * consumption record. onCreate reads the customer id from the launching intent.
 * onCreateContentView binds the views, prepares the source list and the date dialog, and then
 * wires the click listeners, which must come after the views are bound. Picking a date fills
 * dateParameter and the time field, and picking a source sets sourceIndex. submit validates the
 * input before calling CustomerController.increaseConsumption. On success a toast is shown and the
 * activity finishes; on failure the error view is shown.
 */
package com.xw.merchant.view.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.view.ViewConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.DecimalInputFilter;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.DatePickerDialog;
import com.xw.common.widget.dialog.DatePickerDialog.DateSetListener;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.CustomerController;
import com.xw.merchant.parameter.customer.DateParameter;
import com.xw.merchant.view.BaseViewFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 描述：增加消费
 */

public class IncreaseConsumptionFragment extends BaseViewFragment implements View.OnClickListener {

    protected EditTextClear timeEdit;
    protected EditTextClear amountEdit;
    protected TextView sourceText;
    protected ImageView timeIcon;
    protected TextView submitButton;
    private LinearLayout sourceLayout;
    /**
     * Holds the chosen day, last set to its final millisecond, and is used only to produce the
     * text shown in the time field.
     */
    private long selectedTimeMillis;
    private ActionSheetDialog consumptionSourceDialog;
    /**
     * Rebuilt by loadSourceItems every time the source dialog opens and handed to the dialog
     * through setItems.
     */
    private List<DialogItem> sourceItems = new ArrayList<DialogItem>();
    private DatePickerDialog dateDialog;
    /**
     * Stays 0 unless the launching intent carries a bundle under ExtraKeys.PARAM_BUNDLE with an "id"
     * int.
     */
    private int customerId = 0;
    /**
     * Holds the 1-based position of the chosen source, with 0 meaning none is chosen so no item is
     * marked. It is sent as consumptionSource.
     */
    private int sourceIndex = 0;
    /**
     * Replaced on every date pick, and its JSON form is what submit sends as the date.
     */
    private DateParameter dateParameter = new DateParameter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent may be null, in which case customerId keeps its default of 0.
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                customerId = bundle.getInt("id");
            }
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup parentViewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_increase_consumption, null);
        bindViews(view);
        setupData();
        initListeners();
        return view;
    }

    protected void setupData() {
        loadSourceItems(sourceIndex);
        initDateDialog();
    }

    /**
     * Creates one DialogItem per array entry, numbered i + 1 and checked only where index - 1 ==
     * i. For example, index 2 checks the second entry, and index 0 checks none.
     */
    private void loadSourceItems(int index) {
        sourceItems.clear();

        String[] travelTypes = getResources().getStringArray(R.array.xwm_consumption_source);
        for (int i = 0; i < travelTypes.length; i++) {
            if (index - 1 == i) {
                DialogItem item = new DialogItem(travelTypes[i], true, (i + 1));
                sourceItems.add(item);
            } else {
                DialogItem item = new DialogItem(travelTypes[i], false, (i + 1));
                sourceItems.add(item);
            }
        }
    }

    private ActionSheetListener sourceDialogListener = new ActionSheetListener() {

        @Override
        public void onItemSelected(DialogInterface dialog, int position, long id, DialogItem itemInfo) {
            if (consumptionSourceDialog == dialog) {
                // Adds 1 to id so that sourceIndex follows the same 1-based numbering as
                // loadSourceItems; for example, id 0 gives sourceIndex 1.
                sourceIndex = ((int) id + 1);
                sourceText.setText(itemInfo.name);
                Logger.error("mConsumptionSourceDialog =" + itemInfo.tag);
            }
        }

    };

    private void showSourceDialog() {
        // The dialog is created once and reused, so the identity check in the listener keeps
        // matching it.
        if (consumptionSourceDialog == null) {
            consumptionSourceDialog = ComponentFactory.getInstance().getDialogFactory().createListDialog(getActivity(), false, false);
            consumptionSourceDialog.setOnItemSelectedListener(sourceDialogListener);
        }
        // Rebuilds the list before handing it over, so the item for the current sourceIndex
        // appears checked.
        loadSourceItems(sourceIndex);
        consumptionSourceDialog.setItems(sourceItems);
    }

    protected void bindViews(View view) {
        timeEdit = (EditTextClear) view.findViewById(R.id.xwm_increase_time);
        amountEdit = (EditTextClear) view.findViewById(R.id.xwm_amount);
        sourceText = (TextView) view.findViewById(R.id.xwm_source);
        timeIcon = (ImageView) view.findViewById(R.id.xwm_iv_increase_time);
        submitButton = (TextView) view.findViewById(R.id.xwm_tv_increase_submit);
        sourceLayout = (LinearLayout) view.findViewById(R.id.ll_consumption_source);
    }

    private void initListeners() {
        timeEdit.setOnClickListener(this);
        timeIcon.setOnClickListener(this);
        sourceLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Gives the amount field a numeric keyboard with a decimal point, and the filter below
        // further limits what can be typed.
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEdit.setFilters(new InputFilter[]{new DecimalInputFilter(6, 2)});
    }

    private DateSetListener dateSetListener = new DateSetListener() {

        @Override
        public void onDateSet(String year, String month, String day) {
            // Month arrives 1-based and is reduced by 1 for GregorianCalendar, which counts months
            // from 0. The unreduced month is stored in dateParameter.
            dateParameter = new DateParameter();
            Calendar currentCal = Calendar.getInstance();
            GregorianCalendar currentCalendar = new GregorianCalendar(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DATE));

            GregorianCalendar selectedCalendar = new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
            selectedTimeMillis = selectedCalendar.getTimeInMillis();
            dateParameter.setYear(Integer.valueOf(year));
            dateParameter.setMonth(Integer.valueOf(month));
            dateParameter.setDay(Integer.valueOf(day));
            // Overwrites the value set just above with the chosen day plus 86,399,999 ms, which is
            // 23:59:59.999 of that day in the device time zone.
            selectedTimeMillis = selectedCalendar.getTimeInMillis() + (24 * 60 * 60 * 1000 - 1);
            // submit only checks that this text is non-empty, so a date must be picked before
            // submitting.
            String timeStr = MoneyFormatter.format(selectedTimeMillis);
            timeEdit.setText(timeStr);
        }

        @Override
        public void onCancel() {

        }

    };

    /**
     * Limits the year range to the current year and the ten years before it; for example, if the
     * current year is Y, years Y-10 through Y can be chosen.
     */
    private void initDateDialog() {
        dateDialog = ComponentFactory.getInstance().getDialogFactory().createDatePickerDialog(getActivity());
        dateDialog.setMaxYear(Calendar.getInstance().get(Calendar.YEAR));
        dateDialog.setMinYear(Calendar.getInstance().get(Calendar.YEAR) - 10);
        dateDialog.setMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
        // Day is preset to today's day of month, and month is 1-based to match the month
        // that onDateSet receives.
        dateDialog.setDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        dateDialog.setCancelable(true);
        dateDialog.setDateSetListener(dateSetListener);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_consumption_title);
        return titleBar;
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object status) {
        showNormalView();
    }

    @Override
    protected void onRegisterControllerActions() {
        // Registration is what routes the result of Increase_Consumption_Records to the two
        // updateView callbacks below.
        super.registerControllerAction(CustomerController.getInstance(), ActionCode.Increase_Consumption_Records);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData response, Bundle requestParams) {
        if (ActionCode.Increase_Consumption_Records.equals(actionType)) {

            // Finishes the hosting activity after the toast, which closes this screen.
            ViewConfig.getInstance().showToast(R.string.xwm_consumption_operation_success);
            getActivity().finish();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle requestParams) {
        if (ActionCode.Increase_Consumption_Records.equals(actionType)) {
            showErrorView(error);
        }
    }


    /**
     * Checks in order for an empty date, an empty amount and a zero amount, showing one toast and
     * stopping at the first check that fails. Otherwise it converts the amount to hundredths and
     * sends the request.
     */
    protected void submit() {
        if (TextUtils.isEmpty(timeEdit.getText().toString())) {
            ViewConfig.getInstance().showToast("请选择日期");
        } else if (TextUtils.isEmpty(amountEdit.getText().toString())) {
            ViewConfig.getInstance().showToast("请输入金额");
        } else if (new BigDecimal(amountEdit.getText().toString()).equals(new BigDecimal(0))) {
            ViewConfig.getInstance().showToast(getString(R.string.xwm_consumptioncan_not_be_zero));
        } else {
            long customerId1= customerId;
            BigDecimal bigDecimal=new BigDecimal(amountEdit.getText().toString());
            long consumptionAmount=0;
            try {
               // Multiplies by 100 and drops any remaining fraction; for example, "12.34" becomes
               // 1234 and "5" becomes 500.
               consumptionAmount=bigDecimal.multiply(new BigDecimal(100)).longValue();
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            int consumptionSource=sourceIndex;
            // The result comes back asynchronously through updateViewWithSuccessData or
            // updateViewWithFailData, not through a return value.
            CustomerController.getInstance().increaseConsumption(customerId1, dateParameter.toJSONObject(), consumptionAmount, consumptionSource);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the time field and its icon open the same date dialog.
        if (timeEdit == v) {
            dateDialog.show();
        } else if (timeIcon == v) {
            dateDialog.show();
        } else if (sourceLayout == v) {
            // Must run before show(), because it creates the dialog on first use and reloads its
            // items each time.
            showSourceDialog();
            consumptionSourceDialog.show();
        } else if (submitButton == v) {
            submit();
        }
    }

}
