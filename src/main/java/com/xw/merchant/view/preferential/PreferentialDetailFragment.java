/*
 * Shows one promotion's detail screen and lets the merchant publish it, take it offline or delete
 * it. onCreate reads the id from the activity parameters, onViewCreatedComplete asks
 * PreferentialController for the detail, and updateViewWithSuccessData routes the three registered
 * results. A loaded detail is stored in preferential and rendered, a delete closes the activity,
 * and a status change schedules a delayed toast whose task reloads the detail. The stored
 * preferential drives the click handlers and both confirmation dialogs. Management controls are
 * hidden for sub-accounts that lack the ActivityManage permission.
 */
package com.xw.merchant.view.preferential;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.PreferentialController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.preferential.PreferentialDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠详情
 */
public class PreferentialDetailFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_preferential_status)
    TextView statusText;

    @ViewInject(R.id.tv_preferential)
    TextView nameText;

    @ViewInject(R.id.tv_preferential_count)
    TextView countText;

    @ViewInject(R.id.tv_preferential_publishtime)
    TextView publishTimeText;

    @ViewInject(R.id.tv_applicability_num)
    TextView applicableNumText;

    @ViewInject(R.id.ll_applicability)
    LinearLayout applicabilityLayout;

    @ViewInject(R.id.ll_introduction)
    LinearLayout introductionLayout;

    @ViewInject(R.id.lv_limit)
    CustomListView limitList;

    @ViewInject(R.id.tv_action)
    TextView actionButton;

    @ViewInject(R.id.tv_preferential_offline_time)
    TextView offlineTimeText;

    @ViewInject(R.id.iv_preferential_icon)
    ImageView iconView;

    private FragmentActivity activity;

    private PreferentialLimitAdapter limitAdapter;

    private PreferentialDetail preferential;

    private int preferentialId;

    /**
     * Subscribes to the three PreferentialController actions this screen handles; their results
     * arrive in updateViewWithSuccessData or updateViewWithFailData.
     */
    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(PreferentialController.getInstance(),
                ActionCode.Preferential_GetDtail, ActionCode.Preferential_Delete, ActionCode.Preferential_SetSalesin);
    }

    @Override
    public void updateViewWithSuccessData(
            ControllerAction controller,
            ActionType action,
            ResponseData responseData,
            Bundle requestData) {
        if (ActionCode.Preferential_GetDtail.matches(action)) {
            hideLoadingDialog();
            showNormalView();
            // The loaded detail is kept in a field so later clicks, the confirm dialog and the
            // delete listener act on the most recently loaded data.
            preferential = (PreferentialDetail) responseData;
            renderPreferential(preferential);
        } else if (ActionCode.Preferential_Delete.matches(action)) {
            hideLoadingDialog();
            showToast(R.string.xwm_delete_success);
            finishActivity();
        } else if (ActionCode.Preferential_SetSalesin.matches(action)) {
            // The loading dialog is shown again right after hiding because ToastTask reloads the
            // detail one second later, and the GetDtail branch hides it when the fresh data
            // arrives. requestData is expected to carry the salesin value that was sent: 1 is sent
            // when publishing from status 0, and any other value, such as the 2 sent from status
            // 1, counts as going offline.
            hideLoadingDialog();
            if (requestData.getInt("salesin") == 1) {
                showLoadingDialog();
                showToastLater(R.string.xwm_preferential_publish_success);
            } else {
                showLoadingDialog();
                showToastLater(R.string.xwm_preferential_offline_success);
            }
        }
    }

    /**
     * One handler and one reusable task: a second showToastLater call before the task runs
     * replaces the resource id the pending task will show.
     */
    private Handler handler = new Handler();

    private ToastTask toastTask = new ToastTask();

    /**
     * Delays both the toast and the follow-up reload by 1000 ms.
     */
    private void showToastLater(int resId) {
        toastTask.setResId(resId);
        handler.postDelayed(toastTask, 1000);
    }

    /**
     * Shows the pending toast and reloads the detail.
     */
    private class ToastTask implements Runnable {

        public int resId;

        public void setResId(int resId) {
            this.resId = resId;
        }

        /**
         * Shows the pending toast, then requests the detail again so the status, action button and
         * offline line reflect the change.
         */
        @Override
        public void run() {
            showToast(resId);
            PreferentialController.getInstance().loadDetail(preferentialId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy handler
        handler.removeCallbacks(toastTask);
        handler = null;
    }

    @Override
    public void updateViewWithFailData(
            ControllerAction controller,
            ActionType action,
            ErrorInfo error,
            Bundle requestData) {
        // A failed detail load swaps the content for the error view, while a failed delete or
        // status change only hides the loading dialog and shows the error, leaving the current
        // content on screen.
        if (ActionCode.Preferential_GetDtail.matches(action)) {
            showToast(error);
            showErrorView(error);
        } else if (ActionCode.Preferential_Delete.matches(action)) {
            hideLoadingDialog();
            showToast(error);
        } else if (ActionCode.Preferential_SetSalesin.matches(action)) {
            hideLoadingDialog();
            showToast(error);
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState,
                                      Object createViewResult) {
        // First load. preferentialId is 0 if onCreate found no parameter bundle.
        showLoadingDialog();
        PreferentialController.getInstance().loadDetail(preferentialId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the "id" key is absent.
            preferentialId = bundle.getInt("id");
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        titleBar.setTitle("");
        titleBar.leftButton.iconResId = R.drawable.xwm_ic_back_arrow_white;
        titleBar.backgroundColorRes = R.color.color_ff3a55;
        titleBar.statusBarColorRes = R.color.color_ff3a55;
        titleBar.showDivider = false;
        titleBar.rightButton.text = null;
        // Only main accounts, or sub-accounts whose permissions contain ActivityManage, get the
        // delete icon and the RIGHT id that onTitleBarNavigationButtonClick reacts to.
        if (!AccountController.getInstance().getCurrentAccount().isSubAccount() || AccountController.getInstance().getCurrentAccount().getPermissions().containsKey("ActivityManage")) {
            titleBar.rightButton.setButtonId(TitleBarButton.RIGHT);
            titleBar.rightButton.iconResId = R.drawable.xwm_ic_delete_white;
        }
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_preferential_detail, null);

        // Injection has to run first because the adapter setup and listeners use the injected
        // views.
        initViews(contentView);
        setupAdapter();
        setListeners();

        return contentView;
    }

    private void initViews(View contentView) {
        ViewUtils.inject(this, contentView);
        hideActionIfNotManage();
    }

    /**
     * Same permission rule as the title bar. It is applied again after each render because
     * statuses 0 and 1 set the action button back to VISIBLE.
     */
    private void hideActionIfNotManage() {
        if (AccountController.getInstance().getCurrentAccount().isSubAccount()) {
            if (!AccountController.getInstance().getCurrentAccount().getPermissions().containsKey("ActivityManage")) {
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    private void setupAdapter() {
        // The list starts empty and is refilled through setData on every render.
        limitAdapter = new PreferentialLimitAdapter(activity, new ArrayList<String>());
        limitList.setAdapter(limitAdapter);
    }

    private void setListeners() {
        applicabilityLayout.setOnClickListener(this);
        introductionLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    private void renderPreferential(PreferentialDetail preferential) {
        // Status 0 shows "for sale" with a publish action, 1 shows "in promotion" with an offline
        // action, and 2 shows "off shelves" with the action hidden. The offline line adds the
        // auto-offline label for 0 and 1 and the plain offline label for 2. Any other status
        // leaves these views as they were.
        switch (preferential.getStatus()) {
            case 0:
                statusText.setText(activity.getString(R.string.xwm_referential_for_sale));
                actionButton.setText(activity.getString(R.string.xwm_onsale));
                actionButton.setVisibility(View.VISIBLE);
                offlineTimeText.setText(MoneyFormatter.formatDate(preferential.getOfflineTime()) + " " + activity.getString(R.string.xwm_offline_auto));
                break;
            case 1:
                statusText.setText(activity.getString(R.string.xwm_referential_in_preferential));
                actionButton.setText(activity.getString(R.string.xwm_offline));
                actionButton.setVisibility(View.VISIBLE);
                offlineTimeText.setText(MoneyFormatter.formatDate(preferential.getOfflineTime()) + " " + activity.getString(R.string.xwm_offline_auto));
                break;
            case 2:
                statusText.setText(activity.getString(R.string.xwm_referential_off_shelves));
                actionButton.setText("");
                actionButton.setVisibility(View.GONE);
                offlineTimeText.setText(MoneyFormatter.formatDate(preferential.getOfflineTime()) + " " + activity.getString(R.string.xwm_offline));
                break;
        }
        // Type 1 uses the discount icon, 2 the up-to-price icon and 3 the coupon icon; any other
        // type keeps whatever icon the view already shows.
        switch (preferential.getType()) {
            case 1:
                iconView.setImageResource(R.drawable.xwm_ic_preferential_discount);
                break;
            case 2:
                iconView.setImageResource(R.drawable.xwm_ic_preferential_up_to_price);
                break;
            case 3:
                iconView.setImageResource(R.drawable.xwm_ic_preferential_coupon);
                break;
        }
        nameText.setText(preferential.getTitle());
        countText.setText(preferential.getCountText());
        // The formatted date and the publish label are joined without a space, unlike the offline
        // line.
        publishTimeText.setText(MoneyFormatter.formatDate(preferential.getPublishTime()) + activity.getString(R.string.xwm_publish));
        applicableNumText.setText(preferential.getApplicabilityNum());
        limitAdapter.setData(preferential.getLimits());
        // Re-hides the action button for unpermitted sub-accounts after the status switch may have
        // made it visible.
        hideActionIfNotManage();
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view with the injected instances.
        if (v == applicabilityLayout) {
            if (preferential != null) {
                PreferentialController.getInstance().openApplicability(activity, preferential.getId(), preferential.getApplicability());
            }
        } else if (v == introductionLayout) {
            if (preferential != null) {
                PreferentialController.getInstance().openIntroduction(activity, preferential.getIntroduction());
            }
        } else if (v == actionButton) {
            if (preferential != null) {
                // A new ConfirmDialog is built on each tap. Its title, and for the offline case
                // its warning, come from the status at the time of the tap.
                confirmDialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(activity);
                if (preferential.getStatus() == 0) {
                    confirmDialog.setTitle(R.string.xwm_preferential_publish);
                    confirmDialog.setMessage("");
                } else if (preferential.getStatus() == 1) {
                    confirmDialog.setTitle(R.string.xwm_preferential_offline);
                    confirmDialog.setMessage(activity.getString(R.string.xwm_preferential_offline_warn));
                }
                confirmDialog.setButtons(activity.getString(R.string.xwm_confirm),
                        activity.getString(R.string.xwm_cancel));
                confirmDialog.setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Only the positive button acts. Status is read again at click time: 0
                            // sends setSalesIn(id, 1) and 1 sends setSalesIn(id, 2), and the
                            // result comes back through the SetSalesin branch.
                            case DialogInterface.BUTTON_POSITIVE:
                                showLoadingDialog();
                                if (preferential.getStatus() == 0) {
                                    PreferentialController.getInstance().setSalesIn(preferential.getId(), 1);
                                } else if (preferential.getStatus() == 1) {
                                    PreferentialController.getInstance().setSalesIn(preferential.getId(), 2);
                                }
                                break;
                        }
                    }
                });
            }
            confirmDialog.show();
        }
    }

    /**
     * Replaced on every action-button tap, while deleteDialog is built once and reused.
     */
    private ConfirmDialog confirmDialog;

    private AlertDialog2 deleteDialog;

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int id) {
        if (TitleBarButton.RIGHT == id) {
            // Built lazily on the first delete tap; later taps show the same dialog with the same
            // listener.
            if (deleteDialog == null) {
                deleteDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(activity);
                deleteDialog.setButtons(
                        activity.getString(R.string.xwm_confirm),
                        activity.getString(R.string.xwm_cancel));
                deleteDialog.setMessage(activity.getString(R.string.xwm_confirm_delete));
                deleteDialog.setButtonListener(deleteListener);
            }
            deleteDialog.show();
        }
        // Returns false for every button id.
        return false;
    }

    /**
     * Renders each limit string into tv_content and tags the row's convert view with the string
     * under xw_data_item.
     */
    public class PreferentialLimitAdapter extends CustomListView.ListAdapter2<String> {

        public PreferentialLimitAdapter(Context context, List<String> items) {
            super(context, items, R.layout.xwm_layout_preferential_detail_limit_item);
        }

        @Override
        public void bindView(ViewHolder holder, String item) {
            holder.getConvertView().setTag(R.id.xw_data_item, item);
            holder.setText(R.id.tv_content, item);
        }
    }

    /**
     * The positive button requests deletion only once a detail has loaded, and the Delete success
     * branch then closes the activity. The negative and other buttons do nothing.
     */
    DialogButtonListener deleteListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    if (preferential != null) {
                        showLoadingDialog();
                        PreferentialController.getInstance().delete(preferential.getId());
                    }
                    break;
                default:
                    break;
            }

        }
    };

}
