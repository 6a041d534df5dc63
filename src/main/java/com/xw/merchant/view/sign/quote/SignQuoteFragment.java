/*
 * Runs the screen where a merchant picks a paid service plan and starts signing or paying for it,
 * driven by the PluginType in the activity arguments. onViewCreatedComplete fires the requests:
 * recruitment prices plus the city phone, or the service contact plus the sign quote.
 * updateViewWithSuccessData turns each reply into cycleList and selectedCycle for the horizontal
 * option list. For TransferShop it first makes a second request for opportunity info. A
 * Contract_Create reply leads on to signing or payment, and onActivityResult finishes the activity
 * with a result code for the caller.
 */
package com.xw.merchant.view.sign.quote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.baidu.mapapi.BMapManager;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.PhoneUtil;
import com.xw.base.util.PreferenceUtil;
import com.xw.common.bean.pay.ServiceCycleConstans;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.TransferType;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.dialog.CallDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.round.RoundRelativeLayout;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.data.CityPhoneData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.NavigationController;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.protocolbean.business.PriceInfoBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;
import com.xw.merchant.viewdata.service.ServiceContactData;
import com.xw.merchant.viewdata.sign.ContractCreateData;
import com.xw.merchant.viewdata.sign.ServiceQuoteData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SignQuoteFragment extends BaseViewFragment implements View.OnClickListener,
		DialogButtonListener {

	/**
	 * Passed as the tag of the city phone request in onViewCreatedComplete.
	 */
	public final String className = SignQuoteFragment.class.getSimpleName();

	@ViewInject(R.id.tv_protocol)
	TextView tvProtocol;
	@ViewInject(R.id.tv_submit)
	RoundTextView tvSubmit;
	@ViewInject(R.id.tv_service_info)
	TextView tvServiceInfo;
	@ViewInject(R.id.listView)
	CustomListView listView;
	@ViewInject(R.id.iv_promote)
	TextView ivPromote;
	@ViewInject(R.id.tv_promote)
	TextView tvPromote;
	@ViewInject(R.id.iv_app_promote)
	TextView ivAppPromote;
	@ViewInject(R.id.tv_app_promote)
	TextView tvAppPromote;
	@ViewInject(R.id.iv_artificial)
	TextView ivArtificial;
	@ViewInject(R.id.tv_artificial)
	TextView tvArtificial;
	@ViewInject(R.id.iv_vip)
	TextView ivVip;
	@ViewInject(R.id.tv_vip)
	TextView tvVip;

	@ViewInject(R.id.tv_qualification)
	TextView tvQualification;

	@ViewInject(R.id.ll_title)
	LinearLayout llTitle;

	@ViewInject(R.id.ll_introduction_line_two)
	LinearLayout llIntroductionLineTwo;
	@ViewInject(R.id.ll_protocol)
	LinearLayout llProtocol;

	/**
	 * Created in setupContent during onCreateContentView; the success handlers call
	 * adapter.setData, so they depend on the content view already existing.
	 */
	private SignQuoteGridAdapter adapter;

	// 招聘ID
	private int recruitmentId;
	/**
	 * Id sent with the quote, phone, sign and pay requests; it is -1 when the arguments do not
	 * carry it.
	 */
	private int targetId;
	// 商机ID
	private int opportunityId;

	// 方案报价
	private ServiceQuoteData priceQuote;
	// 会员周期模型
	private List<ServiceCycleConstans> cycleList = new ArrayList<ServiceCycleConstans>();
	// 选中的套餐
	private ServiceCycleConstans selectedCycle;

	// 城市电话
	private String cityPhone;

	/**
	 * Call dialog created lazily on the first navigation button click and reused afterwards; this
	 * fragment is its button listener.
	 */
	private CallDialog shareDialog;

	/**
	 * Kept so the key listener and the button listener can check and dismiss the same instance.
	 */
	private AlertDialog2 promptDialog;

	// 服务联系人
	private ServiceContactData phoneInfo;

	/**
	 * Chooses texts, requests, option lists and submit path throughout; setupContent calls
	 * pluginId.equals, so the arguments or saved state must supply it.
	 */
	protected PluginType pluginId;

	/**
	 * Only the actions listed here reach the two update methods, so any new request type must also
	 * be registered.
	 */
	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(OpenServiceController.getInstance(),
				ActionCode.Contract_Sign_Quote, ActionCode.Contract_Create);
		super.registerControllerAction(ServiceController.getInstance(),
				ActionCode.Service_GetPhone);
		super.registerControllerAction(OpportunityController.getInstance(),
				ActionCode.Opportunity_Info);
		super.registerControllerAction(RecruitmentController.getInstance(),
				ActionCode.Recruitment_GetPrices,
				ActionCode.New_Recruitment_Get_City_Phone);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction action,
			ActionType actionType, ResponseData responseData, Bundle bundle) {
		// Stores the contact that the navigation button and the call dialog use for
		// non-recruitment plugins.
		if (ActionCode.Service_GetPhone.matches(actionType)) {
			showNormalView();
			phoneInfo = (ServiceContactData) responseData;
		} else if (ActionCode.Contract_Create.matches(actionType)) {
			ContractCreateData contract = (ContractCreateData) responseData;
			// Reservation goes to the signing screen and is answered with REQUEST_SIGN_CONTRACT;
			// every other plugin goes to payment with the created contract id and is answered with
			// REQUEST_OPEN_MEMBER.
			if (PluginType.Reservation.equals(pluginId)) {
				// 预约签约
				OpenServiceController.getInstance().startSign(this, targetId,
						RequestCode.REQUEST_SIGN_CONTRACT);
			} else {
				// 会员支付
				PayController.getInstance().pay(this,
						contract.getContractId(), targetId,
						ExtraKeys.REQUEST_OPEN_MEMBER);
			}

			showNormalView();
		} else if (ActionCode.Opportunity_Info.matches(actionType)) {
			// Only reached for TransferShop, through the request made at the Contract_Sign_Quote
			// reply; the opportunity's transfer type decides which cycle options the quote yields.
			DynamicOpportunityData info = (DynamicOpportunityData) responseData;

			if (priceQuote != null) {
				cycleList = priceQuote.getCycleOptions(pluginId,
						TransferType.fromValue(info.getTransferType()));
				// Preselects the first option, so getCycleOptions must return at least one entry
				// here.
				selectedCycle = cycleList.get(0);
				adapter.setData(cycleList);
			}

		} else if (ActionCode.Contract_Sign_Quote.matches(actionType)) {
			showNormalView();
			priceQuote = (ServiceQuoteData) responseData;
			if (priceQuote != null) {
				// FindShop builds options straight away, TransferShop waits for opportunity info,
				// and any other plugin uses the Blank option set.
				if (PluginType.FindShop.equals(pluginId)) {
					cycleList = priceQuote.getCycleOptions(pluginId, null);
					selectedCycle = cycleList.get(0);
					adapter.setData(cycleList);
				} else if (pluginId.equals(PluginType.TransferShop)) {
					OpportunityController.getInstance().requestOpportunityInfo(
							opportunityId);
				} else {
					cycleList = priceQuote.getCycleOptions(PluginType.Blank,
							null);
					selectedCycle = cycleList.get(0);
					adapter.setData(cycleList);
				}
			}

		} else if (ActionCode.Recruitment_GetPrices.matches(actionType)) {
			// Unlike the other branches, setData runs even when the reply is null, which re-binds
			// whatever cycleList already held.
			priceQuote = (ServiceQuoteData) responseData;
			if (priceQuote != null) {
				cycleList = priceQuote
						.getCycleOptions(PluginType.Recruitment, null);
				selectedCycle = cycleList.get(0);
			}

			adapter.setData(cycleList);
		} else if (ActionCode.New_Recruitment_Get_City_Phone.matches(actionType)) {
			// Later read by the navigation call dialog and the negative dialog button for
			// recruitment.
			cityPhone = ((CityPhoneData) responseData).getCityPhone();
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction action,
			ActionType actionType, ErrorInfo error, Bundle bundle) {
		// Every registered action fails the same way: the server message is shown as a toast and
		// the normal view is restored.
		if (ActionCode.Service_GetPhone.matches(actionType)) {
			showToast(error.getMessage());
			showNormalView();
		} else if (ActionCode.Contract_Create.matches(actionType)) {
			showToast(error.getMessage());
			showNormalView();
		} else if (ActionCode.Opportunity_Info.matches(actionType)) {
			showToast(error.getMessage());
			showNormalView();
		} else if (ActionCode.Contract_Sign_Quote.matches(actionType)) {
			showToast(error.getMessage());
			showNormalView();
		} else if (ActionCode.Recruitment_GetPrices.matches(actionType)) {
			showToast(error.getMessage());
			showNormalView();
		} else if (ActionCode.New_Recruitment_Get_City_Phone.matches(actionType)) {
			showToast(error.getMessage());
			showNormalView();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(getActivity().getResources().getString(
				R.string.xwm_service_open));

		// 仅首次进入时显示服务提示窗
		if (TextUtils.isEmpty(PreferenceUtil.getString(getActivity(),
				"service_prompt", "service_prompt"))) {
			// The preference is only written inside showServicePrompt, so the prompt appears on
			// the first visit only.
			showServicePrompt();
		}

		Bundle bundleTmp = getActivityParamBundle();
		if (bundleTmp != null) {
			opportunityId = bundleTmp.getInt("opportunity_Id", -1);
			recruitmentId = bundleTmp.getInt(
					BundleKeys.KEY_RECRUITMENT_ID, -1);
			targetId = bundleTmp.getInt(BundleKeys.KEY_TARGET_ID, -1);
			pluginId = (PluginType) bundleTmp.getSerializable("PLUGIN_ID");
		}
		// Read after the arguments, so restored values replace the ones from the activity bundle.
		if (savedInstanceState != null) {
			opportunityId = savedInstanceState.getInt("opportunity_Id", -1);
			recruitmentId = savedInstanceState.getInt(
					BundleKeys.KEY_RECRUITMENT_ID, -1);
			targetId = savedInstanceState.getInt(BundleKeys.KEY_TARGET_ID, -1);
			pluginId = (PluginType) savedInstanceState
					.getSerializable("PLUGIN_ID");
		}

		// Logs a page-open event for the find-shop and transfer-shop flows only.
		if (PluginType.FindShop.equals(pluginId)) {
			ComponentFactory
					.getInstance()
					.getStatistics(2)
					.onEvent(getActivity(), "sitingOpenMemberActions",
							"开通找店服务页面打开次数");
		} else if (PluginType.TransferShop.equals(pluginId)) {
			ComponentFactory
					.getInstance()
					.getStatistics(2)
					.onEvent(getActivity(), "transferOpenMemberActions",
							"开通转店服务页面打开次数");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same keys that onCreate reads, so the ids and plugin survive recreation.
		outState.putInt("opportunity_Id", opportunityId);
		outState.putInt(BundleKeys.KEY_RECRUITMENT_ID, recruitmentId);
		outState.putInt(BundleKeys.KEY_TARGET_ID, targetId);
		outState.putSerializable("PLUGIN_ID", pluginId);
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState,
			Object viewCreatedMode) {
		// The normal view is shown at once; the lists fill in later as the replies arrive.
		super.showNormalView();

		// Recruitment prices are keyed by recruitmentId and the phone by the current city; other
		// plugins key both requests by targetId.
		if (PluginType.Recruitment.equals(pluginId)) {
			// 招聘
			RecruitmentController.getInstance().requestPrices(recruitmentId);
			RecruitmentController.getInstance().requestCityPhone(
					NavigationController.getInstance().getCityId(), className);
		} else {
			ServiceController.getInstance().requestPhone(targetId);
			OpenServiceController.getInstance().requestSignQuote(targetId);
		}

	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory
				.getInstance()
				.getTitleBarFactory()
				.createTitleBar(getActivity(),
						R.string.xw_enum_fromtype_customer_service);

		titleBar.setTitle(getTitle());

		return titleBar;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// bindViews must run before setupContent because setupContent uses the injected fields.
		View v = inflater.inflate(R.layout.xwm_frag_sign_setting_view, null);
		bindViews(v);
		setupContent();
		bindClickListeners();

		return v;
	}

	private void bindViews(View v) {
		// Fills every @ViewInject field of this fragment from the inflated view.
		com.lidroid.xutils.ViewUtils.inject(this, v);
	}

	/**
	 * 显示服务提示窗
	 */
	private void showServicePrompt() {
		// The preference is written as soon as the dialog is built, so the prompt counts as seen
		// even if the fragment is destroyed before it closes.
		if (promptDialog == null) {
			// 提示窗被创建过之后， 以后不再显示
			PreferenceUtil.putString(getActivity(),
					"service_prompt",
					"service_prompt", "yes");
			promptDialog = ComponentFactory.getInstance().getDialogFactory()
					.createAlertDialog(getActivity());
			promptDialog.setTitle("服务提示");
			promptDialog.setCanceledOnTouchOutside(false);
			promptDialog.setButtonListener(new DialogButtonListener() {
				@Override
				public void onButtonClick(DialogInterface dialog,
						int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// 点击关闭
						promptDialog.dismiss();
						break;
					}
				}
			});
			// Consumes Back while the dialog is showing; together with
			// setCanceledOnTouchOutside(false), only the positive button can close it.
			promptDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						if (promptDialog != null && promptDialog.isShowing()) {
							return true;
						}
					}
					return false;
				}
			});
		}
		promptDialog.show();
	}

	/**
	 * 初始化展示内容
	 */
	private void setupContent() {

		adapter = new SignQuoteGridAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOrientation(LinearLayout.HORIZONTAL);

		llProtocol.setVisibility(View.VISIBLE);
		// Only the Recruitment branch hides the protocol, title and second introduction rows, and
		// it renames the page.
		if (pluginId.equals(PluginType.FindShop)) {
			tvPromote.setText("在商汇通网站展示找店信息");
			tvAppPromote.setText("在商汇通APP认证并\n推广找店信息");
		} else if (pluginId.equals(PluginType.TransferShop)) {
			tvPromote.setText("在商汇通网站展示转店图文广告");
			tvAppPromote.setText("在商汇通APP认证并\n推广转店图文广告");
		} else if (pluginId.equals(PluginType.Recruitment)) {
			llProtocol.setVisibility(View.GONE);
			llTitle.setVisibility(View.GONE);
			llIntroductionLineTwo.setVisibility(View.GONE);

			ivPromote.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.xwm_ic_sign_recruitment_check_resume, 0, 0);
			ivPromote.setText("查看所有简历");
			tvPromote.setText("所有推荐/投递简历\n号码公开");

			ivAppPromote.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.xwm_ic_sign_followup_resume, 0, 0);
			ivAppPromote.setText("跟进处理简历");
			tvAppPromote.setText("简历跟进更方便\n招人更快捷");

			SignQuoteFragment.super.setTitle("服务报价");
		} else {
			ivPromote.setText("网络推广");
			ivAppPromote.setText("专属顾问");
			ivArtificial.setText("号码查看");
			ivVip.setText("精确搜索");
			tvPromote.setText("APP、官网、手机各渠道，信息优先显示，专属认证标识");
			tvAppPromote.setText("商汇通专注店铺服务，专属顾问为您服务");
			tvArtificial.setText("商汇通的找加盟资源，号码免费查看");
			tvVip.setText("商汇通资源库，开放给您检索，任您搜索");

		}

	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		tvProtocol.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		tvServiceInfo.setOnClickListener(this);
		tvQualification.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Defaults to 1; only the non-recruitment submit path changes it.
		int mode = 1;
		switch (v.getId()) {
		case R.id.tv_submit:

			// Nothing is submitted until a reply has set selectedCycle.
			if (selectedCycle != null) {
				// Recruitment submits its own order with the price converted to a long; other
				// plugins send a sign request keyed by targetId.
				if (PluginType.Recruitment.equals(pluginId)) {
					// 招聘
					RecruitmentController.getInstance().submitRecruitment(
							this, recruitmentId, selectedCycle.getCycle(),
							selectedCycle.getPrice().longValue(),
							ExtraKeys.REQUEST_OPEN_MEMBER);
				} else {
					// 点击 统计
					if (PluginType.FindShop.equals(pluginId)) {
						ComponentFactory
								.getInstance()
								.getStatistics(2)
								.onEvent(getActivity(),
										"sitingOpenMemberActions",
										"开通找店服务页面点确认购买");
					} else if (PluginType.TransferShop.equals(pluginId)) {
						ComponentFactory
								.getInstance()
								.getStatistics(2)
								.onEvent(getActivity(),
										"transferOpenMemberActions",
										"开通转店服务页面点确认购买");
					}

					// A cycle code of -1 gives mode 1 and any other code gives mode 2; for example
					// code 3 gives 2.
					mode = selectedCycle.getCode() == -1 ? 1
							: 2;

					showLoadingDialog();
					OpenServiceController
							.getInstance()
							.submitSign(targetId, pluginId, mode,
									selectedCycle.getCycle(), 0);
				}
			}

			break;
		case R.id.tv_protocol:
			// For recruitment, the selected price is passed both as the first amount and as the
			// last amount, with zeros between; nothing opens until a price is loaded.
			if (pluginId.equals(PluginType.Recruitment)) {
				if (selectedCycle != null && selectedCycle.getPrice() != null) {
					ActivityLauncher.launchRecruitmentPay(getActivity(),
							targetId, selectedCycle.getCycle(), selectedCycle
									.getPrice().longValue(), 0, 0, selectedCycle
									.getPrice().longValue());
				}
			} else if (selectedCycle != null) {
				// Builds the pay parameters with the same code-to-mode rule as submit, a prepay of
				// 0 and the cycle as days.
				PriceInfoBean priceInfoBean = new PriceInfoBean();
				if (selectedCycle.getCode() == -1) {
					priceInfoBean.mode = 1;
				} else {
					priceInfoBean.mode = 2;
				}
				priceInfoBean.discountPrice = selectedCycle.getPrice();

				priceInfoBean.prepayPrice = new BigDecimal(0);
				priceInfoBean.days = selectedCycle.getCycle();
				ActivityLauncher.launchPay(getActivity(), "", opportunityId,
						pluginId, priceInfoBean);
			}

			break;
		case R.id.tv_service_info:
			ActivityLauncher.startServiceIntro(getActivity(), pluginId);
			break;
		case R.id.tv_qualification:
			ActivityLauncher.launchQualification(getActivity());
			break;
		}
	}

	@Override
	protected boolean onTitleBarNavigationButtonClick(View v, int resId) {
		boolean isClickNavigation = false;
		// Returns true only for the navigation button, to show the call dialog; other buttons are
		// left to the caller.
		if (TitleBarButton.NAVIGATION_BUTTON == resId) {
			isClickNavigation = true;
			if (shareDialog == null) {
				shareDialog = ComponentFactory.getInstance().getDialogFactory()
						.createCallDialog(getActivity(), false);
				shareDialog.setButtonListener(this);
			}
			// For recruitment the title is the current city name plus the customer service label,
			// and cityPhone may still be null if its reply has not arrived.
			if (PluginType.Recruitment.equals(pluginId)) {
				shareDialog.setTitle(NavigationController.getInstance()
						.getCityName(NavigationController.getInstance()
								.getCityId()) + "客服");
				shareDialog.setPhoneNumber(cityPhone);
				shareDialog.show();
			} else {
				// Other plugins show the dialog only after the contact phone reply, which is what
				// lets onButtonClick read phoneInfo.
				if (phoneInfo != null) {
					shareDialog.setTitle(phoneInfo.getName());
					shareDialog.setPhoneNumber(phoneInfo.getPhone());
					shareDialog.show();
				}
			}
		}

		return isClickNavigation;
	}

	@Override
	public boolean onBackPressed() {
		// Always reports RESULT_CANCELED and closes the activity, consuming Back.
		getActivity().setResult(RequestCode.RESULT_CANCELED);
		getActivity().finish();
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RequestCode.REQUEST_SIGN_CONTRACT == requestCode) {
			if (RequestCode.RESULT_SIGN_OK == resultCode) {
				// After a successful reservation signing, the service call runs only when
				// ServiceController.status is 1002; the activity finishes either way with
				// RESULT_SIGN_DONE.
				if (ServiceController.getInstance().status == 1002) {
					ServiceController.getInstance().callService(getActivity(),
							pluginId, targetId);
				}
				getActivity().setResult(RequestCode.RESULT_SIGN_DONE);
				getActivity().finish();
			}
		} else if (requestCode == ExtraKeys.REQUEST_OPEN_MEMBER
				&& ExtraKeys.RESULT_CODE_FINISH == resultCode) {
			getActivity().setResult(ExtraKeys.RESULT_OPEN_MEMBER);
			getActivity().finish();
		}
	}

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		// The positive button does nothing; the negative button places the call to the same number
		// the dialog showed.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			// 招聘时拨打的是城市客服电话
			if (PluginType.Recruitment.equals(pluginId)) {
				PhoneUtil.call(BMapManager.getContext(), cityPhone);
			} else {
				PhoneUtil.call(BMapManager.getContext(), phoneInfo.getPhone());
			}
			break;
		}
	}

	/**
	 * Renders one card per cycle option and updates the enclosing fragment's selectedCycle when
	 * one is tapped.
	 */
	public class SignQuoteGridAdapter extends
			CustomListView.ListAdapter2<ServiceCycleConstans> implements
			View.OnClickListener {

		public SignQuoteGridAdapter(Context context) {
			super(context, null, R.layout.xwm_layout_sign_quote_grid_item);
		}

		@Override
		public void bindView(ViewHolder holder, ServiceCycleConstans t) {
			// Tags the row with its option so onClick can recover it without a position lookup.
			holder.getConvertView().setTag(R.id.xw_data_item, t);
			holder.getConvertView().setOnClickListener(this);

			RoundRelativeLayout layout = (RoundRelativeLayout) holder
					.getView(R.id.rlayout);
			TextView titleView = (TextView) holder.getView(R.id.tv_title);
			TextView contentView = (TextView) holder.getView(R.id.tv_content);
			TextView preferentialView = (TextView) holder
					.getView(R.id.tv_preferential);
			contentView.setText(t.getName());
			preferentialView.setText(MoneyFormatter.format(t.getPriceFixed()));
			// Selection is compared by cycle code, and selectedCycle is always set before setData
			// in the handlers that fill the list.
			if (selectedCycle.getCode() == t.getCode()) {
				layout.getDelegate().setStrokeColor(
						getResources().getColor(R.color.xw_color_red));
			} else {
				layout.getDelegate().setStrokeColor(
						getResources().getColor(R.color.xw_white));
			}
			// Every card shows the name of the current plugin type, not of the option.
			titleView.setText(getResources().getString(pluginId.getNameRes()));
		}

		@Override
		public void onClick(View view) {
			Object obj = view.getTag(R.id.xw_data_item);
			if (obj instanceof ServiceCycleConstans) {
				ServiceCycleConstans msg = (ServiceCycleConstans) obj;
				selectedCycle = msg;
				// Rebinds all rows so the red stroke moves from the old choice to the new one.
				adapter.notifyDataSetChanged();
			}
		}
	}
}
