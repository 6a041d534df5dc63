/*
 * Shows a rating screen for a service: one radio button per rating option, a reason box and a
 * remark box, and a submit button that sends the chosen rating through ServiceController under
 * Service_Rating. onCreate reads the service id, handle type and plugin from the activity
 * parameters, and saved state overrides them after recreation. Building the content view binds the
 * views, refreshes the submit and input state, and only then attaches listeners, so checking the
 * default option fires no callback. Each radio button carries its EvaluationItem as a tag, and
 * later reads of the selection go through getCheckedItem. On success the activity finishes with
 * RESULT_OK and the service id.
 */
package com.xw.merchant.view.service.recommendhandle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.constant.PluginType;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务评价面板<br>
 * 输入：
 * <ol>
 * <li>{@link #SERVICE_ID} 推荐服务id</li>
 * <li>{@link #HANDLE_TYPE} 处理类型</li>
 * <li>{@link #PLUGIN_ID} 插件id</li>
 * </ol>
 * 输出：当提交成功后，该页面会finish。finish前会setResult：
 * <ol>
 * <li>RESULT_OK</li>
 * <li>{@link #SERVICE_ID} 所评价服务的id</li>
 * </ol>
 *
 */
public class RemarkEvaluationFragment extends BaseViewFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/** 服务id **/
	protected static final String SERVICE_ID = "SERVICE_ID";
	/** 处理类型 **/
	protected static final String HANDLE_TYPE = "HANDLE_TYPE";
	/** 插件id **/
	protected static final String PLUGIN_ID = "PLUGIN_ID";

	/**
	 * Fragments need a public no-argument constructor so Android can recreate them; the inputs
	 * arrive through the activity bundle instead.
	 */
	public RemarkEvaluationFragment() {
	}

	/**
	 * These three values are written out in onSaveInstanceState and read back in onCreate, so they
	 * survive recreation.
	 */
	protected PluginType pluginId;
	protected int serviceId;
	protected int handleType;

	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(ServiceController.getInstance(), ActionCode.Service_Rating);
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object returnValue) {
		showNormalView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getActivityParamBundle();
		if(bundle != null){
			serviceId = bundle.getInt(SERVICE_ID, 0);
			// With no parameter the handle type defaults to 200, and submit sends a request only
			// for 202.
			handleType = bundle.getInt(HANDLE_TYPE, 200);
			pluginId = (PluginType) bundle.getSerializable(PLUGIN_ID);
		}

		// Saved state is read after the activity parameters, so after recreation its values win.
		if (savedInstanceState != null) {
			serviceId = savedInstanceState.getInt(SERVICE_ID, 0);
			handleType = savedInstanceState.getInt(HANDLE_TYPE, 200);
			pluginId = (PluginType) savedInstanceState.getSerializable(PLUGIN_ID);
		}


	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SERVICE_ID, serviceId);
		outState.putInt(HANDLE_TYPE, handleType);
		outState.putSerializable(PLUGIN_ID, pluginId);
	}

	@Override
	public final TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		titleBar.config.leftIconRes = R.drawable.xwm_ic_close;
		titleBar.setTitle(getTitleRes());
		return titleBar;
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle data) {
		if (ActionCode.Service_Rating.matches(actionType)) {
			showNormalView();
			Intent result = new Intent();
			result.putExtra(SERVICE_ID, serviceId);
			// The caller receives the rated service's id in the result Intent under SERVICE_ID.
			getActivity().setResult(Activity.RESULT_OK, result);
			getActivity().finish();
		}

	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle data) {
		if (ActionCode.Service_Rating.matches(actionType)) {
			showToast(errorInfo.getMessage());
			showNormalView();
		}

	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters: views must be bound before refreshState reads them, and listeners are
		// attached after the default option is checked.
		View v = inflater.inflate(R.layout.xwm_frag_remark, null);
		bindViews(v);
		refreshState();
		bindListeners();
		refreshTitleBar(onCreateTitleBar());
		return v;
	}

	/**
	 * <p>构建原因item</p>
	 */
	public static class EvaluationItem {
		/** 该项对应的值 **/
		public int value;
		/** 显示的文字 **/
		public String text;
		/** 是否设为默认选项 **/
		public boolean defaultChecked = false;
		/** 是否出现输入框 **/
		public boolean requiresInput = false;
	}

	protected EditText remarkInput;
	protected EditText reasonInput;
	protected TextView tipsText;
	private View inputLine;
	private RadioGroup ratingGroup;
	private View submitButton;

	private void bindViews(View view) {
		tipsText = (TextView) view.findViewById(R.id.xwm_remark_tips);
		ratingGroup = (RadioGroup) view.findViewById(R.id.xwm_radiogroup);
		submitButton = view.findViewById(R.id.xwm_submit);
		reasonInput = (EditText) view.findViewById(R.id.xwm_input_reason);
		remarkInput = (EditText) view.findViewById(R.id.xwm_input_remark);
		inputLine = view.findViewById(R.id.xwm_input_line);

		tipsText.setText(getTipsRes());

		// Clears whatever the layout placed in the group, so it holds only the generated options.
		ratingGroup.removeAllViews();
		List<EvaluationItem> items = buildItems();
		if (items != null) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());

			for (int i = 0; i < items.size(); i++) {
				EvaluationItem item = items.get(i);
				RadioButton button = (RadioButton) inflater.inflate(R.layout.xwm_view_remark_item, null);
				button.setText(item.text);
				button.setTag(R.id.xw_data_item, item);
				ratingGroup.addView(button);

				// check is called after addView, so the button is already in the group. If several
				// items were marked default, each later check replaces the earlier one.
				if (item.defaultChecked) {
					ratingGroup.check(button.getId());
				}

			}
		}

		// The remark box starts visible, which also makes the input line visible.
		setRemarkVisible(true);

	}

	protected void refreshState() {
		updateSubmitState();
		updateInputLine();
	}

	protected void bindListeners() {
		ratingGroup.setOnCheckedChangeListener(this);
		submitButton.setOnClickListener(this);
	}

	protected List<EvaluationItem> buildItems() {
		List<EvaluationItem> list = new ArrayList<EvaluationItem>();
		// Values pair with strings by index. The second string gets 1 and becomes the default
		// choice, and the fourth gets 4.
		int[] values = new int[] {
				0, 1, 2, 4
		};
		String[] remarks = getResources().getStringArray(R.array.xwm_success_evaluation_list);
		for (int i = 0; i < remarks.length; i++) {
			EvaluationItem item = new EvaluationItem();
			item.text = remarks[i];
			item.value = values[i];
			if (item.value == 1) {
				item.defaultChecked = true;
			}
			list.add(item);
		}


		return list;
	}

	protected int getTitleRes() {
		return R.string.xwm_title_evaluation;
	}

	protected int getTipsRes() {
		if (handleType == 202) {
		}
		return R.string.xwm_tips_evaluation;
	}

	private void updateInputLine() {
		// The divider is shown whenever at least one of the two input boxes is visible.
		if (remarkInput.getVisibility() == View.VISIBLE || reasonInput.getVisibility() == View.VISIBLE) {
			inputLine.setVisibility(View.VISIBLE);
		} else {
			inputLine.setVisibility(View.GONE);
		}
	}

	/**
	 * <p>更新备注信息是否可见</p>
	 * @param v 是否可见
	 */
	protected void setRemarkVisible(boolean v) {
		remarkInput.setVisibility(v ? View.VISIBLE : View.GONE);
		updateInputLine();
	}

	/**
	 * The remark box takes priority: if both boxes are visible, only the remark text is returned,
	 * and an empty string is returned when neither is visible.
	 */
	protected String getInputText() {
		String inputText = "";
		if (remarkInput.getVisibility() == View.VISIBLE) {
			inputText = remarkInput.getEditableText().toString();
		} else if(reasonInput.getVisibility() == View.VISIBLE) {
			inputText = reasonInput.getEditableText().toString();
		}
		return inputText;
	}

	private void updateSubmitState() {
		EvaluationItem item = getCheckedItem();
		// With nothing checked, submit is disabled and the reason box keeps its current
		// visibility.
		if (item == null) {
			submitButton.setEnabled(false);
		} else {
			// The reason box follows the selected item's requiresInput flag, and the divider is
			// recomputed to match.
			reasonInput.setVisibility(item.requiresInput ? View.VISIBLE : View.GONE);
			submitButton.setEnabled(true);
			updateInputLine();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton)
			submit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		updateSubmitState();
	}

	protected EvaluationItem getCheckedItem() {
		EvaluationItem item = null;
		int checkedId = ratingGroup.getCheckedRadioButtonId();
		Logger.debug("RemarkEvaluationFragment", "getCheckedRadioButtonItem>>>checkedId=" + checkedId);
		// -1 is the value RadioGroup returns when no button is checked.
		if (checkedId != -1) {
			// Any exception while finding the view or reading its tag is logged and results in
			// null.
			try {
				View view = ratingGroup.findViewById(checkedId);
				Object tag = view.getTag(R.id.xw_data_item);
				if (tag instanceof EvaluationItem) {
					item = (EvaluationItem) tag;
				}
			} catch (Exception e) {
				Logger.error("RemarkEvaluationFragment", "getCheckedRadioButtonItem>>>e=" + e.toString());
				e.printStackTrace();
			}
		}
		return item;
	}

	protected void submit() {
		// Only handle type 202 sends a rating; for any other type the click does nothing.
		if (handleType == 202) {
			showLoadingDialog();
			ServiceController.getInstance().rateService(serviceId, getCheckedItem().value, buildReason());
		}

	}

	/**
	 * Joins the option text and the typed text with a comma. For example, option "A" with input
	 * "B" gives "A,B", and an empty input gives just "A". It returns null when nothing is checked.
	 */
	private String buildReason() {
		String submitReason = null;
		EvaluationItem item = getCheckedItem();
		if (item == null) {
			submitReason = null;
		} else {
			String itemReason = item.text;
			String inputText = getInputText();
			Logger.debug("RemarkEvaluationFragment", "submit>>>item.value=" + item.value + ",itemReason=" + itemReason + ",inputText=" + inputText);
			if (itemReason == null)
				itemReason = "";
			if (inputText == null)
				inputText = "";

			submitReason = itemReason;
			if (inputText.length() > 0) {
				submitReason += "," + inputText;
			}
		}
		return submitReason;
	}

	@Override
	public boolean onBackPressed() {
		// Back also finishes with RESULT_OK, but with no data Intent, so no SERVICE_ID reaches the
		// caller.
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
		return true;
	}

}
