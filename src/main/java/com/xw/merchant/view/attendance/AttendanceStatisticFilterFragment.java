/*
 * Collects a year-month and a staff member, then opens that staff member's attendance calendar for
 * the month. The year and month come from the launching bundle and the picker; the staff comes
 * from the staff-selection result. Saved state restores all four values. The confirm button checks
 * them in order: first the month, then the staff. Only when both are set does it return them as
 * the activity result, open the calendar and finish.
 */
package com.xw.merchant.view.attendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.calendar.CalendarUtil;
import com.xw.common.widget.dialog.YearMonthPickerDialog;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.controller.AttendanceController;
import com.xw.merchant.controller.MerchantController;
import com.xw.merchant.view.BaseViewFragment;

import java.util.Date;
import hirondelle.date4j.DateTime;

public class AttendanceStatisticFilterFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.xwm_tv_year_month)
    private TextView yearMonthText;
    @ViewInject(R.id.xwm_year_month_icon)
    private ImageView yearMonthIcon;
    @ViewInject(R.id.xwm_tv_staff)
    private TextView staffText;
    @ViewInject(R.id.xwm_tv_staff_label_icon)
    private ImageView staffIcon;
    @ViewInject(R.id.xwm_confirm)
    private TextView confirmButton;

    private YearMonthPickerDialog monthPicker;
    /**
     * staffId 0 means no staff member has been chosen; the confirm check relies on that.
     */
    private int staffId;
    private String staffName;
    /**
     * 0 means not chosen, for both year and month.
     */
    private int year = 0;
    private int month = 0;

    private YearMonthPickerDialog.PickerListener pickerListener = new YearMonthPickerDialog.PickerListener() {
        @Override
        public void onPicked(String selectedYear, String selectedMonth) {
            try {
                year = Integer.parseInt(selectedYear);
                month = Integer.parseInt(selectedMonth);
                // The label shows the picker's strings as given, joined by a dash.
                yearMonthText.setText(selectedYear + "-" + selectedMonth);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar2.setTitle(R.string.xwm_attendance_record);
        return titleBar2;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xwm_frag_attendance_statistic_filter, null);

        Intent intent = getActivityIntent();
        if (null != intent) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (null != bundle) {
                year = bundle.getInt("year");
                month = bundle.getInt("month");
            }
        }

        // Only saved state supplies the staff id and name; the launching bundle provides only the
        // year and month, and saved values replace those.
        if (null != savedInstanceState) {
            staffId = savedInstanceState.getInt("id", 0);
            staffName = savedInstanceState.getString("name");
            year = savedInstanceState.getInt("year");
            month = savedInstanceState.getInt("month");
        }

        bindViews(rootView);
        setListeners();
        initData();
        return rootView;
    }

    private void bindViews(View parentView) {
        com.lidroid.xutils.ViewUtils.inject(this, parentView);

        // Restores the labels after a re-creation. An unset year or month (0) leaves the
        // year-month label as the layout defines it.
        if (!TextUtils.isEmpty(staffName)) {
            staffText.setText(staffName);
        }
        if (year > 0 && month > 0) {
            // Numbers are not padded, so year 2019 and month 5 show as "2019-5".
            yearMonthText.setText(year + "-" + month);
        }
    }

    private void setListeners() {
        yearMonthIcon.setOnClickListener(this);
        staffIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object object) {
        showNormalView();
    }

    @Override
    protected void onRegisterControllerActions() {
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData,
                                          Bundle bundle) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo error, Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        if (v == yearMonthIcon) {
            if (monthPicker == null) {
                // Built once on first tap, so the range is fixed from the date at that moment.
                monthPicker = new YearMonthPickerDialog(getActivity());
                monthPicker.setPickerListener(pickerListener);
                DateTime now = CalendarUtil.fromDate(new Date());
                // range is encoded as year * 100 + month, from January of last year up to the current month
                monthPicker.setRange(100 * (now.getYear() - 1) + 1, 100 * now.getYear() + now.getMonth());
            }
            monthPicker.show();
        } else if (v == staffIcon) {
            MerchantController.getInstance().selectStaff(this);
        } else if (v == confirmButton) {
            // Year and month are checked before the staff member. A missing staff member opens
            // staff selection rather than showing a toast.
            if (0 == year || 0 == month) {
                showToast(R.string.xwm_choose_year_month_hint);
            } else if (0 == staffId) {
                MerchantController.getInstance().selectStaff(this);
            } else {
                Intent intent = new Intent();
                intent.putExtra("id", staffId);
                intent.putExtra("name", staffName);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                // The result carries the same four keys that are saved in onSaveInstanceState.
                getActivity().setResult(Activity.RESULT_OK, intent);
                // 考勤（员工列表的菜单）打开本页时没有页面等它的结果：选定的员工与月份打开其考勤日历
                AttendanceController.getInstance().gotoEmployeeAttendance(getActivity(), staffId, staffName, year, month);
                finishActivity();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("id", staffId);
        outState.putString("name", staffName);
        outState.putInt("year", year);
        outState.putInt("month", month);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with the staff-pick request code and non-null data updates the selection;
        // resultCode is not checked, and a missing id becomes 0.
        if (requestCode == ExtraKeys.REQUEST_PICK_STAFF && null != data) {
            staffId = data.getIntExtra("id", 0);
            staffName = data.getStringExtra("name");
            staffText.setText(staffName);
        }
    }
}
