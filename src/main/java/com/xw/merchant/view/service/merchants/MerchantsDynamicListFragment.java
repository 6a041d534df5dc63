/*
 * Shows a pull-to-refresh, pageable list of dynamics for one brand and opens the detail screen for
 * a tapped row. The brand id read in onCreate keys the first load, which starts in
 * onViewCreatedComplete, and also every later refresh or next-page request. All replies return as
 * MerchantsDynamic_UserList and are handed to the adapter. Each bound row stores its own data on
 * its view, and the item click listener reads it back to get the ids for the detail screen.
 */
package com.xw.merchant.view.service.merchants;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.MerchantsDynamicController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.DynamicListViewData;

public class MerchantsDynamicListFragment extends BaseViewFragment{

	@ViewInject(R.id.ptrl_content)
	PullToRefreshLayout contentLayout;

	private FragmentActivity activity;
	private MerchantsDynamicListAdapter adapter;
	/**
	 * Read from the activity parameters, then overridden by saved state if present; 0 when neither
	 * supplies it.
	 */
	private int brandInfoId;
	
	@Override
	protected void onRegisterControllerActions() {
		registerControllerAction(MerchantsDynamicController.getInstance(),
				ActionCode.MerchantsDynamic_UserList);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData responseData, Bundle bundle) {

		if (ActionCode.MerchantsDynamic_UserList.matches(actionType)) {
			showNormalView();
			// Success hides the loading or error state and passes the reply's rows to the adapter.
			adapter.setData((ListResponse) responseData);
		}
	}
	
	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
		if (ActionCode.MerchantsDynamic_UserList.matches(actionType)) {
			showErrorView(errorInfo);
			showToast(errorInfo);
		}

	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState,
			Object object) {
		// Starts the first-page load once the content view exists, so contentLayout and the
		// adapter are ready for the reply.
		MerchantsDynamicController.getInstance().loadUserList(brandInfoId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		Bundle bundle = getActivityParamBundle();
		if (bundle != null) {
			brandInfoId = bundle.getInt("brandInfoId");
		}

		if (savedInstanceState != null) {
			// Saved state is read after the activity parameters, so after recreation it takes
			// precedence.
			brandInfoId = savedInstanceState.getInt("brandInfoId");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("brandInfoId", brandInfoId);
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		titleBar.setTitle("动态");
		return titleBar;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.xwm_frag_merchants_dynamic_list, null);
		initViews(root);
		initAdapter();
		initListeners();

		return root;
	}

	private void initViews(View v){
		ViewUtils.inject(this, v);
		
		contentLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
		contentLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
	}
	
	private void initAdapter(){
		adapter = new MerchantsDynamicListAdapter(activity);
		contentLayout.setAdapter(adapter, true);
	}
	
	private void initListeners(){
		contentLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click listener relies on bindView having tagged every row; an untagged view
				// or other type is ignored.
				Object object = view.getTag(R.id.xw_data_item);
				if (object instanceof DynamicListViewData) {
					DynamicListViewData data = (DynamicListViewData) object;
					// Passes the row's brand id, league id and league name on to the detail
					// screen.
					MerchantsDynamicController.getInstance().openDynamicDetail(activity, data.getBrandInfoId(), data.getLeagueId(), data.getLeagueName());
				}
			}
		});
	}

	
	private class MerchantsDynamicListAdapter extends BaseListAdapter<DynamicListViewData> {

		public MerchantsDynamicListAdapter(Context context) {
			super(context, R.layout.xwm_layout_merchants_dynamic_item);
		}

		@Override
		public void onRefresh() {
			// Refresh reloads the first page; onLoadMore below asks for the next page with the
			// same brand id.
			MerchantsDynamicController.getInstance().loadUserList(brandInfoId);
		}

		@Override
		public void onLoadMore() {
			// 加载下一页数据
			MerchantsDynamicController.getInstance().loadUserListNextPage(brandInfoId);
		}

		@Override
		public void bindView(ViewHolder viewHolder,
				DynamicListViewData data) {

			// This tag is what the item click listener in initListeners reads back.
			viewHolder.getConvertView().setTag(R.id.xw_data_item, data);
			
			ImageView avatarView = (ImageView) viewHolder.getView(R.id.iv_avatar);
			
			ComponentFactory.getInstance().getImageLoader().displayImage(avatarView, data.getAvatarUrl(), R.drawable.xw_ic_avatar_default);
			
			viewHolder.setText(R.id.tv_name, data.getUserName()); 
			viewHolder.setText(R.id.tv_content, data.getContent()); 
			viewHolder.setText(R.id.tv_time, MoneyFormatter.formatTime(activity, data.getTime()));

			// The separator is hidden only on the last row, e.g. with 5 rows only position 4 hides
			// it; rows are recycled, so the else branch must make it visible again.
			View lineView = viewHolder.getView(R.id.line); 
            
            // 最后一项不显示分隔线
            if(viewHolder.getPosition() == getCount()-1){ 
            	lineView.setVisibility(View.GONE); 
            }else{ 
            	lineView.setVisibility(View.VISIBLE); 
            } 
		}
		
	}
}
