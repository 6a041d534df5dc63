/*
 * Schedules an interview by SMS for one resume and job, whose ids come from the launching intent's
 * parameter bundle or from saved state. The interview date defaults to tomorrow and the time to
 * 09:00. The user can change either through lazily built picker dialogs, whose listeners write
 * into the shared year, month, day, hour and minute fields. Submit sends the SMS through
 * RecruitmentController. Only the SMS success callback starts a second call that records the
 * Invitation stage with a note built from those same fields. The activity returns RESULT_OK and
 * finishes only when that second call succeeds.
 */
package com.xw.merchant.view.service.recommendhandle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.dialog.DateSelectDialog;
import com.xw.common.widget.dialog.TimePickerDialog;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RecruitmentStage;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.view.BaseViewFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 短信通知
 */
public class SmsInvitationFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_date)
    private TextView dateTextView;
    @ViewInject(R.id.mIv_date)
    private ImageView dateIcon;
    @ViewInject(R.id.tv_time)
    private TextView timeTextView;
    @ViewInject(R.id.mIv_time)
    private ImageView timeIcon;
    @ViewInject(R.id.et_message)
    private LeftLabelEditText messageEdit;
    @ViewInject(R.id.mtv_submit)
    private TextView submitButton;

    /**
     * Both ids go into the SMS call and the stage call. Each stays 0 when neither the intent
     * bundle nor saved state supplies it.
     */
    private int jobId;
    private int resumeId;

    private DateSelectDialog dateDialog;
    private TimePickerDialog timeDialog;
    /**
     * These start as the zero-padded parts of tomorrow's date. They are replaced only when the
     * date listener accepts a pick, and they are sent as strings to both the SMS and the note.
     */
    private String year;
    private String month;
    private String day;
    /**
     * The defaults match the 9:00 that the time dialog is preset to when it is first built, so the
     * label and the dialog agree until the user picks.
     */
    private String hour = "09";
    private String minute = "00";

    @Override
    protected void onRegisterControllerActions() {
        // Both actions are registered so the callbacks below get the SMS result and then the
        // result of the follow-up stage update.
        super.registerControllerAction(RecruitmentController.getInstance(), ActionCode.Recruitment_SendSms, ActionCode.Recruitment_Handle);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object lastExtra) {
        super.showNormalView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the ids lets onCreate restore them after the fragment is recreated.
        outState.putInt(BundleKeys.KEY_ID, jobId);
        outState.putInt(BundleKeys.KEY_SECOND_ID, resumeId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(R.string.xwm_sms_call);
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                jobId = bundle.getInt(BundleKeys.KEY_ID);
                resumeId = bundle.getInt(BundleKeys.KEY_SECOND_ID);
            }
        }
        // Saved state is read after the intent bundle, so restored ids override the intent's
        // values, with a fallback of 0.
        if (savedInstanceState != null) {
            jobId = savedInstanceState.getInt(BundleKeys.KEY_ID, 0);
            resumeId = savedInstanceState.getInt(BundleKeys.KEY_SECOND_ID, 0);
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
        titleBar.setTitle(getTitle());
        return titleBar;
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle loadingProcess) {
        // SMS success does not close the screen; it chains handleRecruitment with the Invitation
        // stage code, the built note and this fragment's name as the final argument.
        if (ActionCode.Recruitment_SendSms.matches(actionType)) {
            hideLoadingDialog();
            StringBuffer notification = new StringBuffer();
            // With message M the note becomes "M,面试时间  Y-M-D  HH:mm". With an empty message it
            // holds only the time part, with no leading comma.
            if (!TextUtils.isEmpty(messageEdit.getContent().toString())) {
                notification.append(messageEdit.getContent().toString() + ",");
            }
            notification.append("面试时间  " + year + "-" + month + "-" + day + "  " + hour + ":" + minute);
            RecruitmentController.getInstance().handleRecruitment(resumeId, jobId, RecruitmentStage.Invitation.getCode(), notification.toString(), "SmsInvitationFragment");
        } else if (ActionCode.Recruitment_Handle.matches(actionType)) {
            hideLoadingDialog();
            // The caller gets RESULT_OK only after both requests have succeeded in order.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle loadingProcess) {
        // On either failure the error is shown and the dialog hidden, and the screen stays open
        // with its current fields.
        if (ActionCode.Recruitment_SendSms.matches(actionType)) {
            showToast(error.getMessage());
            hideLoadingDialog();
        } else if (ActionCode.Recruitment_Handle.matches(actionType)) {
            showToast(error.getMessage());
            hideLoadingDialog();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_sms_invitation, null);
        // 初始化视图
        initView(view);
        // 绑定监听器
        registerListeners();
        // 初始化日期时间
        initDefaultDateTime();
        return view;
    }

    private void initView(View view) {
        ViewUtils.inject(this, view);
        // This caps the message at 20 characters, which limits what reaches both the SMS and the
        // stage note.
        messageEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    private void registerListeners() {
        dateIcon.setOnClickListener(this);
        timeIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void initDefaultDateTime() {
        messageEdit.setSeparateLineVisibility(false);
        Calendar cal = Calendar.getInstance();
        // Adding one day lets Calendar roll over month and year, so on the last day of a month the
        // default becomes day 01 of the next month.
        cal.add(Calendar.DATE, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(cal.getTime());
        // Splitting works because the "yyyy-MM-dd" pattern always gives three dash-separated
        // parts.
        String[] dateArray = dateStr.split("-");
        year = dateArray[0];
        month = dateArray[1];
        day = dateArray[2];
        dateTextView.setText(dateStr);
        String timeText = hour + ":" + minute;
        timeTextView.setText(timeText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mtv_submit:
                // Submit sends whatever the fields hold at that moment, with no further checks
                // here; the 20-character limit and the date listener's check are the only guards.
                super.showLoadingDialog();
                RecruitmentController.getInstance().sendSms(resumeId, jobId, year,
                        month, day, hour, minute, messageEdit.getContent().toString());
                break;
            case R.id.mIv_date:
                // The dialog is built once and reused. Its year range is fixed from the year held
                // at first open: for a current year Y, years Y to Y+20 are offered.
                if (dateDialog == null) {
                    dateDialog = ComponentFactory.getInstance().getDialogFactory().createDateSelectDialog(getActivity());
                    dateDialog.setMinYear(Integer.valueOf(year));
                    int maxYear = Integer.valueOf(year) + 20;
                    dateDialog.setMaxYear(maxYear);
                    dateDialog.setMonth(month);
                    dateDialog.setDay(day);
                    dateDialog.setOnDateSelectedListener(dateSelectListener);
                }
                dateDialog.show();
                break;
            case R.id.mIv_time:
                if (timeDialog == null) {
                    timeDialog = ComponentFactory.getInstance().getDialogFactory().createTimePickerDialog(getActivity());
                    timeDialog.setOnTimeSelectedListener(timeSelectListener);
                    // The 9:00 preset applies only when the dialog is created; later opens reuse
                    // the same dialog instance.
                    timeDialog.setHour(9);
                    timeDialog.setMinute(0);
                }
                timeDialog.show();
                break;
        }
    }

    private DateSelectDialog.OnDateSelectedListener dateSelectListener = new DateSelectDialog.OnDateSelectedListener() {
        @Override
        public void onDateSelected(String year, String month, String day) {
            // Both calendars are built from year, month and day only, so they sit at midnight and
            // the comparison is per day. The month is reduced by one because GregorianCalendar
            // months start at 0; a picked month "3" becomes 2.
            Calendar cal = Calendar.getInstance();
            GregorianCalendar currentDate = new GregorianCalendar(cal
                    .get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                    .get(Calendar.DATE));
            GregorianCalendar selectDate = new GregorianCalendar(Integer
                    .valueOf(year), Integer.valueOf(month) - 1, Integer
                    .valueOf(day));
            // Only dates strictly before today are rejected, so today is allowed. A rejected pick
            // shows a toast and leaves the stored date and label unchanged.
            if (selectDate.getTimeInMillis() < currentDate.getTimeInMillis()) {
                showToast(getResources().getString(
                        R.string.xwm_promotion_can_not_select_this_date));
            } else {
                // The outer fields are qualified with SmsInvitationFragment.this because the
                // listener's parameters have the same names and would otherwise shadow them.
                SmsInvitationFragment.this.year = year;
                SmsInvitationFragment.this.month = month;
                SmsInvitationFragment.this.day = day;
                String consultResultStr = SmsInvitationFragment.this.year + "-"
                        + SmsInvitationFragment.this.month + "-" + SmsInvitationFragment.this.day;
                dateTextView.setText(consultResultStr);
            }
        }

        @Override
        public void onCancel() {
        }
    };

    private TimePickerDialog.OnTimeSelectedListener timeSelectListener = new TimePickerDialog.OnTimeSelectedListener() {
        @Override
        public void onTimeSelected(String hour, String minute) {
            // Any time is accepted without a check, including a time already past on today's date.
            SmsInvitationFragment.this.hour = hour;
            SmsInvitationFragment.this.minute = minute;
            String timeStr = hour + ":" + minute;
            timeTextView.setText(timeStr);
        }

        @Override
        public void onCancel() {
        }
    };
}
