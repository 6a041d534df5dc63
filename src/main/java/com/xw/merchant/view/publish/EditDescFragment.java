/*
 * Edits one block of free text, with a live character counter and a confirm button, and returns
 * the trimmed text under "desc" with RESULT_OK. The opener can set the title, hint, maximum
 * length, navigation icon, starting text and whether empty text may be confirmed, all through the
 * activity's param bundle. Each text change goes through the TextWatcher to refreshState, which
 * enables or disables confirm, recolours it and updates the counter. readArguments and
 * refreshState write to titleBar, so onCreateTitleBar has to have run before onCreateContentView.
 */
package com.xw.merchant.view.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.KeyboardUtils;
import com.xw.base.util.Logger;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.widget.TitleBar;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.view.BaseViewFragment;

public class EditDescFragment extends BaseViewFragment {

	private TitleBar2 titleBar;
	@ViewInject(R.id.xwm_et_desc)
	private EditText descEditText;
	@ViewInject(R.id.xwm_tv_count)
	private TextView countText;

	private FragmentActivity parentActivity;
	/**
	 * Defaults to the close icon and is replaced by a positive "id" from the bundle.
	 */
	int navIconRes = R.drawable.xwm_ic_close;

	private String titleText;
	private String hintText;
	/**
	 * When true, confirm stays enabled and red even while the text is empty.
	 */
	private boolean shouldEmpty = false;
	/**
	 * Only afterTextChanged acts; it re-evaluates the confirm state after each edit.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			refreshState();
		}
	};

	/**
	 * Defaults to 1000 and is replaced by a positive "max_length". It sets both the length filter
	 * and the counter's denominator.
	 */
	private int maxLength = 1000;
	private void refreshState(){
		// With the default 1000 and 5 characters typed, confirm is enabled and red. With 0
		// characters and shouldEmpty false, it is disabled and uses the second red colour. Text
		// over the limit also takes the else branch.
		if(descEditText.getText().length() > 0 && descEditText.getText().length() <= maxLength){
			setConfirmEnabled(true);
			titleBar.rightButton.textColorRes = (R.color.xw_color_red);
			refreshTitleBar(titleBar);
		} else {
			setConfirmEnabled(shouldEmpty);
			titleBar.rightButton.textColorRes = (shouldEmpty?R.color.xw_color_red:R.color.xw_color_red2);
			refreshTitleBar(titleBar);
		}

		// The counter reads "typed/max", for example "5/1000".
		countText.setText(descEditText.getText().length()+"/"+maxLength);
	}
	@Override
	public TitleBar2 onCreateTitleBar() {
		titleBar = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
		titleBar.setTitle(R.string.xwm_service_add_details_describe);
		titleBar.rightButton.textColorRes = (R.color.xw_color_red2);

		titleBar.leftButton.iconResId = (navIconRes);
		// Confirm starts disabled. readArguments then resets it from the text and shouldEmpty.
		setConfirmEnabled(false);
		return titleBar;
	}

	@Override
	protected boolean onTitleBarNavigationButtonClick(View v, int buttonBehavior) {
		if (buttonBehavior == TitleBarButton.CONFIRM) {
			Logger.error("确定");

			Intent intent = new Intent();
			// Text is trimmed, so " abc " returns "abc" and all-space input returns an empty
			// string.
			intent.putExtra("desc", descEditText.getText().toString().trim());
			getActivity().setResult(Activity.RESULT_OK,intent);
			KeyboardUtils.hideSoftInput(getActivity(), descEditText);
			finishActivity();
			return true;
		}
		return super.onTitleBarNavigationButtonClick(v, buttonBehavior);
	}

	private void setConfirmEnabled(boolean enabled) {
		TitleBar tb = getActivityTitleBar();
		if (tb != null) {
			tb.getRightButton().setEnabled(enabled);
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_publish_edit_desc, container, false);
		initViews(view);
		// The watcher is attached before readArguments, so setting the starting text also runs
		// refreshState.
		bindWatcher();
		readArguments();
		return view;
	}

	private void initViews(View view){
		ViewUtils.inject(this, view);
		parentActivity = getActivity();
	}

	private void bindWatcher(){
		descEditText.addTextChangedListener(textWatcher);
	}

	private void readArguments(){
		Intent intent = getActivityIntent();
		if(null != intent){
			Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
			if(null != bundle){
				titleText = bundle.getString(BundleKeys.TITLE);
				hintText = bundle.getString("tag");
				// getInt returns 0 for a missing key, and the length > 0 check below then keeps
				// the default.
				int length = bundle.getInt("max_length");
				int iconId = bundle.getInt("id");
				// Only a positive resource id replaces the icon, so a missing "id" keeps the close
				// icon.
				if(iconId > 0){
					navIconRes = iconId;
					titleBar.leftButton.iconResId = (navIconRes);
					refreshTitleBar(titleBar);
				}
				shouldEmpty = bundle.getBoolean("should_empty", false);
				if(length > 0){
					maxLength = length;
				}
				String content = bundle.getString("desc");
				if(!TextUtils.isEmpty(titleText)){
					titleBar.setTitle(titleText);
					refreshTitleBar(titleBar);
				}
				if(!TextUtils.isEmpty(hintText)){
					descEditText.setHint(hintText);
				}
				if(!TextUtils.isEmpty(content)){
					descEditText.setText(content);
				}
			}
		}
		// The filter is set after the starting text, so it limits only later edits.
		descEditText.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(maxLength)
		});
		countText.setText(descEditText.getText().length()+"/"+maxLength);
		// Runs even when no text was set and the watcher never fired, so shouldEmpty and the
		// counter always take effect.
		refreshState();
	}
	@Override
	public void onViewCreatedComplete(View createdView, Bundle savedInstanceState, Object obj) {
		showNormalView();
	}

	@Override
	protected void onRegisterControllerActions() {
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction action,
			ActionType actionType, ResponseData responseData, Bundle bundle) {
	}

	@Override
	public void updateViewWithFailData(ControllerAction action,
			ActionType actionType, ErrorInfo error, Bundle bundle) {
	}

}
