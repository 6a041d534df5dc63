/*
 * Shows the detail of one of the user's own league opportunities and lets the user edit or delete
 * it. The opportunity id is read from the activity's parameter bundle while the content view is
 * built, and the detail request goes to LeagueController once the view is ready. The League_Detail
 * reply fills the labels, the call button and the delete hint, and decides whether the title bar
 * offers its options menu. From that menu the user can open the edit screen or confirm a deletion.
 * A successful delete closes the screen with RESULT_OK, and a successful edit reloads the detail
 * and makes the back key report RESULT_REFRESH.
 */
package com.xw.merchant.view.mypublish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.ExpandableTextView;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.base.util.Logger;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.LeagueController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.league.LeagueViewData;

import java.math.BigDecimal;

/**
 * 我的发布-全国加盟信息
 */
public class MyPublishLeagueFragment extends BaseViewFragment {

    @ViewInject(R.id.xwm_tv_city)
    private TextView cityText;
    @ViewInject(R.id.xwm_tv_industry)
    private TextView industryText;
    @ViewInject(R.id.xwm_tv_investment)
    private TextView investmentText;
    @ViewInject(R.id.etv_requirement)
    private ExpandableTextView requirementText;
    @ViewInject(R.id.tv_name)
    private TextView nameText;
    @ViewInject(R.id.tv_phone)
    private TextView phoneText;
    @ViewInject(R.id.xwm_tv_delete_hint)
    private TextView deleteHintText;
    /**
     * 拨打电话的按钮
     */
    @ViewInject(R.id.iv_callphone)
    private CallPhoneButton callPhoneButton;

    /**
     * Holds the confirm title bar's right button so it can be put back later; the bar starts
     * without it until detail data arrives.
     */
    private TitleBarButton savedTitleButton;
    private FragmentActivity activity;
    private ActionSheetDialog optionsDialog;
    private AlertDialog2 deleteDialog;
    /**
     * The last detail reply; null until the first League_Detail success.
     */
    private LeagueViewData leagueData;
    /**
     * Stays 0 when no id was passed, and 0 is then sent in the detail request.
     */
    private int opportunityId;

    private TitleBar2 titleBar;

    // 联盟商机的标题栏
    @Override
    public TitleBar2 onCreateTitleBar() {
        titleBar = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_publish_league);
        savedTitleButton = titleBar.rightButton;
        // The saved button keeps no text; when fillDetail restores it, the button is given the
        // more icon instead.
        titleBar.rightButton.text = "";
        // With the right button removed, no options are offered until fillDetail decides whether
        // to restore it.
        titleBar.rightButton = null;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int buttonId) {
        if (TitleBarButton.RIGHT == buttonId) {
            // The sheet is built lazily on first use, so it must be created here before show is
            // called.
            showOptionsDialog();
            optionsDialog.show();
            return true;
        }
        return super.onTitleBarNavigationButtonClick(view, buttonId);
    }

    // 创建我的发布加盟（联盟商机）详情页
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_mypublish_league_detail, null);
        initViews(view);
        initCallPhone();
        // The id is read while the content view is built, ahead of the detail request made in
        // onViewCreatedComplete.
        readArguments();
        return view;
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object executeResult) {
        requestDetail();
    }

    private void initViews(View view) {
        com.lidroid.xutils.ViewUtils.inject(this, view);
        activity = getActivity();

        // The requirement text collapses after five lines; its content text and toggle button are
        // styled here.
        requirementText.setCollapseMaxLine(5);
        requirementText.getContentTextView().setTextColor(getResources().getColor(R.color.xw_color_gray3));
        requirementText.getContentTextView().setTextSize(16);
        requirementText.getContentTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        requirementText.getChangeButton().setTextColor(Color.rgb(0, 145, 222));
        requirementText.getChangeButton().setTextSize(16);
        requirementText.getChangeButton().setBackgroundColor(getResources().getColor(R.color.xw_transparent));
        requirementText.setExpandString(R.string.xw_expand_all);
        requirementText.setShouldCollapse(false);
    }

    /**
     * 拨打电话监听
     */
    private void initCallPhone() {
        callPhoneButton.setCallPhoneListener(new CallPhoneButton.CallPhoneListener() {
            @Override
            public void onCall(CallPhoneButton callPhoneButton, String name, String phone) {
                if (leagueData != null) {
                }
            }

            @Override
            public void onConfirm(CallPhoneButton callPhoneButton, String name, String phone) {
            }
        });
    }

    /**
     * 获取到当前的联盟商机ID
     */
    private void readArguments() {
        Intent intent = getActivityIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
        if (bundle == null) {
            return;
        }
        opportunityId = bundle.getInt("opportunity_Id");
    }

    private void requestDetail() {
        LeagueController.getInstance().getLeagueDetail(opportunityId);
    }

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(LeagueController.getInstance(),
                ActionCode.League_Delete,
                ActionCode.League_Detail);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction sender, ActionType action, ResponseData responseData, Bundle data) {
        if (ActionCode.League_Detail.equals(action)) {
            hideLoadingDialog();
            // A reply of another type only clears the loading dialog and keeps the current view.
            if (responseData instanceof LeagueViewData) {
                leagueData = (LeagueViewData) responseData;
                fillDetail();
                showNormalView();
            }
        } else if (ActionCode.League_Delete.equals(action)) {
            // Delete success needs no payload; the screen reports RESULT_OK and closes.
            hideLoadingDialog();
            showToast(R.string.xwm_delete_success);
            getActivity().setResult(Activity.RESULT_OK);
            finishActivity();
        }
    }

    private void fillDetail() {
        if (leagueData != null) {
            cityText.setText(leagueData.getCityName());
            industryText.setText(leagueData.getIndustryName());
            // Both amounts are divided by 10000 before formatting. Example: min 100000 and max
            // 300000 are formatted from 10 and 30 and joined with a hyphen.
            investmentText.setText(MoneyFormatter.format(new BigDecimal(leagueData.getMinInvestment()).divide(new BigDecimal(10000)))
                    + "-"
                    + MoneyFormatter.format(new BigDecimal(leagueData.getMaxInvestment()).divide(new BigDecimal(10000))));
            requirementText.setContentText(leagueData.getRequirement());
            // An empty name is passed to the call button as an empty string.
            callPhoneButton.setContactPhone(TextUtils.isEmpty(leagueData.getName()) ? "" : leagueData.getName(), leagueData.getPhone());
            // 号码被隐藏时不可拨打
            if (leagueData.getPhone().contains("**")) {
                callPhoneButton.setClickable(false);
                callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info_not, 0, 0, 0);
            } else {
                callPhoneButton.setClickable(true);
                callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info, 0, 0, 0);
            }
            nameText.setText(leagueData.getName());
            phoneText.setText(leagueData.getPhone());
            // A positive delete amount shows the hint and removes the right button, so the options
            // menu cannot be opened. Zero or less restores the saved button with the more icon and
            // hides the hint.
            if ((leagueData.getDeleteAmount() > 0)) {
                deleteHintText.setVisibility(View.VISIBLE);
                // Unlike the investment range, this amount is formatted as stored, without
                // division by 10000.
                String money = MoneyFormatter.formatAmount(activity, leagueData.getDeleteAmount());
                String hint = activity.getString(R.string.xwm_mypublish_league_delete_hint, money);
                deleteHintText.setText(hint);
                titleBar.rightButton = null;
                refreshTitleBar(titleBar);
            } else {
                titleBar.rightButton = savedTitleButton;
                titleBar.rightButton.iconResId = R.drawable.xwm_menu_more;
                refreshTitleBar(titleBar);
                deleteHintText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction sender, ActionType action, ErrorInfo error, Bundle data) {
        // Detail and delete failures are handled alike: the loading dialog is hidden, the error is
        // toasted and the normal view is shown.
        if (ActionCode.League_Detail.equals(action)) {
            hideLoadingDialog();
            showToast(error);
            showNormalView();
        } else if (ActionCode.League_Delete.equals(action)) {
            hideLoadingDialog();
            showToast(error);
            showNormalView();
        }
    }

    /**
     * 控制Actionsheet
     */
    private void showOptionsDialog() {
        if (optionsDialog == null) {
            // Created once and reused, with the same listener handling every selection.
            optionsDialog = ComponentFactory.getInstance().getDialogFactory().createLeagueActionSheet(activity);
            optionsDialog.setOnItemSelectedListener(actionListener);
        }
    }

    private ActionSheetListener actionListener = new ActionSheetListener() {

        @Override
        public void onItemSelected(DialogInterface dialogInterface, int i, long l, DialogItem dialogItem) {
            // The selected item's tag carries the action: 0 opens the edit screen, 1 asks for
            // delete confirmation, and any other value does nothing.
            Integer type = (Integer) dialogItem.tag;
            if (type == 0) {
                LeagueController.getInstance().gotoEditLeague(MyPublishLeagueFragment.this, opportunityId);
            } else if (type == 1) {
                showDeleteDialog();
                // showDeleteDialog only builds the dialog on its first call; showing it is left to
                // this line.
                deleteDialog.show();
            }
        }
    };

    /**
     * 删除确认弹窗
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(activity);
            deleteDialog.setMessage(getResources().getString(R.string.xwm_league_delete_confirm_hint));
            deleteDialog.setButtons(getResources().getString(R.string.xwm_confirm), getResources().getString(R.string.xwm_cancel));
            // The listener reads opportunityId when a button is pressed, so the dialog built
            // earlier always deletes the current id.
            deleteDialog.setButtonListener(new DialogButtonListener() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // The loading dialog shown here is hidden by either the League_Delete
                            // success handler or the failure handler.
                            showLoadingDialog();
                            LeagueController.getInstance().deleteLeague(opportunityId);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            Logger.error("取消");
                            break;
                    }
                }
            });
        }

    }

    /**
     * 从编辑页面成功返回后置为true，返回上一页时通知其刷新
     */
    private boolean edited = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the edit request counts. The detail is then fetched again so the
        // page shows the saved changes, and edited is set for onBackPressed.
        if (ExtraKeys.REQUEST_EDIT_LEAGUE == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                edited = true;
                requestDetail();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        if (edited) {
            // Reported only after a successful edit; otherwise the activity's result is left as it
            // was.
            getActivity().setResult(RequestCode.RESULT_REFRESH);
        }
        // The base class still decides whether the back press is consumed.
        return super.onBackPressed();
    }
}
