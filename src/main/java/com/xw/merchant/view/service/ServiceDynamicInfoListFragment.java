/*
 * Shows a pull-to-refresh list of history entries for one service, whose id is read in onCreate
 * from the activity's parameter bundle under "id". The fragment registers
 * ActionCode.ResourceHistory_GetList on ServiceController and makes the first request in
 * onViewCreatedComplete. After that, the inner adapter asks for a reload or the next page when the
 * user pulls. Results arrive through updateViewWithSuccessData, which hands the ListResponse to
 * the adapter, or through updateViewWithFailData, which shows the error view and a toast.
 * serviceId is the state shared by the fragment's requests and the adapter's callbacks.
 */
package com.xw.merchant.view.service;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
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
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.service.ResourceHistoryData;

/**
 * 
 * 店铺服务-动态记录列表
 *
 */
public class ServiceDynamicInfoListFragment extends BaseViewFragment {

	private FragmentActivity activity;
	private PullToRefreshLayout refreshLayout;
	private ServiceDynamicInfoAdapter adapter;
	/**
	 * Stays 0 when the activity passes no parameter bundle or the bundle has no "id" entry, and
	 * that 0 is still sent with every request.
	 */
	private int serviceId;

	@Override
	protected void onRegisterControllerActions() {
		// Without this registration the list results would not reach the two update callbacks
		// below.
		registerControllerAction(
				ServiceController.getInstance(),
				ActionCode.ResourceHistory_GetList);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData responseData, Bundle userdata) {
		// Checking the action type first keeps any other action's data from being cast to a
		// ListResponse.
		if(ActionCode.ResourceHistory_GetList.matches(actionType)) {
			showNormalView();
			// Needs the adapter created in setupAdapter during onCreateContentView, so this must
			// not run before the view exists.
			adapter.setData((ListResponse<ResourceHistoryData>) responseData);
		} 
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo errorInfo, Bundle userdata) {
		if(ActionCode.ResourceHistory_GetList.matches(actionType)) {
			showErrorView(errorInfo);
			showToast(errorInfo);
		} 
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState,
			Object componentParam) {
		// serviceId is already set at this point, because onCreate fills it before the view is
		// built.
		ServiceController.getInstance().loadResourceHistory(serviceId);
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		titleBar2.setTitle(R.string.xwm_service_dynamic_info);
		return titleBar2;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getActivityParamBundle();
		if(null != bundle) {
			serviceId = bundle.getInt("id", 0);
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		// The null parent means layout params on the layout's root are not resolved against
		// container.
		View view = inflater.inflate(R.layout.xwm_frag_service_dynamic_info_list, null);
		findViews(view);
		// findViews must run first because setupAdapter attaches the adapter to refreshLayout.
		setupAdapter();
		initData();
		return view;
	}
	
	private void findViews(View view) {
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.xmw_ptrl_content);
	}
	
	private void setupAdapter() {
		adapter = new ServiceDynamicInfoAdapter(getActivity(), R.layout.xwm_layout_service_dynamic_info_item);
		refreshLayout.setAdapter(adapter, true);
	}
	
	private void initData() {
		
	}
	
	/**
	 * Binds each entry's nickname, formatted create time and content, and turns pull and load-more
	 * gestures into controller requests for the outer serviceId.
	 */
	private class ServiceDynamicInfoAdapter extends BaseListAdapter<ResourceHistoryData> {

		public ServiceDynamicInfoAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}
		
		@Override
		public void onRefresh() {
			// A pull repeats the first-page request, and its response comes back through
			// updateViewWithSuccessData like the initial load.
			ServiceController.getInstance().loadResourceHistory(serviceId);
		}

		@Override
		public void onLoadMore() {
			// Only the id is passed, so the page position is not tracked in this fragment.
			ServiceController.getInstance().loadMoreResourceHistory(serviceId);
		}

		@Override
		public void bindView(ViewHolder viewHolder,
				ResourceHistoryData resourceHistoryData) {
			viewHolder.setText(R.id.tv_nickname, resourceHistoryData.getNickname());
			// Uses the fragment's activity field as the Context; it is assigned in
			// onCreateContentView before any row is bound.
			viewHolder.setText(R.id.tv_createtime, MoneyFormatter.formatTime(activity, resourceHistoryData.getCreateTime()));
			viewHolder.setText(R.id.tv_content, resourceHistoryData.getContent());
		}
		
	}

}
