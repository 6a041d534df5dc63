/*
 * Lets the user pick a phone number from the device address book and writes it into a text field.
 * A click on the pick view starts the system picker through the fragment. The hosting fragment
 * must forward its onActivityResult to this helper, or the result never arrives. The result is
 * read from the returned content URI and the number is normalised. It is then handed first to
 * onPicked and then to the optional listener.
 */
package com.xw.merchant.widget;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

/**
 * 点击图标从通讯录选择联系人，把电话号码填入输入框
 */
public class ContactHelper implements View.OnClickListener {

    /** 选择联系人的请求码 */
    public static final int REQUEST_PICK_CONTACT = 1901;

    /** 选中联系人后的回调 */
    public interface OnContactPickedListener {
        void onContactPicked(String name, String phone);
    }

    private final Fragment fragment;
    private final TextView phoneView;
    private OnContactPickedListener listener;

    /**
     * With a null pickView nothing triggers the picker unless onClick is called directly.
     */
    public ContactHelper(Fragment fragment, TextView phoneView, View pickView) {
        this.fragment = fragment;
        this.phoneView = phoneView;
        if (pickView != null) {
            pickView.setOnClickListener(this);
        }
    }

    public void setOnContactPickedListener(OnContactPickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        fragment.startActivityForResult(intent, REQUEST_PICK_CONTACT);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, cancelled picks and missing data. It also stops when the
        // fragment is no longer attached, because the query needs the activity's content resolver.
        if (requestCode != REQUEST_PICK_CONTACT || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null || fragment.getActivity() == null) {
            return;
        }
        String[] contact = readContact(fragment.getActivity(), data.getData());
        if (contact == null) {
            return;
        }
        // contact[0] is the name and contact[1] the cleaned number. onPicked runs before the
        // listener, and both receive the same values.
        onPicked(contact[0], contact[1]);
        if (listener != null) {
            listener.onContactPicked(contact[0], contact[1]);
        }
    }

    /**
     * 把选中的联系人填入界面
     */
    protected void onPicked(String name, String phone) {
        if (phoneView != null) {
            phoneView.setText(phone);
        }
    }

    /**
     * 读取联系人的姓名和号码（号码去掉空格、横线和+86前缀）
     */
    private static String[] readContact(Activity activity, Uri uri) {
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor yields null; the finally block closes the cursor on every path.
            if (!cursor.moveToFirst()) {
                return null;
            }
            String name = cursor.getString(0);
            String phone = cursor.getString(1);
            return new String[]{name == null ? "" : name, cleanPhone(phone)};
        } finally {
            cursor.close();
        }
    }

    private static String cleanPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String cleaned = phone.replace(" ", "").replace("-", "");
        // Example: "+86 138-0000-1111" first loses its spaces and dashes, then the prefix, giving
        // "13800001111".
        return cleaned.startsWith("+86") ? cleaned.substring(3) : cleaned;
    }
}
