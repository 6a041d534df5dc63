/*
 * Shows the recruitment details of one opportunity, fetched by its id. onCreate reads the id from
 * the activity's parameter bundle, or from saved state after recreation, and onSaveInstanceState
 * writes it back. Once the view exists, onViewCreatedComplete shows a loading state and asks
 * OpportunityController for the opportunity info. The reply comes through the Opportunity_Info
 * action registered in onRegisterControllerActions. On success it fills the text views; on failure
 * it shows the error view and a toast.
 */
package com.xw.merchant.view.opportunity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.DetailLabelTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;

/**
 * 机会点的招聘详情fragment
 *
 */
public class RequirementRecruitmentDetailForExFragment extends BaseViewFragment {

	@ViewInject(R.id.xwm_title)
	private TextView titleView;

	@ViewInject(R.id.xwm_slogan)
	private TextView sloganView;

	@ViewInject(R.id.tv_name)
	private TextView nameView;

	@ViewInject(R.id.tv_addr)
	private TextView addrView;

	@ViewInject(R.id.xwm_number)
	private DetailLabelTextView numberView;

	@ViewInject(R.id.xwm_description_content)
	private TextView descriptionView;

	/**
	 * Id sent to requestOpportunityInfo; it is kept across recreation through onSaveInstanceState.
	 */
	private int opportunityId;

	@Override
	protected void onRegisterControllerActions() {
		// Opportunity_Info is the only action registered, and it is the only action type the two
		// update callbacks act on.
		super.registerControllerAction(OpportunityController.getInstance(), ActionCode.Opportunity_Info);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
			ResponseData responseData, Bundle customData) {
		// The response for this action is cast to DynamicOpportunityData. The normal view is shown
		// before the fields are filled.
		if(ActionCode.Opportunity_Info.equals(actionType)){
			super.showNormalView();
			fillData((DynamicOpportunityData) responseData);
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error,
			Bundle customData) {
		if(ActionCode.Opportunity_Info.equals(actionType)){
			// A failure shows both the error view and a toast with the error message.
			super.showErrorView(error);
			showToast(error.getMessage());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getActivityParamBundle();
		if (null != bundle) {
			// An id of -1 means none was given, and it is still sent to requestOpportunityInfo.
			opportunityId = bundle.getInt("opportunity_Id", -1);
		}
		// A saved state overrides the bundle's id. onSaveInstanceState always writes the key, so a
		// restored state carries the id that was last shown.
		if (savedInstanceState != null) {
			opportunityId = savedInstanceState.getInt("opportunity_Id", -1);
		}

		setTitle(R.string.xwm_recruitment_detail_title);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("opportunity_Id", opportunityId);
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		titleBar.setTitle(getTitle());
		return titleBar;
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object restoreDataAfterCreate) {
		// The loading view goes up before the request, and it is replaced by the normal or error
		// view when a callback arrives.
		super.showLoadingView();
		OpportunityController.getInstance().requestOpportunityInfo(opportunityId);
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_recruitment_detail_forex, null);
		initViews(view);
		initListeners();
		initData();
		return view;
	}

	// 初始化视图
	private void initViews(View view) {
		ViewUtils.inject(this, view);

	}

	// 初始化监听器
	private void initListeners() {

	}

	// 初始化数据
	private void initData() {

	}

	private void fillData(DynamicOpportunityData dynamicOpportunityData) {
		titleView.setText(dynamicOpportunityData.getTitle());
		sloganView.setText(dynamicOpportunityData.getSlogan());
		// The name row shows the opportunity's title, the same text as titleView.
		nameView.setText(dynamicOpportunityData.getTitle());
		addrView.setText(dynamicOpportunityData.getAddress());
		// The number is turned into text for setContent; for example, 3 becomes "3".
		numberView.setContent(String.valueOf(dynamicOpportunityData.getNumber()));
		descriptionView.setText(dynamicOpportunityData.getDescription());
	}
}
