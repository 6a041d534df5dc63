/*
 * Loads a contract's pay details for the service being opened, shows its name, cycle and price,
 * and lets the user pick a payment method and pay. onViewCreatedComplete requests the details by
 * contractId, and the success callback stores contractDetail. Commit needs contractDetail before
 * it sends a pay request, and a successful pay request then starts the payment with the returned
 * parameter. Leaving by the back view or the back key asks for confirmation, and the negative
 * button removes the contract. The activity finishes with RESULT_CODE_FINISH after a removal or a
 * finished payment.
 */
package com.xw.merchant.view.sign.payselect;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.CommonAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.bean.pay.PayItemBean;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.FilterDataProvider;
import com.xw.common.constant.PluginType;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.NoScrollListView;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.PayMode;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.contract.ContractPayViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺服务开通-支付方式选择Fragment
 */
public class PaySelectOpenServiceFragment extends BaseViewFragment implements
		View.OnClickListener {

	/** backView $ commitView 返回按钮，提交按钮*/
	@ViewInject(R.id.iv_back)       private ImageView backView;
	/**
	 * These fields are filled by ViewUtils.inject in bindViews, so they stay null until
	 * onCreateContentView has run.
	 */
	@ViewInject(R.id.tv_name)       private TextView nameView;
	@ViewInject(R.id.tv_describe)   private TextView describeView;
	@ViewInject(R.id.mListView)     private NoScrollListView listView;
	@ViewInject(R.id.tv_commit)     private TextView commitView;
	/** 店铺服务支付适配器 */
	private OpenServicePayAdapter adapter;
	/** 退出确认提示框**/
	private ConfirmDialog giveUpDialog;
	/** 选择的支付方式*/
	private PayItemBean selectedPay = FilterDataProvider.getPayItems().get(0);
	/** 拿到的合同实体 */
	private ContractPayViewData contractDetail;
	/** 合同编号 */
	private int contractId;
	
	@Override
	protected void onRegisterControllerActions() {
		// Three actions are registered on PayController, and both update callbacks branch on
		// actionType to tell them apart.
		super.registerControllerAction(PayController.getInstance(), 
				ActionCode.Contract_Pay_Select_Details, 
				ActionCode.Contract_Remove, ActionCode.Pay);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData responseData, Bundle localLoadArgs) {
		if (ActionCode.Contract_Pay_Select_Details.equals(actionType)) {
			super.showNormalView();
			// The response is kept because commit, startPay and the statistics events all read
			// contractDetail later.
			contractDetail = (ContractPayViewData) responseData;
			showContractInfo(contractDetail);
		} else if (ActionCode.Contract_Remove.equals(actionType)) {
			super.showNormalView();
			// A successful removal closes the activity with RESULT_CODE_FINISH, so the launching
			// screen receives the finish result.
			getActivity().setResult(ExtraKeys.RESULT_CODE_FINISH);
			getActivity().finish();
		} else if (ActionCode.Pay.equals(actionType)) {
			super.showNormalView();
			// When there are no load args, an empty string is passed on instead of null.
			String payParam = localLoadArgs != null ? localLoadArgs.getString(BundleKeys.PAY_PARAM, "") : "";

			// startPay receives the whole contract along with the method selected when this
			// response arrives, and its result returns through onActivityResult.
			PayController.getInstance().startPay(this, contractDetail, PayMode.fromType(selectedPay.getType()),payParam,ExtraKeys.REQUEST_CODE_PAY);
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo error, Bundle localLoadArgs) {
		if (ActionCode.Contract_Pay_Select_Details.equals(actionType)) {
			super.showNormalView();
			// After a failed details load, contractDetail stays null, so commit sends nothing and
			// records nothing.
			showToast(error.getMessage());
		} else if (ActionCode.Contract_Remove.equals(actionType)) {
			super.showNormalView();
			showToast(error.getMessage());
			// For these two error codes the page still closes with the finish result, as a
			// successful removal does; for any other code the user stays on the page.
			if (error.getCode() == -30699 || error.getCode() == -30697) {
				getActivity().setResult(ExtraKeys.RESULT_CODE_FINISH);
				getActivity().finish();
			}
		} else if (ActionCode.Pay.equals(actionType)) {
			super.showNormalView();
			showToast(error.getMessage());
		}
	}

	@Override
	public void onViewCreatedComplete(View mainContentView,
			Bundle savedInstanceState, Object extraDatas) {
		super.showNormalView();
		/* 发起获取合同详情的请求 */
		super.showLoadingDialog();
		// The request is sent only after the views exist, because its success writes into them;
		// contractId stays 0 if neither the intent nor saved state supplied it.
		PayController.getInstance().loadContractPayDetails(contractId);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This key must match the one onCreate reads from savedInstanceState.
		outState.putInt("CONTRACT_ID", contractId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle(getActivity().getResources().getString(R.string.xwm_sign_pay));
		Intent intent = getActivityIntent();
		if(intent != null){
			Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
			if(bundle != null){
				contractId = bundle.getInt("CONTRACT_ID");
			}
		}
		
		if(savedInstanceState != null){
			// Saved state is read after the intent, so it wins on re-creation, and a missing key
			// yields 0.
			contractId = savedInstanceState.getInt("CONTRACT_ID", 0);
		}
		
		// The title bar is configured in onCreateTitleBar but hidden here, so on-screen back
		// handling goes through iv_back.
		super.hideTitleBar();
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		//左侧使用关闭图标
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		// The left button uses a close icon in place of the default one from the factory.
		titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
		return titleBar;
	}
	
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_buy_short_message_pay_way_select, null);
		// Injection must run first, because setClickListeners and initAdapter both use the
		// injected fields.
		bindViews(view);
		setClickListeners();
		initAdapter();
		return view;
	}
	
	/**
	 * 1.给控件赋值
	 * @param rootView
	 */
	private void bindViews(View rootView) {
		ViewUtils.inject(this, rootView);
	}
	
	/**
	 * 2.加监听器
	 */
	private void setClickListeners() {
		backView.setOnClickListener(this);
		commitView.setOnClickListener(this);
	}

	/**
	 * 3.服务开通支付界面初始化支付适配器：
	 * 1.先通过FilterDataProvider.getPayItems()获得全体数据；
	 * 2.从数据中删除不需要的数据，目前是从FilterDataProvider.getPayItems()中删除索引为2的；
	 * 3.设置需要的图标；
	 * 4.new OpenServicePayAdapter()实例化视图中的布局；
	 * 5.通过setOnItemSelectedListener()选择支付方式（微信支付宝）；
	 */
	private void initAdapter(){
		List<PayItemBean> list = FilterDataProvider.getPayItems();
		// The list needs at least three items. For example, [a, b, c] becomes [a, b], and
		// positions 0 and 1 then receive the Alipay and WeChat icons.
		list.remove(2);
		list.get(0).setIcon(R.drawable.xwm_ic_pay_alipay);
		list.get(1).setIcon(R.drawable.xwm_ic_pay_wechat);
		
		adapter = new OpenServicePayAdapter(getActivity(), list, R.layout.xwm_layout_pay_select_item);
		listView.setAdapter(adapter);
		// The listener only stores the tapped item in selectedPay; the adapter tracks the checked
		// row on its own.
		adapter.setOnItemSelectedListener(new PayMessageSelectFragment.OnPayItemClickListener() {
			@Override
			public void onItemClick(View view, PayItemBean data) {
				selectedPay = data;
			}
		});
	}
	
	/*按钮事件*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			// Both the selected method and the loaded details are required. The request takes the
			// service name and price from contractDetail, and the loading dialog opens after it is
			// sent.
			if(selectedPay != null && contractDetail != null){
				PayController.getInstance().requestPay(getActivity(),contractId, PayMode.fromType(selectedPay.getType()),
						contractDetail.getServiceName(),contractDetail.getPrice());
				super.showLoadingDialog();
			}
			// A statistics event is recorded on each commit tap once the details are loaded, but
			// only for the FindShop and TransferShop service types, each with its own event name.
			if(contractDetail != null && contractDetail.getServiceType().equals(PluginType.FindShop)){
				ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"sitingOpenMemberActions","找店服务确认支付");
			}else if(contractDetail != null && contractDetail.getServiceType().equals(PluginType.TransferShop)){
				ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(),"transferOpenMemberActions","转店服务确认支付");
			}
			break;
		case R.id.iv_back:
			// The dialog is built once and reused. onBackPressed builds the same dialog, so
			// whichever path runs first creates it for both.
			if (giveUpDialog == null) {
				giveUpDialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(getActivity());
				giveUpDialog.setMessage(getResources().getString(R.string.xwm_sign_give_up));
				giveUpDialog.setButtonListener(new DialogButtonListener() {
					@Override
					public void onButtonClick(DialogInterface dialog, int which) {
						// 退出当前页面
						switch (which) {
						// Only the negative button removes the contract and shows loading; the
						// result arrives in the Contract_Remove branches of the callbacks.
						case DialogInterface.BUTTON_NEGATIVE:
							PayController.getInstance().removeContract(contractId);
							PaySelectOpenServiceFragment.this.showLoadingDialog();
							break;
						}
					}
				});
			}
			giveUpDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 展示服务详情
	 * @param dataBean
	 */
	private void showContractInfo(ContractPayViewData dataBean){
		nameView.setText(dataBean.getServiceName());
		// If the cycle name is non-empty, it comes first followed by a comma, then the formatted
		// price and the unit string; an empty cycle name drops both the name and the comma. The
		// cycle name must not be null, because isEmpty is called on it.
		describeView.setText((dataBean.getCycleName().isEmpty() ? "" : dataBean.getCycleName() + ",") + MoneyFormatter.format(dataBean.getPrice()) + getString(R.string.xw_unit_payment));
		// The commit button shows the same formatted price that requestPay sends.
		commitView.setText("确认支付￥" +  MoneyFormatter.format(dataBean.getPrice()));
	}
	
	@Override
	public boolean onBackPressed() {
		// The same lazily built confirm dialog is used as for the iv_back view, with the same
		// negative-button removal.
		if (giveUpDialog == null) {
			giveUpDialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(getActivity());
			giveUpDialog.setMessage(getResources().getString(R.string.xwm_sign_give_up));
			giveUpDialog.setButtonListener(new DialogButtonListener() {
				@Override
				public void onButtonClick(DialogInterface dialog, int which) {
					// 退出当前页面
					switch (which) {
					case DialogInterface.BUTTON_NEGATIVE:
						PayController.getInstance().removeContract(contractId);
						PaySelectOpenServiceFragment.this.showLoadingDialog();
						break;
					}
				}
			});
		}
		giveUpDialog.show();
		// Returning true consumes the back key, so the page closes only through a removal result
		// or a finished payment.
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CODE_FINISH is passed on to the activity; any other result leaves the user
		// here to choose again.
		if(requestCode == ExtraKeys.REQUEST_CODE_PAY){
			if(ExtraKeys.RESULT_CODE_FINISH == resultCode){
				getActivity().setResult(ExtraKeys.RESULT_CODE_FINISH);
				getActivity().finish();
			}
		}
	}
	
	/**
	 * Draws one row per pay item with a check mark on the selected type. Selection is kept in
	 * selectedPosition and selectedType, and a tap redraws every row.
	 */
	class OpenServicePayAdapter extends CommonAdapter<PayItemBean> {
		/** 选择的位置 */
		private int selectedPosition = -1;
		/** 选择支付方式后的点击事件 {@link PayMessageSelectFragment.OnPayItemClickListener} */
		private PayMessageSelectFragment.OnPayItemClickListener listener;
		/** 选择支付的类型 {@link PayMode}*/
		private int selectedType = 1;
		/** 支付方式的数据 */
		private List<PayItemBean> items = new ArrayList<PayItemBean>();
		/** 选择的支付方式点击事件 */
		private View.OnClickListener itemClickListener;

		public OpenServicePayAdapter(Context context, List<PayItemBean> list, int layoutId) {
			super(context, list, layoutId);
			// items is taken from the base class's dataList, so the positions stored in row tags
			// index the list the rows were drawn from.
			items = dataList;
			
			itemClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the row position set in convert. selectType redraws the rows,
					// and then the listener receives the item at that position.
					selectedPosition = (Integer) v.getTag();
					selectType(selectedPosition);
					if(listener != null){
						listener.onItemClick(v, items.get(selectedPosition));
					}
				}
			};
		}

		/** 选中指定位置的支付方式
	 * @param position 列表中的位置
	 * */
		public void selectType(int position) {
			// A position at or beyond the list size is ignored, with no redraw.
			if (items != null && position < items.size()) {
				selectedPosition = position;
				selectedType = items.get(position).getType();
				notifyDataSetChanged();
			}
		}

			@Override
			public void convert(ViewHolder holder, PayItemBean item) {
			LinearLayout layout = (LinearLayout) holder.getView(R.id.llayout);
			ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
			ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check);
			TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
			TextView tvDescribe = (TextView) holder.getView(R.id.tv_describe);
			View itemLine = holder.getView(R.id.item_line);
			TextView tvHint = (TextView) holder.getView(R.id.tv_hint);
			
			// Rows are matched by type, not position. Before any tap, selectedType is 1, so the
			// row with type 1 is drawn as checked, and a matching type of 0 also shows tv_hint.
			int type = item.getType();
			tvTitle.setText(item.getTitle());
			tvDescribe.setText(item.getDescribe());
			ivIcon.setImageResource(item.getIcon());
			
			//隐藏的提示
			tvHint.setVisibility(View.GONE);
			
			//选中项类型为0时显示提示
			if(selectedType == type){
				if(selectedType == 0){
					tvHint.setVisibility(View.VISIBLE);
				}
				ivCheck.setImageResource(R.drawable.xwm_check_pressed_red_small);
			}else{
				ivCheck.setImageResource(R.drawable.xwm_checked_normal_red_small);
			}
			
			// For example, with two items the row at position 1 gives 1 + 1 == 2 == getCount, so
			// its divider is hidden.
			if(holder.getPosition() + 1 == getCount()){
				itemLine.setVisibility(View.GONE);
			}else{
				itemLine.setVisibility(View.VISIBLE);
			}
			
			// The tag is rewritten on every bind because row views are reused, and
			// itemClickListener reads it back as the position.
			layout.setTag(holder.getPosition());
			layout.setOnClickListener(itemClickListener);
		}
		
		public void setOnItemSelectedListener(PayMessageSelectFragment.OnPayItemClickListener listener) {
			this.listener = listener;
		}
	} 
	
	@Override
	public void onPause() {
		super.onPause();
		// The loading dialog from a detail, pay or removal request is closed on pause, so it does
		// not stay on screen when the page returns.
		hideLoadingDialog();
	}

}
