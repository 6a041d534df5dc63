/*
 * Shows a closable failure screen whose hint includes a phone number passed in the activity's
 * parameter bundle. No controller actions are registered and both update callbacks are empty, so
 * the normal view appears as soon as creation finishes, and the close button finishes the
 * activity.
 */
package com.xw.merchant.view.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

public class PublishLeagueFailedFragment extends BaseViewFragment {

    /**
     * Stored in initView and used only to build the formatted hint text.
     */
    private FragmentActivity activity;

    @ViewInject(R.id.xwm_tv_faile_hint)
    private TextView hintTextView;

    @Override
    public TitleBar2 onCreateTitleBar() {
        // Builds a confirm-style title bar with a blank title and relabels its right button as
        // close.
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());

        titleBar.setTitle("");
        titleBar.rightButton.text = getActivity().getString(R.string.xwm_close);
        titleBar.customStyle = true;

        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int position) {
        boolean result = false;
        if (position == TitleBarButton.RIGHT) {
            // The caller treats closing as a normal finish.
            getActivity().setResult(Activity.RESULT_OK);
            finishActivity();
            result = true;
        } else {
            // Other title-bar buttons keep the base class behaviour.
            result = super.onTitleBarNavigationButtonClick(v, position);
        }

        return result;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, because the base fragment places the
        // returned view.
        View view = inflater.inflate(R.layout.xwm_frag_publish_league_failed, container, false);

        // initView must run before showFailedHint, since the hint TextView and activity are only
        // set there.
        initView(view);
        initData();
        showFailedHint();

        return view;
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        // Nothing is loaded, so the normal view is shown right away.
        showNormalView();
    }

    @Override
    protected void onRegisterControllerActions() {

    }

    private void initView(View view) {
        ViewUtils.inject(this, view);
        activity = getActivity();
    }

    private void initData() {

    }

    private void showFailedHint() {
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle b = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (b != null) {
                // When the intent or bundle is missing, the hint keeps its layout text; otherwise
                // the "phone" value is placed into the formatted string.
                String phone = b.getString("phone");
                hintTextView.setText(activity.getString(R.string.xwm_publish_league_failed_hint, phone));
            }
        }
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controller, ActionType action, ResponseData data,
                                          Bundle additionalData) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction controller, ActionType action, ErrorInfo error,
                                       Bundle additionalData) {

    }
}
