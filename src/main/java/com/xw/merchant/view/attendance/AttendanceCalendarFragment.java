/*
 * Shows one staff member's attendance for a month as a calendar, with sign-in and sign-out times
 * for the chosen day. Start-up reads the title, staff id, year and month from saved state, or else
 * from the launching bundle, and requests that month's records. Each success response runs
 * applyMonthRecord. It rebuilds the allowed date range from the join and leave dates and refills
 * recordMap. It then re-selects the day and redraws the detail text through refreshDayInfo. The
 * year and month fields are shared by the title-bar month picker, the calendar's month-change
 * callback and saved state. A change of month in the calendar triggers the next request.
 */
package com.xw.merchant.view.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.DateUtil;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import hirondelle.date4j.DateTime;

public class AttendanceCalendarFragment extends BaseViewFragment {

    @ViewInject(R.id.calendar_view)
    private CalendarView calendarView;
    @ViewInject(R.id.xwm_tv_date)
    private TextView dateText;
    @ViewInject(R.id.xwm_tv_sign_in)
    private TextView signInText;
    @ViewInject(R.id.xwm_tv_sign_out)
    private TextView signOutText;

    private TitleBar2 titleBar;
    private TitleBarButton defaultTitleBarItem;
    private FragmentActivity activity;
    private String title;
    private YearMonthPickerDialog monthPicker;
    /**
     * startMonth and endMonth encode a month as year * 100 + month, for example 2019 and 5 give
     * 201905. Encoded this way, months compare as plain integers.
     */
    private int startMonth;
    private int endMonth;
    private int year;
    private int month;

    private DateTime entryDate;
    private DateTime leaveDate;
    private DateTime today;
    private DateTime maxDate;

    /**
     * Keys are midnight DateTimes built from each record's year, month and day, so a lookup must
     * use a date with zeroed time fields.
     */
    private Map<DateTime, AttendanceDailyBean> recordMap = new HashMap<DateTime, AttendanceDailyBean>();

    private YearMonthPickerDialog.PickerListener pickerListener = new YearMonthPickerDialog.PickerListener() {
        @Override
        public void onPicked(String selectedYear, String selectedMonth) {
            // Moves the calendar to the first day of the picked month. No records are requested in
            // this method; it only stores the new year and month.
            DateTime selectedDate = CalendarUtil.parse(selectedYear + "-" + selectedMonth + "-01", null);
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
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (null != bundle) {
                title = bundle.getString(BundleKeys.TITLE);
                staffId = bundle.getInt("id", 0);
                year = bundle.getInt("year");
                month = bundle.getInt("month");
            }
        }
        // Saved state is read after the launching bundle, so after a re-creation its values win;
        // keys it lacks fall back to 0 or null.
        if (null != savedInstanceState) {
            title = savedInstanceState.getString(BundleKeys.TITLE);
            staffId = savedInstanceState.getInt("id", 0);
            year = savedInstanceState.getInt("year");
            month = savedInstanceState.getInt("month");
        }

        bindViews(rootView);
        initData();
        // Must run after bindViews, because it needs the injected calendarView. It also stores the
        // activity, which the month picker and refreshDayInfo use later.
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

        // The dialog is hidden again by either callback for Attendance_getRecordByMonth.
        super.showLoadingDialog();

        AttendanceController.getInstance().requestRecordByMonth(staffId, year, month);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(title);
        titleBar.rightButton.iconResId = R.drawable.xwm_ic_calendar;
        titleBar.rightButton.text = "";
        // A reference is kept so that applyMonthRecord can put the button back after hiding it for
        // a one-month range.
        defaultTitleBarItem = titleBar.rightButton;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int id) {
        boolean result;
        if (TitleBarButton.RIGHT == id) {
            // The picker is built once, so its range is fixed from the date on the first tap. It
            // uses the activity field set in updateDateRange.
            if (monthPicker == null) {
                monthPicker = ComponentFactory.getInstance().getDialogFactory().createMonthPicker(activity);
                monthPicker.setPickerListener(pickerListener);
                DateTime now = CalendarUtil.fromDate(new Date());

                // range is encoded as year * 100 + month, from January of last year up to the current month
                monthPicker.setRange(100 * (now.getYear() - 1) + 1, 100 * now.getYear() + now.getMonth());
            }
            monthPicker.show();
            result = true;
        } else {
            result = super.onTitleBarNavigationButtonClick(v, id);
        }
        return result;
    }

    /**
     * Sets the calendar's range before any records arrive. With no join date yet, both ends are
     * today, so only today can be chosen until applyMonthRecord widens the range.
     */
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
        com.lidroid.xutils.ViewUtils.inject(this, parentView);
        setTitle(title);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action,
                                          ActionType actionType, ResponseData responseData, Bundle bundle) {
        if (ActionCode.Attendance_getRecordByMonth.equals(actionType) && responseData instanceof AttendanceMonthRecordViewData) {
            final AttendanceMonthRecordViewData viewData = (AttendanceMonthRecordViewData) responseData;
            hideLoadingDialog();
            // Any exception while applying the records is printed and swallowed; the loading
            // dialog is already hidden, so the screen stays in its previous state.
            try {
                applyMonthRecord(viewData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void applyMonthRecord(AttendanceMonthRecordViewData viewData) {
        if (viewData != null) {
            // joinTime is read as epoch milliseconds in the default time zone. The next line drops
            // the time of day so that the lteq checks against midnight record dates compare whole
            // days.
            entryDate = DateTime.forInstant(viewData.infoBean.joinTime, TimeZone.getDefault());
            entryDate = new DateTime(entryDate.getYear(), entryDate.getMonth(), entryDate.getDay(), 0, 0, 0, 0);

            // Because && binds tighter than ||, a leave date is kept only when leaveTime is
            // positive and status is 2 or 3; otherwise the staff member is treated as still
            // employed.
            leaveDate = (viewData.infoBean.leaveTime <= 0 || viewData.infoBean.status != 2 && viewData.infoBean.status != 3) ? null : DateTime.forInstant(viewData.infoBean.leaveTime, DateUtil.getDefaultTimeZone());

            if (leaveDate != null) {
                leaveDate = new DateTime(leaveDate.getYear(), leaveDate.getMonth(), leaveDate.getDay(), 0, 0, 0, 0);
            }
            Logger.error("nora", "entryTime:" + entryDate + " dimissionTime:" + leaveDate);
            startMonth = (null == entryDate) ? 0 : entryDate.getYear() * 100 + entryDate.getMonth();
            // With no leave date, the range ends at the current month. A join and an end in the
            // same encoded month, for example 201905 and 201905, hide the month picker below.
            endMonth = (null == leaveDate) ? today.getYear() * 100 + today.getMonth() : leaveDate.getYear() * 100 + leaveDate.getMonth();
            Logger.error("nora", "startMonth:" + startMonth + " endMonth:" + endMonth);

            // only one month to show, so the month picker button is hidden
            if (startMonth == endMonth) {
                titleBar.rightButton = null;
            } else {
                titleBar.rightButton = defaultTitleBarItem;
            }
            titleBar.setTitle(title);
            refreshTitleBar(titleBar);

            List<DateTime> specialDates = new ArrayList<DateTime>();
            // Only records dated from the join day through the leave day (when there is one) are
            // stored. A day whose sign-in or sign-out time is 0 is also marked as a special date.
            // If the list is null or empty, recordMap keeps what earlier months put in it, and no
            // days are marked.
            if (viewData.monthRecordList != null && viewData.monthRecordList.size() > 0) {
                recordMap.clear();
                for (AttendanceDailyBean record : viewData.monthRecordList) {
                    DateTime recordDate = new DateTime(record.getYear(), record.getMonth(), record.getDay(), 0, 0, 0, 0);
                    if (null != entryDate && entryDate.lteq(recordDate) && (null == leaveDate || null != leaveDate && leaveDate.gteq(recordDate))) {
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
            // Upper bound is the leave date, or today when there is none.
            calendarView.setMaxDate(maxDate);

            DateTime currentDate;
            // today's Integer getters are compared with the int fields through equals, which
            // autoboxes them. In the current month the selection lands on today; in any other
            // month it lands on day 1.
            if (today.getYear().equals(year) && today.getMonth().equals(month)) {
                currentDate = today;
            } else {
                currentDate = new DateTime(year, month, 1, 0, 0, 0, 0);
            }
            calendarView.setSelectedDate(currentDate);

            if (leaveDate != null) {
                // The leave date is handed to the calendar view through its extra-data map under
                // this key before the redraw.
                calendarView.getExtraData().put("dimissionTime", leaveDate);
            }
            calendarView.refresh();

            // A new listener replaces the old one on every response. It reads the fields directly,
            // so it always sees the latest join, leave and today values.
            calendarView.setCalendarListener(new CalendarListener() {
                @Override
                public void onDayClick(DateTime date, View v, boolean disabled) {
                    // The hint toasts are checked in order, so a future day shows only the
                    // not-reached hint. Enabled days still refresh the detail panel even when a
                    // toast was shown.
                    if (today.lt(date)) {
                        ViewConfig.getInstance().showToast(R.string.xwm_attendance_record_hint_not_reach_day);
                    } else if (disabled && leaveDate != null && leaveDate.lt(date)) {
                        ViewConfig.getInstance().showToast(R.string.xwm_attendance_record_hint_dimission);
                    } else if (disabled && entryDate != null && entryDate.gt(date)) {
                        ViewConfig.getInstance().showToast(R.string.xwm_attendance_record_hint_not_entry);
                    }
                    if (!disabled) {
                        refreshDayInfo(date);
                    }
                }

                @Override
                public void onMonthChanged(int selectedMonth, int selectedYear) {
                    Logger.error("nora", "onChangeMonth: month " + selectedMonth + " year:" + selectedYear);
                    // A request is sent only when the reported month differs from the stored year
                    // and month, so reporting the month already shown does not trigger a reload.
                    if (selectedMonth != month || selectedYear != year) {
                        month = selectedMonth;
                        year = selectedYear;
                        AttendanceController.getInstance().requestRecordByMonth(staffId, year, month);
                    }
                }
            });
            // Normalised to midnight so that the recordMap lookup in refreshDayInfo matches the
            // stored keys.
            currentDate = new DateTime(currentDate.getYear(), currentDate.getMonth(), currentDate.getDay(), 0, 0, 0, 0);
            Logger.error("nora", "currentDay weekday:" + currentDate.getWeekDay());
            refreshDayInfo(currentDate);
        }
    }

    /**
     * Fills the date line and the two time lines for one day. Each time line is chosen in this
     * order: after the leave date, before the join date, a positive recorded time, or not signed.
     */
    private void refreshDayInfo(DateTime date) {
        try {
            if (date.equals(today)) {
                // date4j numbers weekdays 1 (Sunday) to 7, so subtracting 1 gives an index from 0
                // to 6 into the WeekNames array. A failure here is printed, and the sign-in and
                // sign-out lines are still updated below.
                dateText.setText(activity.getString(R.string.xwm_attendance_record_today_format, date.getMonth(), date.getDay(), WeekNames.getInstance().getNames()[date.getWeekDay().intValue() - 1]));
            } else {
                dateText.setText(activity.getString(R.string.xwm_attendance_record_date_format, date.getMonth(), date.getDay(), WeekNames.getInstance().getNames()[date.getWeekDay().intValue() - 1]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AttendanceDailyBean record = recordMap.get(date);
        if (leaveDate != null && date.gt(leaveDate)) {
            signInText.setText(R.string.xwm_attendance_record_time_hint_dimission);
            signInText.setTextColor(activity.getResources().getColor(R.color.xw_preferred_green));
        } else if (entryDate != null && date.lt(entryDate)) {
            signInText.setText(R.string.xwm_attendance_record_time_hint_not_entry);
            signInText.setTextColor(activity.getResources().getColor(R.color.xw_preferred_green));
        } else if (record != null && record.getWork_on_time() > 0) {
            // Recorded times are epoch milliseconds turned into a time of day in the default time
            // zone. A value of 0 or less falls through to the not-signed text.
            DateTime signInTime = DateTime.forInstant(record.getWork_on_time(), DateUtil.getDefaultTimeZone());
            signInText.setText(signInTime.format("hh:mm:ss"));
            signInText.setTextColor(activity.getResources().getColor(R.color.xw_deep_gray));
        } else {
            signInText.setText(R.string.xwm_attendance_record_time_not_sign_in);
            signInText.setTextColor(activity.getResources().getColor(R.color.xw_preferred_green));
        }

        if (leaveDate != null && date.gt(leaveDate)) {
            signOutText.setText(R.string.xwm_attendance_record_time_hint_dimission);
            signOutText.setTextColor(activity.getResources().getColor(R.color.xw_preferred_green));
        } else if (entryDate != null && date.lt(entryDate)) {
            signOutText.setText(R.string.xwm_attendance_record_time_hint_not_entry);
            signOutText.setTextColor(activity.getResources().getColor(R.color.xw_preferred_green));
        } else if (record != null && record.getWork_off_time() > 0) {
            DateTime signOutTime = DateTime.forInstant(record.getWork_off_time(), DateUtil.getDefaultTimeZone());
            signOutText.setText(signOutTime.format("hh:mm:ss"));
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
            // The month's records stay as they were; only the loading state is cleared and the
            // server message is shown.
            showToast(error.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read back in onCreateContentView.
        outState.putString(BundleKeys.TITLE, title);
        outState.putInt("id", staffId);
        outState.putInt("year", year);
        outState.putInt("month", month);
    }
}
