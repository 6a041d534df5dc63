/*
 * Drives the home screen of a transfer-shop service: it loads the service detail for one
 * opportunity and service, then fills the shop card, the manager card, the status block, the
 * rotating tips and three capped recommendation lists from controller callbacks. retryLoad sends
 * the home-info request, and its success branch stores viewData and at once requests the page
 * lists, which later feed bindPageLists and the unread dots. The callbacks share inherited fields:
 * targetId (read from the opportunity_Id key), sourceType (read from SERVICE_ID),
 * serviceSourceType (the plugin type) and pendingCount, which is 10087 when the service id is
 * above zero and 10086 otherwise. Menu, membership and navigation actions send further controller
 * requests whose results come back through the same two update methods, where most of them end in
 * a reload, a new screen or closing the activity.
 */
package com.xw.merchant.view.service.transferShop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.DisplayUtil;
import com.xw.base.view.ViewConfig;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.RentUnit;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.ShareHelper;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.FullScreenSlideNetworkPopupWindow;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.data.PauseCheckResult;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.R;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RecommendHandleType;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BaseDataController;
import com.xw.merchant.controller.ContractController;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.controller.RecommendController;
import com.xw.merchant.controller.ResourceController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.ServicePauseController;
import com.xw.merchant.controller.ShareController;
import com.xw.merchant.protocolbean.service.MenuChoiceItem;
import com.xw.merchant.view.service.BaseTransferSitingServiceHomeFragment;
import com.xw.merchant.viewdata.basedata.DistrictConfigData;
import com.xw.merchant.viewdata.contract.ContractDetail;
import com.xw.merchant.viewdata.dynamic.DynamicTipItem;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;
import com.xw.merchant.viewdata.recommend.RecommendItem;
import com.xw.merchant.viewdata.resource.ResourceItem;
import com.xw.merchant.viewdata.service.EvaluationData;
import com.xw.merchant.viewdata.service.OpenServiceData;
import com.xw.merchant.viewdata.service.ServiceDetailData;
import com.xw.merchant.viewdata.service.SitingContactInfo;
import com.xw.merchant.viewdata.service.SitingHomeLists;
import com.xw.merchant.widget.dialog.ContactDialog;
import com.xw.share.ShareListener;
import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.share.platform.SharePlatform;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransferShopHomeFragment extends BaseTransferSitingServiceHomeFragment{
	/**
	 * Sent as the tag of several requests and compared with the "tag" extra of Contract_Details,
	 * Service_Open and BaseData_DistrictConfig results, so this fragment reacts only to the
	 * responses it asked for itself.
	 */
	protected static String TAG="TransferShopHomeFragment";
	/**
	 * Feeds dynamicTipsList. It is created in initTipItems and refilled with new tips by each
	 * bindHomeInfo.
	 */
	private BaseTransferSitingServiceHomeFragment.DynamicTipsAdapter bannerAdapter;
	/**
	 * Holds the last page-list result so onResume can recompute the unread dots without sending a
	 * new request; it stays null until the first page-list response arrives.
	 */
	private SitingHomeLists homePageList;
	
	/**
	 * The three list adapters and featureAdapter are built in initTipItems; bindHomeInfo and
	 * bindPageLists call setData on them, so those binds depend on initTipItems having run first.
	 */
	private RecommendSitingAdapter recommendSitingAdapter;
	private LatestResourceAdapter latestResourceAdapter;
	private ReferenceResourceAdapter referenceResourceAdapter;
	private ServiceHistoryAdapter featureAdapter;
	
	/**
	 * Registers, per controller, the action codes that the two update methods below branch on:
	 * service, contract, pay, recommendation, opportunity, resource, pause-check and
	 * district-config results.
	 */
	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(ServiceController.getInstance(), ActionCode.Service_TransferSitingHomeInfo,ActionCode.Service_Open,ActionCode.Service_Close,ActionCode.Service_ServiceHomePageList,
				ActionCode.Service_Opinion,ActionCode.Service_Rating,ActionCode.Service_TryWithOpportunity,ActionCode.Service_GeneralTry);
		super.registerControllerAction(ContractController.getInstance(), ActionCode.Contract_Remove,ActionCode.Contract_Details);
		super.registerControllerAction(PayController.getInstance(), ActionCode.Pay);
		super.registerControllerAction(RecommendController.getInstance(), ActionCode.Recommendation_HandleTransferSiting);
		super.registerControllerAction(OpportunityController.getInstance(), ActionCode.Opportunity_Update,ActionCode.Opportunity_Info,
				ActionCode.Opportunity_Refresh);
		super.registerControllerAction(ResourceController.getInstance(), ActionCode.Resource_Accuse);
		super.registerControllerAction(ServicePauseController.getInstance(), ActionCode.Service_Check_Pasue);
		super.registerControllerAction(BaseDataController.getInstance(), ActionCode.BaseData_DistrictConfig);
	}

	/**
	 * A single if/else chain on the action code, so only the first matching branch runs for a
	 * response. Home info is the root of the screen: it stores viewData and chains the page-list
	 * request. Most other branches either reload through retryLoad, rebind one part of the screen,
	 * open another screen, or close the activity.
	 */
	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle extra) {
		if (ActionCode.Service_TransferSitingHomeInfo.matches(actionType)) {
			viewData = (ServiceDetailData) responseData;
			// The page lists are requested before binding, using the opportunity and service ids
			// taken from the response rather than targetId and sourceType; their result arrives in
			// the Service_ServiceHomePageList branch.
			ServiceController.getInstance().requestHomePageList(viewData.getOpportunity().getId(),viewData.getOpportunity().getServiceId(), serviceSourceType, TAG);
			bindHomeInfo(viewData);
			showEmptyState();
			showNormalView();
			hideLoadingDialog();
		}else if(ActionCode.Service_ServiceHomePageList.equals(actionType)){
			// Kept in the field so onResume can refresh the red dots later from the same data.
			homePageList = (SitingHomeLists) responseData;
			bindPageLists((SitingHomeLists) responseData);
			updateTabVisibility(homePageList);
		}else if (ActionCode.Opportunity_Refresh.matches(actionType)) {
			super.showNormalView();
			// The toast text depends on the plugin type; any plugin type other than FindShop and
			// TransferShop gets no toast.
			if(PluginType.FindShop.equals(serviceSourceType)){
				ViewConfig.getInstance().showToast(R.string.xwm_service_add_refresh_siting_info);
			}else if(PluginType.TransferShop.equals(serviceSourceType)){
				ViewConfig.getInstance().showToast(R.string.xwm_service_add_refresh_transfer_info);
			}
		}else if (ActionCode.Recommendation_HandleTransferSiting.matches(actionType)) {
			hideLoadingDialog();
			if (extra != null) {
				// The handled type comes from the extra under this key; only Dealed closes the
				// screen, and a null extra or any other type leaves it open.
				RecommendHandleType type = (RecommendHandleType) extra.getSerializable("Transfer_iting_RecommendHandleType");
				if (RecommendHandleType.Dealed.equals(type)) {
					finishActivity();
				}
			}
		}else if (ActionCode.Contract_Remove.equals(actionType)
				||ActionCode.Pay.equals(actionType)) {
			// A removed contract or a completed payment changes the service state, so the whole
			// home is reloaded instead of patching single views.
			retryLoad();
		}else if (ActionCode.Service_Opinion.matches(actionType)) {
			showLoadingDialog();
			// Sends the same request as retryLoad, with the loading dialog shown first; the
			// Service_TransferSitingHomeInfo branch hides it again.
			ServiceController.getInstance().requestHomeInfo(targetId, sourceType);
		}else if (ActionCode.Opportunity_Update.matches(actionType)) {
			// An opportunity edit is re-fetched only once home info has been bound. The
			// Opportunity_Info branch then rebinds just the shop card, without a full reload.
			if (null != viewData) {
				showLoadingDialog();
				OpportunityController.getInstance().requestOpportunityInfo(targetId);
			}
		}else if (ActionCode.Opportunity_Info.matches(actionType)) {
			hideLoadingDialog();
			bindTransferInfo((DynamicOpportunityData) responseData);
		}else if (ActionCode.Contract_Details.matches(actionType)&&TAG.equals(extra.getString("tag"))) {
			super.showNormalView();
			hideLoadingDialog();
			ContractDetail detail=(ContractDetail)responseData;
			if (null != detail) {
				if (0 != detail.getStatus()) {
					OpportunityController.getInstance().gotoPublishOpportunity(this, viewData.getOpportunity().getId(), viewData.getOpportunity().getType(), false, true, true,serviceSourceType, ExtraKeys.REQUEST_OPPORTUNITY_DETAIL);
				}else {
					OpportunityController.getInstance().gotoPublishOpportunity(this, viewData.getOpportunity().getId(), viewData.getOpportunity().getType(), false, false, true,serviceSourceType, ExtraKeys.REQUEST_OPPORTUNITY_DETAIL);
				}
			}
		}else if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {
			// The trial result supplies the new service id, and pendingCount switches to 10087, so
			// a later openMembership goes straight to requestOpenService instead of starting a
			// second trial.
			sourceType=((TryServiceResult)responseData).getServiceId();
			pendingCount=10087;
			statisticsLayout.setVisibility(View.VISIBLE);
			// openMembership passes 1002 to tryWithOpportunity; this branch opens the service only
			// when the extra carries that same value.
			if (null!=extra&&1002 == extra.getInt("service_action")) {//转店试用成功时，如果需要直接开通会员，在此处调用开通会员接口
				ServiceController.getInstance().requestOpenService(sourceType,TAG);
			}
		}else if (ActionCode.Service_Close.matches(actionType)) {
			finishActivity();
		}else if (ActionCode.Service_Open.matches(actionType)&&TAG.equals(extra.getString("tag"))) {
			// The home is reloaded first, then the open-service flow starts: by business id when
			// the response reports a business, otherwise by the opportunity id from the response
			// together with the current sourceType.
			retryLoad();
			super.showNormalView();
			OpenServiceData data = (OpenServiceData) responseData;
			if (data.hasBusiness().booleanValue()) {
				OpenServiceController.getInstance().startOpenServiceForBusiness(this,data.getServiceInfo().businessId, viewData.getOpportunity().getId(), serviceSourceType, ExtraKeys.REQUEST_OPEN_SERVICE);
			}else {
				OpenServiceController.getInstance().startOpenServiceForOpportunity(this,sourceType, serviceSourceType,data.getServiceInfo().opportunityId, ExtraKeys.REQUEST_OPEN_SERVICE);
			}
			hideLoadingDialog();
		}else if (ActionCode.Service_GeneralTry.matches(actionType)) {
			finishActivity();
		}else if (ActionCode.Resource_Accuse.matches(actionType)) {
			// Closes the screen only when the reported resource id equals the opportunity shown
			// here. Reports on other resources leave the screen open.
			if (extra.getInt("id")==targetId) {
				finishActivity();
			}
		}else if (ActionCode.Service_Rating.matches(actionType)) {
			retryLoad();
		}else if (ActionCode.Service_Check_Pasue.matches(actionType)) {
			// When no pause request is under review, the pause screen opens with
			// REQUEST_SERVICE_PAUSE. Its RESULT_SERVICE_PAUSE result makes onActivityResult reload
			// the home; while a request is under review, only a toast is shown.
			PauseCheckResult result = (PauseCheckResult)responseData;
			if (!result.isUnderReview()) {
				ServicePauseController.getInstance().startPauseService(this, viewData.getOpportunity().getServiceType(), viewData.getOpportunity().getId(),RequestCode.REQUEST_SERVICE_PAUSE);
			}else{
				showToast(getResources().getString(R.string.xwm_service_pause_and_under_review));
			}
		}else if (ActionCode.BaseData_DistrictConfig.matches(actionType)&&TAG.equals(extra.getString("tag"))) {
			hideLoadingDialog();
			// The city name and complaint phone from the district config fill the complaint dialog
			// opened by onSecondTipAction.
			DistrictConfigData districtConfigData = (DistrictConfigData) responseData;
			showComplaintDialog(districtConfigData.getCityName(), districtConfigData.getComplaintPhone());
		}
	}

	/**
	 * Mirrors the success chain. Failures of the home-info, page-list and reference-list loads
	 * hide the dialog, show the error and fall back to the empty state. Failures of refresh and
	 * open service show the message text and restore the normal view. A failed district lookup
	 * still opens the complaint dialog, with a blank city and a fixed number literal, so the
	 * complaint action never ends silently.
	 */
	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle extra) {
		if(ActionCode.Service_TransferSitingHomeInfo.equals(actionType)){
			hideLoadingDialog();
			showToast(errorInfo);
			showEmptyState();
		}else if(ActionCode.Service_ServiceHomePageList.equals(actionType)){
			hideLoadingDialog();
			showToast(errorInfo);
			showEmptyState();
		}else if (ActionCode.Service_ServiceHomeNoServiceLatestReferenceList.matches(actionType)) {
			hideLoadingDialog();
			showToast(errorInfo);
			showEmptyState();
		}else if (ActionCode.Service_ServiceHomePageLatestReferenceList.matches(actionType)) {
			hideLoadingDialog();
			showToast(errorInfo);
			showEmptyState();
		}else if (ActionCode.Opportunity_Refresh.matches(actionType)) {	
			showToast(errorInfo.getMessage());
			super.showNormalView();
		}else if (ActionCode.Service_Close.matches(actionType)) {
			showToast(errorInfo);
		}else if (ActionCode.Service_Open.matches(actionType)&&TAG.equals(extra.getString("tag"))) {
			showToast(errorInfo.getMessage());
			super.showNormalView();
		}else if (ActionCode.Opportunity_Info.matches(actionType)) {
			hideLoadingDialog();
			showToast(errorInfo);
		}else if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {
			hideLoadingDialog();
			showToast(errorInfo);
		}else if(ActionCode.Service_Check_Pasue.matches(actionType)) {
			hideLoadingDialog();
			showToast(errorInfo);
		}else if (ActionCode.BaseData_DistrictConfig.matches(actionType)&&TAG.equals(extra.getString("tag"))) {
			hideLoadingDialog();
			showComplaintDialog("","000-00000000");
		}
	}

	/**
	 * The first load starts once the view exists. The viewData argument is not used; the field of
	 * that name is set only when home info arrives.
	 */
	@Override
	public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object viewData) {
		retryLoad();
	}

	/**
	 * Requests home info with the current targetId and sourceType and shows the loading dialog.
	 * Both the success branch and the failure branch for Service_TransferSitingHomeInfo hide the
	 * dialog.
	 */
	@Override
	protected void retryLoad() {
		ServiceController.getInstance().requestHomeInfo(targetId, sourceType);
		super.showLoadingDialog();
	}
	
	/**
	 * The dots are recomputed only when a service is linked (10087) and a page list has already
	 * loaded. The tip rotation resumes from its saved index, to pair with the stop in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (10087==pendingCount&&null!=homePageList) {
			updateTabVisibility(homePageList);
		}
		dynamicTipsList.setSelection(dynamicTipsList.getCurrentScrollIndex());
		dynamicTipsList.startScroll();
	}
	
	/**
	 * Stops the tip rotation while the fragment is not visible; onResume restarts it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		dynamicTipsList.stopScroll();
	}

	/**
	 * Builds the title bar through the shared factory and titles it as the transfer screen.
	 */
	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 tb = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), null);
		tb.setTitle(R.string.xw_transfer);
		return tb;
	}

	/**
	 * Reads the plugin type, service id and opportunity id from the activity parameters, then lets
	 * saved state override them, so after a restore the values written by onSaveInstanceState win.
	 * For example, SERVICE_ID 35 gives pendingCount 10087, while a missing key reads as 0 through
	 * Bundle.getInt and gives 10086.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is cached here because the adapters, dialogs and spans below use it as
		// their context.
		activity = getActivity();
		Bundle bundle = getActivityParamBundle();
		if (null != bundle) {
			serviceSourceType=(PluginType) bundle.getSerializable("PLUGIN_ID");
			sourceType=bundle.getInt(BundleKeys.SERVICE_ID);
			targetId = bundle.getInt("opportunity_Id");
			//10087：已关联服务，10086：尚未关联服务
			if (sourceType>0) {
				pendingCount=10087;
			}else {
				pendingCount=10086;
			}
		}
		// Runs after the parameter block, so saved values replace the parameter values whenever
		// both exist.
		if (null != savedInstanceState) {
			serviceSourceType=(PluginType) savedInstanceState.getSerializable("PLUGIN_ID");
			sourceType=savedInstanceState.getInt(BundleKeys.SERVICE_ID);
			targetId = savedInstanceState.getInt("opportunity_Id");
			if (sourceType>0) {
				pendingCount=10087;
			}else {
				pendingCount=10086;
			}
		}
	}
	
	/**
	 * Saves the three values that onCreate restores. pendingCount is not saved because onCreate
	 * derives it again from the saved service id.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("PLUGIN_ID", serviceSourceType);
		outState.putInt(BundleKeys.SERVICE_ID, sourceType);
		outState.putInt("opportunity_Id", targetId);
	}
	
	
	/**
	 * 
	 * @Method: bindHomeInfo 
	 * @Description: 绑定服务中心主页信息
	 *
	 * @param viewData
	 */
	private void bindHomeInfo(ServiceDetailData viewData) {
		// A local status code passed to updateCounts. It stays 2 only in the verify-status-1
		// branch; the other branches give 4 when paused, 1 for service state 0, 3 for state 1, 5
		// for state 2, and 0 for any other state. For example, a non-paused evaluation in state 1
		// with verify status 3 yields 3.
		int serviceState=2;
		DynamicOpportunityData transfer = viewData.getOpportunity();
		//绑定转店信息
		bindTransferInfo(transfer);
		// The server's service id overrides the value from the bundle or from saved state, and
		// pendingCount is derived again from it, so later membership and count logic follow the
		// server.
		sourceType=transfer.getServiceId();
		if (sourceType>0) {
			pendingCount=10087;
		}else {
			pendingCount=10086;
		}
		
		// The contact dialog is created once and reused by later reloads; only its enabled flag is
		// reset on each bind.
		if (null==contactDialog) {
			contactDialog=new ContactDialog(activity);
			contactDialog.setContactDialogListener(siteActionListener);
		}
		// Contact is enabled only when the verify status is 2 and the manager is not the default
		// one; every other combination disables it.
		if (viewData.getVerifyStatus()==2) {
			if (viewData.isDefaultManager()) {
				contactDialog.setContactEnabled(false);
			}else {
				contactDialog.setContactEnabled(true);
			}
		}else {
			contactDialog.setContactEnabled(false);
		}
		//绑定客户经理信息
		if (transfer.getServiceLevel()>=2) {
			if (viewData.isDefaultManager()) {
				customerHeadImage.setImageResource(R.drawable.xwm_ic_avatar_default120);
				customerServiceName.setText(viewData.getCustomerServiceName());
				customerPhone.setText(viewData.getHotline());
			}else {
				ComponentFactory.getInstance().getImageLoader().displayImage(customerHeadImage,viewData.getCustomerServiceAvatar(), R.drawable.xwm_ic_avatar_default120);
				customerServiceName.setText(viewData.getCustomerServiceName());
				customerPhone.setText(viewData.getCustomerServicePhone());
			}
		}else{
			ComponentFactory.getInstance().getImageLoader().displayImage(customerHeadImage, viewData.getCustomerServiceAvatar(), R.drawable.xwm_ic_avatar_default120);
			customerServiceName.setText(viewData.getCustomerServiceName());
			customerPhone.setText(viewData.getCustomerServicePhone());
		}
		
		//绑定会员服务记录
		if (transfer.getServiceLevel() == 2) {
			if (viewData.getServiceHistory().isEmpty()) {
				serviceHistoryLayout.setVisibility(View.GONE);
			} else {
				serviceHistoryLayout.setVisibility(View.VISIBLE);
			}
			featureAdapter.setData(viewData.getServiceHistory());
		}else {
			serviceHistoryLayout.setVisibility(View.GONE);
		}	
		EvaluationData evaluation = viewData.getEvaluation();
		// Clears any trailing icon left from an earlier bind, because only the paused, in-service
		// and ended branches set one.
		serviceStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		// The verify-pending, trial and in-service branches add share and accuse entries. The
		// paused and ended branches pass the empty list and hide the title-bar menu, and the
		// unknown-state branch does not touch the menu.
		List<MenuChoiceItem> menuChoiceItems=new ArrayList<MenuChoiceItem>();
		// Verify status 1 is checked first, so it wins over a paused evaluation and over every
		// service state.
		if (viewData.getVerifyStatus()==1) {//身份认证中
			recommendTitle.setText(R.string.xwm_service_add_indicator_for_recommend_for_user);
			recommendTabLayout.setVisibility(View.VISIBLE);
			latestList.setVisibility(View.VISIBLE);
			exclusiveList.setVisibility(View.VISIBLE);
			referenceList.setVisibility(View.VISIBLE);
			// performClick runs the tab's own click handling, so the selected tab and its list
			// match a real tap.
			latestTab.performClick();
			serviceStatus.setText(R.string.xwm_service_audit_transfer_member);
			String status = activity.getString(R.string.xwm_service_home_transfer_under_review_hint);
			serviceStatusDescription.setText(status);
			setPaymentSpan(viewData);
			dynamicTipsLayout.setVisibility(View.VISIBLE);
			payInfoLayout.setPadding(0, 0, 0, 0);
			consultOpenLayout.setVisibility(View.GONE);
			serviceEvaluationLayout.setVisibility(View.GONE);
			getActivityTitleBar().getRightButton().setVisibility(View.VISIBLE);
			getActivityTitleBar().getRightMenuArea().setVisibility(View.VISIBLE);
			menuChoiceItems.add(new MenuChoiceItem(getResources().getString(R.string.xw_share), ""));
			menuChoiceItems.add(new MenuChoiceItem(getResources().getString(R.string.xwm_accuse), ""));
			tipsPopup.setMenuItems(menuChoiceItems);
		}else if (evaluation.isPaused()) {
			serviceState=4;
			serviceStatus.setText(R.string.xwm_service_tranfer_service_pause);
			serviceStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.xwm_ic_service_member, 0);
			// The paused text uses the TransferShop service name, as the in-service branch does.
			serviceStatusDescription.setText(String.format(getResources().getString(R.string.xwm_service_status_date),viewData.getServiceName(PluginType.TransferShop),MoneyFormatter.formatDate(viewData.getServiceDate())));
			// The pause remark goes on its own line only when it is not empty; the look-for text
			// then follows directly.
			if (!TextUtils.isEmpty(viewData.getPauseRemark())) {
				serviceStatusDescription.append("\n");
				viewData.appendPauseRemark(serviceStatusDescription);
			}
			serviceStatusDescription.append(activity.getString(R.string.xwm_service_look_for));
			setPaymentSpan(viewData);
			//暂停服务
			dynamicTipsLayout.setVisibility(View.GONE);
			// A 20dp top padding is used whenever the tips layout is hidden, and 0 when it shows,
			// so the pay block does not sit against the header.
			payInfoLayout.setPadding(0, DisplayUtil.dpToPx(20.0F), 0, 0);
			consultOpenLayout.setVisibility(View.GONE);
			serviceEvaluationLayout.setVisibility(View.GONE);
			recommendTitle.setText(R.string.xwm_service_precise_recommendation);
			recommendTabLayout.setVisibility(View.GONE);
			latestList.setVisibility(View.GONE);
			exclusiveList.setVisibility(View.VISIBLE);
			referenceList.setVisibility(View.GONE);
			exclusiveTab.performClick();
			getActivityTitleBar().getRightButton().setVisibility(View.GONE);
			getActivityTitleBar().getRightMenuArea().setVisibility(View.GONE);
			tipsPopup.setMenuItems(menuChoiceItems);
		}else {
			// The service state comes from the evaluation: 0, 1 and 2 have branches below, and any
			// other value falls to default.
			switch (evaluation.getServiceState()) {
			case 0://试用中
				serviceState=1;
				recommendTitle.setText(R.string.xwm_service_add_indicator_for_recommend_for_user);
				recommendTabLayout.setVisibility(View.VISIBLE);
				latestList.setVisibility(View.VISIBLE);
				referenceList.setVisibility(View.VISIBLE);
				latestTab.performClick();
				serviceStatus.setText(R.string.xwm_service_to_be_transfer_member);
				serviceStatusDescription.setText(R.string.xwm_service_home_transfer_trying_hint);
				// appendDetailLink must run after setText, because setText replaces the whole text
				// and would drop the link.
				appendDetailLink();
				consultOpenLayout.setVisibility(View.VISIBLE);
				serviceEvaluationLayout.setVisibility(View.GONE);				
				dynamicTipsLayout.setVisibility(View.VISIBLE);
				payInfoLayout.setPadding(0, 0, 0, 0);
				getActivityTitleBar().getRightButton().setVisibility(View.VISIBLE);
				getActivityTitleBar().getRightMenuArea().setVisibility(View.VISIBLE);
				menuChoiceItems.add(new MenuChoiceItem(getResources().getString(R.string.xw_share), ""));
				menuChoiceItems.add(new MenuChoiceItem(getResources().getString(R.string.xwm_accuse), ""));
				tipsPopup.setMenuItems(menuChoiceItems);
				break;
			case 1://服务中
				serviceState=3;
				recommendTitle.setText(R.string.xwm_service_add_indicator_for_recommend_for_user);
				recommendTabLayout.setVisibility(View.VISIBLE);
				latestList.setVisibility(View.VISIBLE);
				referenceList.setVisibility(View.VISIBLE);
				latestTab.performClick();
				serviceStatus.setText(R.string.xwm_service_transfer_servicing);
				serviceStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.xwm_ic_service_member, 0);
				serviceStatusDescription.setText(String.format(getResources().getString(R.string.xwm_service_status_date),viewData.getServiceName(PluginType.TransferShop), MoneyFormatter.formatDate(viewData.getServiceDate())));
				if (!TextUtils.isEmpty(viewData.getPauseRemark())) {
					serviceStatusDescription.append("\n");
					viewData.appendPauseRemark(serviceStatusDescription);
				}
				serviceStatusDescription.append(activity.getString(R.string.xwm_service_look_for));
				setPaymentSpan(viewData);
				consultOpenLayout.setVisibility(View.GONE);
				serviceEvaluationLayout.setVisibility(View.GONE);
				dynamicTipsLayout.setVisibility(View.VISIBLE);
				payInfoLayout.setPadding(0, 0, 0, 0);
				getActivityTitleBar().getRightButton().setVisibility(View.VISIBLE);
				getActivityTitleBar().getRightMenuArea().setVisibility(View.VISIBLE);
				menuChoiceItems.add(new MenuChoiceItem(getResources().getString(R.string.xw_share), ""));
				menuChoiceItems.add(new MenuChoiceItem(getResources().getString(R.string.xwm_accuse), ""));
				tipsPopup.setMenuItems(menuChoiceItems);
				break;
			case 2://已结束
				serviceState=5;
				recommendTitle.setText(R.string.xwm_service_precise_recommendation);
				recommendTabLayout.setVisibility(View.GONE);
				latestList.setVisibility(View.GONE);
				exclusiveList.setVisibility(View.VISIBLE);
				referenceList.setVisibility(View.GONE);
				exclusiveTab.performClick();
				serviceStatus.setText(R.string.xwm_service_transfer_service_end);
				serviceStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.xwm_ic_service_member_end, 0);
				// The ended text formats getServiceTime with its own string, while the paused and
				// in-service texts use getServiceDate.
				serviceStatusDescription.setText(String.format(getResources().getString(R.string.xwm_service_transfer_end_date), MoneyFormatter.formatDate(viewData.getServiceTime())));			
				serviceStatusDescription.append(activity.getString(R.string.xwm_service_look_for));
				setPaymentSpan(viewData);
				dynamicTipsLayout.setVisibility(View.GONE);
				payInfoLayout.setPadding(0, DisplayUtil.dpToPx(20.0F), 0, 0);
				consultOpenLayout.setVisibility(View.GONE);
				serviceEvaluationLayout.setVisibility(View.VISIBLE);
				// The evaluation is bound only in the ended state, the only branch that shows the
				// evaluation layout.
				bindEvaluation(evaluation);
				getActivityTitleBar().getRightButton().setVisibility(View.GONE);
				getActivityTitleBar().getRightMenuArea().setVisibility(View.GONE);
				tipsPopup.setMenuItems(menuChoiceItems);
				break;
			// An unknown state leaves all views as the previous bind left them and only sets
			// serviceState to 0.
			default:
				serviceState=0;
				break;
			}
		}
		//绑定滚动栏
		if (transfer.isShowDynamicTips()) {
			dynamicTipsLayout.setVisibility(View.VISIBLE);
			// An empty tip list hides the layout again, even though it was just made visible
			// above.
			if (viewData.getDynamicTips().size()>0) {
				dynamicTipsLayout.setVisibility(View.VISIBLE);
				payInfoLayout.setPadding(0, 0, 0, 0);
				bannerAdapter.replaceTips(viewData.getDynamicTips());
				// Restarts a rotation that is already running so it covers the new tips; otherwise
				// it starts a fresh one.
				if (dynamicTipsList.isScrolling()) {
					dynamicTipsList.restartScroll();
				} else {
					dynamicTipsList.startScroll();
				}
			}else {
				dynamicTipsLayout.setVisibility(View.GONE);
				payInfoLayout.setPadding(0, DisplayUtil.dpToPx(20.0F), 0, 0);
			}
		}else {
			dynamicTipsLayout.setVisibility(View.GONE);
			payInfoLayout.setPadding(0, DisplayUtil.dpToPx(20.0F), 0, 0);
		}
		// The counters are filled only when a service is linked; with 10086 the count views keep
		// their previous values.
		if (10086!=pendingCount) {
			SitingContactInfo contactInfo=viewData.getContactInfo();
			updateCounts(contactInfo.getInvitationCount(),contactInfo.getContactCount(),contactInfo.getVisitCount(),viewData.getMessageCount(),serviceState);
		}
		// Installs the share listener for this opportunity, which needs viewData to be set.
		loadData();
		// The shared base layout holds both transfer and siting sections; this screen shows only
		// the transfer one.
		transferInfoLayout.setVisibility(View.VISIBLE);
		sitingInfoLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Appends a spacer and a clickable "details" span that opens the TransferShop service intro.
	 * The span draws in the link color without an underline. A highlight color of 0 is
	 * transparent, so no press highlight shows. LinkMovementMethod is needed for a ClickableSpan
	 * inside a TextView to receive taps.
	 */
	private void appendDetailLink() {
		SpannableString spannableString = new SpannableString(getResources().getString(R.string.xwm_find_out_details));
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				ActivityLauncher.startServiceIntro(activity, PluginType.TransferShop);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(activity.getResources().getColor(R.color.color_0091de));
				ds.setUnderlineText(false);
			}
		}, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		serviceStatusDescription.setHighlightColor(0);
		serviceStatusDescription.append("        ");
		serviceStatusDescription.append(spannableString);
		serviceStatusDescription.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Fills the shop card. Type 1 gets one tag, one color and a visible industry row; every other
	 * type gets the rent tag and hides the industry. The image comes from getCoverUrl when the
	 * photo list is non-empty. A null or empty list shows the default image and hides the photo
	 * count.
	 */
	private void bindTransferInfo(DynamicOpportunityData transfer){
		transferShopName.setText(transfer.getShopName());
		if (transfer.getType() == 1) {
			transferTypeTag.setText(R.string.xwm_example_transfer);
			transferTypeTag.getDelegate().setBackgroundColor(activity.getResources().getColor(R.color.color_0091de));			
			transferIndustryLayout.setVisibility(View.VISIBLE);
			transferIndustry.setText(transfer.getIndustry());
		} else {
			transferTypeTag.setText(R.string.xwm_opportunity_rent);
			transferTypeTag.getDelegate().setBackgroundColor(activity.getResources().getColor(R.color.color_1ccda6));			
			transferIndustryLayout.setVisibility(View.GONE);
		}

		transferTitle.setText(transfer.getTitle());
		transferArea.setText(String.valueOf(transfer.getArea()));
		transferAreaUnit.setText(R.string.xwm_service_square_meter);

		if (null != transfer.getPhotos()&&transfer.getPhotos().size() > 0) {
			ComponentFactory.getInstance().getImageLoader().displayImage(transferImage, transfer.getCoverUrl(), R.drawable.xwm_ic_main_transfer_info_default);	
			transferImageCount.setVisibility(View.VISIBLE);
			transferImageCount.setText(""+transfer.getPhotos().size());
		} else {
			transferImage.setImageResource(R.drawable.xwm_ic_main_transfer_info_default);
			transferImageCount.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each red dot follows hasUnread for its list under its own key: invitation, contact and
	 * message.
	 */
	private void updateTabVisibility(SitingHomeLists lists){
		// Each list is checked on its own, so one list with unread tips lights only its own dot
		// and clears nothing else.
		List<DynamicTipItem> tip = lists.getInvitationTips();			
		boolean isVisible=ServiceController.getInstance().hasUnread(tip, "transfer_invitation");
		if (isVisible) {
			setInvitationPointVisible(true);
		}else {
			setInvitationPointVisible(false);
		}
		tip = lists.getContactTips();			
		isVisible=ServiceController.getInstance().hasUnread(tip, "transfer_contact");
		if (isVisible) {
			setContactPointVisible(true);
		}else {
			setContactPointVisible(false);
		}
		tip = lists.getMessageTips();			
		isVisible=ServiceController.getInstance().hasUnread(tip, "transfer_message");
		if (isVisible) {
			setMessagePointVisible(true);
		}else {
			setMessagePointVisible(false);
		}
	}
	
/**
 * Each list shows at most its first three items and shows "more" only when it holds over three.
 * For example, 5 items give subList(0,3) with "more" visible, 2 items give subList(0,2) without
 * it, and 0 items switch the helper to its empty view.
 */
private void bindPageLists(SitingHomeLists lists) {		
		
		// Forced visible on every bind, so hiding it for an ended service below does not carry
		// over to a later reload in another state.
		recommendLayout.setVisibility(View.VISIBLE);

		//最新推荐列表
		List<ResourceItem> list = lists.getLatestList();
		if (list.size() > 0) {
			latestResourceAdapter.setData(list.subList(0, list.size() > 3? 3: list.size()));
			latestHelper.showList();
			if (list.size() > 3) {
				latestHelper.setMoreVisible(true);
			} else {
				latestHelper.setMoreVisible(false);
			}
		} else {
			latestHelper.showEmpty();
		}
		
		//精准推荐列表
		List<RecommendItem> items = lists.getRecommendList();
		if (items.size() > 0) {
			recommendSitingAdapter.setData(items.subList(0, items.size() > 3? 3: items.size()));
			exclusiveHelper.showList();
			if (items.size() > 3) {
				exclusiveHelper.setMoreVisible(true);
			} else {
				exclusiveHelper.setMoreVisible(false);
			}
		} else {
			exclusiveHelper.showEmpty();
		}
		
		//服务已结束时，没有精准推荐则隐藏推荐区域
		if (viewData.getEvaluation().getServiceState() == 2) {
			if (items.size()>0) {
				recommendLayout.setVisibility(View.VISIBLE);
			}else {
				recommendLayout.setVisibility(View.GONE);
			}
		}
		
		//最新参考信息列表
		list = lists.getReferenceList();
		if (list.size() > 0) {
			referenceResourceAdapter.setData(list.subList(0, list.size() > 3? 3: list.size()));
			referenceHelper.showList();
			if (list.size() > 3) {
				referenceHelper.setMoreVisible(true);
			} else {
				referenceHelper.setMoreVisible(false);
			}
		} else {
			referenceHelper.showEmpty();
		}
	}
	
	/**
	 * 分享
	 */
	@Override
	protected void loadData() {
		// Replaces the share manager's listener with one tied to this opportunity. On each share
		// it logs an event for SMS, QQ, Wechat or WechatMoments. For SMS only, it then rebuilds
		// the content from two formatted strings that use the share title and url. It also records
		// the share against the opportunity id.
		ShareManager.getInstance().setShareListener(new ShareListener() {
			@Override
			public void onShare(SharePlatform platform, ShareParameter shareParameter) {
				if (platform.name().equals(SharePlatform.Sms.name())) {
					ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions", "成功分享到短信");
				} else if (platform.name().equals(SharePlatform.QQ.name())) {
					ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions", "qq分享成功");
				} else if (platform.name().equals(SharePlatform.Wechat.name())) {
					ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions", "微信分享成功");
				} else if (platform.name().equals(SharePlatform.WechatMoments.name())) {
					ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions", "朋友圈分享成功");
				}               
				if (platform.name().equals(SharePlatform.Sms.name())) {
					shareParameter.content = String.format(getString(R.string.xwm_share_sm_title), shareParameter.title) + String.format(getString(R.string.xwm_share_sm_text), shareParameter.url);
				}
				// Runs for every platform, including ones that logged no event above.
				ShareController.getInstance().recordShare(1, viewData.getOpportunity().getId());
			}
		});
	}
	
	/**
	 * Builds the adapters and attaches them to their list views. Setting itemClickListener to
	 * itemClickListener3 routes every adapter's row click there. The tips rotate every 5000 ms
	 * with one tip visible at a time.
	 */
	@Override
	protected void initTipItems() {
		itemClickListener = itemClickListener3;
		listAdapter = new EmptyStateAdapter(activity, R.layout.xwm_layout_blank);
		refreshLayout.setAdapter(listAdapter, true);
		recommendSitingAdapter = new RecommendSitingAdapter(activity);
		latestResourceAdapter = new LatestResourceAdapter(activity);
		referenceResourceAdapter = new ReferenceResourceAdapter(activity);
		exclusiveHelper.getListView().setAdapter(recommendSitingAdapter);
		latestHelper.getListView().setAdapter(latestResourceAdapter);
		referenceHelper.getListView().setAdapter(referenceResourceAdapter);
		bannerAdapter = new BaseTransferSitingServiceHomeFragment.DynamicTipsAdapter(activity);
		dynamicTipsList.setAdapter(bannerAdapter);
		dynamicTipsList.setTimeInterval(5000);//设置轮播时间间隔
		dynamicTipsList.setVisibilityCount(1);//设置可见条数
		featureAdapter = new BaseTransferSitingServiceHomeFragment.ServiceHistoryAdapter(activity);
		serviceHistoryList.setAdapter(featureAdapter);
		fullScreenPopup = new FullScreenSlideNetworkPopupWindow(activity);
	}
	
	/**
	 * Dispatches on the item stored in the row's tag by the adapters' bindView; rows without one
	 * of the three tag types do nothing. Opening a detail is followed by marking the item read
	 * under its list key and notifying that adapter, so the row redraws with its read state.
	 */
	private AdapterView.OnItemClickListener itemClickListener3 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Object data = view.getTag(R.id.xw_data_item);
			if (data instanceof RecommendItem) {
				ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions", "精准推荐详情");
				RecommendItem item = (RecommendItem) data;
				OpportunityController.getInstance().openResourceDetail(activity, item.getOpportunityId(), sourceType,viewData.getOpportunity().getId());
				RecommendController.getInstance().markAsRead(exclusiveKey, item);
				recommendSitingAdapter.notifyDataSetChanged();
			} else if (data instanceof ResourceItem) {
				ResourceItem item = (ResourceItem) data;
				OpportunityController.getInstance().openResourceDetail(activity,item.getId(), sourceType,viewData.getOpportunity().getId());
				// isLatest was set by the adapter that bound the row, so it decides which read key
				// and which adapter get updated here.
				if (item.isLatest()) {
					ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions", "最新推荐详情");
					ResourceController.getInstance().markAsRead(latestKey, item);
					latestResourceAdapter.notifyDataSetChanged();
				} else {
					ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions", "参考信息详情");
					ResourceController.getInstance().markAsRead(referenceKey, item);
					referenceResourceAdapter.notifyDataSetChanged();
				}
			} else if (data instanceof DynamicTipItem) {
				DynamicTipItem tip = (DynamicTipItem) data;
				// Tip types 1, 2 and 3 open the dynamic list with 1, 0 and 2; any other type is
				// ignored.
				if (tip.getType() == 1) {
					ServiceController.getInstance().gotoDynamicList(activity,1, serviceSourceType,targetId);
				} else if (tip.getType() == 2) {
					ServiceController.getInstance().gotoDynamicList(activity,0, serviceSourceType,targetId);
				} else if (tip.getType() == 3) {
					ServiceController.getInstance().gotoDynamicList(activity,2, serviceSourceType,targetId);
				}
			}
		}
	};
	
	/**
	 * Rows carry their RecommendItem in the view tag and forward clicks to itemClickListener with
	 * a null parent and position 0, which works because the listener reads only the tag.
	 */
	private class RecommendSitingAdapter extends CustomListView.ListAdapter2<RecommendItem> implements View.OnClickListener{

		public RecommendSitingAdapter(Context context) {
			super(context, new ArrayList<RecommendItem>(), R.layout.xwm_layout_service_recommend_siting_item);
		}

		@Override
		public void bindView(ViewHolder h, RecommendItem item) {
			h.getConvertView().setTag(R.id.xw_data_item, item);
			h.getConvertView().setOnClickListener(this);
			bindItem(h, item);
		}
		
		/**
		 * Source type 0 shows the source row and name, plus an icon when the item is recommended;
		 * other source types hide both. Purchase status 0, 1 and 2 toggle the purchased and charge
		 * icons, and any other value leaves a recycled row's icons as they were. A vip flag of 1
		 * hides the purchased icon even in case 1 and shows the vip badge. The read state sets the
		 * activated look.
		 */
		public void bindItem(ViewHolder h, RecommendItem item) {
			h.setText(R.id.tv_title, item.getTitle());
			h.setText(R.id.tv_content, item.getContent(activity));
			TextView textView = (TextView) h.getView(R.id.tv_from);
			h.setText(R.id.tv_recommend_time, MoneyFormatter.formatTime(activity, item.getRecommendTime()));
			
			if (item.getSourceType() == 0) {
				h.getView(R.id.ll_recommend_info).setVisibility(View.VISIBLE);
				textView.setVisibility(View.VISIBLE);
				h.setText(R.id.tv_from, item.getSourceName());
				if (item.isRecommended()) {
					Drawable drawable = getActivity().getResources().getDrawable(R.drawable.xw_ic_char_jian);
					// setCompoundDrawables draws with the bounds given, so a 30 by 30 pixel box is
					// set here, unlike the intrinsic-bounds variant.
					drawable.setBounds(0, 0, 30, 30);
					textView.setCompoundDrawables(null, null, drawable, null);
				}else{
					textView.setCompoundDrawables(null, null, null, null);
				}
			}else {
				h.getView(R.id.ll_recommend_info).setVisibility(View.GONE);
				textView.setVisibility(View.GONE);
				textView.setCompoundDrawables(null, null, null, null);
			}
			
			h.setText(R.id.tv_state, item.getStateText());
			switch (item.getPurchaseStatus()) {
			case 0:
				h.getView(R.id.iv_purchased).setVisibility(View.GONE);
				h.getView(R.id.iv_charge_status).setVisibility(View.GONE);
				break;
			case 1:
				h.getView(R.id.iv_purchased).setVisibility(View.VISIBLE);
				h.getView(R.id.iv_charge_status).setVisibility(View.GONE);
				break;
			case 2:
				h.getView(R.id.iv_purchased).setVisibility(View.GONE);
				h.getView(R.id.iv_charge_status).setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			if (item.getVipFlag() == 1) {
				h.getView(R.id.iv_purchased).setVisibility(View.GONE);
				h.getView(R.id.rtv_vip).setVisibility(View.VISIBLE);
			}else {
				h.getView(R.id.rtv_vip).setVisibility(View.GONE);
			}
			
			if (RecommendController.getInstance().isRead(exclusiveKey, item)) {
				h.getView(R.id.item_content).setActivated(true);
			} else {
				h.getView(R.id.item_content).setActivated(false);
			}	
		}

		@Override
		public void onClick(View v) {
			itemClickListener.onItemClick(null, v, 0, 0);
		}
	}
	
	/**
	 * Flags each item as latest before tagging it, so the shared click handler chooses latestKey
	 * and this adapter.
	 */
	private class LatestResourceAdapter extends CustomListView.ListAdapter2<ResourceItem> implements View.OnClickListener{

		public LatestResourceAdapter(Context context) {
			super(context, new ArrayList<ResourceItem>(), R.layout.xwm_layout_service_home_resource_siting_item);
		}

		@Override
		public void bindView(ViewHolder h, ResourceItem item) {
			item.setLatest(true);
			h.getConvertView().setTag(R.id.xw_data_item, item);
			h.getConvertView().setOnClickListener(this);
			h.setText(R.id.xwm_tv_title, item.getTitle());
			// Both areas being 0 gives blank area text. Otherwise the text is min-max plus the
			// unit: min 20 and max 50 give "20-50" followed by the area unit.
			if(item.getMinArea() == 0 && item.getMaxArea() == 0){
				h.setText(R.id.xwm_tv_area, "");
			} else{
				h.setText(R.id.xwm_tv_area, item.getMinArea() + "-" + item.getMaxArea() + activity.getString(R.string.xw_unit_area));
			}
			// compareTo ignores scale, so 0 and 0.00 both count as zero, which BigDecimal.equals
			// would not; both rents at zero show the negotiable text instead of a range.
			if(item.getMinRent().compareTo(new BigDecimal(0)) == 0 && item.getMaxRent().compareTo(new BigDecimal(0)) == 0){
				h.setTextRes(R.id.xwm_tv_rent, R.string.xwm_service_requirement_negotiable);
			} else{
				h.setText(R.id.xwm_tv_rent, MoneyFormatter.format(item.getMinRent()) + "-" + MoneyFormatter.format(item.getMaxRent()) + RentUnit.getUnitText(context, item.getRentUnit()));
			}
			h.getView(R.id.xwm_tv_time).setVisibility(View.VISIBLE);
			h.setText(R.id.xwm_tv_time, MoneyFormatter.formatTime(context, item.getPublishTime()));
			// Here status 2 shows the vip badge, whereas the recommend adapter shows a charge icon
			// for status 2.
			switch (item.getPurchaseStatus()) {
			case 0:
				h.getView(R.id.iv_purchased).setVisibility(View.GONE);
				h.getView(R.id.rtv_vip).setVisibility(View.GONE);
				break;
			case 1:
				h.getView(R.id.iv_purchased).setVisibility(View.VISIBLE);
				h.getView(R.id.rtv_vip).setVisibility(View.GONE);
				break;
			case 2:
				h.getView(R.id.iv_purchased).setVisibility(View.GONE);
				h.getView(R.id.rtv_vip).setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			if (ResourceController.getInstance().isRead(latestKey, item)) {
				h.getConvertView().setActivated(true);
			} else {
				h.getConvertView().setActivated(false);
			}
		}

		@Override
		public void onClick(View v) {
			itemClickListener.onItemClick(null, v, 0, 0);			
		}
	}
	
	/**
	 * Same row binding as the latest adapter, except that items are flagged as not latest, so
	 * clicks mark them read under referenceKey, and an area of 0-0 hides the area view instead of
	 * blanking it.
	 */
	private class ReferenceResourceAdapter extends CustomListView.ListAdapter2<ResourceItem> implements View.OnClickListener{

		public ReferenceResourceAdapter(Context context) {
			super(context, new ArrayList<ResourceItem>(), R.layout.xwm_layout_service_home_resource_siting_item);
		}

		@Override
		public void bindView(ViewHolder h, ResourceItem item) {
			item.setLatest(false);
			h.getConvertView().setTag(R.id.xw_data_item, item);
			h.getConvertView().setOnClickListener(this);
			h.setText(R.id.xwm_tv_title, item.getTitle());
			if(item.getMinArea() == 0 && item.getMaxArea() == 0){
				h.setText(R.id.xwm_tv_area, "");
				h.getView(R.id.xwm_tv_area).setVisibility(View.GONE);
			} else{
				h.getView(R.id.xwm_tv_area).setVisibility(View.VISIBLE);
				h.setText(R.id.xwm_tv_area, item.getMinArea() + "-" + item.getMaxArea() + activity.getString(R.string.xw_unit_area));
			}
			if(item.getMinRent().compareTo(new BigDecimal(0)) == 0 && item.getMaxRent().compareTo(new BigDecimal(0)) == 0){
				h.setTextRes(R.id.xwm_tv_rent, R.string.xwm_service_requirement_negotiable);
			} else{
				h.setText(R.id.xwm_tv_rent, MoneyFormatter.format(item.getMinRent()) + "-" + MoneyFormatter.format(item.getMaxRent()) + RentUnit.getUnitText(context, item.getRentUnit()));
			}
			h.getView(R.id.xwm_tv_time).setVisibility(View.VISIBLE);
			h.setText(R.id.xwm_tv_time, MoneyFormatter.formatTime(context, item.getPublishTime()));
			switch (item.getPurchaseStatus()) {
			case 0:
				h.getView(R.id.iv_purchased).setVisibility(View.GONE);
				h.getView(R.id.rtv_vip).setVisibility(View.GONE);
				break;
			case 1:
				h.getView(R.id.iv_purchased).setVisibility(View.VISIBLE);
				h.getView(R.id.rtv_vip).setVisibility(View.GONE);
				break;
			case 2:
				h.getView(R.id.iv_purchased).setVisibility(View.GONE);
				h.getView(R.id.rtv_vip).setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			if (ResourceController.getInstance().isRead(referenceKey, item)) {
				h.getConvertView().setActivated(true);
			} else {
				h.getConvertView().setActivated(false);
			}
		}

		@Override
		public void onClick(View v) {
			itemClickListener.onItemClick(null, v, 0, 0);			
		}
	}
	
	
	/**
	 * Logs two events, then does nothing else until home info is loaded. With no linked service
	 * (10086), it shows the loading dialog and starts a trial tagged 1002, and the trial branch
	 * then opens the service. With a linked service, it requests the service opening directly
	 * under TAG.
	 */
	@Override
	protected void openMembership(){
		ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions", "开通服务");
		ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferOpenMemberActions", "转店快服务详情点开通服务");
		if (null != viewData) {
			if (10086==pendingCount) {//先注册试用，再开通会员
				showLoadingDialog();
				ServiceController.getInstance().tryWithOpportunity(viewData.getOpportunity().getId(), 1002);
			}else{//直接开通会员
				ServiceController.getInstance().requestOpenService(sourceType,TAG);
			}			
		}
	}
	
	@Override
	protected void openTransferInfo(){
		// Opens the transfer detail screen for the current opportunity and service id only after
		// home info has loaded.
		if (null != viewData) {
			ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions", "转店招租详情");
			ServiceController.getInstance().startTransferInfo(this, serviceSourceType, viewData.getOpportunity().getId(), sourceType, ExtraKeys.REQUEST_TRANSFER_INFO);
		}
	}
	
	/**
	 * Action 1226 shows the share/accuse popup under the title bar's bottom line. Action 1224
	 * refreshes the opportunity, whose result lands in the Opportunity_Refresh branch. Both
	 * require home info to be loaded; other ids are ignored.
	 */
	@Override
	protected void onNavigationClick(int actionId, View v) {
		switch (actionId) {
		case 1226:
			if (null != viewData) {
				tipsPopup.show(getActivityTitleBar().getBottomLine());
			}
			break;
		case 1224:
			if (null != viewData) {
				OpportunityController.getInstance().refreshOpportunity(viewData.getOpportunity().getId());
				ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferServiceDetailActions", "刷新");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 分享信息给客户
	 */
	@Override
	protected void onFirstTipAction() {
		// Builds the share text as "title, area, region" plus ", address" when one exists. For
		// example, area 80 with an address gives the title, 80 followed by the area unit, the
		// region and the address; area 0 uses the unknown-area text. The cover is the first
		// photo's url, or the app's default share image when there are no photos.
		String nickname = AccountController.getInstance().getCurrentAccount().getNickname();
		StringBuffer areaText = new StringBuffer();
		if(viewData.getOpportunity().getArea() == 0){
			areaText.append(getActivity().getString(R.string.xwm_area_unknow));
		}else{
			areaText.append(viewData.getOpportunity().getArea() + "").append(getResources().getString(R.string.xw_unit_area));
		}
		String region = viewData.getOpportunity().getRegion(getActivity());
		String address = TextUtils.isEmpty(viewData.getOpportunity().getAddress())?"":", " + viewData.getOpportunity().getAddress();
		String districtName = viewData.getOpportunity().getTitle() + ", " + areaText.toString() + ", " + region + address;
		String cover = null != viewData.getOpportunity().getPhotos() && viewData.getOpportunity().getPhotos().size() > 0?
				viewData.getOpportunity().getPhotos().get(0).getUrl():AppConfig.getDefaultShareImageUrl();
		ShareHelper.share(getActivity(), cover, nickname, districtName, viewData.getOpportunity().getShareUrl(), viewData.getOpportunity().getId());
	}
	
	/**
	 * 投诉
	 */
	@Override
	protected void onSecondTipAction() {
		// The complaint dialog needs the district's city and phone, so this only requests them.
		// Both the success and failure branches for BaseData_DistrictConfig hide the dialog and
		// show the complaint dialog.
		showLoadingDialog();
		BaseDataController.getInstance().requestDistrictConfig(TAG);		
	}


	/**
	 * Picking another opportunity replaces targetId and sourceType from the result intent. Missing
	 * extras default to 0, which gives 10086; the home then reloads for the new pair. A confirmed
	 * pause also reloads. Other request codes are not handled here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RequestCode.REQUEST_SELECT_OPPORTUNITY) {
			if (resultCode == RequestCode.RESULT_SELECT_OPPORTUNITY) {
				if (null != data) {
					targetId = data.getIntExtra("opportunity_Id", 0);
					sourceType = data.getIntExtra(BundleKeys.SERVICE_ID, 0);
					if (sourceType>0) {
						pendingCount=10087;
					}else {
						pendingCount=10086;
					}
					retryLoad();
				}
			}
		}else if (requestCode == RequestCode.REQUEST_SERVICE_PAUSE) {
			if (resultCode == RequestCode.RESULT_SERVICE_PAUSE) {
				retryLoad();
			}
		}
	}
}
