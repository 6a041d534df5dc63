/*
 * Shows a sign-up quote screen where the merchant picks a service cycle from a horizontal list and
 * then pays for it or opens the protocol for it. When the view is ready, two requests go out
 * through controllers: one for the quote and one for a city service phone. Their results come back
 * through the registered success and failure callbacks. The quote fills the cycle adapter and
 * preselects the first cycle. The adapter's row clicks and this fragment's buttons share
 * selectedCycle, and activity results from the pay and service screens decide what result code
 * this activity finishes with.
 */
package com.xw.merchant.view.sign.quote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.baidu.mapapi.BMapManager;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.PhoneUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.bean.pay.ServiceCycleConstans;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.round.RoundRelativeLayout;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.StringData;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.controller.BaseDataController;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.sign.SignQuoteViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 契约签订-品牌类（品牌）营销服务套餐
 * 
 */
public class BrandSignQuoteFragment extends BaseViewFragment implements View.OnClickListener,DialogButtonListener{

	/**
	 * Sent with the city phone request and compared with the "tag" in loadingInfo, so only phone
	 * responses for this fragment's own request are handled.
	 */
	public final String tag = "BrandSignQuoteFragment";

	/**
	 * Item id read from the intent bundle or saved state under "id", or -1 when absent; it is
	 * passed on to payment and to the protocol screen.
	 */
	private int itemId;

	private SignQuoteViewData viewData;
	private List<ServiceCycleConstans> cycles=new ArrayList<ServiceCycleConstans>();
	/**
	 * Shared between the adapter, which highlights the row whose code matches, and the submit and
	 * protocol clicks. It is set to the first cycle when the quote arrives and changes when a row
	 * is tapped.
	 */
	private ServiceCycleConstans selectedCycle;

	private ServiceCycleAdapter adapter;

	@ViewInject(R.id.tv_protocol)   TextView protocolText;
	@ViewInject(R.id.tv_submit)     RoundTextView submitButton;
	@ViewInject(R.id.listView) CustomListView cycleList;

	@ViewInject(R.id.iv_promote) TextView promoteTitle;
	@ViewInject(R.id.tv_promote) TextView promoteDesc;

	@ViewInject(R.id.iv_app_promote) TextView adviserTitle;
	@ViewInject(R.id.tv_app_promote) TextView adviserDesc;

	@ViewInject(R.id.iv_artificial) TextView numberTitle;
	@ViewInject(R.id.tv_artificial) TextView numberDesc;

	@ViewInject(R.id.iv_vip) TextView searchTitle;
	@ViewInject(R.id.tv_vip) TextView searchDesc;

	/**
	 * Registering these two action codes is what routes their results into the updateViewWith
	 * callbacks below.
	 */
	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(
				OpenServiceController.getInstance(),
				ActionCode.Contract_Sign_Quote);
		super.registerControllerAction(
				BaseDataController.getInstance(),
				ActionCode.BaseData_GetCityPhone);
	}
	
/**
 * Stays null until the city phone response arrives; the phone dialog and the dial action read it.
 */
private String servicePhone;

/**
 * Dispatches on the action code. A quote response stores the view data, takes its cycles for
 * PluginType.Blank and hands them to the adapter. A phone response is accepted only when its tag
 * matches this fragment.
 */
@Override
public void updateViewWithSuccessData(
		ControllerAction controllerAction,
		ActionType actionType, ResponseData data,
		Bundle loadingInfo) {
	if (ActionCode.Contract_Sign_Quote.matches(actionType)) {

		super.showNormalView();
		viewData = (SignQuoteViewData) data;
		if(viewData!=null){
			cycles = viewData.getCycles(PluginType.Blank,  null);
			// bindView reads selectedCycle.getCode() for every row, so the selection is set before
			// the list reaches the adapter.
			selectedCycle=cycles.get(0);
			adapter.setData(cycles);
		}
	}else if (actionType.matches(
			ActionCode.BaseData_GetCityPhone)
			&& tag.equals(loadingInfo.getString("tag"))) {
		showNormalView();
		StringData phone=(StringData) data;
		servicePhone=phone.getValue();
	}
}

	/**
	 * Both failures show the error message and restore the normal view. A failed phone lookup
	 * leaves servicePhone as it was.
	 */
	@Override
	public void updateViewWithFailData(
			ControllerAction controllerAction,
			ActionType actionType, ErrorInfo info,
			Bundle loadingInfo) {
		if (ActionCode.Contract_Sign_Quote.matches(actionType)) {
			showToast(info.getMessage());
			super.showNormalView();
		} else if (actionType.matches(
				ActionCode.BaseData_GetCityPhone)
				&& tag.equals(loadingInfo.getString("tag"))) {
			showToast(info.getMessage());
			super.showNormalView();
		}
	}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	super.setTitle(getActivity().getResources().getString(R.string.xwm_service_open));

	// Intent extras give the first value of itemId; a saved state, when present, overrides it
	// below, so a recreated fragment keeps the id it saved.
	Intent intent = getActivityIntent();
	if (null != intent) {
		Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
		if (null != bundle) {
			itemId = bundle
					.getInt("id",
							-1);
		}
	}

	if (null != savedInstanceState) {
		itemId = savedInstanceState
				.getInt("id",
						-1);
	}
}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Read back in onCreate so itemId survives recreation.
		outState.putInt("id", itemId);
	}

	/**
	 * Both requests are fired once the view exists; their answers arrive asynchronously in
	 * updateViewWithSuccessData or updateViewWithFailData.
	 */
	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState,Object dataObj) {
		super.showNormalView();
		OpenServiceController.getInstance().requestSignQuote();
		BaseDataController.getInstance().requestCityPhone(4403,tag);
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		// The bar is built from a string resource, and then its title is replaced with the title
		// set in onCreate.
		TitleBar2 titleBar = ComponentFactory
				.getInstance()
				.getTitleBarFactory()
				.createTitleBar(
						getActivity(),
						R.string.xw_enum_fromtype_customer_service);
		titleBar.setTitle(getTitle());
		return titleBar;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
									Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.xwm_frag_sign_setting_view, null);

		// Injection has to run first because setupViews and bindListeners use the injected fields.
		injectViews(view);
		setupViews();
		bindListeners();
		return view;
	}

	private void injectViews(View view) {
		ViewUtils.inject(this, view);
	}

	private void setupViews() {
		// The adapter must exist before the quote arrives, since the success handler calls
		// adapter.setData.
		adapter=new ServiceCycleAdapter(getActivity());
		cycleList.setAdapter(adapter);
		cycleList.setOrientation(LinearLayout.HORIZONTAL);


		promoteTitle.setText("网络推广");

		adviserTitle.setText("专属顾问");
		// Only the top drawable slot is set (left, top, right, bottom), so the icon sits above the
		// title text; the next two titles do the same.
		adviserTitle.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.xwm_ic_open_service_adviser,0,0);

		numberTitle.setText("号码查看");
		numberTitle.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.xwm_ic_open_service_number,0,0);

		searchTitle.setText("精确搜索");
		searchTitle.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.xwm_ic_open_service_search,0,0);


		promoteDesc.setText("APP、官网、手机各渠道，信息优先\n显示，专属认证标识");
		adviserDesc.setText("店易达专注店铺服务，专属顾问\n为您服务");
		numberDesc.setText("店易达的找加盟资源，\n号码免费查看");
		searchDesc.setText("店易达资源库，开放给您检索，\n任您搜索");

	}

	private void bindListeners() {
		protocolText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_submit://去签约
				// Pay is launched with ExtraKeys.REQUEST_PAY, so its outcome comes back to
				// onActivityResult under that request code.
				PayController.getInstance().startPay(
						this,
						selectedCycle,
						itemId,
						ExtraKeys.REQUEST_PAY);
				break;
			case R.id.tv_protocol:
				// Relies on selectedCycle being set; tapping the protocol link before the quote
				// has loaded does nothing.
				if (selectedCycle != null) {
					ActivityLauncher.startProtocol(getActivity(), itemId, selectedCycle.getCycle());
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back always finishes the activity with RESULT_BACK; returning true marks the press as
		// consumed.
		getActivity().setResult(RequestCode.RESULT_BACK);
		getActivity().finish();
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A service screen returning RESULT_SERVICE finishes this activity with
		// RESULT_SERVICE_FINISH. A pay screen returning RESULT_PAY passes RESULT_PAY on. Any other
		// result keeps this screen open.
		if (RequestCode.REQUEST_SERVICE == requestCode) {
			if (RequestCode.RESULT_SERVICE == resultCode) {

				int dueTime = ServiceController.getInstance().dueTime;
				ServiceController.getInstance();
				getActivity().setResult(RequestCode.RESULT_SERVICE_FINISH);
				getActivity().finish();
			}
		} else if (requestCode == ExtraKeys.REQUEST_PAY) {
			if (ExtraKeys.RESULT_PAY == resultCode) {
				getActivity().setResult(
						ExtraKeys.RESULT_PAY);
				getActivity().finish();
			}
		}
	}

private AlertDialog2 dialog;

@Override
protected boolean onTitleBarNavigationButtonClick(View view, int buttonType) {
	boolean isHandled = true;
	if (TitleBarButton.PHONE == buttonType) {
		// The dialog is created once and reused. Its message is rebuilt on every tap, so it shows
		// the phone value current at that moment.
		if (dialog == null) {
			dialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
			dialog.setButtons(R.string.xw_cancel, R.string.xw_btn_dial);
			dialog.setButtonListener(BrandSignQuoteFragment.this);
		}
		String ss = getResources().getString(R.string.xwm_ppw).concat(" ").concat(String.valueOf(servicePhone));
		dialog.setMessage(ss);
		dialog.show();
	} else {
		// Other title bar buttons report unhandled so the default handling can apply.
		isHandled = false;
	}

	return isHandled;
}

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		switch (which) {
			// Dialing is tied to the negative button. setButtons lists cancel first and dial
			// second, so the dial label sits on the button reported as negative.
			case DialogInterface.BUTTON_NEGATIVE:
				PhoneUtil.call(
						BMapManager.getContext(),
						servicePhone);
				break;
			default:
				break;
		}
	}

	/**
	 * @Description 选择周期列表
	 * 
	 */
	public class ServiceCycleAdapter extends CustomListView.ListAdapter2<ServiceCycleConstans>
			implements View.OnClickListener {

		/**
		 * Rows use the grid item layout and start with no data until setData is called.
		 */
		public ServiceCycleAdapter(Context context) {
			super(context,null,R.layout.xwm_layout_sign_quote_grid_item);
		}

		@Override
		public void bindView(ViewHolder holder,
								   ServiceCycleConstans data) {
			// Each row carries its item as a tag, which lets a single click listener serve all
			// rows.
			holder.getConvertView().setTag(R.id.xw_data_item,data);
			holder.getConvertView().setOnClickListener(this);
			RoundRelativeLayout rlayout=(RoundRelativeLayout)holder.getView(R.id.rlayout);
			TextView tv_title=(TextView)holder.getView(R.id.tv_title);
			TextView tv_content=(TextView)holder.getView(R.id.tv_content);
			TextView tv_preferential=(TextView)holder.getView(R.id.tv_preferential);
			tv_content.setText(data.getName());
			tv_preferential.setText(MoneyFormatter.format(data.getPriceFixed()));

			// Only the row whose code equals the selected cycle's code is drawn red; every other
			// row is reset to white, which clears the previous highlight when views are reused.
			if(selectedCycle.getCode()==data.getCode()){
				rlayout.getDelegate().setBackgroundColor(getResources().getColor(R.color.xw_color_red));
			}else{
				rlayout.getDelegate().setBackgroundColor(getResources().getColor(R.color.xw_white));
			}

			tv_title.setText(getResources().getString(R.string.xw_brand));
		}

		/**
		 * Example: with three cycles and the first selected, tapping the second row sets
		 * selectedCycle to that item. notifyDataSetChanged then rebinds every row, so the second
		 * turns red and the first white. Later submit and protocol taps use this new cycle.
		 */
		@Override
		public void onClick(View v) {
		Object data=v.getTag(R.id.xw_data_item);
			if(data instanceof ServiceCycleConstans){
				ServiceCycleConstans item=(ServiceCycleConstans)data;
				selectedCycle=item;
				adapter.notifyDataSetChanged();
			}
		}
	}
}
