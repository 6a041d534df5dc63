/*
 * Lets the user pick a year-month and a staff contact, then opens the monitored daily list for
 * that choice and closes itself. The chosen year-month is kept in the shared component cache under
 * SEARCH_KEY as text. The date picker's confirm callback and submit write it, and initDatePicker
 * reads it back to prefill the date and the fallback fields selectedYear and selectedMonth. The
 * contact arrives through onActivityResult from the contact picker. No controller actions are
 * registered, so the result callbacks stay empty.
 */
package com.xw.merchant.view.staffmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.exception.ComponentException;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.view.ViewConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.widget.calendar.CalendarUtils;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.controller.MerchantController;
import com.xw.merchant.controller.WorkDailyController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.DatePickerWidget;


import java.util.Calendar;
import java.util.Date;
import hirondelle.date4j.DateTime;

/**
 * 类描述：按日期搜索员工
 * */
public class SearchEmployeeByDateFragment extends BaseViewFragment implements View.OnClickListener{
    /**
     * Cache key shared by the confirm callback, saveSelectedDate and initDatePicker. The stored
     * value is year, hyphen, month, which initDatePicker splits on the hyphen.
     */
    public static final String SEARCH_KEY = SearchEmployeeByDateFragment.class.getName() + "SEARCH_BY_DATE";

    @ViewInject(R.id.tv_daily_search_date)
    private TextView dateView;
    @ViewInject(R.id.iv_calendar)
    private ImageView calendarIcon;
    @ViewInject(R.id.xwc_contact)
    private ImageView contactIcon;
    @ViewInject(R.id.bt_make_sure)
    private Button confirmButton;
    @ViewInject(R.id.tv_daily_search_contact)
    private TextView contactView;
    private DatePickerWidget datePicker;
    private Activity activity = null;
    /**
     * Staff id from the contact picker. It stays 0 when no contact was picked, and submit passes
     * that 0 on.
     */
    private int contactId = 0;
    private String contactName = "";
    /**
     * Fallback year and month used by submit when the picker reports 0. They are filled from the
     * cache or by saveSelectedDate.
     */
    private int selectedYear;
    private int selectedMonth;

    private int activityType = -1;
    private DatePickerWidget.DatePickerListener datePickerListener = new DatePickerWidget.DatePickerListener() {
        @Override
        public void onConfirm() {
            try {
                // Caches the confirmed picker value so the next visit to this screen starts with
                // it.
                ComponentFactory.getInstance().getCache().put(SEARCH_KEY,datePicker.getYear() + "-" + datePicker.getMonth(),-1L);
            } catch (ComponentException componentException) {
                componentException.printStackTrace();
            }
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public TitleBar2 onCreateTitleBar() {
        Bundle bundle = getActivityParamBundle();
        if(bundle != null){
            activityType = bundle.getInt("activity_type");
        }
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getString(R.string.xwm_work_daily_title));
        return titleBar;
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.xwm_frag_search_daily_by_date,null);
        bindViews(fragView);
        setClickListeners();
        initDatePicker();
        return fragView;
    }


    private void bindViews(View view){
        ViewUtils.inject(this,view);
        activity = getActivity();
    }
    private void setClickListeners(){
        calendarIcon.setOnClickListener(this);
        contactIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        contactView.setOnClickListener(this);
    }

    /**
     * 初始化DatePicker
     * */
    private void initDatePicker(){
        // The widget is given the date text view and the calendar icon it works with.
        datePicker = new DatePickerWidget(activity,dateView,calendarIcon);
        Date currentDate = new Date();
        DateTime current = CalendarUtils.getYearMonth(currentDate);
        // Range bounds are encoded as year*100+month. For current year Y and month M, the range
        // runs from (Y-1)*100+1, January of the previous year, to Y*100+M, so month 5 gives an
        // upper bound of Y*100+5.
        datePicker.setRange((current.getYear() - 1) * 100 + 1,current.getYear() * 100 + current.getMonth());
        Calendar calendar = Calendar.getInstance();
        // Preselects the current year, then the current month. Calendar months start at 0, hence
        // the +1.
        datePicker.setSelectedValue(String.valueOf(calendar.get(Calendar.YEAR)));
        datePicker.setSelectedValue(String.valueOf(calendar.get(Calendar.MONTH) + 1));
        datePicker.setListener(datePickerListener);
        try {
            // A cached selection fills the date text and the fallback fields. The split expects at
            // least two hyphen-separated numeric parts, as both writers store.
            if (ComponentFactory.getInstance().getCache().get(SEARCH_KEY) != null){
                String dateStr = String.valueOf(ComponentFactory.getInstance().getCache().get(SEARCH_KEY));
                String[] date = dateStr.split("-");
                dateView.setText(date[0] + "-" + date[1]);
                selectedYear = Integer.valueOf(date[0]);
                selectedMonth = Integer.valueOf(date[1]);

            }
        } catch (ComponentException componentException) {
            componentException.printStackTrace();
        }

    }



    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData responseData, Bundle extraData) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo errorInfo, Bundle extraData) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_calendar:
                showDatePicker();
                break;
            // The contact text and the contact icon open the same picker.
            case R.id.tv_daily_search_contact:
                showContactPicker();
                break;
            case R.id.xwc_contact:
                showContactPicker();
                break;
            case R.id.bt_make_sure:
                submit();
                break;
            default:
                break;
        }
    }

    private void showDatePicker(){
    }

    /**
     * 显示联系人
     * */
    private void showContactPicker(){
        // The reply is handled in onActivityResult under ExtraKeys.REQUEST_CODE_SELECT_STAFF.
        MerchantController.getInstance().gotoSelectContact(this);
    }

    /**
     * 提交
     * */
    private void submit(){
        // A date must be shown before searching; otherwise a toast asks for a year and month.
        if (TextUtils.isEmpty(dateView.getText())){
            ViewConfig.getInstance().showToast("请选择年月");
            return;
        }else {
            int year = datePicker.getYear();
            int month = datePicker.getMonth();
            // A 0 year or month from the picker counts as no new choice, so the cached
            // selectedYear and selectedMonth are used. Otherwise the new choice is saved for the
            // next visit.
            if (year == 0 || month == 0){
                month = selectedMonth;
                year = selectedYear;
            }else{
                saveSelectedDate(year,month);
            }
            // Opens the list for the picked contact and month, then finishes this screen. The list
            // screen's search button reopens it.
            WorkDailyController.getInstance().gotoMonitorEmployeeDailyList(this,contactId,year,month);
            activity.finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the staff-selection request is handled. The id defaults to 0 when missing, and the
        // name is shown as returned.
        if(requestCode == ExtraKeys.REQUEST_CODE_SELECT_STAFF && data != null){
            contactId = data.getIntExtra("id", 0);
            contactName = data.getStringExtra("name");
            contactView.setText(contactName);
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object savedData) {
        super.onViewCreatedComplete(view, savedInstanceState, savedData);
        // This screen has no loading step, so the normal content view is shown straight away.
        showNormalView();
    }

    /**
     * 保存已选择的日期
     * */
    private void saveSelectedDate(int year,int month){
        try {
            // A 0 year or month keeps the previous selection, but the cache is still rewritten
            // with the current fields.
            if (year != 0 && month != 0){
                selectedYear = year;
                selectedMonth = month;
            }
            ComponentFactory.getInstance().getCache().put(SEARCH_KEY,selectedYear + "-" + selectedMonth,-1L);
        } catch (ComponentException componentException) {
            componentException.printStackTrace();
        }
    }
}
