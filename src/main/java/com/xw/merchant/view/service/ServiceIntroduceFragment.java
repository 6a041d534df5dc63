/*
 * Shows a static introduction page for one kind of plugin service. The PluginType comes from
 * "PLUGIN_ID" in the intent's parameter bundle and is kept across recreation through saved state.
 * No controller actions are registered, so the update callbacks stay empty and all content comes
 * from resources. bindData picks the title text, hint, top icon and two string arrays for the
 * plugin type. One array goes to a list adapter that alternates row backgrounds, and the other to
 * a grid adapter drawn as a step progress line; the bottom button area is hidden.
 */
package com.xw.merchant.view.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.CommonAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.widget.NoScrollGridView;
import com.xw.common.widget.NoScrollListView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商家服务-服务介绍（免费使用）
 *
 */
public class ServiceIntroduceFragment extends BaseViewFragment {

	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_hint)
	private TextView hintView;
	@ViewInject(R.id.llayout_bottom)
	private LinearLayout bottomLayout;
	@ViewInject(R.id.listview)
	private NoScrollListView listView;
	@ViewInject(R.id.girdview)
	private NoScrollGridView gridView;

	/**
	 * Both adapters are created and attached in bindData, then filled from the string arrays
	 * chosen there.
	 */
	private HintListAdapter hintAdapter;
	private StepGridAdapter stepAdapter;
	
	/**
	 * Null when neither the intent nor the saved state carries a value; bindData then matches none
	 * of its branches.
	 */
	private PluginType pluginId;

	/**
	 * Empty because the page makes no requests, so nothing is routed to the callbacks below.
	 */
	@Override
	protected void onRegisterControllerActions() {
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction,
			ActionType actionType, ResponseData responseData, Bundle userdata) {
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction,
			ActionType actionType, ErrorInfo errorInfo, Bundle userdata) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivityIntent();

		if (intent != null) {
			// The parameter bundle is read straight from the intent extras under
			// ExtraKeys.PARAM_BUNDLE.
			Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
			if(bundle != null) {
				//插件id
				pluginId = (PluginType) bundle.getSerializable("PLUGIN_ID");
			}
		}
		
		// Saved state, when present, replaces the value taken from the intent.
		if (savedInstanceState != null) {
			pluginId = (PluginType) savedInstanceState.getSerializable("PLUGIN_ID");
		}
		
		// onCreateTitleBar reads this title back through getTitle instead of naming the string
		// again.
		super.setTitle(R.string.xwm_service_introduce);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("PLUGIN_ID", pluginId);
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(
				getActivity());
		titleBar2.setTitle(getTitle());
		return titleBar2;
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object componentParam) {
		super.showNormalView();
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_service_apply_try, null);
		// Injection must happen before bindData, which uses every annotated view.
		com.lidroid.xutils.ViewUtils.inject(this, view);

		setupViews();
		bindData();

		return view;
	}

	private void setupViews() {

	}

	private void bindData() {
		hintAdapter = new HintListAdapter(getActivity());
		listView.setAdapter(hintAdapter);

		stepAdapter = new StepGridAdapter(getActivity());
		gridView.setAdapter(stepAdapter);

		// Both lists start empty, so an unmatched or null pluginId leaves both adapters with no
		// rows.
		List<String> hintlist = new ArrayList<String>();
		List<String> steplist = new ArrayList<String>();
		// Builds the title as the plugin name between two "一" characters; a name X gives "一X一",
		// and with no matching type the title is just the two marks.
		StringBuffer sb = new StringBuffer();
		sb.append("一");
		// Calling equals on the constant instead of on pluginId keeps a null value from throwing.
		if(PluginType.FindShop.equals(pluginId)) {
			sb.append(getResources().getString(R.string.xw_siting));
			hintView.setText(R.string.xwm_service_try_siting_hint);
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.xwm_ic_service_siting), null, null);
			// Arrays.asList wraps the resource array in a fixed-size list backed by that array.
			hintlist = Arrays.asList(getResources().getStringArray(R.array.xwm_service_try_hint_find_shop));
			steplist = Arrays.asList(getResources().getStringArray(R.array.xwm_service_try_progress_hint_find_shop));
		} else if(PluginType.TransferShop.equals(pluginId)) {
			sb.append(getResources().getString(R.string.xw_transfer));
			hintView.setText(R.string.xwm_service_try_transfer_hint);
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.xwm_ic_service_transfer_shop), null, null);
			hintlist = Arrays.asList(getResources().getStringArray(R.array.xwm_service_try_hint_transfer_shop));
			steplist = Arrays.asList(getResources().getStringArray(R.array.xwm_service_try_progress_hint_transfer_shop));
		} else if(PluginType.Recruitment.equals(pluginId)) {
			sb.append(getResources().getString(R.string.xw_recruitment));
			hintView.setText(R.string.xwm_service_try_recruitment_hint);
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.xwm_ic_service_recruitment), null, null);
			hintlist = Arrays.asList(getResources().getStringArray(R.array.xwm_service_try_hint_recruitment));
			steplist = Arrays.asList(getResources().getStringArray(R.array.xwm_service_try_progress_hint_recruitment));
		} else if(PluginType.Reservation.equals(pluginId)) {
			sb.append(getResources().getString(R.string.xw_reservation));
			hintView.setText(R.string.xwm_service_try_reservation_hint);
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.xwm_ic_service_reservation), null, null);
			hintlist = Arrays.asList(getResources().getStringArray(R.array.xwm_service_try_hint_reservation));
			steplist = Arrays.asList(getResources().getStringArray(R.array.xwm_service_try_progress_hint_reservation));
		}
		sb.append("一");
		titleView.setText(sb.toString());
		// The lists are handed over after the branches, so every plugin type, including none, sets
		// both adapters.
		hintAdapter.setData(hintlist);
		stepAdapter.setData(steplist);

		//不展示底部按钮
		bottomLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 列表适配器
	 */
	class HintListAdapter extends CommonAdapter<String> {

		/**
		 * Starts with a null data list; rows arrive later through setData in bindData.
		 */
		public HintListAdapter(Context context) {
			super(context, null, R.layout.xwm_layout_service_try_list_item);
		}

		@Override
		public void convert(ViewHolder holder, String element) {
			LinearLayout layout = holder.getView(R.id.llayout);
			TextView textView = holder.getView(R.id.tv_content);
			textView.setText(element);
			//根据奇偶不同背景色
			if (holder.getPosition() % 2 == 0) {
				// Even positions (0, 2, 4) get the white rounded drawable and odd positions a
				// transparent color, giving alternating row backgrounds.
				layout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.xwm_white_rounded));
			} else {
				layout.setBackgroundColor(getResources().getColor(
						R.color.xwm_transparent));
			}

		}
	}
	/**
	 * 网格适配器
	 *
	 */
	class StepGridAdapter extends CommonAdapter<String> {

		public StepGridAdapter(Context context) {
			super(context, null, R.layout.xwm_layout_service_try_grid_item);
		}

		@Override
		public void convert(ViewHolder holder, String element) {
			TextView textView = holder.getView(R.id.tv_step);
			View leftLine = holder.getView(R.id.left_line);
			View rightLine = holder.getView(R.id.right_line);
			ImageView point = holder.getView(R.id.iv_point);
			textView.setText(element);
			
			// The first step hides its left connector and uses a red point and red text. The last
			// step (position + 1 == count, e.g. position 3 of 4) hides its right connector. With a
			// single item only the first branch runs, so its right connector stays visible.
			if (holder.getPosition() == 0) {
				leftLine.setVisibility(View.GONE);
				point.setBackgroundResource(R.drawable.xwm_red_point);
				textView.setTextColor(getResources().getColor(R.color.xwm_item_red));
			} else if ((holder.getPosition() + 1 ) == getCount()){
				rightLine.setVisibility(View.GONE);
			}
		}
	}

}
