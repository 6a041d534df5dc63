package com.xw.merchant.view.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b.a.b.a.d;
import com.xw.base.util.DateUtil;
import com.xw.base.util.Logger;
import com.xw.base.widget.titlebar.TitleBar2;
import com.xw.base.widget.titlebar.TitleBarButton;
import com.xw.base.view.ViewConfig;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.calendar.CalendarListener;
import com.xw.common.widget.calendar.CalendarUtil;
import com.xw.common.widget.calendar.CalendarView;
import com.xw.common.widget.calendar.data.WeekNames;
import com.xw.common.widget.dialog.YearMonthPickerDialog;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.AttendanceController;
import com.xw.merchant.protocolbean.attendance.AttendanceDailyBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.attendance.AttendanceMonthRecordViewData;
import a.a.a_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class AttendanceCalendarFragment extends BaseViewFragment {

    @d(a = R.id.calendar_view)
    private CalendarView calendarView;
    @d(a = R.id.xwm_tv_date)
    private TextView dateText;
    @d(a = R.id.xwm_tv_sign_in)
    private TextView signInText;
    @d(a = R.id.xwm_tv_sign_out)
    private TextView signOutText;

    private TitleBar2 titleBar;
    private TitleBarButton defaultTitleBarItem;
    private FragmentActivity activity;
    private String title;
    private YearMonthPickerDialog monthPicker;
    private int startMonth;
    private int endMonth;
    private int year;
    private int month;

    private a_2 entryDate;
    private a_2 leaveDate;
    private a_2 today;
    private a_2 maxDate;

    private Map<a_2, AttendanceDailyBean> recordMap = new HashMap<a_2, AttendanceDailyBean>();

    private YearMonthPickerDialog.PickerListener pickerListener = new YearMonthPickerDialog.PickerListener() {
        @Override
        public void onPicked(String selectedYear, String selectedMonth) {
            a_2 selectedDate = CalendarUtil.parse(selectedYear + "-" + selectedMonth + "-01", null);
            calendarView.setSelectedDate(selectedDate);
            try {
                year = Integer.parseInt(selectedYear);
                month = Integer.parseInt(selectedMonth);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {

        }
    };

    private int staffId = 0;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xwm_frag_attendance_calendar, null);

        Intent intent = getActivityIntent();
        if (null != intent) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.BUNDLE);
            if (null != bundle) {
                title = bundle.getString(BundleKeys.TITLE);
                staffId = bundle.getInt("id", 0);
                year = bundle.getInt("year");
                month = bundle.getInt("month");
            }
        }
        if (null != savedInstanceState) {
            title = savedInstanceState.getString(BundleKeys.TITLE);
            staffId = savedInstanceState.getInt("id", 0);
            year = savedInstanceState.getInt("year");
            month = savedInstanceState.getInt("month");
        }

        bindViews(rootView);
        initData();
        updateDateRange();
        return rootView;
    }

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(AttendanceController.getInstance(), ActionCode.Attendance_getRecordByMonth);
    }

    @Override
    public void onViewCreatedComplete(View rootView, Bundle savedInstanceState, Object object) {
        super.showNormalView();

        super.showLoadingDialog();

        AttendanceController.getInstance().requestRecordByMonth(staffId, year, month);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(title);
        titleBar.rightButton.iconResId = R.drawable.xwm_ic_calendar;
        titleBar.rightButton.text = "";
        defaultTitleBarItem = titleBar.rightButton;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int id) {
        boolean result;
        if (TitleBarButton.RIGHT == id) {
            if (monthPicker == null) {
                monthPicker = ComponentFactory.getInstance().getDialogFactory().createMonthPicker(activity);
                monthPicker.setPickerListener(pickerListener);
                a_2 now = CalendarUtil.fromDate(new Date());

                // range is encoded as year * 100 + month, from January of last year up to the current month
                monthPicker.setRange(100 * (now.a() - 1) + 1, 100 * now.a() + now.b());
            }
            monthPicker.show();
            result = true;
        } else {
            result = super.onTitleBarNavigationButtonClick(v, id);
        }
        return result;
    }

    private void updateDateRange() {
        activity = getActivity();
        today = CalendarUtil.fromDate(new Date());

        if (entryDate == null) {
            calendarView.setMinDate(today);
        } else {
            calendarView.setMinDate(entryDate);
        }
        maxDate = (leaveDate == null ? today : leaveDate);
        calendarView.setMaxDate(maxDate);
    }

    private void initData() {
    }

    private void bindViews(View parentView) {
        com.b.a.a_2.a(this, parentView);
        setTitle(title);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action,
                                          ActionType actionType, ResponseData responseData, Bundle bundle) {
        if (ActionCode.Attendance_getRecordByMonth.equals(actionType) && responseData instanceof AttendanceMonthRecordViewData) {
            final AttendanceMonthRecordViewData viewData = (AttendanceMonthRecordViewData) responseData;
            hideLoadingDialog();
            try {
                applyMonthRecord(viewData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void applyMonthRecord(AttendanceMonthRecordViewData viewData) {
        if (viewData != null) {
            entryDate = a_2.a(viewData.infoBean.joinTime, TimeZone.getDefault());
            entryDate = new a_2(entryDate.a(), entryDate.b(), entryDate.c(), 0, 0, 0, 0);

            leaveDate = (viewData.infoBean.leaveTime <= 0 || viewData.infoBean.status != 2 && viewData.infoBean.status != 3) ? null : a_2.a(viewData.infoBean.leaveTime, DateUtil.getDefaultTimeZone());

            if (leaveDate != null) {
                leaveDate = new a_2(leaveDate.a(), leaveDate.b(), leaveDate.c(), 0, 0, 0, 0);
            }
            Logger.error("nora", "entryTime:" + entryDate + " dimissionTime:" + leaveDate);
            startMonth = (null == entryDate) ? 0 : entryDate.a() * 100 + entryDate.b();
            endMonth = (null == leaveDate) ? today.a() * 100 + today.b() : leaveDate.a() * 100 + leaveDate.b();
            Logger.error("nora", "startMonth:" + startMonth + " endMonth:" + endMonth);

            // only one month to show, so the month picker button is hidden
            if (startMonth == endMonth) {
                titleBar.rightButton = null;
            } else {
                titleBar.rightButton = defaultTitleBarItem;
            }
            titleBar.setTitle(title);
            refreshTitleBar(titleBar);

            List<a_2> specialDates = new ArrayList<a_2>();
            if (viewData.monthRecordList != null && viewData.monthRecordList.size() > 0) {
                recordMap.clear();
                for (AttendanceDailyBean record : viewData.monthRecordList) {
                    a_2 recordDate = new a_2(record.getYear(), record.getMonth(), record.getDay(), 0, 0, 0, 0);
                    if (null != entryDate && entryDate.b(recordDate) && (null == leaveDate || null != leaveDate && leaveDate.d(recordDate))) {
                        recordMap.put(recordDate, record);
                        if (record.getWork_on_time() == 0 || record.getWork_off_time() == 0) {
                            specialDates.add(recordDate);
                        }
                    }
                }
            }

            calendarView.setSpecialDates(specialDates);
            calendarView.setMinDate(entryDate);
            maxDate = (leaveDate == null ? today : leaveDate);
            calendarView.setMaxDate(maxDate);

            a_2 currentDate;
            if (today.a().equals(year) && today.b().equals(month)) {
                currentDate = today;
            } else {
                currentDate = new a_2(year, month, 1, 0, 0, 0, 0);
            }
            calendarView.setSelectedDate(currentDate);

            if (leaveDate != null) {
                calendarView.getExtraData().put("dimissionTime", leaveDate);
            }
            calendarView.refresh();

            calendarView.setCalendarListener(new CalendarListener() {
                @Override
                public void onDayClick(a_2 date, View v, boolean disabled) {
                    if (today.a(date)) {
                        ViewConfig.getInstance().showHint(R.string.xwm_attendance_record_hint_not_reach_day);
                    } else if (disabled && leaveDate != null && leaveDate.a(date)) {
                        ViewConfig.getInstance().showHint(R.string.xwm_attendance_record_hint_dimission);
                    } else if (disabled && entryDate != null && entryDate.c(date)) {
                        ViewConfig.getInstance().showHint(R.string.xwm_attendance_record_hint_not_entry);
                    }
                    if (!disabled) {
                        refreshDayInfo(date);
                    }
                }

                @Override
                public void onMonthChanged(int selectedMonth, int selectedYear) {
                    Logger.error("nora", "onChangeMonth: month " + selectedMonth + " year:" + selectedYear);
                    if (selectedMonth != month || selectedYear != year) {
                        month = selectedMonth;
                        year = selectedYear;
                        AttendanceController.getInstance().requestRecordByMonth(staffId, year, month);
                    }
                }
            });
            currentDate = new a_2(currentDate.a(), currentDate.b(), currentDate.c(), 0, 0, 0, 0);
            Logger.error("nora", "currentDay weekday:" + currentDate.i());
            refreshDayInfo(currentDate);
        }
    }

    private void refreshDayInfo(a_2 date) {
        try {
            if (date.equals(today)) {
                dateText.setText(activity.getString(R.string.xwm_attendance_record_today_format, date.b(), date.c(), WeekNames.getInstance().getNames()[date.i().intValue() - 1]));
            } else {
                dateText.setText(activity.getString(R.string.xwm_attendance_record_date_format, date.b(), date.c(), WeekNames.getInstance().getNames()[date.i().intValue() - 1]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AttendanceDailyBean record = recordMap.get(date);
        if (leaveDate != null && date.c(leaveDate)) {
            signInText.setText(R.string.xwm_attendance_record_time_hint_dimission);
            signInText.setTextColor(activity.getResources().getColor(R.color.xw_preferred_green));
        } else if (entryDate != null && date.a(entryDate)) {
            signInText.setText(R.string.xwm_attendance_record_time_hint_not_entry);
            signInText.setTextColor(activity.getResources().getColor(R.color.xw_preferred_green));
        } else if (record != null && record.getWork_on_time() > 0) {
            a_2 signInTime = a_2.a(record.getWork_on_time(), DateUtil.getDefaultTimeZone());
            signInText.setText(signInTime.a("hh:mm:ss"));
            signInText.setTextColor(activity.getResources().getColor(R.color.xw_deep_gray));
        } else {
            signInText.setText(R.string.xwm_attendance_record_time_not_sign_in);
            signInText.setTextColor(activity.getResources().getColor(R.color.xw_preferred_green));
        }

        if (leaveDate != null && date.c(leaveDate)) {
            signOutText.setText(R.string.xwm_attendance_record_time_hint_dimission);
            signOutText.setTextColor(activity.getResources().getColor(R.color.xw_preferred_green));
        } else if (entryDate != null && date.a(entryDate)) {
            signOutText.setText(R.string.xwm_attendance_record_time_hint_not_entry);
            signOutText.setTextColor(activity.getResources().getColor(R.color.xw_preferred_green));
        } else if (record != null && record.getWork_off_time() > 0) {
            a_2 signOutTime = a_2.a(record.getWork_off_time(), DateUtil.getDefaultTimeZone());
            signOutText.setText(signOutTime.a("hh:mm:ss"));
            signOutText.setTextColor(activity.getResources().getColor(R.color.xw_deep_gray));
        } else {
            signOutText.setText(R.string.xwm_attendance_record_time_not_sign_out);
            signOutText.setTextColor(activity.getResources().getColor(R.color.xw_preferred_green));
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo error, Bundle bundle) {
        if (ActionCode.Attendance_getRecordByMonth.equals(actionType)) {
            showNormalView();
            hideLoadingDialog();
            showToast(error.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BundleKeys.TITLE, title);
        outState.putInt("id", staffId);
        outState.putInt("year", year);
        outState.putInt("month", month);
    }
}
