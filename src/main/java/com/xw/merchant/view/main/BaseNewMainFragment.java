/*
 * Shared base for main-screen tabs that wraps each subclass's content in a frame with a title bar.
 * onCreateContentView inflates the frame and wires the title bar to titleBarListener. It then
 * applies the subclass's title bar description, puts the view from createContentView into the
 * container and hides the bar. The two resource lookups map a PluginType to display strings.
 * reportCityStat sends a city statistic once an activity and a named city are available.
 */
package com.xw.merchant.view.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xw.base.util.DeviceUtils;
import com.xw.base.util.PreferenceUtil;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.view.BaseTitleBar;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.city.CitySelection;
import com.xw.common.constant.PluginType;
import com.xw.common.widget.TitleBar;
import com.xw.merchant.R;
import com.xw.merchant.controller.NavigationController;
import com.xw.merchant.protocolbean.service.ServiceStatusBean;

import java.util.List;

public abstract class BaseNewMainFragment extends BaseMainTabFragment {
	
	/**
	 * Captured in onCreate and null before that, which makes sendCityStatistics return without
	 * sending.
	 */
	protected Activity activity;
	
	/**
	 * Null until onCreateContentView runs, so getActivityTitleBar returns null before the view
	 * exists.
	 */
	private TitleBar titleBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}
	
	@Override
	public TitleBar getActivityTitleBar() {
		return titleBar;
	}
	
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.xwm_frag_reg_shop_base , null);
		titleBar = (TitleBar) rootView.findViewById(R.id.xw_titlebar);
		titleBar.setTitleBarListener(titleBarListener);
		refreshTitleBar(onCreateTitleBar());
		FrameLayout bodyContainerFl = (FrameLayout) rootView.findViewById(R.id.xw_container);
		View bodyView = createContentView(inflater, container,savedInstanceState);
		// A subclass may return null to leave the container empty.
		if (bodyView != null) {
			bodyContainerFl.addView(bodyView);
		}
		// The bar is configured above but hidden for every tab; a subclass has to make it visible
		// itself.
		titleBar.setVisibility(View.GONE);
		return rootView;
	}
	
	public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	
	@Override
	public void onPause() {
		super.onPause();
		// Dismisses any loading dialog when the tab leaves the foreground.
		hideLoadingDialog();
	}

	/**
	 * Returns the title string for a service type; null or any unlisted type falls back to
	 * xwm_service_blank. Example: FindShop yields xw_siting.
	 */
	protected int getServiceTitleRes(PluginType pluginType){
		int result = R.string.xwm_service_blank;
		if(PluginType.Reservation.equals(pluginType)){
			result = R.string.xw_reservation;
		}else if(PluginType.Recruitment.equals(pluginType)){
			result = R.string.xw_recruitment;
		}else if(PluginType.Hundreds.equals(pluginType)){
			result = R.string.xwm_hundreds_profit;
		}else if(PluginType.TransferShop.equals(pluginType)){
			result = R.string.xw_transfer;
		}else if(PluginType.FindShop.equals(pluginType)){
			result = R.string.xw_siting;
		}else if(PluginType.EasyBusiness.equals(pluginType)){
			result = R.string.xwm_service_easy_business;
		}

		return result;
	}

	/**
	 * Picks the remark string for a service type, with Hundreds checked first; null or unlisted
	 * types give xwm_service_blank. Example: TransferShop yields xwm_remark_transfer_shop.
	 */
	protected int getServiceRemarkRes(PluginType pluginType, ServiceStatusBean status) {
		int result = R.string.xwm_service_blank;
		int remarkStatus = status != null ? status.status : -1;

		if(PluginType.Hundreds.equals(pluginType)){
			result = R.string.xwm_remark_hundreds;
		}else{
			if(PluginType.Reservation.equals(pluginType)){
				result = R.string.xwm_remark_reservation;
			}else if(PluginType.Recruitment.equals(pluginType)){
				result = R.string.xwm_remark_recruitment;
			}else if(PluginType.Hundreds.equals(pluginType)){
			}else if(PluginType.TransferShop.equals(pluginType)){
				result = R.string.xwm_remark_transfer_shop;
			}else if(PluginType.FindShop.equals(pluginType)){
				result = R.string.xwm_remark_find_shop;
			}else if(PluginType.EasyBusiness.equals(pluginType)){
				result = R.string.xwm_remark_easy_business;
			}
		}
		return result;
	}
	
	/**
	 * Navigation buttons go first to postOnNavigationButtonClick, and
	 * onTitleBarNavigationButtonClick handles them only when that returns false. Menu clicks
	 * return false and are left unconsumed.
	 */
	protected BaseTitleBar.TitleBarListener titleBarListener = new BaseTitleBar.TitleBarListener() {
		
		@Override
		public boolean onMenuButtonClick(View v, int position, Object tag,
				List<TitleBarButton> buttons) {
			return false;
		}
		
		@Override
		public void onButtonClick(View v, int position, Object tag) {
			if (!postOnNavigationButtonClick(v, position)) {
				onTitleBarNavigationButtonClick(v, position);
			}
		}
	};


	/******************************************城市统计****/
	protected void reportCityStat() {
		// Sends the device id with two fixed values.
		sendCityStatistics(DeviceUtils.getDeviceId(), 2, 2);
	}

	/**
	 * 发送城市统计
     */
	private void sendCityStatistics(String device, int key, int id) {
		// Stops if onCreate has not yet captured the activity.
		if (activity == null) {
			return;
		}

		// Sends only while the hasSentCityStat flag in the xw_stat_name preferences is false and a
		// city selection with a non-empty name exists; the city code goes to NavigationController.
		if (!PreferenceUtil.getBoolean(activity, "xw_stat_name", "hasSentCityStat")) {
			CitySelection citySelection = ComponentFactory.getInstance().getCitySelection();
			if (citySelection == null || TextUtils.isEmpty(citySelection.getCityName())) {
				return;
			}
			NavigationController.getInstance().sendCityStat(device, key, id, citySelection.getCityCode());
		}
	}
}
