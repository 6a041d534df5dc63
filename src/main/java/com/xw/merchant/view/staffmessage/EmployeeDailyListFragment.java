/*
 * Lists one employee's daily reports for a chosen year and month in a pull-to-refresh list.
 * userId, year, month and reportType are shared by the first load, refresh, load-more and the
 * month picker, so whatever the picker last set also drives paging. initDefaultDate must run
 * before onViewCreatedComplete issues the first load, and the adapter needs hostActivity, cached
 * in onCreate. Unsubmitted rows offer a button that starts the report-sending screen for that day,
 * and a returning activity result refreshes the view.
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
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.YearMonthPickerDialog;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.WorkDailyController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.daily.DailyReportItem;

import java.util.Calendar;
import java.util.Date;

public class EmployeeDailyListFragment extends BaseViewFragment implements AdapterView.OnItemClickListener {
	private FragmentActivity hostActivity;
	private DailyReportAdapter adapter;
	private PullToRefreshLayout listLayout;
	/**
	 * Passed unchanged to every list request.
	 */
	private int reportType = 2;
	private YearMonthPickerDialog monthPicker;
	/**
	 * Stays 0 when the account has no employee info.
	 */
	private int userId;// 用户id
	private int year;// 年
	private int month;// 月

	/**
	 * Attached to the overdue area of unsubmitted rows; the row's item is read back from the view
	 * tag set in bindView.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Object tag = v.getTag(R.id.xw_data_item);
			if(tag instanceof DailyReportItem){
				DailyReportItem dailyReportItem = (DailyReportItem) tag;
				WorkDailyController.getInstance().startSendDaily(EmployeeDailyListFragment.this, dailyReportItem.getYear(), dailyReportItem.getMonth(),
						dailyReportItem.getDay());
			}
		}
	};
	private YearMonthPickerDialog.PickerListener monthPickerListener=new YearMonthPickerDialog.PickerListener() {

		@Override
		public void onCancel() {
			
		}

		@Override
		public void onPicked(String selectYear, String selectMonth) {
			try {
				// year is assigned before month is parsed, so a bad month string leaves year
				// changed and month unchanged; the exception is printed and no request is sent.
				year = Integer.parseInt(selectYear);
				month = Integer.parseInt(selectMonth);

				WorkDailyController.getInstance().loadDailyList(userId, Integer.parseInt(selectYear), Integer.parseInt(selectMonth),
						reportType);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	protected void onRegisterControllerActions() {
		registerControllerAction(WorkDailyController.getInstance(), ActionCode.WorkDaily_List);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
			ResponseData data, Bundle extraData) {
		if (ActionCode.WorkDaily_List.matches(actionType)) {
			showNormalView();
			// The cast relies on the controller answering WorkDaily_List with a ListResponse of
			// DailyReportItem.
			ListResponse<DailyReportItem> response = (ListResponse<DailyReportItem>) data;
			adapter.setData(response);
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error,
			Bundle extraData) {
		if (ActionCode.WorkDaily_List.matches(actionType)) {
			showErrorView(error);
			showToast(error);
		}
	}

	@Override
	public void onViewCreatedComplete(View createdContentView, Bundle savedInstanceState, Object initDataBundle) {
		// Uses the defaults set by initDefaultDate during onCreateContentView.
		WorkDailyController.getInstance().loadDailyList(userId, year, month, reportType);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Nothing extra is saved, so a recreated fragment goes back to the current month through
		// initDefaultDate.
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = getActivity();

	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 bar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		bar.setTitle(R.string.xwm_work_employee_daily_title);
		// use calendar icon.
		bar.rightButton = new TitleBarButton(1001);
		bar.rightButton.iconResId = R.drawable.xwm_ic_calendar;
		return bar;
	}
	

	@Override
	protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {
		boolean resultConsumed = true;
		if (buttonId == 1001) {
			// The picker is built once and reused, so its range and initial selection are fixed at
			// the first click.
			if (monthPicker == null) {
				monthPicker = new YearMonthPickerDialog(getActivity());
				monthPicker.setPickerListener(monthPickerListener);
				monthPicker.setThemeColor(getResources().getColor(R.color.xw_preferred_green));
				// 设置开始时间和结束时间
				
				
				hirondelle.date4j.DateTime cursor=com.xw.common.widget.calendar.CalendarUtils.toCursor(new Date());
				// With current year Y and month M the range runs from Y*100-99, which equals
				// (Y-1)*100+1, to Y*100+M: January of the previous year through the current month,
				// in year*100+month form.
				monthPicker.setRange(cursor.getYear()*100-99, cursor.getYear()*100+cursor.getMonth());
				Calendar calendar = Calendar.getInstance();
				int selectYear = calendar.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, hence the +1; for March it returns 2 and the
				// picker gets 3.
				int selectMonth = calendar.get(Calendar.MONTH)+1;

				// 设置选中年和月
				monthPicker.setSelectedValue(String.valueOf(selectYear));
				monthPicker.setSelectedValue(String.valueOf(selectMonth));
			}
			monthPicker.show();
		}

		else {
			resultConsumed = super.onTitleBarNavigationButtonClick(v, buttonId);
		}

		return resultConsumed;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.xwm_layout_pull_to_refresh, null);
		initListView(root);
		initDefaultDate();
		bindListItemClick();
		return root;
	}

	private void initListView(View root) {
		listLayout = (PullToRefreshLayout) root.findViewById(R.id.ptrl_list);
		listLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
		listLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);

		adapter = new DailyReportAdapter(hostActivity);
		listLayout.setListAdapter(adapter, true);
	}

	/**
	 * 初始化默认时间
	 */
	private void initDefaultDate() {

		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;

		// Without employee info userId keeps its previous value, 0 on first creation.
		if (AccountController.getInstance().getCurrentAccount().getEmployeeInfo() != null) {
			userId = AccountController.getInstance().getCurrentAccount().getEmployeeInfo().id;
		}
	}

	private class DailyReportAdapter extends BaseListAdapter<DailyReportItem> {
		public DailyReportAdapter(Context context) {
			super(context, R.layout.xwm_layout_employee_daily_list_item);
		}

		@Override
		public void onRefresh() {
			WorkDailyController.getInstance().loadDailyList(userId, year, month, reportType);
		}

		@Override
		public void onLoadMore() {
			WorkDailyController.getInstance().loadMoreDailyList(userId, year, month, reportType);
		}

		@Override
		public void bindView(ViewHolder holder, DailyReportItem item) {
			// Tagging the row lets onItemClick get the item back from the clicked view.
			holder.getConvertView().setTag(R.id.xw_data_item, item);

			TextView tv_date = (TextView) holder.getView(R.id.tv_date);
			TextView tv_status = (TextView) holder.getView(R.id.tv_status);
			TextView tv_daily_content = (TextView) holder.getView(R.id.tv_daily_content);
			LinearLayout ll_overdue_submit = (LinearLayout) holder.getView(R.id.ll_overdue_submit);
			TextView tv_overdue_btn = (TextView) holder.getView(R.id.tv_overdue_btn);

			Drawable dr = null;
			tv_daily_content.setText(item.getContent());
			String date = MoneyFormatter.formatDate(item.getYear(), item.getMonth(), item.getDay());
			// Rows are recycled, so both branches set status text, icon, overdue-area visibility
			// and content to avoid leftovers from an earlier item.
			if (item.isSubmitted()) {
				// submitType 0 gets the on-time icon and text; any other value gets the deferred
				// ones.
				if (item.getSubmitType()==0) {
					dr = hostActivity.getResources().getDrawable(R.drawable.xwm_ic_committed);
					tv_status.setText(getString(R.string.xwm_work_daily_submit_on_time));
				} else {
					dr = hostActivity.getResources().getDrawable(R.drawable.xwm_ic_uncommitted);//补交
					tv_status.setText(getString(R.string.xwm_work_daily_deferred_submission));
				}

				if (dr != null) {
					// setCompoundDrawables draws a drawable within its own bounds, so they are set
					// to its minimum size here; without this the icon would have zero size.
					dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
				}

				ll_overdue_submit.setVisibility(View.GONE);
				tv_daily_content.setText(item.getContent());
			} else {
				// Clearing dr makes the later setCompoundDrawables call remove any icon a recycled
				// row still shows.
				dr=null;
				tv_status.setText("");
				ll_overdue_submit.setVisibility(View.VISIBLE);
				tv_daily_content.setText("未提交日报");
				
				ll_overdue_submit.setOnClickListener(itemClickListener);
				ll_overdue_submit.setTag(R.id.xw_data_item, item);
				// The button text depends only on whether the formatted date string contains 今天.
				if (date.contains("今天")) {
					tv_overdue_btn.setText("写日报");
				} else {
					tv_overdue_btn.setText("补交");
				}
				

			}

			tv_status.setCompoundDrawables(dr, null, null, null);
			tv_date.setText(date);

		}
	}

	private void bindListItemClick() {
		listLayout.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object data = view.getTag(R.id.xw_data_item);
		if (data instanceof DailyReportItem) {
			DailyReportItem item = (DailyReportItem) data;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every returning result, whatever its codes, triggers refreshView.
		refreshView();
	}
}
