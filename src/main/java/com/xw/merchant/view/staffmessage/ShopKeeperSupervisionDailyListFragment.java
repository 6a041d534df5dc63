/*
 * Shows one month of supervision daily reports in a pull-to-refresh list, loaded and paged through
 * WorkDailyController with the fixed type 0, the current year and the one-based month. The adapter
 * binds each report row and marks submitted reports as on time or deferred. Unsubmitted reports
 * get a remind button, whose click sends notifyDaily for that row's staff member and day. A date
 * header is shown only on the row first bound for each calendar day, tracked through
 * lastDateMillis and firstItemTimeMap, which persist across binds. The title bar's search button
 * opens employee search, and any activity result reloads the list.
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
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.WorkDailyController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.daily.DailyReportItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 督导日报列表
 */
public class ShopKeeperSupervisionDailyListFragment extends BaseViewFragment implements AdapterView.OnItemClickListener {

    private FragmentActivity activity;
    private PullToRefreshLayout ptrLayout;//数据加载布局
    private SupervisionDailyAdapter adapter;
    /**
     * Report type sent with every list request; nothing in this class changes it from 0.
     */
    private int supervisionType = 0;
    /**
     * Passed unchanged to both the refresh and load-more requests; this class never reassigns it.
     */
    private int pageIndex = 0;
    private int year;
    /**
     * Zero-based as returned by Calendar.MONTH, so every request sends month + 1, e.g. January is
     * stored as 0 and sent as 1.
     */
    private int month;
    private int selectedDay = -1;

    /**
     * -2 marks that no row has been bound yet; after the first bind it holds the day time of the
     * last row that started a new date group.
     */
    private long lastDateMillis = -2;
    /**
     * Maps a report id to the parsed day time of the row chosen as the first one for that date; a
     * row shows the date header only if its id is a key here and its own time equals the stored
     * value.
     */
    private HashMap<Integer, Long> firstItemTimeMap = new HashMap<>();

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(WorkDailyController.getInstance(), ActionCode.WorkDaily_Supervision_List,
                ActionCode.WorkDaily_Notify);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData, Bundle blockInfo) {
        if (ActionCode.WorkDaily_Supervision_List.matches(actionType)) {
            showNormalView();
            ListResponse<DailyReportItem> response = (ListResponse<DailyReportItem>) responseData;
            adapter.setData(response);
        }

        if (ActionCode.WorkDaily_Notify.matches(actionType)) {
            ViewConfig.getInstance().showToast(getString(R.string.xwm_work_daily_notification));
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo, Bundle blockInfo) {
        if (ActionCode.WorkDaily_Supervision_List.matches(actionType)) {
            showErrorView(errorInfo);
            showToast(errorInfo);
        }

        if (ActionCode.WorkDaily_Notify.matches(actionType)) {
            ViewConfig.getInstance().showToast(errorInfo.getMessage());
        }
    }

    @Override
    public void onViewCreatedComplete(View v, Bundle savedInstanceState, Object userdata) {
        // First page of the current month; pull-to-refresh in the adapter sends the same request.
        WorkDailyController.getInstance().requestSupervisionList(supervisionType, year, month + 1, pageIndex);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_work_daily_title);
        // Id 1001 is the one checked in onTitleBarNavigationButtonClick to open the search screen.
        titleBar.rightButton = new TitleBarButton(1001);
        titleBar.rightButton.iconResId = R.drawable.xwm_title_search_red;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int id) {
        boolean handeled = true;
        if (id == 1001) {
            WorkDailyController.getInstance().gotoSearchEmployeeByDate(this);
        } else {
            handeled = super.onTitleBarNavigationButtonClick(v, id);
        }
        return handeled;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_layout_pull_to_refresh, null);
        initListView(view);
        // Sets the year and month that every list request reads; until it runs both stay 0.
        initCurrentDate();
        initListener();
        return view;
    }

    /**
     * 初始化ListView
     */
    private void initListView(View view) {

        ptrLayout = (PullToRefreshLayout) view.findViewById(R.id.ptrl_list);
        ptrLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        ptrLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);

        adapter = new SupervisionDailyAdapter(activity);
        ptrLayout.setAdapter(adapter, true);
    }

    /**
     * 初始化当前年月
     */
    private void initCurrentDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
    }

    private void initListener() {
        ptrLayout.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads regardless of request or result code, so returning from any screen started here,
        // such as the search, refreshes the list.
        refreshView();
    }

    /**
     * One listener is shared by every row; the report comes from the tag set on the remind button
     * in bindView, and a view without a DailyReportItem tag is ignored.
     */
    private View.OnClickListener notifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object o = view.getTag(R.id.xwm_name);
            if (o instanceof DailyReportItem) {
                DailyReportItem data = (DailyReportItem) o;
                WorkDailyController.getInstance().notifyDaily(data.getStaffId(), data.getYear(), data.getMonth(), data.getDay());
            }
        }
    };

    private class SupervisionDailyAdapter extends BaseListAdapter<DailyReportItem> {

        public SupervisionDailyAdapter(Context context) {
            super(context, R.layout.xwm_layout_supervision_daily_list_item);
        }

        /**
         * Both paging calls reuse the same type, year, month and page values; their results come
         * back through WorkDaily_Supervision_List.
         */
        @Override
        public void onRefresh() {
            WorkDailyController.getInstance().requestSupervisionList(supervisionType, year, month + 1, pageIndex);
        }

        @Override
        public void onLoadMore() {
            WorkDailyController.getInstance().requestMoreSupervisionList(supervisionType, year, month + 1, pageIndex);
        }

        @Override
        public void bindView(ViewHolder holder, DailyReportItem data) {
            holder.getConvertView().setTag(R.id.xw_data_item, data);

            TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
            TextView tvDailyContent = (TextView) holder.getView(R.id.tv_daily_content);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            TextView tvNotify = (TextView) holder.getView(R.id.tv_notify_btn);
            LinearLayout llToday = (LinearLayout) holder.getView(R.id.ll_today);
            TextView tvToday = (TextView) holder.getView(R.id.tv_today);

            tvDailyContent.setText(data.getContent());

            // Rebinding replaces the tag, so a recycled row always reminds the staff member it
            // currently shows.
            tvNotify.setTag(R.id.xwm_name, data);
            tvNotify.setOnClickListener(notifyClickListener);

            // Stays 0 if parsing fails, and that 0 then takes part in the header checks below.
            long currentTimeMillis = 0;
            try {
                // Month and day are joined without padding, e.g. month 3 and day 5 give "-3-5",
                // which the parser still reads as numbers, yielding midnight of that day in the
                // default time zone.
                currentTimeMillis = new SimpleDateFormat("yyyy-MM-dd").parse(data.getYear() + "-" + data.getMonth() + "-" + data.getDay()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // 每个日期只在第一条记录上显示日期标题
            if (lastDateMillis == -2) {
                // The very first bound row always starts a date group.
                lastDateMillis = currentTimeMillis;
                firstItemTimeMap.put(data.getId(), lastDateMillis);
            } else {
                // A later row starts a new group only when no stored time is the same day per
                // MoneyFormatter.isSameDay; e.g. rows A and B on one day and C on the next, bound
                // in that order, store A and C, so B gets no header.
                if (!hasSameDate(firstItemTimeMap, currentTimeMillis)) {
                    lastDateMillis = currentTimeMillis;
                    firstItemTimeMap.put(data.getId(), lastDateMillis);
                }
            }

            // Because entries are kept, a row that started its group shows the header again when
            // rebound after scrolling; the null check covers ids that were never stored.
            if (firstItemTimeMap.get(data.getId()) != null && currentTimeMillis == firstItemTimeMap.get(data.getId())) {
                llToday.setVisibility(View.VISIBLE);
                tvToday.setText(MoneyFormatter.formatDate(data.getYear(), data.getMonth(), data.getDay()));
            } else {
                llToday.setVisibility(View.GONE);
            }

            Drawable drawable;
            if (data.isSubmitted()) {
                tvNotify.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                // submitState 0 is on time; any other value is shown as deferred.
                if (data.getSubmitState() == 0) {
                    drawable = activity.getResources().getDrawable(R.drawable.xwm_ic_committed);
                    tvStatus.setText(getString(R.string.xwm_work_daily_submit_on_time));
                } else {
                    drawable = activity.getResources().getDrawable(R.drawable.xwm_ic_uncommitted);
                    tvStatus.setText(getString(R.string.xwm_work_daily_deferred_submission));
                }
                if (drawable != null) {
                    // setCompoundDrawables draws with the drawable's existing bounds, so they are
                    // set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
            } else {
                tvNotify.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                // Null clears any status icon a recycled row still had.
                drawable = null;
                // Replaces the content set above, so unsubmitted rows show this fixed text instead
                // of the report content.
                tvDailyContent.setText("未提交日报");
            }
            tvStatus.setCompoundDrawables(drawable, null, null, null);

            tvName.setText(data.getStaffName());
        }
    }

    /**
     * True when any stored first-row time falls on the same day as the given time per
     * MoneyFormatter.isSameDay; the loop scans every entry, so its cost grows with the number of
     * distinct dates bound.
     */
    private boolean hasSameDate(HashMap<Integer, Long> firstItemTimeMap, long currentTimeMillis) {
        for (Map.Entry<Integer, Long> entry : firstItemTimeMap.entrySet()) {
            if (MoneyFormatter.isSameDay(entry.getValue(), currentTimeMillis)) {
                return true;
            }
        }
        return false;
    }
}
