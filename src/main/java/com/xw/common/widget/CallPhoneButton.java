/*
 * Shows a phone-number button whose click either dials at once or first opens a confirmation or
 * number-picking dialog, chosen by AppConfig.appType and by how many numbers were set. The setters
 * store the contact name and one or two numbers. onClick then picks the customer alert dialog, the
 * merchant call dialog or one of two list dialogs, each built on first use and reused afterwards.
 * Those dialogs report back through onButtonClick and onItemSelected, which dial through PhoneUtil
 * and tell the optional CallPhoneListener. The list dialogs keep the numbers they were built with
 * until setContactPhones clears them.
 */
package com.xw.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.xw.base.util.PhoneUtil;
import com.xw.common.R;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.MerchantType;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.CallDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨打电话按钮
 */
public class CallPhoneButton extends TextView implements View.OnClickListener, DialogButtonListener, ActionSheetListener {

    /**
     * 是否直接打电话，如果是就不显示提供对话框
     */
    private boolean isDirectCall = false;
    private String contactName = null;  //联系人
    private String phone = null;  //联系电话
    private String secondPhone = null;  //第二个联系电话
    private String displayText = null;   //显示文本
    /**
     * Read when the merchant dialog is first built and again on each click for its title, so
     * changing it after the first click changes only the title format, not the dialog already made
     * by createCallDialog.
     */
    private boolean merchantDialogSingleLine = false;   //商家提示栏是否显示在一行

    /**
     * Optional; every call site checks it for null.
     */
    private CallPhoneListener callPhoneListener;
    /**
     * Each dialog is built on the first click that needs it and then reused. The single-number
     * dialogs get their text refreshed on every click, while the list dialogs keep the number
     * items fixed at creation.
     */
    private AlertDialog2 customerDialog;
    private ActionSheetDialog customerMultiDialog;
    private CallDialog merchantDialog;
    private ActionSheetDialog merchantMultiDialog;

    /**
     * onCall follows each dial made by this button; onConfirm follows only a dialog's positive
     * button.
     */
    public interface CallPhoneListener {
        void onCall(CallPhoneButton button, String contactName, String phone);

        void onConfirm(CallPhoneButton button, String contactName, String phone);
    }

    public CallPhoneButton(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CallPhoneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CallPhoneButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    /**
     * The four-argument TextView constructor exists only from API 21, hence the lint suppression;
     * defStyleRes reaches the superclass, but initView reads attributes with a style resource of
     * 0.
     */
    @SuppressLint("NewApi")
    public CallPhoneButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // isShowDefaultIcon defaults to true, so a custom src icon is used only when the layout
        // sets isShowDefaultIcon to false.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CallPhoneButton,
                defStyleAttr, 0);
        boolean isShowDefaultIcon = typedArray.getBoolean(R.styleable.CallPhoneButton_isShowDefaultIcon, true);
        int iconResId = typedArray.getResourceId(R.styleable.CallPhoneButton_src, 0);
        typedArray.recycle();

        if (isShowDefaultIcon) {
            // The customer icon is also the fallback for any other app type, including null,
            // because the comparisons call equals on the constants.
            MerchantType merchantType = AppConfig.appType;
            int icon = R.drawable.xwc_ic_phone;  //客户端拨号按钮图标
            if (MerchantType.XwCustomer.equals(merchantType)) {
                icon = R.drawable.xwc_ic_phone;
            } else if (MerchantType.XwMerchant.equals(merchantType)) {
                icon = R.drawable.xw_ic_phone_green; //商家端拨号按钮图标
            }
            // The icon always goes in the left compound-drawable slot.
            super.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        } else if (iconResId != 0) {
            super.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        } else {
            super.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Clicks go to this class's onClick; a later setOnClickListener call on this view replaces
        // that listener and with it the whole dialog flow.
        super.setOnClickListener(this);
    }

    public void setIsDirectCall(boolean val) {
        this.isDirectCall = val;
    }

    public void setMerchantDialogSingleLine(boolean val) {
        this.merchantDialogSingleLine = val;
    }

    /**
     * 联系信息，联系人名称为空
     */
    public void setContactInfo(String contactInfo) {
        setContactPhone(null, contactInfo);
    }

    /**
     * A null name is stored as an empty string, so dialog text and listener callbacks get ""
     * instead. secondPhone is cleared, so after this call onClick takes the single-number path.
     * Example: (null, "123") gives displayText " 123".
     */
    public void setContactPhone(String contactName, String phone) {
        this.contactName = contactName;
        if (contactName == null) {
            contactName = "";
            this.contactName = "";
        }
        this.phone = phone;
        this.secondPhone = null;
        this.displayText = contactName + " " + phone; // 号码可为空：为空时 onClick 不显示对话框
    }

    /** 联系人、电话；contactId 为联系人编号（拨号不需要） */
    public void setContactInfo(String contactName, String phone, int contactId) {
        setContactPhone(contactName, phone);
    }

    /**
     * 设置多个联系电话，当前最多只支持2个联系电话
     */
    public void setContactPhones(String contactName, String phone, String secondPhone) {
        // Clearing both list dialogs makes onClick rebuild them with the new numbers, since their
        // items are set only at creation.
        this.contactName = contactName;
        if (contactName == null) {
            contactName = "";
            this.contactName = "";
        }
        this.phone = phone;
        this.secondPhone = secondPhone;
        this.customerMultiDialog = null;
        this.merchantMultiDialog = null;
        this.displayText = contactName + " " + phone; // 号码可为空：为空时 onClick 不显示对话框
    }

    @Override
    public void onClick(View v) {
        // Direct-call mode skips every dialog and dials even when phone is empty.
        if (isDirectCall) {
            callPhone();
        } else {
            // With no phone at all, or with only secondPhone set, neither branch matches and the
            // click does nothing. An app type other than customer or merchant also shows nothing.
            if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(secondPhone)) { //只有一个联系电话时
                if (AppConfig.appType.equals(MerchantType.XwCustomer)) {
                    if (customerDialog == null) {
                        // The dialog's buttons are cancel, then dial; onButtonClick handles its
                        // clicks.
                        customerDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getContext());
                        customerDialog.setButtons(R.string.xw_cancel, R.string.xw_btn_dial);
                        customerDialog.setButtonListener(this);
                    }
                    customerDialog.setMessage(displayText);
                    customerDialog.show();
                } else if (AppConfig.appType.equals(MerchantType.XwMerchant)) {
                    if (merchantDialog == null) {
                        merchantDialog = ComponentFactory.getInstance().getDialogFactory().createCallDialog(getContext(), merchantDialogSingleLine);
                        merchantDialog.setButtonListener(this);
                    }
                    // Single-line mode joins name and number with no separator: "Shop" and "123"
                    // become "Shop123". Otherwise the title is the name alone, and the number is
                    // set separately.
                    merchantDialog.setTitle(merchantDialogSingleLine ? contactName + phone : contactName);
                    merchantDialog.setPhoneNumber(phone);
                    merchantDialog.show();
                }
            } else if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(secondPhone)) {   //有多个联系电话时
                if (AppConfig.appType.equals(MerchantType.XwCustomer)) {
                    if (customerMultiDialog == null) {
                        List<DialogItem> dialogitems = new ArrayList<>();
                        // Each item's name holds the number itself, which is what onItemSelected
                        // dials.
                        dialogitems.add(new DialogItem(phone, null));
                        dialogitems.add(new DialogItem(secondPhone, null));
                        customerMultiDialog = ComponentFactory.getInstance().getDialogFactory().createPhoneListDialog(getContext(), dialogitems);
                        customerMultiDialog.setOnItemSelectedListener(this);
                    }
                    customerMultiDialog.show();
                } else if (AppConfig.appType.equals(MerchantType.XwMerchant)) {
                    if (merchantMultiDialog == null) {
                        List<DialogItem> dialogitems = new ArrayList<>();
                        dialogitems.add(new DialogItem(phone, null));
                        dialogitems.add(new DialogItem(secondPhone, null));
                        // Unlike the customer list, the merchant list dialog gets its items after
                        // creation, through setItems.
                        merchantMultiDialog = ComponentFactory.getInstance().getDialogFactory().createListDialog(getContext(), true, true);
                        merchantMultiDialog.setItems(dialogitems);
                        merchantMultiDialog.setOnItemSelectedListener(this);
                    }
                    merchantMultiDialog.show();
                }
            }
        }
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        // The negative button dials and notifies onCall; the positive button only notifies
        // onConfirm and does not dial.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            callPhone();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            if (callPhoneListener != null) {
                callPhoneListener.onConfirm(getThis(), contactName, phone);
            }
        }
    }

    /**
     * Shared by direct-call mode and the dialog's negative button; it dials the first number only.
     */
    private void callPhone() {
        PhoneUtil.call(getContext(), phone);
        if (callPhoneListener != null) {
            callPhoneListener.onCall(this, contactName, phone);
        }
    }

    public void setCallPhoneListener(CallPhoneListener callPhoneListener) {
        this.callPhoneListener = callPhoneListener;
    }

    public CallPhoneListener getCallPhoneListener() {
        return callPhoneListener;
    }

    private CallPhoneButton getThis() {
        return this;
    }

    @Override
    public void onItemSelected(DialogInterface dialog, int which, long itemId, DialogItem dialogItem) {
        // Dials the chosen item's number, which may be secondPhone, and reports that number to the
        // listener rather than the phone field.
        PhoneUtil.call(getContext(), dialogItem.name);
        if (callPhoneListener != null) {
            callPhoneListener.onCall(this, contactName, dialogItem.name);
        }
    }
}
