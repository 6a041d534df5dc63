/*
 * Lists the accounts authorized on one opportunity and lets the user add or revoke authorizations.
 * The opportunity id is read from the activity's param bundle while the title bar is built, and
 * the list is then loaded through OpportunityController with this fragment's tag; the adapter's
 * refresh and load-more go back to the same controller. List replies fill the adapter and decide
 * whether the add footer is shown. Revoking runs from a row button through a confirm dialog to
 * cancelAccredit, whose success reloads the list, while adding opens another screen whose result
 * triggers a refresh.
 */
package com.xw.merchant.view.service.authorization;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.view.ViewConfig;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.accredit.AccreditViewData;

/**
 * 服务授权列表
 */
public class AccreditListFragment extends BaseViewFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private PullToRefreshLayout							listLayout;
	private FragmentActivity								hostActivity;
	private AccreditAdapter								adapter;

	private FragmentActivity								ownerActivity;

	/**
	 * Stays 0 until onCreateTitleBar reads it; any load issued before that uses 0.
	 */
	private int												opportunityId;		// 商机ID

	/**
	 * Sent with every list request and checked against the "tag" string in the reply bundle, so
	 * list replies for other tags are ignored.
	 */
	private String											fragmentTag						= "AccreditListFragment";

	private View											emptyView						= null;	// 空列表界面
	private ImageView										addIcon							= null;	// 添加授权icon
	private TextView										addButton						= null;	// 添加授权button
	private View											footerView						= null;
	private ImageView										emptyAddIcon					= null;	// 空列表界面添加授权icon
	private TextView										emptyAddButton					= null;	// 空列表界面添加授权button

	/**
	 * Set by a row's revoke button and read by the confirm listener; it keeps its value after the
	 * dialog closes.
	 */
	private AccreditViewData								selectedItem					= null;	// 选中的对象

	/**
	 * 取消授权点击事件
	 */
	private View.OnClickListener revokeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// bindView stored the row's data under this key.
			AccreditViewData item = (AccreditViewData) arg0.getTag(R.id.xw_data_item);
			selectedItem = item;
			
			showRevokeDialog();
		}
	};
	
	/**
	 * 取消授权dialog点击确定按钮事件
	 **/
	private DialogButtonListener revokeConfirmListener = new  DialogButtonListener() {
		
		@Override
		public void onButtonClick(DialogInterface dialog, int which) {
			// Only BUTTON2 (confirm) revokes; any other button leaves the authorization in place.
			if(which == DialogInterface.BUTTON2) {
				if(null != selectedItem) {
					OpportunityController.getInstance().cancelAccredit(selectedItem.getAccount(), opportunityId);
				}
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ownerActivity = getActivity();
		// 1.先取一次唯一标签
		fragmentTag = getClass().getSimpleName();
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		titleBar.setTitle(R.string.xwm_service_authorization);
		
		Intent intent = getActivityIntent();
		if (null != intent) {
			Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
			if (null != bundle) {
				opportunityId = bundle.getInt("opportunity_Id");
			}
		}

		return titleBar;
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object initData) {
		// 调用接口，获取授权列表数据
		OpportunityController.getInstance().loadAccreditList(opportunityId, fragmentTag);
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.xwm_frag_invite_message_list, null);
		initViews(v);
		bindListeners();
		setupList();
		return v;
	}
	
	private void initViews(View v) {
		hostActivity = getActivity();
		listLayout = (PullToRefreshLayout) v.findViewById(R.id.lv_invite_message);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View headerView = inflater.inflate(R.layout.xwm_layout_accredit_header, null);
		emptyView = inflater.inflate(R.layout.xwm_layout_accredit_list_datanull, null);
		// The header is added before setupList sets the adapter; on older Android versions a
		// ListView accepts header views only before its adapter is set.
		listLayout.getListView().addHeaderView(headerView);
		
		// The footer is built here but is attached only in updateViewWithSuccessData, and only
		// when there are fewer than 3 authorizations.
		footerView = inflater.inflate(R.layout.xwm_layout_accredit_footer, null);
		addIcon = (ImageView)footerView.findViewById(R.id.iv_auth_add);
		addButton = (TextView)footerView.findViewById(R.id.tv_add_accreditbtn);
		
		emptyAddIcon = (ImageView)emptyView.findViewById(R.id.iv_emp_auth_add);
		emptyAddButton = (TextView)emptyView.findViewById(R.id.tv_emp_add_accreditbtn);
	}
	
	private void bindListeners() {
		listLayout.setOnItemClickListener(this);
		addIcon.setOnClickListener(this);
		addButton.setOnClickListener(this);
		emptyAddIcon.setOnClickListener(this);
		emptyAddButton.setOnClickListener(this);
	}

	private void setupList() {
		adapter = new AccreditAdapter(hostActivity, R.layout.xwm_layout_accredit_list_item);
		listLayout.setAdapter(adapter, true);
		// Shown by the list layout when the adapter has no rows; it has its own add buttons, so
		// adding still works with an empty list.
		listLayout.setViewEmpty(emptyView);
		listLayout.setViewError(R.layout.xwm_layout_error);
	}

	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(OpportunityController.getInstance(), ActionCode.Opportunity_Accredit_List, ActionCode.Opportunity_cancelAccredit);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
			ResponseData responseData, Bundle requestCodeBundle) {
		if (ActionCode.Opportunity_Accredit_List.matches(actionType) && requestCodeBundle.getString("tag") == fragmentTag) {
			ListResponse viewData = (ListResponse) responseData;
			// 授权数达到3个时不再显示添加入口
			if (viewData.getCount() >= 3) {
				// The footer is removed in both branches so it is never attached twice: a count of
				// 2 removes it and adds it back once, while a count of 3 just removes it.
				listLayout.getListView().removeFooterView(footerView);
			} else {
				listLayout.getListView().removeFooterView(footerView);
				listLayout.getListView().addFooterView(footerView);
			}
			adapter.setData(viewData);
			showNormalView();
		} else if(ActionCode.Opportunity_cancelAccredit.matches(actionType)) {	// 取消授权
			// Reloading after a revoke also re-checks the footer, since the count may fall below
			// 3.
			ViewConfig.getInstance().showToast("已取消授权");
			//刷新列表
			OpportunityController.getInstance().loadAccreditList(opportunityId, fragmentTag);
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo,
			Bundle requestCodeBundle) {
		if (ActionCode.Opportunity_Accredit_List.matches(actionType) && requestCodeBundle.getString("tag") == fragmentTag) {
			// The adapter and the page both get the error, so the list and the whole view reflect
			// the failure.
			adapter.setError(errorInfo);
			showErrorView(errorInfo);
		}else if(ActionCode.Opportunity_cancelAccredit.matches(actionType)) {
			// A failed revoke replaces the page with the error view instead of showing a toast.
			showErrorView(errorInfo);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_auth_add:
			// 添加授权
			gotoAddAccredit();
			break;
		case R.id.tv_add_accreditbtn:
			// 添加授权
			gotoAddAccredit();
			break;
		case R.id.iv_emp_auth_add:
			// 添加授权
			gotoAddAccredit();
			break;
		case R.id.tv_emp_add_accreditbtn:
			// 添加授权
			gotoAddAccredit();
			break;
		} 
	}
	
	/**
	 * 显示取消授权dialog
	 **/
	private void showRevokeDialog() {
		ConfirmDialog dialog = ComponentFactory
				.getInstance().getDialogFactory().createConfirmDialog(getActivity());
		dialog.setMessage("确定取消授权?");
		dialog.setButtonListener(revokeConfirmListener);
		dialog.show();
	}
	
	/**
	 * 前往添加授权
	 **/
	private void gotoAddAccredit() {
		ServiceController.getInstance().gotoAuthorization(this, opportunityId, RequestCode.ADD_ACCREDIT);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result refreshes, whatever the request or result code.
		super.onActivityResult(requestCode, resultCode, data);
		
		//刷新列表
		refreshView();
	}
	
	private class AccreditAdapter extends BaseListAdapter<AccreditViewData> {

		public AccreditAdapter(Context context, int resource) {
			super(context, resource);
		}

		@Override
		public void onRefresh() {
			OpportunityController.getInstance().loadAccreditList(opportunityId, fragmentTag);
		}

		@Override
		public void onLoadMore() {
			OpportunityController.getInstance().loadMoreAccreditList(opportunityId, fragmentTag);
		}

		@Override
		public void bindView(ViewHolder viewHolder, AccreditViewData data) {

			if (null != data){
				viewHolder.getConvertView().setTag(R.id.xw_data_item, data);
				// Shows "account(name)" when a name exists and the bare account otherwise, e.g.
				// "13800000000(Li)" or "13800000000".
				viewHolder.setText(R.id.tv_name, data.getAccount() + (TextUtils.isEmpty(data.getName())?"":("("+ data.getName() +")")));
				viewHolder.setText(R.id.tv_accredit_time, "授权时间：" + MoneyFormatter.formatDate(data.getAccreditTime()));
				// The button carries the same data tag, so the one shared revokeClickListener can
				// tell which row was pressed.
				viewHolder.getView(R.id.tv_accredit_btn).setTag(R.id.xw_data_item, data);
				viewHolder.getView(R.id.tv_accredit_btn).setOnClickListener(revokeClickListener);
				
			}

		}
	}
	
}
