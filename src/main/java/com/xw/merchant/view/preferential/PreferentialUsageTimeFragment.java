/*
 * Lets the user pick the weekdays and the daily start and end time at which a coupon can be used,
 * and returns them to the launching activity. initData seeds the weekday string and the WorkTime
 * from the launch bundle. The week dialog and the two time pickers are each built on first use and
 * then reused, and they update those two fields and the displayed text. Confirm is enabled only
 * while the weekday text is non-empty, and pressing it checks that the start is not after the end
 * before sending both values back.
 */
package com.xw.merchant.view.preferential;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.Logger;
import com.xw.common.constant.WeekDay;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.MessageToast;
import com.xw.common.widget.TitleBar;
import com.xw.common.widget.dialog.DateTimePickerDialog;
import com.xw.common.widget.dialog.WeekSelectDialog;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.PreferentialController;
import com.xw.merchant.protocolbean.discount.WorkTime;
import com.xw.merchant.view.BaseViewFragment;

import java.util.List;

/**
 * 优惠券使用条件-使用时段
 */
public class PreferentialUsageTimeFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.llet_week)
    LeftLabelTextView weekView;
    @ViewInject(R.id.llet_start_time)
    LeftLabelTextView startTimeView;
    @ViewInject(R.id.llet_end_time)
    LeftLabelTextView endTimeView;
    /**
     * Built lazily by the show methods and reused afterwards, so each keeps the listener set on
     * first use.
     */
    private DateTimePickerDialog startTimePicker, endTimePicker;
    private WeekSelectDialog weekDialog;
    private FragmentActivity activity;
    private TitleBar titleBar;

    /**
     * Defaults to the whole day, 0:00 to 23:59, when the bundle carries no time; the pickers
     * change its fields in place.
     */
    private WorkTime workTime = new WorkTime(0, 0, 23, 59);
    /**
     * One character per weekday in WeekDay order, starting from Monday. '1' means the day is
     * selected. An empty string means no day is set.
     */
    private String dayOfWeek = "";

    /**
     * No controller actions are registered, so the data callbacks below are left empty.
     */
    @Override
    protected void onRegisterControllerActions() {
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controller, ActionType action,
            ResponseData resultData, Bundle args) {
    }

    @Override
    public void updateViewWithFailData(ControllerAction controller, ActionType action, ErrorInfo error, Bundle args) {
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object savedData) {
        // With no request to wait on, the normal view is shown at once.
        showNormalView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here for weekday display names and for setting the result.
        activity = getActivity();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 mTitleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_confirm);
        mTitleBar2.leftButton.iconResId = R.drawable.xwm_ic_close;
        mTitleBar2.setTitle("使用时段");
        return mTitleBar2;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_preferential_usage_time, null);
        initView(view);
        bindClicks();
        initData();
        return view;
    }

    private void initView(View view) {
        ViewUtils.inject(this, view);
        styleLabel(weekView);
        styleLabel(startTimeView);
        styleLabel(endTimeView);
        // Confirm starts disabled; initData enables it when the bundle gives a weekday string.
        titleBar = getActivityTitleBar();
        if (titleBar != null) {
            titleBar.getRightButton().setTextColor(getResources().getColorStateList(R.color.xwm_sl_titlebar_text_btn_red));
            titleBar.getRightButton().setEnabled(false);
        }
    }

    private void styleLabel(LeftLabelTextView leftLabelTextView) {
        leftLabelTextView.getLabelTextView().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        leftLabelTextView.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        leftLabelTextView.setSeparateLineVisibility(true);
        leftLabelTextView.setTriangleVisibility(false);
        leftLabelTextView.setGotoArrowVisivility(true);
        leftLabelTextView.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
    }

    private void bindClicks() {
        weekView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getActivityParamBundle();
        String dayOfWeek = bundle.getString("preferential_usage_day_of_week");
        WorkTime time = (WorkTime) bundle.getSerializable("preferential_usage_time");
        // A null or empty string leaves the weekday text blank, which keeps confirm disabled. Each
        // '1' adds 周 plus the controller's name for that index; for example, "1010000" adds
        // entries for indices 0 and 2.
        if (!TextUtils.isEmpty(dayOfWeek)) {
            this.dayOfWeek = dayOfWeek;
            String content = "";
            for (int i = 0; i < dayOfWeek.length(); i++) {
                if ('1' == dayOfWeek.charAt(i)) {
                    content += "周" + PreferentialController.getInstance().getWeekDayName(i) + " ";
                }
            }
            weekView.setContentText(content.trim());
        }
        if (time != null) {
            workTime = time;
            // Bundle times are shown without zero padding, so 9 hours and 5 minutes read as 9:5.
            startTimeView.setContentText(time.startHour + ":" + time.startMinute);
            endTimeView.setContentText(time.endHour + ":" + time.endMinute);
        }
        updateConfirmButton();
    }

    @Override
    public void onClick(View v) {
        if (v == weekView) {
            showWeekPicker();
        } else if (v == startTimeView) {
            showStartTimePicker();
        } else if (v == endTimeView) {
            showEndTimePicker();
        }
    }

    private void showWeekPicker() {
        if (weekDialog == null) {
            weekDialog = ComponentFactory.getInstance().getDialogFactory().createWeekSelectDialog(getActivity());
            weekDialog.setOnWeekSelectedListener(new WeekSelectDialog.OnWeekSelectedListener() {
                @Override
                public void onWeekSelected(List<WeekDay> weeks) {
                    String weekContent = "";
                    // A null list leaves dayOfWeek unchanged but still clears the text, which
                    // disables confirm.
                    if (weeks != null) {
                        dayOfWeek = "";
                        WeekDay[] days = WeekDay.values();
                        // 从周一开始，每天对应一位，选中为1，否则为0
                        for (int i = 0; i < days.length; i++) {
                            // For example, with Monday and Wednesday picked the string begins 101
                            // and every later day adds 0; an empty pick gives all zeros and empty
                            // text.
                            if (weeks.contains(days[i])) {
                                dayOfWeek += "1";
                                weekContent += WeekDay.getDisplayName(activity, days[i].getCode()) + " ";
                            } else {
                                dayOfWeek += "0";
                            }
                        }
                    }
                    weekView.setContentText(weekContent.trim());
                    Logger.error("Rubio", "mWeekRange === " + dayOfWeek);
                    updateConfirmButton();
                }
            });
        }
        weekDialog.show();
    }

    private void showStartTimePicker() {
        if (startTimePicker == null) {
            startTimePicker = ComponentFactory.getInstance().getDialogFactory().createDateTimePickerDialog(getActivity());
            startTimePicker.setHourFormat(24);
            startTimePicker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
                @Override
                public void onSelected(String year, String month, String day, String hour, String minute) {
                    // The start time is shown exactly as the picker returns the hour and minute
                    // strings.
                    startTimeView.setContentText(hour + ":" + minute);
                    // The strings are parsed to ints, and the year, month and day arguments are
                    // ignored.
                    workTime.startHour = Integer.parseInt(hour);
                    workTime.startMinute = Integer.parseInt(minute);
                    updateConfirmButton();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        startTimePicker.show();
    }

    private void showEndTimePicker() {
        if (endTimePicker == null) {
            endTimePicker = ComponentFactory.getInstance().getDialogFactory().createDateTimePickerDialog(getActivity());
            endTimePicker.setHourFormat(24);
            endTimePicker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
                @Override
                public void onSelected(String year, String month, String day, String hour, String minute) {
                    // The end time is shown through formatTime, so it is zero padded.
                    endTimeView.setContentText(formatTime(Integer.parseInt(hour), Integer.parseInt(minute)));
                    workTime.endHour = Integer.parseInt(hour);
                    workTime.endMinute = Integer.parseInt(minute);
                    updateConfirmButton();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        endTimePicker.show();
    }

    /**
     * Pads single digits with a leading zero; for example, 9 and 5 give 09:05, while 10 and 30
     * give 10:30.
     */
    private String formatTime(int hour, int minute) {
        String time = "";
        time = time.concat((hour > 9 ? hour : "0" + hour) + "");
        time = time.concat(":");
        time = time.concat((minute > 9 ? minute : "0" + minute) + "");
        return time;
    }

    private void updateConfirmButton() {
        if (titleBar != null) {
            // Only the displayed weekday text is checked, not dayOfWeek or the times.
            if (TextUtils.isEmpty(weekView.getContent())) {
                titleBar.getRightButton().setEnabled(false);
            } else {
                titleBar.getRightButton().setEnabled(true);
            }
        }
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {
        boolean result = true;
        // RIGHT_TEXT is the text confirm button of the title bar built by createTitleBar.
        if (TitleBarButton.RIGHT_TEXT == buttonId) {
            // Hours are compared first, and minutes only when the hours are equal, so an equal
            // start and end such as 10:30 to 10:30 passes, while 10:45 to 10:15 fails the second
            // test.
            if (workTime.startHour > workTime.endHour) {
                MessageToast.getInstance().show("结束时间必须晚于开始时间");
            } else if(workTime.startHour == workTime.endHour && workTime.startMinute > workTime.endMinute){
                MessageToast.getInstance().show("结束时间必须晚于开始时间");
            } else{
                Intent intent = new Intent();
                // Sent under the same keys that initData reads, with the result code
                // RESULT_USAGE_TIME.
                intent.putExtra("preferential_usage_day_of_week", dayOfWeek);
                if (workTime != null) {
                    intent.putExtra("preferential_usage_time", workTime);
                }
                activity.setResult(RequestCode.RESULT_USAGE_TIME, intent);
                finishActivity();
            }
        } else {
            // Other buttons return false without calling the base handler.
            result = false;
        }
        return result;
    }
}
