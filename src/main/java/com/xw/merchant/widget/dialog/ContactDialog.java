/*
 * A contact dialog that shows a name and phone above four buttons: call, a second and third
 * action, and cancel. Exactly one of two listener styles drives it. ContactDialogListener gives
 * "open service" and "complaint", while OnContactClickListener relabels those buttons to "online
 * chat" and "customer service". Each setter clears the other listener, so a click reaches at most
 * one of them.
 */
package com.xw.merchant.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 联系对话框：显示联系人与电话，可拨打、开通服务（或在线沟通）、投诉（或联系客服）
 */
public class ContactDialog extends BaseDialog {

    /** 服务首页使用：拨打、开通服务、投诉 */
    public interface ContactDialogListener {
        void onCall();

        void onCancel();

        void onOpenService();

        void onComplaint();
    }

    /** 服务记录使用：拨打、在线沟通、联系客服 */
    public interface OnContactClickListener {
        void onCallPhone();

        void onCancel();

        void onChat();

        void onCallCustomerService();
    }

    /**
     * The second and third buttons are kept so their labels can be swapped when the listener style
     * changes.
     */
    private final TextView contactView;
    private final TextView callButton;
    private final TextView secondButton;
    private final TextView thirdButton;
    private ContactDialogListener contactDialogListener;
    private OnContactClickListener contactClickListener;

    public ContactDialog(Context context) {
        super(context);
        contactView = addText("", 16, 0xff333333);
        callButton = addButton("拨打电话", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call, third and cancel dismiss before notifying. The second button notifies
                // without dismissing, so the dialog stays open after that click.
                dismiss();
                // The ContactDialogListener is checked first in every handler. Because the setters
                // null each other, only the most recently set listener is ever non-null.
                if (contactDialogListener != null) {
                    contactDialogListener.onCall();
                } else if (contactClickListener != null) {
                    contactClickListener.onCallPhone();
                }
            }
        });
        secondButton = addButton("开通服务", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactDialogListener != null) {
                    contactDialogListener.onOpenService();
                } else if (contactClickListener != null) {
                    contactClickListener.onChat();
                }
            }
        });
        thirdButton = addButton("投诉", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (contactDialogListener != null) {
                    contactDialogListener.onComplaint();
                } else if (contactClickListener != null) {
                    contactClickListener.onCallCustomerService();
                }
            }
        });
        addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (contactDialogListener != null) {
                    contactDialogListener.onCancel();
                } else if (contactClickListener != null) {
                    contactClickListener.onCancel();
                }
            }
        });
    }

    public void setContactDialogListener(ContactDialogListener listener) {
        this.contactDialogListener = listener;
        // Setting this listener drops any OnContactClickListener and restores the open-service and
        // complaint labels.
        this.contactClickListener = null;
        secondButton.setText("开通服务");
        thirdButton.setText("投诉");
    }

    public void setOnContactClickListener(OnContactClickListener listener) {
        this.contactClickListener = listener;
        // Setting this listener drops any ContactDialogListener and switches the labels to the
        // chat and customer-service wording.
        this.contactDialogListener = null;
        secondButton.setText("在线沟通");
        thirdButton.setText("联系客服");
    }

    public void setContact(String name, String phone) {
        // A null name or phone becomes empty. setContact(null, "123") shows two spaces followed by
        // 123.
        contactView.setText((name == null ? "" : name) + "  " + (phone == null ? "" : phone));
    }

    /** 是否允许直接拨打联系人 */
    public void setContactEnabled(boolean enabled) {
        // Disabling hides the call button with GONE, so the remaining buttons move up.
        callButton.setEnabled(enabled);
        callButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
