/*
 * Shows a pull-to-refresh list of experts, filtered by an integer type taken from the launching
 * activity's intent bundle or from saved state. onCreate reads that type and the name of the
 * screen the user came from. onCreateContentView injects the views, wires row clicks, builds the
 * adapter and sets the title bar, and onViewCreatedComplete starts the first refresh. The
 * adapter's onRefresh and onLoadMore ask ExpertController for data, which comes back through the
 * Expert_List callbacks into the adapter. Opening an expert or calling one logs a statistics event
 * chosen by the originating screen name.
 */
package com.xw.merchant.view.expert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.image.loader.ImageConfig;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ExpertController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.expert.ExpertViewData;

/**
 * <p>Title: ExpertListFragment</p>
 * <p>Description: 专家在线list</p>
 */
public class ExpertListFragment extends BaseViewFragment {

	/**
	 * Created in initListView during onCreateContentView, so it exists before the first refresh
	 * can deliver results to updateViewWithSuccessData.
	 */
	private ExpertListAdapter adapter;
    /**
     * Filled by ViewUtils.inject in onCreateContentView and null before that call.
     */
    @ViewInject(R.id.xmw_ptrl_content)
    private PullToRefreshLayout pullLayout;
    /**
     * Filter passed to both load calls; stays 0 when neither the intent bundle nor saved state
     * supplies it.
     */
    private int type = 0;
    /**
     * Name of the screen that opened this list; it only picks which statistics event is logged,
     * and a null or unknown name logs nothing.
     */
    private String fromFragmentName;

	public ExpertListFragment() {
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_shop_position_list, null);
        // Must run before setItemClickListener and initListView, because both dereference
        // pullLayout.
        ViewUtils.inject(this, view);
		setItemClickListener();
		initListView();
		super.refreshTitleBar(onCreateTitleBar());
		return view;
	}

	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(ExpertController.getInstance(), ActionCode.Expert_List);
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
		// First load is triggered only here, after the view and adapter are in place.
		pullLayout.refresh();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same keys onCreate reads, so a recreated fragment keeps its filter and
		// origin.
		outState.putInt("type", type);
		outState.putString(BundleKeys.FROM_FRAGMENT, fromFragmentName);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivityIntent();
		// Intent values are read first; a saved state then overrides them, and a saved state
		// missing the "type" key resets type to 0.
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
			if (bundle != null) {
				type = bundle.getInt("type");
				fromFragmentName = bundle.getString(BundleKeys.FROM_FRAGMENT);
			}
		}

		if (savedInstanceState != null) {
			type = savedInstanceState.getInt("type");
			fromFragmentName = savedInstanceState.getString(BundleKeys.FROM_FRAGMENT);
		}
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle argsBundle) {
		if (ActionCode.Expert_List.equals(actionType)) {
			// Assumes the controller delivers a ListResponse for this action; the adapter takes
			// the whole response as its data.
			adapter.setData((ListResponse)responseData);
			showNormalView();
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle argsBundle) {
		if (ActionCode.Expert_List.equals(actionType)) {
			// On failure the list returns to its normal view and keeps whatever rows it already
			// showed; only a toast reports the error.
			this.showNormalView();
			this.showToast(errorInfo.getMessage());
		}
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(
															getActivity());
		titleBar.setTitle("专家在线");
		return titleBar;
	}

	private void setItemClickListener(){
        pullLayout.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // bindView stores each row's ExpertViewData under this tag; rows without it are
                // ignored.
                Object data = view.getTag(R.id.xw_data_item);
                if (data instanceof ExpertViewData) {
                    ExpertViewData expert = (ExpertViewData) data;
                    // Navigation happens for every origin; the event below is logged only for the
                    // three known screen names.
                    ExpertController.getInstance().gotoExpertDetail(ExpertListFragment.this,expert.getId());
                    if (!TextUtils.isEmpty(fromFragmentName)){
                        if (fromFragmentName.equals("NewMainFragment")){
                            ExpertListFragment.this.logEvent("expertFromHomeActions", "首页到专家列表查看专家详情");
                        } else if (fromFragmentName.equals("TransferShopChannelFragment")){
                            ExpertListFragment.this.logEvent("expertFromTransferActions", "转店快频道到专家列表查看专家详情");
                        } else if (fromFragmentName.equals("SitingChannelFragment")) {
                            ExpertListFragment.this.logEvent("expertFromSitingActions", "选址通频道到专家列表查看专家详情");
                        }
                    }
                }
            }
        });
	}


    private void initListView(){
        adapter = new ExpertListAdapter(getActivity());
        pullLayout.setAdapter(adapter, true);
        // A custom empty-state view with a fixed hint is handed to the layout.
        View emptyView = View.inflate(getActivity(), R.layout.xwm_layout_no_data_search, null);
        TextView mTvHints = (TextView) emptyView.findViewById(R.id.xwb_mTVNoResult);
        mTvHints.setText("暂无数据");
        pullLayout.setViewEmpty(emptyView);
    }

	/**
	 * Inner class, so its load calls read the fragment's current type and its call listener reads
	 * fromFragmentName.
	 */
	private class ExpertListAdapter extends BaseListAdapter<ExpertViewData> {

		public ExpertListAdapter(Context context) {
			super(context, R.layout.xwm_frag_expert_list_item);
		}
		@Override
		public void onRefresh(){
			// Both load calls pass the logged-in user's id together with the list type.
			ExpertController.getInstance().loadExpertList(AccountController.getInstance().getUserId(), type);
		}

		@Override
		public void onLoadMore(){
			ExpertController.getInstance().loadMoreExpertList(AccountController.getInstance().getUserId(), type);
		}

		@Override
		public void bindView(ViewHolder holder, ExpertViewData data){
			// Tagging the row view lets the click listener recover the bound item.
			holder.getConvertView().setTag(R.id.xw_data_item, data);
			TextView tvName = (TextView) holder.getView(R.id.tv_name);
			final CircleImageView imgAvatar = (CircleImageView) holder.getView(R.id.iv_avatar);
			TextView tvPosition = (TextView) holder.getView(R.id.tv_position);
			TextView tvPhone = (TextView) holder.getView(R.id.tv_phone);
            RatingBar ratingBar = (RatingBar) holder.getView(R.id.ratingbar);

			final CallPhoneButton callPhoneButton = (CallPhoneButton) holder.getView(R.id.iv_callphone);
			callPhoneButton.setContactPhone(data.getName(), data.getPhone());
			callPhoneButton.setMerchantDialogSingleLine(true);

			ImageConfig.getInstance().displayImage(imgAvatar, data.getAvatarUrl(), R.drawable.xwm_ic_mine_avatar_default_src);
			tvName.setText(data.getName());
			tvPhone.setText(data.getPhone());
			tvPosition.setText(data.getPosition());
			ratingBar.setRating(data.getRating().floatValue());

			// A new listener is set on every bind, so a recycled row never keeps a stale one;
			// onCall only logs the origin event, and onConfirm does nothing.
			callPhoneButton.setCallPhoneListener(new CallPhoneButton.CallPhoneListener() {
				@Override
				public void onCall(CallPhoneButton callphonebtn, String phone, String message) {
					if (!TextUtils.isEmpty(fromFragmentName)){
						if (fromFragmentName.equals("NewMainFragment")){
							ExpertListFragment.this.logEvent("expertFromHomeActions", "首页到专家列表拨打专家电话");
						} else if (fromFragmentName.equals("TransferShopChannelFragment")){
							ExpertListFragment.this.logEvent("expertFromTransferActions", "转店快频道到专家列表拨打专家电话");
						} else if (fromFragmentName.equals("SitingChannelFragment")) {
							ExpertListFragment.this.logEvent("expertFromSitingActions", "选址通频道到专家列表拨打专家电话");
						}
					}
				}

				@Override
				public void onConfirm(CallPhoneButton callphonebtn, String phone, String message) {

				}
			});
		}
	}

    /**
     * 保存事件
     * @param eventCode 事件编号
     * @param label 抓取说明
     */
    private void logEvent(String eventCode, String label){
        // Sends the event code and label to the statistics component from ComponentFactory, with
        // the host activity as context.
        ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), eventCode, label);
    }
}
