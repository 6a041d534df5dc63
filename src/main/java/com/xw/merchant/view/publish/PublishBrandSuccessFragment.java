/*
 * Shows the screen after a brand is registered and lets the user call a city phone number. When
 * the view is created, it asks BaseDataController for the number and passes a tag string. The
 * success callback keeps the value only when the action is the city-phone one and the bundle's
 * "tag" equals that same string. Tapping commit builds the confirm dialog once, then shows it with
 * the number only if one has arrived. The dialog's button callback then either dials the stored
 * number or dismisses the dialog.
 */
package com.xw.merchant.view.publish;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.PhoneUtil;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.BaseDataController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.StringData;

/**
 * Description:注册品牌成功
 */
public class PublishBrandSuccessFragment extends BaseViewFragment implements OnClickListener, DialogButtonListener {

    /**
     * Filled by ViewUtils.inject in injectViews, so it is null until that runs; bindListeners must
     * come after injection.
     */
    @ViewInject(R.id.tv_commit)
    private TextView commitButton;

    /**
     * Set only by a successful city-phone response of type StringData; while it is null or empty,
     * a commit tap shows nothing.
     */
    private String cityPhone;

    /**
     * Built lazily on the first commit tap and kept, so its buttons and listener are set only
     * once.
     */
    private ConfirmDialog callDialog;

    /**
     * Passed as the request id to requestCityPhone.
     */
    private int requestId = 4403;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_publish_brand_success, null);
        // Injection must come first because bindListeners reads commitButton.
        injectViews(contentView);
        initData();
        bindListeners();
        return contentView;
    }

    /**
     * 初始化组件
     *
     * @param contentView
     */
    private void injectViews(View contentView) {
        com.lidroid.xutils.ViewUtils.inject(this, contentView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
    }

    /**
     * 为组件或布局绑定监听器
     */
    private void bindListeners() {
        commitButton.setOnClickListener(this);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory()
                .createTitleBar(getActivity());
        // The title is left empty; the only configured button is the right text button, which
        // shows the close label in red.
        titleBar.setTitle("");
        titleBar.rightButton = new TitleBarButton(TitleBarButton.TYPE_TEXT);
        titleBar.rightButton.text = getString(R.string.xwm_close);
        titleBar.rightButton.textColorRes = R.color.xw_color_red;
        return titleBar;
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object userObject) {
        // The second argument is the tag that updateViewWithSuccessData compares against
        // valueBundle's "tag", so both strings must change together.
        BaseDataController.getInstance().requestCityPhone(requestId, "PublishBrandSuccessFragment");
        showNormalView();
    }

    @Override
    protected void onRegisterControllerActions() {
        // Registering this action lets the success and fail callbacks receive city-phone results.
        registerControllerAction(BaseDataController.getInstance(), ActionCode.BaseData_GetCityPhone);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData,
            Bundle valueBundle) {

        // The action check selects city-phone results, and the tag check drops replies that carry
        // any other tag.
        if (ActionCode.BaseData_GetCityPhone.matches(actionType)
                && "PublishBrandSuccessFragment".equals(valueBundle.getString("tag"))) {
            // A response of any other type leaves cityPhone as it was.
            if (responseData instanceof StringData) {
                cityPhone = ((StringData) responseData).getValue();
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle valueBundle) {
        if (ActionCode.BaseData_GetCityPhone.matches(actionType)
                && "PublishBrandSuccessFragment".equals(valueBundle.getString("tag"))) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            // The first tap builds the dialog, passing cancel then dial to setButtons;
            // onButtonClick's mapping depends on that order.
            if (callDialog == null) {
                callDialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(getActivity());
                callDialog.setButtons(R.string.xw_cancel, R.string.xw_btn_dial);
                callDialog.setButtonListener(this);
            }
            // With no number yet, the tap creates the dialog but does not show it. The message is
            // the xwm_ppw text, a space, then the number, for example that text followed by "
            // 4008001234".
            if (!TextUtils.isEmpty(cityPhone)) {
                callDialog.setMessage(getActivity().getString(R.string.xwm_ppw).concat(" ").concat(cityPhone));
                callDialog.show();
            }
        }
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        // The negative button dials and the positive one only dismisses. Keep this in step with
        // the order given to setButtons.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Dials whatever cityPhone holds at the moment the button is pressed.
            PhoneUtil.call(getActivity(), cityPhone);
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            if (callDialog != null && callDialog.isShowing()) {
                callDialog.dismiss();
            }
        }
    }
}
