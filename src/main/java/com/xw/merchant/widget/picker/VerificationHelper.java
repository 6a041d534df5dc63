/*
 * Fills a publish form from the contact book. When a contact is picked, the name always goes into
 * the name field, and the phone goes in only when the phone field's inner edit text is focusable.
 * The host fragment must pass its activity results to onActivityResult so the contact helper
 * receives the picked contact.
 */
package com.xw.merchant.widget.picker;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.xw.common.widget.LeftLabelEditText;
import com.xw.merchant.widget.ContactHelper;

/**
 * 发布页的联系人：从通讯录选择联系人，填入联系人姓名；电话可编辑时同时填入电话
 */
public class VerificationHelper {

    private final ContactHelper contactHelper;

    public VerificationHelper(Fragment fragment, final EditText nameEdit, View pickView,
                              final LeftLabelEditText phoneEdit, ContactHelper.OnContactPickedListener listener) {
        contactHelper = new ContactHelper(fragment, null, pickView) {
            @Override
            protected void onPicked(String name, String phone) {
                nameEdit.setText(name);
                // A phone field whose edit text is not focusable is left untouched. A null
                // phoneEdit means only the name is filled.
                if (phoneEdit != null && phoneEdit.getContentEditText().isFocusable()) {
                    phoneEdit.setContentText(phone);
                }
            }
        };
        contactHelper.setOnContactPickedListener(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        contactHelper.onActivityResult(requestCode, resultCode, data);
    }
}
