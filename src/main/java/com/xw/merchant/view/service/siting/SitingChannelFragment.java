/*
 * Drives the find-shop service channel screen, loading its data in two requests that run one after
 * the other. When the view is created it shows a loading dialog and requests channel info. That
 * success fills the ongoing-service block, the brands and the experts, and only then requests the
 * channel list, which fills the transfer, example and news sections. Clicks go to controllers. The
 * member and modify flows fire requests whose results return through updateViewWithSuccessData and
 * are routed by action code and the extra's "tag". sitingInfo is shared state: showSitingInfo
 * writes it and the block's click handlers read it. Each list row carries its data item as a view
 * tag, and every adapter forwards row clicks to one listener that dispatches on the item's class.
 */
package com.xw.merchant.view.service.siting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.PhoneUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.dialog.CallDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ContractController;
import com.xw.merchant.controller.CaseController;
import com.xw.merchant.controller.ExpertController;
import com.xw.merchant.controller.NavigationController;
import com.xw.merchant.controller.NewsController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.ExpertData;
import com.xw.merchant.viewdata.Example.ExampleData;
import com.xw.merchant.viewdata.contract.ContractDetail;
import com.xw.merchant.viewdata.news.NewsInfoData;
import com.xw.merchant.viewdata.opportunity.DynamicShopItemData;
import com.xw.merchant.viewdata.service.BrandData;
import com.xw.merchant.viewdata.service.OpenServiceData;
import com.xw.merchant.viewdata.service.ServiceChannelData;
import com.xw.merchant.viewdata.transfer.TransferInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives controller results only for the action codes registered in onRegisterControllerActions,
 * and handles its own clicks and its title-bar right button.
 */
public class SitingChannelFragment extends BaseViewFragment implements View.OnClickListener {

	/**
	 * Sent as the tag of open-service requests; a Service_Open success is handled only when the
	 * extra's "tag" equals this value.
	 */
	private static final String TAG = SitingChannelFragment.class.getSimpleName();
	/**
	 * Tag for contract-detail requests made by the modify button; only a result carrying it opens
	 * the opportunity editor.
	 */
	private static final String TAG_MODIFY = SitingChannelFragment.class.getSimpleName() + "modify";
	private static final String TAG_MEMBER = SitingChannelFragment.class.getSimpleName() + "member";

	/**
	 * Set in onCreate, which runs before the content view is created, so the adapters built in
	 * initAdapters already get a non-null context.
	 */
	private FragmentActivity mActivity;
	// 相关品牌
	@ViewInject(R.id.ll_brand_layout)
	LinearLayout llBrandLayout;
	@ViewInject(R.id.lv_brands)
	CustomListView lvBrands;
	private BrandAdapter brandAdapter;

	// 找店专家
	@ViewInject(R.id.ll_expert_layout)
	LinearLayout llExpertLayout;
	@ViewInject(R.id.lv_experts)
	CustomListView lvExperts;
	private ExpertAdapter expertAdapter;

	// 转店信息
	@ViewInject(R.id.ll_transfer_info)
	LinearLayout llTransferInfo;
	@ViewInject(R.id.ll_transfer_info_more)
	LinearLayout llTransferInfoMore;
	@ViewInject(R.id.tv_transfer_info_title)
	TextView tvTransferInfoTitle;
	@ViewInject(R.id.lv_transfer_info)
	CustomListView lvTransferInfo;
	@ViewInject(R.id.tv_transfer_info_more)
	TextView tvTransferInfoMore;
	private TransferInfoAdapter transferAdapter;

	// 案例视频
	@ViewInject(R.id.ll_example_info)
	LinearLayout llExampleInfo;
	@ViewInject(R.id.ll_example_more)
	LinearLayout llExampleMore;
	@ViewInject(R.id.lv_example)
	CustomListView lvExample;
	private ExampleAdapter exampleAdapter;

	// 经营干货
	@ViewInject(R.id.ll_business_news)
	LinearLayout llBusinessNews;
	@ViewInject(R.id.ll_business_more)
	LinearLayout llBusinessMore;
	@ViewInject(R.id.lv_business_news)
	CustomListView lvBusinessNews;
	private NewsAdapter newsAdapter;

	// 找店服务广告
	@ViewInject(R.id.iv_siting_introduction)
	ImageView ivSitingIntroduction;

	// 发布找店
	@ViewInject(R.id.ll_publish)
	LinearLayout llPublish;
	@ViewInject(R.id.tv_open)
	TextView tvOpen;

	// 找店服务信息
	@ViewInject(R.id.ll_siting_info)
	LinearLayout llSitingInfo;
	@ViewInject(R.id.ll_info_detail)
	LinearLayout llInfoDetail;
	@ViewInject(R.id.tv_title)
	TextView tvTitle;
	@ViewInject(R.id.tv_detail)
	TextView tvDetail;
	@ViewInject(R.id.tv_recommend)
	TextView tvRecommend;
	@ViewInject(R.id.tv_member)
	TextView tvMember;
	@ViewInject(R.id.tv_service_record)
	TextView tvServiceRecord;
	@ViewInject(R.id.tv_modify)
	TextView tvModify;

	/**
	 * The ongoing item shown in the service info block, or null when none qualifies. The detail,
	 * recommend, member, record and modify handlers read its id and contract id.
	 */
	private DynamicShopItemData sitingInfo;

	@Override
	protected void onRegisterControllerActions() {
		// Every action the success and fail handlers branch on must be registered here, or its
		// results never reach this fragment.
		registerControllerAction(ServiceController.getInstance(), ActionCode.Service_ServiceChannelInfo,
				ActionCode.Service_ServiceChannelList, ActionCode.Service_GeneralTry,
				ActionCode.Service_Open, ActionCode.Service_TryWithOpportunity);
		registerControllerAction(ContractController.getInstance(), ActionCode.Contract_Details);
		registerControllerAction(LoginController.getInstance(), ActionCode.User_Login);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData data, final Bundle extra) {
		// Channel info is the first of the two sequential loads and carries the ongoing list, the
		// brands and the experts.
		if (ActionCode.Service_ServiceChannelInfo.matches(actionType)) {
			ServiceChannelData serviceChannelData = (ServiceChannelData) data;
			showSitingInfo(serviceChannelData.getOngoingList());
			List<BrandData> brands = serviceChannelData.getBrands();
			if (brands.isEmpty()) {
				llBrandLayout.setVisibility(View.GONE);
			} else {
				brandAdapter.setData(brands);
				llBrandLayout.setVisibility(View.VISIBLE);
			}
			List<ExpertData> experts = serviceChannelData.getExperts();
			if (experts.size() > 0) {
				llExpertLayout.setVisibility(View.VISIBLE);
				// 专家较多时在末尾追加“更多”入口
				if (experts.size() >= 5) experts.add(new ExpertData(true));
			} else {
				llExpertLayout.setVisibility(View.GONE);
			}
			// When there are five or more experts, a placeholder ExpertData(true) is appended to
			// the list the response returned. For example, 5 experts become 6 rows, and the last
			// one renders as the "more" entry that opens the expert list.
			expertAdapter.setData(experts);
			hideLoadingDialog();
			// The channel list is requested only after channel info succeeds, so a failed info
			// request leaves the transfer, example and news sections unloaded. The loading dialog
			// is already hidden while this second request runs.
			ServiceController.getInstance().requestChannelList(PluginType.FindShop);
		} else if (ActionCode.Service_ServiceChannelList.matches(actionType)) {
			ServiceChannelData serviceChannelData = (ServiceChannelData) data;
			if (serviceChannelData.getTodayCount() > 0) {
				tvTransferInfoTitle.setVisibility(View.VISIBLE);
				// The count sits between the fixed 5-character prefix and the closing parenthesis.
				// For a count of 12 the text is "(今日新增12)", length 8, so the span covers [5, 7),
				// which is "12", and the ")" stays uncolored.
				SpannableString spannableString = new SpannableString("(今日新增" + serviceChannelData.getTodayCount() + ")");
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3a55")), 5, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tvTransferInfoTitle.setText(spannableString);
			} else {
				tvTransferInfoTitle.setVisibility(View.GONE);
			}
			// Adapters get their new data first; each section is then hidden when its list is
			// empty, so a refresh that empties a list also hides its section.
			transferAdapter.setData(serviceChannelData.getTransferInfos());
			tvTransferInfoMore.setText("查看更多店铺(" + serviceChannelData.getTransferTotal() + ")");
			exampleAdapter.setData(serviceChannelData.getExamples());
			newsAdapter.setData(serviceChannelData.getNewsList());
			if (serviceChannelData.getTransferInfos().size() > 0)
				llTransferInfo.setVisibility(View.VISIBLE);
			else
				llTransferInfo.setVisibility(View.GONE);
			if (serviceChannelData.getExamples().size() > 0)
				llExampleInfo.setVisibility(View.VISIBLE);
			else
				llExampleInfo.setVisibility(View.GONE);
			if (serviceChannelData.getNewsList().size() > 0)
				llBusinessNews.setVisibility(View.VISIBLE);
			else
				llBusinessNews.setVisibility(View.GONE);
		} else if (ActionCode.Service_GeneralTry.matches(actionType)) {
			// A GeneralTry success closes the hosting activity.
			finishActivity();
		} else if (ActionCode.Contract_Details.matches(actionType)) {
			super.showNormalView();
			ContractDetail detail = (ContractDetail) data;
			// Only detail requests tagged by the modify button are acted on. A non-zero contract
			// status passes true as the fifth editor argument, and status 0 passes false.
			// sitingInfo is read as it stands when the response arrives.
			if (TAG_MODIFY.equals(extra.getString("tag")) && detail != null) {
				if (detail.getStatus() != 0)
					OpportunityController.getInstance().gotoPublishOpportunity(this, sitingInfo.getId(), 0, false, true, true, PluginType.FindShop, ExtraKeys.EDIT_OPPORTUNITY);
				else
					OpportunityController.getInstance().gotoPublishOpportunity(this, sitingInfo.getId(), 0, false, false, true, PluginType.FindShop, ExtraKeys.EDIT_OPPORTUNITY);
			}
		} else if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {
			TryServiceResult tryServiceResult = (TryServiceResult) data;
			// The value returned by the try call becomes the id of the open-service request. This
			// happens only when the extra's service_action is 1002, the code the member click
			// passes to tryWithOpportunity, which chains into the Service_Open branch below.
			int id = tryServiceResult.getValue();
			if (extra != null && 1002 == extra.getInt("service_action")) {
				ServiceController.getInstance().requestOpenService(id, TAG);
			}
		} else if (ActionCode.Service_Open.matches(actionType) && TAG.equals(extra.getString("tag"))) {
			super.showNormalView();
			OpenServiceData data1 = (OpenServiceData) data;
			if (data1.isOpened()) {
				OpenServiceController.getInstance().startOpenServiceForBusiness(this, data1.getServiceInfo().businessId, data1.getServiceInfo().opportunityId, PluginType.FindShop, ExtraKeys.OPEN_SERVICE);
			} else {
				OpenServiceController.getInstance().startOpenServiceForOpportunity(this, data1.getServiceInfo().id, PluginType.FindShop, data1.getServiceInfo().opportunityId, ExtraKeys.OPEN_SERVICE);
			}
			hideLoadingDialog();
		} else if (ActionCode.User_Login.equals(actionType)) {
			// A login success reloads the page through refreshView.
			refreshView();
		}
	}

	/**
	 * Shows the first ongoing item that is neither finished nor in status 1, and swaps the publish
	 * entry for the service info block. sitingInfo is cleared first, so on a refresh with no
	 * match the block is hidden and the publish entry is shown.
	 */
	private void showSitingInfo(List<DynamicShopItemData> ongoingList) {
		sitingInfo = null;
		if (ongoingList.size() > 0) {
			for (DynamicShopItemData item : ongoingList){
				if (!item.isFinished() && item.getStatus() != 1) {
					sitingInfo = item;
					break;
				}
			}
			if (sitingInfo != null) {
				llSitingInfo.setVisibility(View.VISIBLE);
				llPublish.setVisibility(View.GONE);
				tvTitle.setText(sitingInfo.getTitle());
				// The detail line is the industry name, then "  •  ", then the area text.
				StringBuffer sb = new StringBuffer();
				sb.append(sitingInfo.getIndustryName()).append("  •  " + sitingInfo.getAreaText());
				tvDetail.setText(sb.toString());
				// Service type 2 shows the service-record button in place of the member button;
				// any other type shows the member button.
				if (sitingInfo.getServiceType() == 2) {
					tvServiceRecord.setVisibility(View.VISIBLE);
					tvMember.setVisibility(View.GONE);
				} else {
					tvServiceRecord.setVisibility(View.GONE);
					tvMember.setVisibility(View.VISIBLE);
				}
			} else {
				llSitingInfo.setVisibility(View.GONE);
				llPublish.setVisibility(View.VISIBLE);
			}
		} else {
			llSitingInfo.setVisibility(View.GONE);
			llPublish.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle extra) {
		if (ActionCode.Service_ServiceChannelInfo.matches(actionType)) {
			hideLoadingDialog();
			showToast(error);
		} else if (ActionCode.Contract_Details.matches(actionType)) {
			hideLoadingDialog();
			showToast(error);
		} else if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {
			hideLoadingDialog();
			showToast(error);
		} else if (ActionCode.Service_Open.matches(actionType)) {
			hideLoadingDialog();
			showToast(error);
		}
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object parameter) {
		// Starts the load chain: channel info, then on success the channel list.
		showNormalView();
		showLoadingDialog();
		ServiceController.getInstance().requestChannelInfo(PluginType.FindShop);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		// The title bar is built from the factory with a string resource, and its title text is
		// then replaced.
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_siting_manage);
		titleBar.setTitle("选址通");
		titleBar.enabled = false;
		return titleBar;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
	                                Bundle savedInstanceState) {
		// initViews must run first: the adapters and listeners set up next use the fields that
		// injection binds.
		View contentView = inflater.inflate(R.layout.xwm_frag_siting_channel, null);
		initViews(contentView);
		initAdapters();
		bindClicks();
		return contentView;
	}

	private void initViews(View rootView) {
		// Fields annotated with @ViewInject are bound from rootView here. The listeners and adapters set up
		// after this call depend on that binding.
		ViewUtils.inject(this, rootView);
		// The expert, brand and example lists lay out horizontally; the transfer and news lists
		// keep the widget's default orientation.
		lvExperts.setListOriention(LinearLayout.HORIZONTAL);
		lvBrands.setListOriention(LinearLayout.HORIZONTAL);
		lvExample.setListOriention(LinearLayout.HORIZONTAL);
	}

	private void initAdapters() {
		// Each adapter starts with an empty list and is attached once; later responses only
		// replace its data through setData.
		brandAdapter = new BrandAdapter(mActivity);
		expertAdapter = new ExpertAdapter(mActivity);
		transferAdapter = new TransferInfoAdapter(mActivity);
		exampleAdapter = new ExampleAdapter(mActivity);
		newsAdapter = new NewsAdapter(mActivity);
		lvBrands.setAdapter(brandAdapter);
		lvExperts.setAdapter(expertAdapter);
		lvTransferInfo.setAdapter(transferAdapter);
		lvExample.setAdapter(exampleAdapter);
		lvBusinessNews.setAdapter(newsAdapter);
	}

	private void bindClicks() {
		// Only the fixed page views are bound here. List rows get their listeners from the
		// adapters in bindView.
		tvOpen.setOnClickListener(this);
		tvTransferInfoMore.setOnClickListener(this);
		llExampleMore.setOnClickListener(this);
		llBusinessMore.setOnClickListener(this);
		ivSitingIntroduction.setOnClickListener(this);
		llInfoDetail.setOnClickListener(this);
		tvRecommend.setOnClickListener(this);
		tvMember.setOnClickListener(this);
		tvServiceRecord.setOnClickListener(this);
		tvModify.setOnClickListener(this);
		llTransferInfoMore.setOnClickListener(this);
	}

	/**
	 * Holds the title-bar view whose tap needed a login. After LOGIN_SUCCESS, onActivityResult
	 * replays its click and clears it, so a second success does not click again.
	 */
	private View pendingLoginView;
	@Override
	protected boolean onTitleBarNavigationButtonClick(View view, int buttonType) {
		boolean isProcessed = true;
		// The right button opens "my siting" for a logged-in account. Otherwise it opens login and
		// remembers the tapped view so the same action repeats after login.
		if (buttonType == TitleBarButton.RIGHT) {
			logAction("sitingChannelHomeActions", "我的选址");
			if (AccountController.getInstance().getCurrentAccount().isLogin()) {
				OpportunityController.getInstance().gotoMySiting(this, 1, RequestCode.MY_OPPORTUNITY);
			} else {
				LoginController.getInstance().gotoLoginActivity(this, RequestCode.LOGIN);
				pendingLoginView = view;
			}
		} else {
			isProcessed = super.onTitleBarNavigationButtonClick(view, buttonType);
		}
		return isProcessed;
	}

	@Override
	public void onClick(View v) {
		if (v == tvOpen) {
			// Publishing a new find-shop opportunity passes 0 as the id and -1 as the second
			// argument, unlike the editing paths, which pass sitingInfo's id and 0.
			OpportunityController.getInstance().gotoPublishOpportunity(this, 0, -1, true, false, true, PluginType.FindShop, ExtraKeys.EDIT_OPPORTUNITY);
			logAction("sitingReleaseFromActions", "选址通频道发布找店");
			logAction("sitingChannelHomeActions", "找店发布");
		} else if (v == tvTransferInfoMore || v == llTransferInfoMore) {
			logAction("sitingChannelHomeActions", "转店信息列表");
			BrandSearchController.getInstance().openTransferList(this, new Bundle(), RequestCode.TRANSFER_LIST);
		} else if (v == llExampleMore) {
			logAction("sitingChannelHomeActions", "案例列表");
			CaseController.getInstance().gotoCaseList(mActivity, PluginType.FindShop);
		} else if (v == llBusinessMore) {
			logAction("sitingChannelHomeActions", "找店技巧列表");
			NavigationController.getInstance().gotoNewsList(mActivity, 3);
		} else if (v == ivSitingIntroduction) {
			logAction("sitingChannelHomeActions", "找店服务广告");
			ActivityLauncher.startServiceIntro(mActivity, PluginType.FindShop);
		} else if (v == llInfoDetail) {
			logAction("sitingChannelHomeActions", "服务详情");
			// Detail, recommend, record and modify all use the ongoing item chosen by
			// showSitingInfo.
			ServiceController.getInstance().gotoServiceDetail(mActivity, sitingInfo.getId(), sitingInfo.getContractId(), PluginType.FindShop);
		} else if (v == tvRecommend) {
			logAction("sitingChannelHomeActions", "推荐");
			ServiceController.getInstance().gotoRecommend(mActivity, 0, PluginType.FindShop, sitingInfo.getId(), sitingInfo.getContractId());
		} else if (v == tvMember) {
			logAction("sitingChannelHomeActions", "开通会员");
			// An item that already has a contract (id > 0) requests open-service directly.
			// Otherwise tryWithOpportunity runs first with code 1002, and its success then issues
			// the open-service request.
			if (sitingInfo.getContractId() > 0) {
				ServiceController.getInstance().requestOpenService(sitingInfo.getContractId(), TAG);
			} else {
				ServiceController.getInstance().tryWithOpportunity(sitingInfo.getId(), 1002);
			}
		} else if (v == tvServiceRecord) {
			logAction("sitingChannelHomeActions", "服务记录");
			ServiceController.getInstance().gotoServiceRecord(this, sitingInfo.getContractId());
		} else if (v == tvModify) {
			logAction("sitingChannelHomeActions", "修改");
			// With a contract, the editor flags depend on the contract status, so the details are
			// fetched first and the editor opens from the Contract_Details result. Without a
			// contract, the editor opens directly with the fifth flag false.
			if (sitingInfo.getContractId() > 0)
				ContractController.getInstance().requestContractDetails(sitingInfo.getContractId(), TAG_MODIFY);
			else
				OpportunityController.getInstance().gotoPublishOpportunity(this, sitingInfo.getId(), 0, false, false, true, PluginType.FindShop, ExtraKeys.EDIT_OPPORTUNITY);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful publish login opens the publish editor with id 0; a cancelled login only
		// shows a toast.
		if (requestCode == RequestCode.PUBLISH_LOGIN) {
			if (resultCode == RequestCode.PUBLISH_LOGIN_SUCCESS) {
				OpportunityController.getInstance().gotoPublishOpportunity(this, 0, 0, false, false, true, PluginType.FindShop, ExtraKeys.EDIT_OPPORTUNITY);
			} else if (resultCode == RequestCode.LOGIN_CANCELED) {
				showToast("请先登录");
			}
		} else if (RequestCode.LOGIN == requestCode) {
			// Replays the click that was waiting for login, if any, and drops the reference so it
			// fires once.
			if (RequestCode.LOGIN_SUCCESS == resultCode) {
				if (pendingLoginView != null) {
					pendingLoginView.performClick();
					pendingLoginView = null;
				}
			} else if (resultCode == RequestCode.LOGIN_CANCELED) {
				showToast("请登录后再试");
			}
		} else if (ExtraKeys.OPEN_SERVICE == requestCode) {
			if (ExtraKeys.OPEN_SERVICE_SUCCESS == resultCode) {
				onRefreshView();
			}
		} else if (requestCode == ExtraKeys.EDIT_OPPORTUNITY && resultCode == Activity.RESULT_OK) {
			onRefreshView();
		}
	}

	/**
	 * Shared row handler. The adapters call it with a null parent and position 0, so it relies
	 * only on the data item stored in the row's R.id.xw_data_item tag and dispatches on that
	 * item's class.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object object = view.getTag(R.id.xw_data_item);
			if (object instanceof NewsInfoData) {
				logAction("sitingChannelHomeActions", "找店技巧详情");
				NewsInfoData newsInfoData = (NewsInfoData) object;
				// News items without a detail URL are ignored after the click is logged.
				if (!TextUtils.isEmpty(newsInfoData.getDetailUrl()))
					NewsController.getInstance().openNewsDetail(mActivity, newsInfoData.getDetailUrl(), newsInfoData.getTitle());
			} else if (object instanceof ExampleData) {
				logAction("sitingChannelHomeActions", "案例详情");
				ExampleData exampleData = (ExampleData) object;
				CaseController.getInstance().gotoCaseDetail(mActivity, exampleData.getId(), PluginType.FindShop);
			} else if (object instanceof TransferInfoData) {
				logAction("sitingChannelHomeActions", "转店信息详情");
				TransferInfoData transferInfoData = (TransferInfoData) object;
				BrandSearchController.getInstance().gotoTransferDetail(SitingChannelFragment.this, transferInfoData.getId(), 0, 0, RequestCode.TRANSFER_DETAIL);
			} else if (object instanceof BrandData) {
				// Brand rows open a case detail using the brand's id.
				BrandData brandData = (BrandData) object;
				CaseController.getInstance().gotoCaseDetail(mActivity, brandData.getId(), PluginType.FindShop);
			} else if (object instanceof ExpertData) {
				ExpertData expertData = (ExpertData) object;
				// The placeholder appended when there are five or more experts opens the expert
				// list; real experts open their detail.
				if (expertData.isMore()) {
					logAction("expertFromSitingActions", "选址通频道点更多专家列表");
					ExpertController.getInstance().gotoExpertList(mActivity, 2);
				} else {
					logAction("expertFromSitingActions", "选址通频道点专家详情");
					ExpertController.getInstance().gotoExpertDetail(SitingChannelFragment.this, expertData.getId());
				}
			}
		}
	};

	private void logAction(String mapName, String varName) {
		// Every event goes to the statistics component returned by getStatistics(2), with mapName
		// and varName passed through unchanged.
		ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), mapName, varName);
	}

	/**
	 * Transfer rows store their item as the row tag and forward the row click to the shared
	 * listener.
	 */
	private class TransferInfoAdapter extends CustomListView.ListAdapter2<TransferInfoData> implements View.OnClickListener {

		public TransferInfoAdapter(Context context) {
			super(context, new ArrayList<TransferInfoData>(), R.layout.xwm_layout_main_transfer_info_item);
		}

		@Override
		public void bindView(ViewHolder holder, TransferInfoData item) {
			holder.getConvertView().setTag(R.id.xw_data_item, item);
			holder.getConvertView().setOnClickListener(this);
			holder.setText(R.id.tv_title, item.getTitle());
			// The area is shown with "平米" appended, and the district line below joins the city
			// name and district with no separator.
			holder.setText(R.id.tv_area, item.getArea() + "平米");
			holder.setText(R.id.tv_industry, item.getIndustryName());
			holder.setText(R.id.tv_rent, item.getRentText(mActivity));
			holder.setText(R.id.tv_date, MoneyFormatter.formatTime(mActivity, item.getPublishTime()));
			holder.setText(R.id.tv_district, item.getCityName() + item.getDistrict());
			if (item.isCharged())
				holder.getView(R.id.iv_charge_status).setVisibility(View.VISIBLE);
			else
				holder.getView(R.id.iv_charge_status).setVisibility(View.GONE);
			// The rent label is hidden for rent type 1 and shown for every other type; the charge
			// icon follows isCharged.
			if (item.getRentType() == 1)
				holder.getView(R.id.iv_rent_label).setVisibility(View.GONE);
			else
				holder.getView(R.id.iv_rent_label).setVisibility(View.VISIBLE);
			ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
			ComponentFactory.getInstance().getImageLoader().displayImage(ivImage, item.getImageUrl(), R.drawable.xwm_ic_main_transfer_info_default);
		}

		@Override
		public void onClick(View v) {
			// Position and id are unused by the shared listener, so placeholders are passed.
			onItemClickListener.onItemClick(null, v, 0, 0);
		}
	}

	private class ExampleAdapter extends CustomListView.ListAdapter2<ExampleData> implements View.OnClickListener {

		public ExampleAdapter(Context context) {
			super(context, new ArrayList<ExampleData>(), R.layout.xwm_layout_service_home_example_list_item);
		}

		@Override
		public void bindView(ViewHolder holder, ExampleData item) {
			holder.getConvertView().setTag(R.id.xw_data_item, item);
			holder.getConvertView().setOnClickListener(this);
			ImageView ivPhoto = (ImageView) holder.getView(R.id.xwm_iv_photo);
			ComponentFactory.getInstance().getImageLoader().displayImage(ivPhoto, item.getPhotoUrl(), R.drawable.xwm_ic_example_list_default);
			// The formatted period is placed before the title, separated by two spaces, and the
			// bold span covers the period part.
			String positionTitle = MoneyFormatter.formatPeriod(item.getPeriod());
			SpannableString spannableString = new SpannableString(positionTitle + "  " + item.getTitle());
			spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, positionTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.setText(R.id.tv_period_title, spannableString + "");
			RatingBar ratingbar = (RatingBar) holder.getView(R.id.ratingbar);
			// Stars are counted down from 5, so a deduction of 1 shows 4 stars.
			ratingbar.setRating(5 - item.getRatingDeduction());
			holder.setText(R.id.tv_evaluation, item.getEvaluation());
			// The video icon shows for any hasVideo value other than 0.
			if (item.getHasVideo() == 0)
				holder.getView(R.id.iv_hasVideo).setVisibility(View.GONE);
			else
				holder.getView(R.id.iv_hasVideo).setVisibility(View.VISIBLE);
		}

		@Override
		public void onClick(View v) {
			onItemClickListener.onItemClick(null, v, 0, 0);
		}
	}

	private class NewsAdapter extends CustomListView.ListAdapter2<NewsInfoData> implements View.OnClickListener {

		public NewsAdapter(Context context) {
			super(context, new ArrayList<NewsInfoData>(), R.layout.xwm_layout_main_news_info_item);
		}

		@Override
		public void bindView(ViewHolder holder, NewsInfoData item) {
			holder.getConvertView().setTag(R.id.xw_data_item, item);
			holder.getConvertView().setOnClickListener(this);
			TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
			tvTitle.setText(item.getTitle());
			// Rows without an image hide the picture and the source row beside it and show the
			// no-picture source row. Both source rows are filled below, so whichever is visible
			// has text.
			if (TextUtils.isEmpty(item.getImageUrl())) {
				holder.getView(R.id.iv_image).setVisibility(View.GONE);
				holder.getView(R.id.ll_source_info).setVisibility(View.GONE);
				holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.VISIBLE);
			} else {
				holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
				holder.getView(R.id.ll_source_info).setVisibility(View.VISIBLE);
				holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.GONE);
			}
			// The image load runs in both cases; with an empty URL it falls back to the error
			// drawable on a view that is already hidden.
			ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_image), item.getImageUrl(), R.drawable.xw_ic_error);
			holder.setText(R.id.tv_source, item.getSource());
			holder.setText(R.id.tv_publish_time, MoneyFormatter.formatTime(mActivity, item.getPublishTime()));
			holder.setText(R.id.tv_source_no_pic, item.getSource());
			holder.setText(R.id.tv_publish_time_no_pic, MoneyFormatter.formatTime(mActivity, item.getPublishTime()));
			// The divider is hidden only on the last row, so the list does not end with a line.
			if (holder.getPosition() == getCount() - 1) {
				holder.getView(R.id.item_line).setVisibility(View.GONE);
			} else {
				holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			onItemClickListener.onItemClick(null, v, 0, 0);
		}
	}

	private class BrandAdapter extends CustomListView.ListAdapter2<BrandData> implements View.OnClickListener {

		public BrandAdapter(Context context) {
			super(context, new ArrayList<BrandData>(), R.layout.xwm_layout_cooperation_brand_item);
		}

		@Override
		public void bindView(ViewHolder holder, BrandData item) {
			holder.getConvertView().setTag(R.id.xw_data_item, item);
			holder.getConvertView().setOnClickListener(this);
			ImageView photo = (ImageView) holder.getView(R.id.iv_photo);
			// The logo loads with the default avatar drawable as its fallback.
			ComponentFactory.getInstance().getImageLoader().displayImage(photo, item.getLogo(), R.drawable.xwm_ic_avatar_default150);
			holder.setText(R.id.tv_name, item.getName());
			holder.setText(R.id.tv_area_range, item.getAreaRange());
		}

		@Override
		public void onClick(View v) {
			onItemClickListener.onItemClick(null, v, 0, 0);
		}
	}

	private class ExpertAdapter extends CustomListView.ListAdapter2<ExpertData> implements View.OnClickListener {

		/**
		 * Rebuilt on each tap of a call button; the field keeps only the most recently created
		 * dialog.
		 */
		private CallDialog callDialog;

		public ExpertAdapter(Context context) {
			super(context, new ArrayList<ExpertData>(), R.layout.xwm_layout_main_expert_info_item);
		}

		@Override
		public void bindView(ViewHolder holder, final ExpertData item) {
			holder.getConvertView().setTag(R.id.xw_data_item, item);
			holder.getConvertView().setOnClickListener(this);
			// A regular expert gets an avatar, a name and a call button. The "more" placeholder
			// reuses the same layout with those blanked and shows tv_more instead.
			if (!item.isMore()) {
				ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_avatar);
				ComponentFactory.getInstance().getImageLoader().displayImage(ivAvatar, item.getAvatarUrl(), R.drawable.xwm_ic_avatar_default150);
				holder.setText(R.id.tv_name, item.getName());
				// The call button opens a confirmation dialog. Only its negative button dials the
				// expert's phone and logs the call.
				holder.getView(R.id.iv_call).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						callDialog = ComponentFactory.getInstance().getDialogFactory().createCallDialog(mActivity, true);
						callDialog.setButtonListener(new DialogButtonListener() {
							@Override
							public void onButtonClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_NEGATIVE) {
									PhoneUtil.call(mActivity, item.getPhone());
									logAction("expertFromTransferActions", "转店快频道拨打专家电话");
								}
							}
						});
						// The message is the phone alone when the name is empty, or else the name
						// immediately followed by the phone.
						callDialog.setMessage(TextUtils.isEmpty(item.getName()) ? item.getPhone() : item.getName() + item.getPhone());
						callDialog.show();
					}
				});
				holder.getView(R.id.tv_more).setVisibility(View.GONE);
			} else {
				((ImageView) holder.getView(R.id.iv_avatar)).setImageResource(R.color.xw_white);
				// The placeholder's avatar is set to white and its name cleared, so only the
				// "more" text shows.
				holder.setText(R.id.tv_name, "");
				holder.getView(R.id.iv_call).setVisibility(View.GONE);
				holder.getView(R.id.tv_more).setVisibility(View.VISIBLE);
			}

			// Every row gets 20dp left and bottom margins. The right margin is 20dp on the last
			// row and 4dp elsewhere; with six rows, only position 5 gets 20dp.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (holder.getPosition() == getCount() - 1) {
				layoutParams.setMargins(DisplayUtil.dpToPx(20), 0, DisplayUtil.dpToPx(20), DisplayUtil.dpToPx(20));
			} else {
				layoutParams.setMargins(DisplayUtil.dpToPx(20), 0, DisplayUtil.dpToPx(4), DisplayUtil.dpToPx(20));
			}
			holder.getConvertView().setLayoutParams(layoutParams);
		}

		@Override
		public void onClick(View v) {
			// Row clicks, including the "more" placeholder, go to the shared listener, which
			// checks isMore.
			onItemClickListener.onItemClick(null, v, 0, 0);
		}
	}
}
