/*
 * Lets the user pick a payment method for the brand service and pay for the service cycle passed
 * in by the caller. onCreate reads the cycle and contract id from the launching intent or from
 * saved state. onCreateContentView injects the views, shows the price and builds the method list,
 * and BrandPayAdapter copies each tapped row into selectedPay. Commit sends a pay request through
 * PayController, and its success callback starts the payment with the returned parameter. A finish
 * result from that payment closes the hosting activity with the same result.
 */
package com.xw.merchant.view.sign.payselect;

import android.content.Context;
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
import com.xw.common.bean.pay.ServiceCycleConstans;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.FilterDataProvider;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.NoScrollListView;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌服务开通-支付方式选择Fragment;
 */
public class PaySelectBrandFragment extends BaseViewFragment implements View.OnClickListener{
	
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
	/** 品牌服务支付适配器 */
	private BrandPayAdapter adapter;
	/** 选择的支付方式*/
	private PayItemBean selectedPay = FilterDataProvider.getPayItems().get(0);
	/** 服务周期 */
	private ServiceCycleConstans serviceCycle;
	/** 合同编号 */
	private int contractId;

	@Override
	protected void onRegisterControllerActions() {
		// Only ActionCode.Pay is registered, so the two update callbacks below receive only pay
		// request results.
		super.registerControllerAction(PayController.getInstance(), ActionCode.Pay);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData responseData, Bundle localLoadArgs) {
		if (ActionCode.Pay.equals(actionType)) {
			super.showNormalView();
			// The pay parameter comes from the load args of the pay request; when those args are
			// absent, an empty string is passed on instead of null.
			String payParam = localLoadArgs != null ? localLoadArgs.getString(BundleKeys.PAY_PARAM, "") : "";

			// selectedPay is read when the response arrives, not when commit was tapped, and the
			// payment result returns through onActivityResult under REQUEST_CODE_PAY.
			PayController.getInstance().startPay(this, PayMode.fromType(selectedPay.getType()),payParam,serviceCycle,ExtraKeys.REQUEST_CODE_PAY);
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo error, Bundle localLoadArgs) {
		if (ActionCode.Pay.equals(actionType)) {
			// On failure the normal view is restored and the server message is shown, so the user
			// can tap commit again.
			super.showNormalView();
			showToast(error.getMessage());
		}
	}

	@Override
	public void onViewCreatedComplete(View mainContentView,
			Bundle savedInstanceState, Object extraDatas) {
		// Nothing is loaded over the network here because all data comes from the intent, so the
		// normal view is shown at once.
		super.showNormalView();

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones onCreate reads back from savedInstanceState.
		outState.putSerializable("CONTRACT_CYCLE", serviceCycle);
		outState.putInt("ID", contractId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle(getActivity().getResources().getString(R.string.xwm_sign_pay));
		Intent intent = getActivityIntent();
		if(intent != null){
			Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
			if(bundle != null){
				serviceCycle = (ServiceCycleConstans) bundle.getSerializable("CONTRACT_CYCLE");
				contractId = bundle.getInt("ID");
			}
		}
		
		// Saved state is read after the intent, so on re-creation the values from
		// onSaveInstanceState replace the intent values.
		if (savedInstanceState != null) {
			serviceCycle = (ServiceCycleConstans) savedInstanceState.getSerializable("CONTRACT_CYCLE");
			contractId = savedInstanceState.getInt("ID");
		}
		
		// A title is set but the bar is then hidden; back navigation goes through the layout's own
		// iv_back view.
		super.hideTitleBar();
	}
	
	@Override
	public TitleBar2 onCreateTitleBar() {
		return ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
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
	 * 给控件赋值
	 * @param rootView
	 */
	private void bindViews(View rootView) {
		ViewUtils.inject(this, rootView);
	}
	
	/**
	 * 加监听器
	 */
	private void setClickListeners() {
		backView.setOnClickListener(this);
		commitView.setOnClickListener(this);
	}

	/**
	 *品牌服务支付界面初始化支付适配器：
	 *1.通过showServiceInfo()展示服务相关信息；
	 *2.通过FilterDataProvider.getPayItems()获得全体数据；
	 *3.从数据中删除品牌服务不需要的数据，目前是从FilterDataProvider.getPayItems()中删除索引为2的；
	 *4.设置需要的图标；
	 *5.new BrandPayAdapter()实例化视图中的布局；
	 *6.通过setOnItemSelectedListener()选择支付方式（微信支付宝）；
	 */
	private void initAdapter(){
		// serviceCycle must already be set by onCreate, because showServiceInfo reads its name and
		// price without a null check.
		showServiceInfo(serviceCycle);
		
		List<PayItemBean> list = FilterDataProvider.getPayItems();
		// The list needs at least three items. For example, [a, b, c] becomes [a, b], and
		// positions 0 and 1 then receive the Alipay and WeChat icons.
		list.remove(2);
		list.get(0).setIcon(R.drawable.xwm_ic_pay_alipay);
		list.get(1).setIcon(R.drawable.xwm_ic_pay_wechat);
		
		adapter = new BrandPayAdapter(getActivity(), list, R.layout.xwm_layout_pay_select_item);
		listView.setAdapter(adapter);
		// The listener only stores the tapped item in selectedPay; the adapter tracks on its own
		// which row is drawn as checked.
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
			if(selectedPay != null){
				// The request takes the cycle code and fixed price from serviceCycle and the brand
				// string as the service name, and the loading dialog opens after the request is
				// sent.
				PayController.getInstance().requestPay(getActivity(),contractId, PayMode.fromType(selectedPay.getType()),
						serviceCycle.getCode(),getResources().getString(R.string.xw_brand),serviceCycle.getPriceFixed());
				super.showLoadingDialog();
			}
			break;
		case R.id.iv_back:
			// Back leaves through the base goBack with no confirmation step.
			super.goBack();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 展示服务相关信息；
	 * @param dataBean
	 */
	private void showServiceInfo(ServiceCycleConstans dataBean){
		nameView.setText(getResources().getString(R.string.xw_brand) + "服务");
		// The price is shown as getPriceFixed returns it, with no extra formatting, followed by
		// the cycle name and the payment unit string.
		describeView.setText(dataBean.getName() + "， ￥" +  dataBean.getPriceFixed() + getString(R.string.xw_unit_payment));
		commitView.setText("确认支付￥" + dataBean.getPriceFixed());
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
	class BrandPayAdapter extends CommonAdapter<PayItemBean> {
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

		public BrandPayAdapter(Context context, List<PayItemBean> list, int layoutId) {
			super(context, list, layoutId);
			// items is taken from the base class's dataList, so the positions stored in row tags
			// index the same list the rows were drawn from.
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
				// The redraw runs convert again for the visible rows, so the check marks follow
				// the new selectedType.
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
			
			// Rows are matched to the selection by type, not by position. Before any tap,
			// selectedType is 1, so the row with type 1 is drawn as checked.
			int type = item.getType();
			tvTitle.setText(item.getTitle());
			tvDescribe.setText(item.getDescribe());
			ivIcon.setImageResource(item.getIcon());
			
			//隐藏的提示
			tvHint.setVisibility(View.GONE);
			
			//选中项类型为0时显示提示
			if(selectedType == type){
				// When the matching type is 0, that row also shows tv_hint, which is hidden by
				// default for every other row.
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
		// The loading dialog is closed on pause, so it does not stay on screen when the page
		// returns.
		hideLoadingDialog();
	}

}
