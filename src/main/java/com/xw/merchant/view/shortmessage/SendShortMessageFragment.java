/*
 * Screen for composing one SMS and sending it to customers picked from the merchant's list. A text
 * watcher keeps the remaining-character counter, the per-recipient message count (chargeCount) and
 * the send button in step with the editor. Picked customers live in the selectedCustomers
 * SparseArray and, mirrored one to one, as removable name chips in llCustomers. Pressing send
 * either hands the phone numbers to PhoneUtil.sendSms, or asks the controller for the balance and
 * then shows a buy prompt or a confirm dialog. Controller replies come back through
 * updateViewWithSuccessData/updateViewWithFailData, keyed by the action codes registered in
 * onRegisterControllerActions, and the draft text is cached per user between visits.
 */
package com.xw.merchant.view.shortmessage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.exception.ComponentException;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.base.util.PhoneUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.config.AppConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.DialogItemListener;
import com.xw.common.widget.dialog.ResultDialog;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.CustomerController;
import com.xw.merchant.controller.CustomerMessageController;
import com.xw.merchant.controller.NavigationController;
import com.xw.merchant.parameter.customer.QueryParameter;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.customer.CustomerListItemViewData;
import com.xw.merchant.widget.dialog.NoCustomerDialog;

import java.util.ArrayList;
import java.util.List;

public class SendShortMessageFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.xwm_tv_remain_count)
    private TextView tvRemainCount;//剩余短信条数

    @ViewInject(R.id.xwm_tv_goto_buy)
    private TextView tvGotoBuy;//去购买跳转

    @ViewInject(R.id.xwm_et_content)
    private EditText etContent;//短信内容编辑框

    @ViewInject(R.id.xwm_tv_content_count)
    private TextView tvContentCount;//剩余可输入的字数

    @ViewInject(R.id.xwm_tv_charge)
    private TextView tvCharge;//消耗条数信息

    @ViewInject(R.id.xwm_tv_sms_template)
    private TextView tvSmsTemplate;//短信模板

    @ViewInject(R.id.xwm_tv_short_message_info)
    private TextView tvShortMessageInfo;//短信收费说明

    @ViewInject(R.id.checkBox)
    private CheckBox checkBox;

    @ViewInject(R.id.xwm_tv_send)
    private TextView tvSend;//发送按钮

    @ViewInject(R.id.xwm_tv_add_customer)
    private TextView tvAddCustomer;//添加客户

    @ViewInject(R.id.xwm_ll_customers)
    private LinearLayout llCustomers;//显示选中客户的容器

    /**
     * Built lazily the first time a customer query comes back with a total count of zero, then
     * reused.
     */
    private NoCustomerDialog noCustomerDialog;

    private FragmentActivity activity;
    /**
     * Number of messages one recipient costs for the current text; the watcher rewrites it on
     * every edit and the balance check multiplies it by the number of recipients.
     */
    private int chargeCount;//消耗条数

    /**
     * Runs after each edit, so typing, pasting, loading the draft and inserting a template all
     * refresh the counters the same way.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the untrimmed text, while the counters below use the trimmed length, so text
            // made only of spaces still enables sending.
            updateSendButton();
            int contentCount = etContent.getText().toString().trim().length();
            // The counter shows 200 minus the trimmed length; for example 35 trimmed characters
            // show 165.
            tvContentCount.setText((200 - contentCount) + "");

            // Reset first, so empty or all-whitespace text reports a cost of 0.
            chargeCount = 0;
            if (contentCount > 0) {
                // Ten characters are added to the content length before it is split into
                // 70-character messages; 59 characters give 69, which is under 70, so the cost is
                // 1.
                if (contentCount + 10 < 70) {
                    chargeCount = 1;
                } else {
                    // Ceiling division of (length + 10) by 70: 65 characters give 75, then 74 / 70
                    // + 1 = 2; 130 characters give 140, then 139 / 70 + 1 = 2.
                    chargeCount = (contentCount + 10 - 1) / 70 + 1;
                }
            }
            tvCharge.setText(getString(R.string.xwm_send_short_message_charge, chargeCount));
        }
    };

    /**
     * Keyed by customer id; each chip in llCustomers carries the same id as its tag. SparseArray
     * keeps its keys sorted, so keyAt walks the ids in ascending order.
     */
    private SparseArray<CustomerListItemViewData> selectedCustomers = new SparseArray<>();

    /**
     * Shared by every chip: a tap removes that customer from the selection and the chip from the
     * container, then restores the layout and the send button state.
     */
    private View.OnClickListener removeCustomerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the customer id set in createCustomerView, which is also the SparseArray
            // key.
            Integer index = (Integer) v.getTag();
            selectedCustomers.remove(index);
            llCustomers.removeView(v);
            updateAddCustomerPadding();
            updateSendButton();
        }
    };

    /**
     * 设置发送按钮
     */
    private void updateSendButton() {
        // Sending needs both non-empty text and at least one recipient; each path that changes
        // either one calls this again.
        if (etContent.getText().toString().length() > 0 && selectedCustomers.size() > 0) {
            tvSend.setEnabled(true);
        } else {
            tvSend.setEnabled(false);
        }
    }

    private AlertDialog2 gotoBuyDialog;
    private ConfirmDialog sendConfirmDialog;
    /**
     * Handles the buy prompt built in showGotoBuyDialog: a negative button type opens the purchase
     * flow and a positive one does nothing more.
     */
    private DialogButtonListener gotoBuyDialogListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int buttonType) {
            switch (buttonType) {
                case DialogInterface.BUTTON_POSITIVE:
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    gotoBuy();
                    break;
            }
        }
    };

    /**
     * Handles the send confirmation: a negative button type sends to every selected customer, and
     * a positive one does nothing more.
     */
    private DialogButtonListener confirmListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int buttonType) {
            switch (buttonType) {
                case DialogInterface.BUTTON_POSITIVE:
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    // Ids are gathered from the SparseArray keys and widened to long; the content
                    // is trimmed and the last argument is 0, whereas the path that returns from
                    // the phone's own SMS sending passes 1.
                    List<Long> list = new ArrayList<>();
                    for (int i = 0; i < selectedCustomers.size(); i++) {
                        list.add((long) selectedCustomers.keyAt(i));
                    }
                    CustomerMessageController.getInstance().sendMessage(list, etContent.getText().toString().trim(), 0);
                    break;
            }
        }
    };

    private int merchantId;//商家Id
    private int smsBalance;//商家短信余额条数
    /**
     * Per-user cache key, built in initData from the current account's user id.
     */
    private String draftKey;//短信草稿保存KEY
    /**
     * Last item picked in the success dialog; it is handed back to show() so the dialog can show
     * that choice again, and it is null until the first pick.
     */
    private DialogItem dialogItem;

    private ResultDialog successDialog;

    /**
     * Listener for the items of the post-send result dialog. Picking an item saves the current
     * text as a template; closing the dialog wipes the composed message.
     */
    private DialogItemListener dialogItemListener = new DialogItemListener() {

        @Override
        public void onItemClick(DialogInterface dialog, Object item) {
            dialogItem = (DialogItem) item;
            showLoadingDialog();
            // The item's tag is cast to int and passed as the template target together with the
            // untrimmed text; the SMS_Template_Add reply then hides the loading dialog.
            CustomerMessageController.getInstance().addTemplate((int) dialogItem.tag, etContent.getText().toString());
        }

        @Override
        public void onClose(DialogInterface dialog) {
            clearMessage();
        }
    };

    /**
     * Optional customer passed in by the opening screen; an id of 0 (the default) means no
     * customer is preselected.
     */
    private int customerId;
    private String customerName;
    private String customerPhone;

    @Override
    public View onCreateContentView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_send_short_message, null);
        Intent intent = getActivityIntent();
        if (intent != null) {
            // Reads id, name and phone from the parameter bundle; without an intent or a bundle
            // the three fields keep their defaults.
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);

            if (bundle != null) {
                customerId = bundle.getInt("id",0);
                customerName= bundle.getString("name");
                customerPhone = bundle.getString("phone");
            }
        }
        // Order matters: the views must be injected before the listeners are attached, and the
        // text watcher must be in place before initData loads the draft, so the loaded text
        // updates the counters.
        initViews(contentView);
        initListeners();
        initData();
        return contentView;
    }

    @Override
    protected void onRegisterControllerActions() {
        // Only these four action codes reach the update methods below, which branch on the same
        // codes.
        registerControllerAction(CustomerController.getInstance(), ActionCode.Customer_List_By_Sms);
        registerControllerAction(CustomerMessageController.getInstance(), ActionCode.SMS_GetBalance,ActionCode.SMS_Template_Add,ActionCode.SMS_Send);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object savedViewData) {
        super.showNormalView();
        // Balance type 0 only refreshes the remaining-count label; no dialog is shown.
        CustomerMessageController.getInstance().getBalance(merchantId, 0);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_recruitment_send_message);
        // Clearing the icon id makes the right button show the red "manage" text on its own.
        titleBar.rightButton.iconResId = 0;
        titleBar.rightButton.text = getString(R.string.xwm_manage);
        titleBar.rightButton.textColorRes = R.color.xw_color_red;
        titleBar.showDivider = false;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonID) {
        // The right button opens message management and returns true so the base class does not
        // handle the click again.
        if (TitleBarButton.RIGHT == buttonID) {
            CustomerMessageController.getInstance().gotoManage(getActivity());
            return true;
        }
        return super.onTitleBarNavigationButtonClick(v, buttonID);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // activity must be set before createCustomerView is called below, because that method
        // inflates with it.
        activity = getActivity();
        merchantId = AccountController.getInstance().getCurrentAccount().getMerchantId();

        // A preselected customer replaces any current selection with a single chip, and the
        // padding and send button are updated to match.
        if (customerId  > 0) {
            llCustomers.removeAllViews();
            selectedCustomers.clear();
            CustomerListItemViewData customer = new CustomerListItemViewData();
            customer.id = customerId;
            customer.name = customerName;
            customer.phone = customerPhone;
            TextView tv = createCustomerView(customerId, customerName);
            llCustomers.addView(tv);
            selectedCustomers.put(customerId, customer);
            updateAddCustomerPadding();
            updateSendButton();
        }
        // The key uses the user id, so each account that signs in on the device gets its own
        // draft.
        draftKey = "sendMessage" + AccountController.getInstance().getCurrentAccount().getUserId();
        try {
            String cacheContent = (String) ComponentFactory.getInstance().getCache().get(draftKey);
            // The draft is loaded only when it is non-empty; setText fires contentWatcher, which
            // recalculates the counters and the cost.
            if (!TextUtils.isEmpty(cacheContent)) {
                etContent.setText(cacheContent);
            }
        } catch (ComponentException e) {
            e.printStackTrace();
        }
        // Runs even without a preselected customer or a draft, so the button starts disabled.
        updateSendButton();
    }

    /**
     * 初始化事件
     */
    private void initListeners() {
        tvGotoBuy.setOnClickListener(this);
        etContent.addTextChangedListener(contentWatcher);
        tvSmsTemplate.setOnClickListener(this);
        tvShortMessageInfo.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvAddCustomer.setOnClickListener(this);
    }

    /**
     * 初始化控件
     *
     * @param contentView
     */
    private void initViews(View contentView) {
        ViewUtils.inject(this, contentView);
        // Shows a cost of 0 before any text is typed, matching what the watcher reports for empty
        // content.
        tvCharge.setText(getString(R.string.xwm_send_short_message_charge, 0));
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType type, ResponseData data, Bundle loadingData) {

        if (ActionCode.Customer_List_By_Sms.equals(type)) {
            // Only replies whose message_type is 9, the value passed by loadCustomerList, are
            // handled here; other replies for the same code are ignored.
            if (loadingData != null && loadingData.getInt("message_type") == 9) {
                ListResponse lrd = (ListResponse) data;
                if (lrd != null) {
                    if (lrd.getTotalCount() <= 0) {
                        // With no customers at all, the dialog offers to add one; a successful add
                        // comes back through onActivityResult and queries the list again.
                        if (noCustomerDialog == null) {
                            noCustomerDialog = new NoCustomerDialog(activity);
                            noCustomerDialog.setOnAddCustomerListener(new NoCustomerDialog.OnAddCustomerListener() {
                                @Override
                                public void onAddCustomer() {
                                    CustomerController.getInstance().gotoAddCustomer(SendShortMessageFragment.this);
                                }
                            });
                        }
                        noCustomerDialog.show();
                    } else {
                        // The chooser gets the ids already selected, so it can mark them, along
                        // with the current balance.
                        ArrayList<Integer> strings = new ArrayList<>();
                        for (int i = 0; i < selectedCustomers.size(); i++) {
                            strings.add(selectedCustomers.keyAt(i));
                        }
                        CustomerController.getInstance().gotoChooseCustomer(this, strings, smsBalance);
                    }
                    // The loading dialog is hidden only when a list response arrived; a null
                    // response leaves it showing.
                    hideLoadingDialog();
                    showNormalView();
                }
            }
        } else if (ActionCode.SMS_GetBalance.equals(type)) {
            if (loadingData != null) {
                // Type 0 only shows the remaining count. Type 1 comes from the send button and
                // decides between the buy prompt and the confirm dialog. The cases match the 0 and
                // 1 passed to getBalance in this fragment.
                int messageType = loadingData.getInt(BundleKeys.BALANCE_QUERY_TYPE);
                if (data instanceof TryServiceResult) {
                    TryServiceResult serviceResult = (TryServiceResult) data;
                    // The cached balance is updated for both types, so the chooser later receives
                    // the latest value.
                    smsBalance = serviceResult.getRemainCount();
                    if (messageType == 0) {
                        tvRemainCount.setText(serviceResult.getRemainCount() + "条");
                    } else if (messageType == 1) {
                        // A zero balance always leads to the buy prompt, whatever the message
                        // costs.
                        if (smsBalance == 0) {
                            showGotoBuyDialog();
                            gotoBuyDialog.setMessage(getString(R.string.xwm_short_message_goto_buy_hint_empty));
                            gotoBuyDialog.show();
                        } else if (smsBalance < chargeCount * selectedCustomers.size()) {
                            Logger.error("rowan", "balande:" + serviceResult.getBalance() + " message count:" + chargeCount * selectedCustomers.size());
                            showGotoBuyDialog();
                            // The hint number is the shortfall divided by the per-recipient cost,
                            // using integer division: (10 − 6) / 2 = 2 recipients not covered.
                            gotoBuyDialog.setMessage(getString(R.string.xwm_short_message_goto_buy_hint_less, (chargeCount * selectedCustomers.size() - smsBalance) / chargeCount));
                            gotoBuyDialog.show();
                        } else {
                            // When the balance covers the cost, the confirm dialog shows the
                            // number of recipients and the total messages, such as 5 and 10.
                            showSendConfirmDialog();
                            sendConfirmDialog.setMessage(getString(R.string.xwm_short_message_send_confirm_hint, selectedCustomers.size(), chargeCount * selectedCustomers.size()));
                            sendConfirmDialog.show();
                        }
                    }
                }
            }
        } else if (ActionCode.SMS_Send.equals(type)) {
            // The result dialog is configured once, with item type 219 and the item listener, and
            // reused for later sends.
            if (successDialog == null) {
                successDialog = ComponentFactory.getInstance().getDialogFactory().createResultDialog(activity, true);
                successDialog.setButtonsVisible(true, true);
                successDialog.setCloseVisible(true);
                successDialog.setItemsVisible(true);
                successDialog.setTitle("发送成功");
                successDialog.setMessage("您可以收藏该短信到");
                successDialog.setItemType(219);
                successDialog.setOnItemListener(dialogItemListener);

            }
            // Showing it with the last picked item keeps that choice visible on the next send.
            successDialog.show(dialogItem);

        }else if (ActionCode.SMS_Template_Add.equals(type)) {
            hideLoadingDialog();
            showToast(R.string.xwm_short_message_add_favorites_success);

            // After a template is saved, the success dialog is closed if it is still up.
            // Dismissing it here does not call clearMessage; only onClose does.
            if (successDialog != null && successDialog.isShowing()) {
                successDialog.dismiss();
            }
        }
    }

    /**
     * Wipes the text, the chips, the selection and the cached draft. Setting empty text fires the
     * watcher, which turns the send button off.
     */
    private void clearMessage(){
        //关闭
        etContent.setText("");
        llCustomers.removeAllViews();
        selectedCustomers.clear();
        ComponentFactory.getInstance().getCache().remove(draftKey);
    }

    /**
     * 初始化跳转到购买短信对话框
     */
    private void showGotoBuyDialog() {
        // Creates and styles the dialog only once; callers set the message and call show()
        // themselves.
        if (gotoBuyDialog == null) {
            gotoBuyDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(activity);
            gotoBuyDialog.setButtonListener(gotoBuyDialogListener);
            gotoBuyDialog.getMessageView().setTextColor(getResources().getColor(R.color.xw_color_gray5));
            gotoBuyDialog.getMessageView().getPaint().setFakeBoldText(true);
            gotoBuyDialog.getLeftButton().setTextSize(16);
            gotoBuyDialog.getLeftButton().setTextColor(getResources().getColor(R.color.xw_color_gray5));
            gotoBuyDialog.getRightButton().setTextSize(16);
            gotoBuyDialog.getRightButton().setTextColor(getResources().getColor(R.color.xw_color_red));
            // The left button is labelled cancel and the right one buy; gotoBuyDialogListener
            // decides what each button type does.
            gotoBuyDialog.setButtons(getString(R.string.xwm_cancel), getString(R.string.xwm_send_short_message_goto_buy));
        }
    }

    /**
     * 初始化发送短信确认对话框
     */
    private void showSendConfirmDialog() {
        // Created only once; the caller fills in the message with the recipient count and the
        // total cost on each send.
        if (sendConfirmDialog == null) {
            sendConfirmDialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(activity);
            sendConfirmDialog.setButtonListener(confirmListener);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType type, ErrorInfo error, Bundle loadingData) {
        // Every registered action fails the same way: the loading dialog is hidden and the error
        // is shown as a toast.
        if (ActionCode.Customer_List_By_Sms.equals(type)) {
            hideLoadingDialog();
            showToast(error);
        } else if (ActionCode.SMS_GetBalance.equals(type)) {
            hideLoadingDialog();
            showToast(error);
        } else if (ActionCode.SMS_Send.equals(type)) {
            hideLoadingDialog();
            showToast(error);
        } else if (ActionCode.SMS_Template_Add.equals(type)) {
            hideLoadingDialog();
            showToast(error);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvGotoBuy) {
            //跳转到购买短信
            Logger.error("rowan", "跳转到购买短信xxxxxx");
            gotoBuy();
        } else if (v == tvSmsTemplate) {
            //进入短信模版列表
            CustomerMessageController.getInstance().gotoTemplateList(this);
        } else if (v == tvShortMessageInfo) {
            //进入短信发送说明
            NavigationController.getInstance().openWebPage(activity, getString(R.string.xwm_short_message_send_info), AppConfig.getShortMessageInfoUrl());
        } else if (v == tvSend) {
            // When checked, the text goes out through the phone's own SMS sending with the
            // customers' phone numbers and the untrimmed content, and no balance check is made.
            if (checkBox.isChecked()) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < selectedCustomers.size(); i++) {
                    list.add(selectedCustomers.valueAt(i).phone);
                }
                PhoneUtil.sendSms(this, list, etContent.getText().toString());
            } else {
                // Otherwise the balance is queried with type 1, and the reply picks between the
                // buy prompt and the confirm dialog.
                CustomerMessageController.getInstance().getBalance(merchantId, 1);
            }
        } else if (v == tvAddCustomer) {
            // The loading dialog stays up until the customer list reply or its failure comes back.
            showLoadingDialog();
            loadCustomerList();
        }
    }

    /**
     * 进入购买短信
     */
    private void gotoBuy() {
        // Only accounts that have the customer module but lack the CustomerManage permission go to
        // goods selection; all other accounts open the purchase page.
        boolean hasCustomerModule = AccountController.getInstance().getCurrentAccount().hasCustomerModule();
        if (!hasCustomerModule) {
            CustomerMessageController.getInstance().gotoBuyMessage(this);
        } else {
            if (AccountController.getInstance().getCurrentAccount().getPermissions().containsKey("CustomerManage")) {
                CustomerMessageController.getInstance().gotoBuyMessage(this);
            } else {
                CustomerMessageController.getInstance().gotoSelectGoods(this,0,0);
            }
        }
    }

    /**
     * 进入客户列表
     */
    private void loadCustomerList() {
        boolean hasCustomerModule = AccountController.getInstance().getCurrentAccount().hasCustomerModule();
        int customerType = 0;
        // Uses the same test as gotoBuy: customer type 1 only for accounts that have the customer
        // module but lack CustomerManage, otherwise 0.
        if (hasCustomerModule && !AccountController.getInstance().getCurrentAccount().getPermissions().containsKey("CustomerManage")) {
            customerType = 1;
        }
        QueryParameter parameters = new QueryParameter();
        // The 9 comes back as message_type in the reply's loadingData, and only replies carrying
        // it are handled.
        CustomerController.getInstance().refreshCustomerListBySms(customerType, parameters, 9);
    }

    /**
     * Builds one removable chip for a customer. The chip's tag holds the id, which the shared
     * remove listener uses as the SparseArray key.
     */
    private TextView createCustomerView(int id, String name) {
        View v = View.inflate(activity, R.layout.xwm_layout_custmer_item, null);
        TextView tv = (TextView) v.findViewById(R.id.xwm_tv);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
        // Layout params are created when the inflated view has none, so the margins below can
        // still be set.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.bottomMargin = DisplayUtil.dpToPx(5);
        layoutParams.rightMargin = DisplayUtil.dpToPx(5);
        layoutParams.topMargin = DisplayUtil.dpToPx(5);
        tv.setLayoutParams(layoutParams);
        tv.setTag(id);
        tv.setOnClickListener(removeCustomerListener);
        if (TextUtils.isEmpty(name)) {
            tv.setText("");
        } else {
            // Long names are cut to their first four characters; for example "ABCDEF" shows as
            // "ABCD".
            if (name.length() > 4) {
                tv.setText(name.substring(0, 4));
            } else {
                tv.setText(name);
            }
        }
        return tv;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ExtraKeys.REQUEST_CHOOSE_CUSTOMER && resultCode == Activity.RESULT_OK) {
            Logger.error("rowan", "choose customer");
            if (data != null) {
                ArrayList<Integer> ids = data.getIntegerArrayListExtra("id");
                ArrayList<String> names = data.getStringArrayListExtra("name");
                ArrayList<String> phones = data.getStringArrayListExtra("phone_list");
                // The chooser's result replaces the whole selection rather than adding to it.
                llCustomers.removeAllViews();
                selectedCustomers.clear();
                // The ids, names and phone_list lists are read in parallel by index, so names and
                // phones need at least as many entries as ids.
                for (int i = 0; i < ids.size(); i++) {
                    CustomerListItemViewData customer = new CustomerListItemViewData();
                    customer.id = ids.get(i);
                    customer.name = names.get(i);
                    customer.phone = phones.get(i);
                    TextView tv = createCustomerView(customer.id, customer.name);
                    llCustomers.addView(tv);
                    selectedCustomers.put(ids.get(i), customer);
                }
                updateAddCustomerPadding();
                updateSendButton();
            }
        } else if (requestCode == ExtraKeys.REQUEST_CHOOSE_TEMPLATE && resultCode == Activity.RESULT_OK) {
            Logger.error("rowan", "choose short message template");
            if (data != null) {
                String content = data.getStringExtra("content");
                Logger.error("rowan", "content:" + content);
                int pageType = data.getIntExtra("pageType", 0);
                String shopName = AccountController.getInstance().getCurrentAccount().getCurrentShop().name;
                // The template is inserted only when both the content and the current shop name
                // are non-empty; otherwise the editor keeps its text.
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(shopName)) {
                    // The shop-name placeholder is filled in only when pageType is 1; any other
                    // page type inserts the template unchanged.
                    if (1 == pageType) {
                        // replace takes the placeholder and the shop name literally, so every
                        // character of the shop name is kept as it is.
                        content = content.replace("【店名】", shopName);
                    }
                    etContent.setText(content);
                }
            }
        } else if (requestCode == RequestCode.REQUEST_ADD_CUSTOMER && resultCode == RequestCode.RESULT_ADD_CUSTOMER_SUCCESS) {
            Logger.error("rowan", "添加顾客成功");
            // After a customer is added, the list is queried again; a non-zero total then opens
            // the chooser.
            loadCustomerList();


        } else if (requestCode == ExtraKeys.REQUEST_BUY_MESSAGE && resultCode == ExtraKeys.RESULT_BUY_MESSAGE_SUCCESS) {
            // After a purchase the balance is fetched with type 0, which only refreshes the
            // remaining-count label.
            CustomerMessageController.getInstance().getBalance(merchantId, 0);
            Logger.error("rowan", "购买完成");
        } else if (requestCode == 2000 && resultCode == 0) {
            List<Long> list = new ArrayList<>();
            for (int i = 0; i < selectedCustomers.size(); i++) {
                list.add((long) selectedCustomers.keyAt(i));
            }
            CustomerMessageController.getInstance().sendMessage(list, etContent.getText().toString().trim(), 1);
        }
    }

    @Override
    public boolean onBackPressed() {
        try {
            // The untrimmed draft is saved under the per-user key before the base class handles
            // the back press; initData reloads it on the next visit.
            ComponentFactory.getInstance().getCache().put(draftKey, etContent.getText().toString(), -1);
        } catch (ComponentException e) {
            e.printStackTrace();
        }
        return super.onBackPressed();
    }

    private void updateAddCustomerPadding() {
        // With chips in the row, the add button gets 10dp of left padding; with none, it sits
        // flush at 0dp.
        if (selectedCustomers.size() > 0) {
            tvAddCustomer.setPadding(DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(15), DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(15));
        } else {
            tvAddCustomer.setPadding(DisplayUtil.dpToPx(0), DisplayUtil.dpToPx(15), DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(15));
        }
    }
}
