/*
 * Opens the system dialer or SMS screen with the number and text filled in; this code dials and
 * sends nothing itself. Every path ends in start, which launches the intent from the given
 * context.
 */
package com.xw.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * 拨打电话、发短信：打开系统拨号盘或短信界面
 */
public final class PhoneUtil {

    private PhoneUtil() {
    }

    /** 打开拨号盘并填好号码 */
    public static void call(Context context, String phone) {
        // A null phone becomes "tel:" with no number, and surrounding spaces are trimmed.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone.trim()))));
    }

    /** 打开短信界面，填好号码与内容 */
    public static void sendMessage(Context context, String number, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : number)));
        // The sms_body extra carries the prefilled message text.
        intent.putExtra("sms_body", content);
        start(context, intent);
    }

    /** 群发：多个号码以 ";" 分隔 */
    public static void sendSms(Context context, List<String> numbers, String content) {
        // Numbers are joined with ";", so a list holding a and b becomes "smsto:a;b".
        sendMessage(context, TextUtils.join(";", numbers), content);
    }

    public static void sendSms(android.support.v4.app.Fragment fragment, List<String> numbers, String content) {
        sendSms(fragment.getActivity(), numbers, content);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
