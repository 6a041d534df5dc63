/*
 * Shows one merchant dynamic's detail: a header with the party's avatar, name, city, fee, industry
 * and requirement text, a pull-to-refresh list of dated entries, and a contact button that opens a
 * call dialog. onViewCreatedComplete asks LeagueController for the info, and only a successful
 * League_GetInfo reply renders the header and then asks MerchantsDynamicController for the list.
 * The two ids read in onCreate key both requests. The adapter's refresh and load-more requests
 * also use them. Both replies arrive through the registered update callbacks.
 */
package com.xw.merchant.view.service.merchants;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.PhoneUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.ExpandableTextView;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.LeagueController;
import com.xw.merchant.controller.MerchantsDynamicController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.dynamic.DynamicDetailViewData;
import com.xw.merchant.viewdata.league.MerchantDetailViewData;

public class MerchantsDynamicDetailFragment extends BaseViewFragment implements View.OnClickListener{

	/**
	 * Each annotated view is bound by ViewUtils.inject in initViews, so these stay null until
	 * onCreateContentView has run.
	 */
	@ViewInject(R.id.iv_avatar)
	CircleImageView avatarView;
	@ViewInject(R.id.tv_name)
	TextView nameView;
	@ViewInject(R.id.ll_city)
	LinearLayout cityLayout;
	@ViewInject(R.id.ll_fee)
	LinearLayout feeLayout;
	@ViewInject(R.id.tv_city)
	TextView cityView;
	@ViewInject(R.id.tv_fee)
	TextView feeView;
	@ViewInject(R.id.tv_industy)
	TextView industryView;
	@ViewInject(R.id.tv_point1)
	TextView point1View;
	@ViewInject(R.id.tv_point2)
	TextView point2View;
	@ViewInject(R.id.tv_contact)
	RoundTextView contactButton;
	@ViewInject(R.id.tv_describe)
	ExpandableTextView describeView;
	@ViewInject(R.id.ptrl_content)
	PullToRefreshLayout contentLayout;
	@ViewInject(R.id.ll_requestment)
	LinearLayout requirementLayout;

	private FragmentActivity activity;
	private MerchantsDynamicDetailAdapter adapter;
	/**
	 * Set only when League_GetInfo succeeds; onClick tests it for null so a tap before the reply
	 * arrives does nothing.
	 */
	private MerchantDetailViewData detailData;
	/**
	 * Filled in onCreate and written back in onSaveInstanceState; stays 0 if neither bundle
	 * supplies it.
	 */
	private int brandInfoId;//品牌id
	private int leagueId;//加盟id
	/**
	 * Built lazily on the first contact tap and reused after that.
	 */
	private AlertDialog2 dialog;
	
	@Override
	protected void onRegisterControllerActions() {
		// Registering both action codes is what routes their replies into
		// updateViewWithSuccessData and updateViewWithFailData.
		registerControllerAction(MerchantsDynamicController.getInstance(),
				ActionCode.MerchantsDynamic_MyList);
		registerControllerAction(LeagueController.getInstance(),
				ActionCode.League_GetInfo);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData responseData, Bundle bundle) {

		// The header must arrive before the list is requested, so the list load is started here
		// and not in onViewCreatedComplete.
		if (ActionCode.League_GetInfo.matches(actionType)) {
			detailData = (MerchantDetailViewData) responseData;
			showMerchantInfo(detailData);
			// Same ids as the header request; the reply comes back as MerchantsDynamic_MyList.
			MerchantsDynamicController.getInstance().loadMyList(brandInfoId, leagueId);
		} else if (ActionCode.MerchantsDynamic_MyList.matches(actionType)) {
			// Switches out of the loading or error state before the rows are handed to the
			// adapter.
			showNormalView();
			adapter.setData((ListResponse) responseData);
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {

		// A header failure also ends the chain, because the list request is only issued on header
		// success.
		if (ActionCode.League_GetInfo.matches(actionType)) {
			showErrorView(errorInfo);
			showToast(errorInfo);
		} else if (ActionCode.MerchantsDynamic_MyList.matches(actionType)) {
			showErrorView(errorInfo);
			showToast(errorInfo);
		}
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState,
			Object object) {
		// First step of the load chain; the ids were already set by onCreate.
		LeagueController.getInstance().getLeagueInfo(brandInfoId, leagueId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		Bundle bundle = getActivityParamBundle();
		// Ids passed in by the opening activity are the default.
		if (bundle != null) {
			brandInfoId = bundle.getInt("brandInfoId");
			leagueId = bundle.getInt("leagueId");
		}

		// Saved state is read second, so after recreation it wins over the activity parameters.
		if (savedInstanceState != null) {
			brandInfoId = savedInstanceState.getInt("brandInfoId");
			leagueId = savedInstanceState.getInt("leagueId");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Keys must match the ones read back in onCreate.
		savedInstanceState.putInt("brandInfoId", brandInfoId);
		savedInstanceState.putInt("leagueId", leagueId);
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		titleBar.setTitle("动态详情");
		return titleBar;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.xwm_frag_merchants_dynamic_detail, null);
		initViews(root);
		// The adapter goes on contentLayout, so it can only be created after initViews has
		// injected that view.
		initAdapter();
		initListeners();
		return root;
	}

	private void initViews(View v){
		ViewUtils.inject(this, v);
		
		contentLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
		contentLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
		
		//describeView
		describeView.setCollapseMaxLine(3);
		// Collapsed to three lines, grey 14sp plain text; the status-2 branch of showMerchantInfo
		// later swaps this colour.
		describeView.getContentTextView().setTextColor(getResources().getColor(R.color.color_666666));
		describeView.getContentTextView().setTextSize(14.0f);
		describeView.getContentTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		describeView.getChangeButton().setTextColor(Color.parseColor("#2b98ff"));
		describeView.getChangeButton().setTextSize(16.0f);
		// The margin is edited on the existing params and then reassigned with setLayoutParams so
		// the change takes effect.
		RelativeLayout.LayoutParams changeParams = (RelativeLayout.LayoutParams) describeView.getChangeButton().getLayoutParams();
		changeParams.bottomMargin = 0;
		describeView.getChangeButton().setPadding(DisplayUtil.dpToPx(4.5f), DisplayUtil.dpToPx(2f), DisplayUtil.dpToPx(4.5f), 0);
		describeView.getChangeButton().setLayoutParams(changeParams);
		describeView.getChangeButton().setBackgroundColor(getResources().getColor(R.color.xw_transparent));
		describeView.setExpandString(R.string.xw_expand_all);
		describeView.setShouldCollapse(false);
	}
	
	private void initAdapter(){
		adapter = new MerchantsDynamicDetailAdapter(activity);
		contentLayout.setAdapter(adapter, true);
	}
	
	private void initListeners(){
		contactButton.setOnClickListener(this);
	}

	private void showMerchantInfo(MerchantDetailViewData detailData) {
		//设置数据
		ComponentFactory.getInstance().getImageLoader().displayImage(avatarView, detailData.getAvatarUrl(), R.drawable.xw_ic_avatar_default);
		
		nameView.setText(detailData.getName());
		
		// Each optional field hides its whole row when the text is null or empty, instead of
		// showing a blank label.
		if(TextUtils.isEmpty(detailData.getCity())){
			cityLayout.setVisibility(View.GONE);
		}else{
			cityLayout.setVisibility(View.VISIBLE);
			cityView.setText(detailData.getCity());
		}
		
		if(TextUtils.isEmpty(detailData.getFee())){
			feeLayout.setVisibility(View.GONE);
		}else{
			feeLayout.setVisibility(View.VISIBLE);
			feeView.setText(detailData.getFee());
		}
		if(TextUtils.isEmpty(detailData.getIndustry())){
			industryView.setVisibility(View.GONE);
		}else{
			industryView.setVisibility(View.VISIBLE);
			industryView.setText(detailData.getIndustry());
		}
		// Only the requirement section is hidden; describeView keeps whatever text it had before.
		if(TextUtils.isEmpty(detailData.getRequirement())){
			requirementLayout.setVisibility(View.GONE);
		}else{
			requirementLayout.setVisibility(View.VISIBLE);
			describeView.setContentText(detailData.getRequirement());
		}
		//状态为 2 时置灰并禁用联系按钮
		if(detailData.getStatus() == 2){
			// Status 2 dims both point markers and sets the activated state that the text views
			// use for their greyed look.
			point1View.setBackgroundResource(R.drawable.xwm_sp_round_bg_gray10);
			point2View.setBackgroundResource(R.drawable.xwm_sp_round_bg_gray10);
			nameView.setActivated(true);
			contactButton.setActivated(true);
			contactButton.setEnabled(false);
			// Same red as the normal state but with an alpha prefix, so the disabled button looks
			// faded.
			contactButton.getDelegate().setBackgroundColor(Color.parseColor("#88ff3a55"));
			describeView.getContentTextView().setTextColor(getResources().getColor(R.color.color_888888));
			cityView.setActivated(true);
			feeView.setActivated(true);
			industryView.setActivated(true);
		}else{
			// Every property is set in both branches, so the views match the current status
			// whatever state they held before.
			point1View.setBackgroundResource(R.drawable.xwm_sp_round_bg_gray7);
			point2View.setBackgroundResource(R.drawable.xwm_sp_round_bg_gray7);
			nameView.setActivated(false);
			contactButton.setActivated(false);
			contactButton.setEnabled(true);
			contactButton.getDelegate().setBackgroundColor(Color.parseColor("#ff3a55"));
			describeView.getContentTextView().setTextColor(getResources().getColor(R.color.color_666666));
			cityView.setActivated(false);
			feeView.setActivated(false);
			industryView.setActivated(false);
		}
	}
	
	/**
	 * Rows for the detail list; the data comes from adapter.setData in updateViewWithSuccessData.
	 */
	private class MerchantsDynamicDetailAdapter extends BaseListAdapter<DynamicDetailViewData> {

		public MerchantsDynamicDetailAdapter(Context context) {
			super(context, R.layout.xwm_layout_merchants_dynamic_detail_item);
		}

		@Override
		public void onRefresh() {
			// Pull-to-refresh asks again for the first page with the same ids that were used for
			// the header.
			MerchantsDynamicController.getInstance().loadMyList(brandInfoId, leagueId);
		}

		@Override
		public void onLoadMore() {
			// 加载下一页数据
			MerchantsDynamicController.getInstance().loadMyListNextPage(brandInfoId, leagueId);
		}

		@Override
		public void bindView(ViewHolder viewHolder,
				DynamicDetailViewData data) {
			
			// Stores the row's data on its view under the xw_data_item key.
			viewHolder.getConvertView().setTag(R.id.xw_data_item, data);

			viewHolder.setText(R.id.tv_content, data.getContent());
			// The raw time value is turned into display text by MoneyFormatter.formatTime using
			// the activity as context.
			viewHolder.setText(R.id.tv_time, MoneyFormatter.formatTime(activity, data.getTime()));
		}
		
	}
	
	//btnClickListener
	@Override
	public void onClick(View v) {
		if(v == contactButton){
			// Before the header reply detailData is null, so the dialog cannot open with empty
			// name and phone.
			if(detailData != null){
				showCallDialog(detailData.getName(), detailData.getPhone());
			}			
		}
	} 
	
	/**
	 * Opens a two-button call dialog whose message is the name and phone number joined by a space.
	 */
	public void showCallDialog(String name, final String phone) {
		if (dialog == null) {
			dialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(activity);
			dialog.setButtons(R.string.xw_cancel, R.string.xw_btn_dial);
			// The message and listener are set only when the dialog is first created, so later
			// calls show the name and phone from that first call.
			dialog.setMessage(name + " " + phone);
			dialog.setButtonListener(new DialogButtonListener() {
				
				@Override
				public void onButtonClick(DialogInterface dialog, int which) {
					// PhoneUtil.call runs only when the clicked button reports BUTTON_NEGATIVE.
					if (which == DialogInterface.BUTTON_NEGATIVE) {
						PhoneUtil.call(activity, phone);
					}
				}
			});
		}
		dialog.show();
	}
}
