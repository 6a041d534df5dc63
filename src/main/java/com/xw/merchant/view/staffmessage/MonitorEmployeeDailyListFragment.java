/*
 * Shows the daily work reports for the staff account, year and month passed in as a
 * pull-to-refresh list, and lets the viewer send a reminder for reports not yet submitted. The
 * staff id, year and month are read from the activity parameters when the title bar is built. They
 * then drive the first request in onViewCreatedComplete and every refresh or load-more from the
 * adapter. Controller results come back through updateViewWithSuccessData, which hands list pages
 * to the adapter. bindView groups rows by day using the shared state in lastDisplayedTime and
 * dayTimeMap. The search button in the title bar replaces this screen with the date search screen.
 */
package com.xw.merchant.view.staffmessage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.view.ViewConfig;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.WorkDailyController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.daily.DailyReportItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述: 监督员工日志
 */
public class MonitorEmployeeDailyListFragment extends BaseViewFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshLayout pullListView;
    private FragmentActivity activity;
    private DailyListAdapter adapter;
    /**
     * Page number sent with every list request. Nothing in this class changes it from 1, so
     * refresh and load-more both pass the same value.
     */
    private int pageIndex = 1;
    private int staffAccountId;
    private int year;
    private int month;
    /**
     * Epoch milliseconds of the day of the last row that started a new date group. -2 marks that
     * no row has been bound yet, and the first bindView call replaces it.
     */
    private long lastDisplayedTime = -2;
    /**
     * Maps a report id to the day of the row that shows the date header for that day. At most one
     * id is added per calendar day, and entries are only ever added, so the header stays on the
     * same row across rebinds and scrolling.
     */
    private HashMap<Integer,Long> dayTimeMap = new HashMap<>();

    @Override
    protected void onRegisterControllerActions() {
        // Subscribes to both the list result and the notify result of the same controller. The two
        // result handlers below branch on these codes.
        registerControllerAction(WorkDailyController.getInstance(), ActionCode.WorkDaily_Monitor_List,ActionCode.WorkDaily_Notify);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
            ActionType actionType, ResponseData responseData, Bundle extraData) {
        if (ActionCode.WorkDaily_Monitor_List.matches(actionType)) {
            showNormalView();
            // Replaces or extends the list from the response. The adapter then rebinds rows
            // through bindView.
            adapter.setData((ListResponse) responseData);
        }
        // A notify result only shows a toast. The list is not reloaded, so the row keeps its
        // notify button.
        if (ActionCode.WorkDaily_Notify.matches(actionType)){
            ViewConfig.getInstance().showToast(getString(R.string.xwm_work_daily_notification));
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
            ActionType actionType, ErrorInfo errorInfo, Bundle extraData) {
        // Only a failed list load switches to the error view. A failed notify leaves the list in
        // place and shows the server message.
        if (ActionCode.WorkDaily_Monitor_List.matches(actionType)) {
            showErrorView(errorInfo);
            showToast(errorInfo);
        }
        if (ActionCode.WorkDaily_Notify.matches(actionType)){
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object savedData) {
        // First page request. It relies on onCreateTitleBar having filled staffAccountId, year and
        // month; without a parameter bundle they stay 0.
        WorkDailyController.getInstance().requestMonitorDailyList(staffAccountId,year,month,pageIndex);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the adapter's resource lookups and for finish(), which both run later.
        activity = getActivity();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        Bundle bundle = getActivityParamBundle();
        if(bundle != null){
            // These keys must match what the caller puts in the activity parameters. A missing key
            // reads as 0.
            staffAccountId = bundle.getInt("staffAccountId");
            year = bundle.getInt("year");
            month = bundle.getInt("month");
        }
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_work_daily_title);
        // 1001 is the id that onTitleBarNavigationButtonClick checks for the search button.
        titleBar.rightButton = new TitleBarButton(1001);
        titleBar.rightButton.iconResId = R.drawable.xwm_title_search_red;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View backView, int nId) {
        boolean processed = false;
        if (nId == 1001) {
            // Opens the date search screen and closes this one, so a new search reopens a fresh
            // list instead of returning here.
            WorkDailyController.getInstance().gotoSearchEmployeeByDate(this);
            activity.finish();
            processed = true;
        } else {
            processed = super.onTitleBarNavigationButtonClick(backView, nId);
        }
        return processed;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.xwm_layout_pull_to_refresh, null);
        initViews(fragView);
        initData();
        bindListeners();
        return fragView;
    }

    private void initViews(View view) {
        pullListView = (PullToRefreshLayout) view.findViewById(R.id.ptrl_list);
        pullListView.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        pullListView.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
        // Built with the activity captured in onCreate, so onCreate must have run before the
        // content view is created.
        adapter = new DailyListAdapter(activity);
        pullListView.setAdapter(adapter,true);
    }

    private void initData() {

    }

    private void bindListeners() {
        pullListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Object obj = view.getTag(R.id.xw_data_item);
        if(obj instanceof DailyReportItem){
            DailyReportItem buss = (DailyReportItem)obj;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity result reloads the view, whatever the request or result code.
        refreshView();
    }

    private class DailyListAdapter extends BaseListAdapter<DailyReportItem> {

        public DailyListAdapter(Context context) {
            super(context, R.layout.xwm_layout_monitor_daily_list_item);
        }

        @Override
        public void onRefresh() {
            // Refresh and load-more both reuse the fragment's filter fields. They differ only in
            // which controller method receives them.
            WorkDailyController.getInstance().requestMonitorDailyList(staffAccountId,year,month,pageIndex);
        }

        @Override
        public void onLoadMore() {
            WorkDailyController.getInstance().requestMoreMonitorDailyList(staffAccountId,year,month,pageIndex);
        }

        @Override
        public void bindView(ViewHolder holder, DailyReportItem data) {
            // Stores the item on the row so onItemClick can read it back under the same tag id.
            holder.getConvertView().setTag(R.id.xw_data_item,data);
            TextView dateTv = (TextView) holder.getView(R.id.tv_date);
            TextView statusTv = (TextView) holder.getView(R.id.tv_status);
            TextView tv_daily_content = (TextView) holder.getView(R.id.tv_daily_content);
            TextView nameTv = (TextView) holder.getView(R.id.tv_name);
            tv_daily_content.setText(data.getContent());
            TextView notifyBtn = (TextView) holder.getView(R.id.tv_notify_btn);
            LinearLayout ll_data = (LinearLayout) holder.getView(R.id.ll_date);
            // The notify button carries its own item under a separate tag id, which
            // notifyClickListener reads back.
            notifyBtn.setTag(R.id.xwm_name,data);
            notifyBtn.setOnClickListener(notifyClickListener);
            // The row's day is built as epoch milliseconds from year, month and day joined with
            // hyphens. Numeric parsing also accepts one-digit months and days. On a parse error
            // the value stays 0.
            long thisDateTime = 0;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                thisDateTime = simpleDateFormat.parse(data.getYear() + "-" + data.getMonth() + "-" + data.getDay()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Trace for three rows with days A, A, B. The first row hits the -2 marker and records
            // its id for A. The second finds A already recorded, so it is not added and gets no
            // header. The third finds no entry for B, is recorded, and shows a header. Rebinding
            // the first row later still shows its header, because its id maps to its own day.
            if(lastDisplayedTime == -2){
                lastDisplayedTime = thisDateTime;
                dayTimeMap.put(data.getId(),lastDisplayedTime);
            }else{
                if(!containsDate(dayTimeMap,thisDateTime)) {
                    lastDisplayedTime = thisDateTime;
                    dayTimeMap.put(data.getId(), lastDisplayedTime);
                }
            }
            // A header shows only when this row's id is the one recorded for its day. The null
            // check covers rows that were never recorded.
            if(dayTimeMap.get(data.getId()) != null && thisDateTime == dayTimeMap.get(data.getId())){
                ll_data.setVisibility(View.VISIBLE);
                String date =  MoneyFormatter.formatDate(data.getYear(),data.getMonth(),data.getDay());
                dateTv.setText(date);
            }else{
                ll_data.setVisibility(View.GONE);
            }
            Drawable drawable = null;
            // Submitted rows show a status with an icon: submit state 0 means on time, and any
            // other value means deferred. Unsubmitted rows hide the status, show the notify
            // button, and replace the content with placeholder text.
            if (data.isSubmitted()){
                notifyBtn.setVisibility(View.GONE);
                statusTv.setVisibility(View.VISIBLE);
                if (data.getSubmitState() == 0){
                    drawable = activity.getResources().getDrawable(R.drawable.xwm_ic_committed);
                    statusTv.setText(getString(R.string.xwm_work_daily_submit_on_time));
                }else{
                    drawable = activity.getResources().getDrawable(R.drawable.xwm_ic_uncommitted);
                    statusTv.setText(getString(R.string.xwm_work_daily_deferred_submission));
                }
                if (drawable != null){
                    // setCompoundDrawables draws only within explicit bounds, so the icon is sized
                    // to its minimum size before it is attached below.
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                }
            }else{
                statusTv.setText("");
                notifyBtn.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.GONE);
                tv_daily_content.setText("未提交日报");

            }
            nameTv.setText(data.getStaffName());
            // A null drawable clears any icon left on a recycled row that was bound as submitted
            // before.
            statusTv.setCompoundDrawables(drawable, null, null, null);
            // Every row gets the formatted date text, whether or not its header row is visible.
            dateTv.setText(MoneyFormatter.formatDate(data.getYear(),data.getMonth(),data.getDay()));
        }
    }

    /**
     * One listener is shared by all rows. It takes the item from the clicked view's tag and sends
     * the staff id with the report's year, month and day.
     */
    private View.OnClickListener notifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag(R.id.xwm_name);
            if (obj instanceof DailyReportItem){
                DailyReportItem buss = (DailyReportItem)obj;
                WorkDailyController.getInstance().notifyDaily(buss.getStaffId(),buss.getYear(),buss.getMonth(),buss.getDay());
            }
        }
    };

    // 是否已记录了同一天的日期
    private boolean containsDate(HashMap<Integer,Long> map,long date){
        // Scans every recorded day and compares by calendar day through isSameDay rather than by
        // exact milliseconds. The cost grows with the number of distinct days bound so far.
        boolean flag = false;
        for (Map.Entry<Integer,Long> entry:map.entrySet()){
            if (MoneyFormatter.isSameDay(entry.getValue(),date)){
                flag = true;
                break;
            }
        }
        return flag;
    }
}
