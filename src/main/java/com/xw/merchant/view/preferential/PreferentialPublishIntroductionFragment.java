/*
 * Lets the user edit a free-text usage introduction and hands it back to the calling activity. The
 * content view is built, the text is prefilled from the activity parameter bundle under
 * "preferential_publish_introduction", and a text watcher keeps a trimmed character count on
 * screen while enabling the title bar's confirm button only when the trimmed text is non-empty.
 * Pressing confirm returns the trimmed text under the same key with
 * RequestCode.PREFERENTIAL_INTRODUCTION, hides the keyboard and closes the activity. No controller
 * actions are registered, so both update callbacks stay empty.
 */
package com.xw.merchant.view.preferential;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.KeyboardUtils;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.TitleBar;
import com.xw.common.widget.XWEditText;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.view.BaseViewFragment;

/**
 * 功能介绍
 */
public class PreferentialPublishIntroductionFragment extends BaseViewFragment {

    @ViewInject(R.id.xw_service_feedback_edittext)
    XWEditText introductionEditText;
    @ViewInject(R.id.xw_service_feedback_count)
    TextView countText;

    /**
     * Activity title bar captured in initViews; it can be null, so every use checks it first.
     */
    private TitleBar titleBar;

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData,
                                          Bundle bundle) {
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo,
                                       Bundle bundle) {

    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        showNormalView();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // The confirm string resource goes to the factory, and the left button's icon is swapped
        // for a close icon.
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_confirm);
        titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
        titleBar.setTitle(R.string.xwm_usage_introduction);
        return titleBar;
    }

    @Override
    public View onCreateContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View vMainView = inflater.inflate(R.layout.xwm_frag_preferential_publish_introduction, null);
        // Order matters: injection fills the edit text used by the watcher, and the watcher is
        // attached before loadIntroduction so the prefilled text already updates the count and the
        // button.
        initViews(vMainView);
        initTextWatcher();
        loadIntroduction();
        return vMainView;
    }

    private void initViews(View vMainView) {
        com.lidroid.xutils.ViewUtils.inject(this, vMainView);
        titleBar = getActivityTitleBar();
        if (titleBar != null) {
            //确定按钮变红！
            titleBar.getRightButton().setTextColor(getResources().getColorStateList(R.color.xwm_sl_titlebar_text_btn_red));
            // Confirm starts disabled; updateRightButtonState enables it once there is non-blank
            // text.
            titleBar.getRightButton().setEnabled(false);
        }
    }

    private void initTextWatcher() {
        introductionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed length, so "  ab " shows 2.
                countText.setText("" + s.toString().trim().length());
                updateRightButtonState();
            }
        });
    }

    private void loadIntroduction() {
        Bundle bundle = getActivityParamBundle();
        String introduction = bundle.getString("preferential_publish_introduction");
        introductionEditText.setText(introduction);
        updateRightButtonState();
    }

    private void updateRightButtonState() {
        // Whitespace-only text counts as empty, so the confirm button stays disabled for it.
        if (TextUtils.isEmpty(introductionEditText.getText().toString().trim())) {
            if (titleBar != null) {
                titleBar.getRightButton().setEnabled(false);
            }
        } else {
            if (titleBar != null) {
                titleBar.getRightButton().setEnabled(true);
            }
        }
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int flag) {
        boolean result = false;
        // Only the confirm flag is handled here; any other flag returns false.
        if (TitleBarButton.CONFIRM == flag) {
            Intent intent = new Intent();
            // The trimmed text is returned, matching what the counter and the button check
            // measured.
            intent.putExtra("preferential_publish_introduction", introductionEditText.getText().toString().trim());
            getActivity().setResult(RequestCode.PREFERENTIAL_INTRODUCTION, intent);
            KeyboardUtils.hideSoftInput(getActivity(), introductionEditText);
            finishActivity();
            result = true;
        }

        return result;
    }


}
