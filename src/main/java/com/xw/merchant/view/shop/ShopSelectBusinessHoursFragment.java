/*
 * Lets the user pick a start and an end time for a BusinessHours object and returns it to the
 * calling activity. The object comes from the activity intent's parameter bundle or, after
 * recreation, from saved state, and it is saved again in onSaveInstanceState. The two time rows
 * share one picker dialog: each click sets which listener will receive the picked time and presets
 * the picker, and that listener then updates both the object and its label. The confirm button
 * returns the object only when isValid passes. No controller actions are registered, so the update
 * methods have nothing to handle.
 */
package com.xw.merchant.view.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.TimePickerDialog;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.shop.BusinessHours;

/**
 * Description:营业时间
 */
public class ShopSelectBusinessHoursFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_start_time)
    private LeftLabelTextView startTimeText;
    @ViewInject(R.id.tv_end_time)
    private LeftLabelTextView endTimeText;

    private TimePickerDialog timePicker;
    /**
     * Must be set before onCreateContentView, because initTimePicker and the click handlers read
     * it directly; neither source in onCreate provides a default.
     */
    private BusinessHours businessHours;

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData data,
            Bundle userStatus) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo error,
            Bundle userStatus) {

    }

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void onViewCreatedComplete(View viewCreated, Bundle savedInstanceState, Object userStatus) {
        super.showNormalView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key used in the intent bundle, so onCreate reads it the same way
        // from either source.
        outState.putSerializable(BundleKeys.BUSINESS_HOURS, businessHours);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(R.string.xwm_business_hours);

        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                businessHours = (BusinessHours) bundle.getSerializable(BundleKeys.BUSINESS_HOURS);
            }
        }

        // Saved state is read after the intent, so edits made before the fragment was recreated
        // take priority over the value originally passed in.
        if (savedInstanceState != null) {
            businessHours = (BusinessHours) savedInstanceState.getSerializable(BundleKeys.BUSINESS_HOURS);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_shop_select_business_hours, null);

        injectViews(view);
        setClickListeners();
        initTimePicker();

        return view;
    }

    private void injectViews(View view) {
        ViewUtils.inject(this, view);
    }

    private void setClickListeners() {
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
    }

    private void initTimePicker() {
        // One picker is created per content view and shared by both time rows.
        timePicker = ComponentFactory.getInstance().getDialogFactory().createTimePickerDialog(getActivity());
        timePicker.resetPicker();
        timePicker.setCancelable(true);
        timePicker.setCanceledOnTouchOutside(true);

        // Labels join the stored hour and minute strings exactly as they are, so "9" and "5" would
        // show as "9:5".
        startTimeText.setContentText(businessHours.getStartHour() + ":" + businessHours.getStartMinute());
        endTimeText.setContentText(businessHours.getEndHour() + ":" + businessHours.getEndMinute());
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 tb = ComponentFactory.getInstance().getTitleBarFactory()
                .createTitleBar(getActivity(), R.string.xwm_confirm);
        tb.leftButton.iconResId = R.drawable.xwm_ic_close;
        tb.setTitle(getTitle());
        return tb;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time: {
                // The listener is swapped before each show, so the shared picker writes to the
                // start time here and to the end time in the next case.
                timePicker.setOnTimeSelectedListener(startTimeListener);
                // When the hours are valid, the picker is preset from the stored strings, which
                // Integer.valueOf requires to be numeric; otherwise the picker falls back to its
                // default time.
                if (businessHours.isValid()) {
                    timePicker.setHour(Integer.valueOf(businessHours.getStartHour()));
                    timePicker.setMinute(Integer.valueOf(businessHours.getStartMinute()));
                } else {
                    timePicker.setDefaultTime();
                }
                timePicker.show();
                break;
            }
            case R.id.tv_end_time: {
                timePicker.setOnTimeSelectedListener(endTimeListener);
                if (businessHours.isValid()) {
                    timePicker.setHour(Integer.valueOf(businessHours.getEndHour()));
                    timePicker.setMinute(Integer.valueOf(businessHours.getEndMinute()));
                } else {
                    timePicker.setDefaultTime();
                }
                timePicker.show();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int type) {
        boolean result = false;

        if (TitleBarButton.CONFIRM == type) {
            // When isValid fails, the user stays on this screen and a toast says the end time must
            // be later than the start time.
            if (businessHours.isValid()) {
                Intent res = new Intent();
                Bundle args = new Bundle();
                args.putSerializable(BundleKeys.BUSINESS_HOURS, businessHours);
                res.putExtras(args);
                // The result code is RequestCode.SELECT_BUSINESS_HOURS rather than RESULT_OK, so
                // the caller has to compare against that value.
                getActivity().setResult(RequestCode.SELECT_BUSINESS_HOURS, res);
                getActivity().finish();
            } else {
                showToast("结束时间需大于开始时间");
            }

            // Confirm clicks count as handled whether or not the hours were valid.
            result = true;
        }

        return result;
    }

    /**
     * Writes the picked start time into the shared businessHours object and its label; cancelling
     * leaves both unchanged.
     */
    private TimePickerDialog.OnTimeSelectedListener startTimeListener = new TimePickerDialog.OnTimeSelectedListener() {
        @Override
        public void onTimeSelected(String hour, String minute) {
            businessHours.setStartHour(hour);
            businessHours.setStartMinute(minute);
            startTimeText.setContentText(hour + ":" + minute);
        }

        @Override
        public void onCancel() {

        }

    };

    /**
     * Same as the start listener, but for the end fields and the end label.
     */
    private TimePickerDialog.OnTimeSelectedListener endTimeListener = new TimePickerDialog.OnTimeSelectedListener() {
        @Override
        public void onTimeSelected(String hour, String minute) {
            businessHours.setEndHour(hour);
            businessHours.setEndMinute(minute);
            endTimeText.setContentText(hour + ":" + minute);
        }

        @Override
        public void onCancel() {

        }
    };

}
