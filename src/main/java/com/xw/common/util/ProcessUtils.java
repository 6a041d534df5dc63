/*
 * Static Android helpers that share no state: the current process name found by matching this
 * process id in the running list, drawable ids by name, lenient int parsing, uppercase pinyin
 * initials through a Chinese-locale Collator, and a picked contact's name with up to two phone
 * numbers. The pinyin path depends on the two constant strings lining up index by index.
 */
package com.xw.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

/**
 * 进程、资源、联系人与文字处理的工具
 */
public class ProcessUtils {

    /** 各拼音首字母对应的第一个汉字（按中文排序） */
    private static final String PINYIN_BOUNDARIES = "阿八嚓哒妸发旮哈讥咔垃痳拏噢妑七呥扨它穵夕丫帀";
    /**
     * Letter i belongs to boundary character i. Both strings hold 23 characters, and I, U and V
     * are absent, so those initials are never produced.
     */
    private static final String PINYIN_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** 当前进程名，取不到返回null */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service, a null list or no entry with this pid all give null.
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /** 按名字找 drawable 资源 id，没有返回 0 */
    public static int getDrawableId(Context context, String name) {
        // getIdentifier returns 0 when no drawable of that name exists in this package.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** 数字或文字转整数，null 或不是整数时返回 0 */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            // Numbers are narrowed by intValue, so 3.9 gives 3.
            return ((Number) value).intValue();
        }
        // Anything else is trimmed text: " 42 " gives 42, while "4.2", "abc" or null give 0.
        String text = value == null ? null : value.toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 各字的拼音首字母（大写）：字母照写为大写，汉字取拼音首字母，其他字符用 other
     */
    public static String toPinyin(String text, char other) {
        if (text == null) {
            return "";
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        StringBuilder builder = new StringBuilder();
        // Exactly one character is appended per input char, so the output is as long as the input;
        // for example "ab3" with other '#' gives "AB#".
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                builder.append(Character.toUpperCase(c));
            } else if (c >= 0x4E00 && c <= 0x9FA5) {
                builder.append(initialOf(collator, String.valueOf(c), other));
            } else {
                builder.append(other);
            }
        }
        return builder.toString();
    }

    private static char initialOf(Collator collator, String hanzi, char other) {
        if (collator.compare(hanzi, String.valueOf(PINYIN_BOUNDARIES.charAt(0))) < 0) {
            return other;
        }
        // Scanning from the last boundary down returns the letter of the greatest boundary that
        // does not sort after the character, so a character between boundaries i and i+1 gets
        // letter i.
        for (int i = PINYIN_BOUNDARIES.length() - 1; i >= 0; i--) {
            if (collator.compare(hanzi, String.valueOf(PINYIN_BOUNDARIES.charAt(i))) >= 0) {
                return PINYIN_LETTERS.charAt(i);
            }
        }
        return other;
    }

    /**
     * 选择联系人的结果：{姓名, 电话1, 电话2}（没有的为 ""）
     */
    public static String[] parseContactResult(Context context, int requestCode, int resultCode, Intent data) {
        String[] result = {"", "", ""};
        // A cancelled pick, or a result without a data URI, leaves all three entries empty.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return result;
        }
        Uri contactUri = data.getData();
        Cursor cursor = context.getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return result;
        }
        String contactId = null;
        try {
            if (cursor.moveToFirst()) {
                contactId = cursor.getString(0);
                result[0] = nonNull(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        // Without a first row there is no id, so the phone query is skipped.
        if (contactId == null) {
            return result;
        }
        Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (phones == null) {
            return result;
        }
        try {
            // Phones fill slots 1 and 2 in query order. A third number is ignored and missing ones
            // stay empty. Spaces and hyphens are removed, so "12 34-5" becomes "12345".
            for (int i = 1; i < result.length && phones.moveToNext(); i++) {
                result[i] = nonNull(phones.getString(0)).replace(" ", "").replace("-", "");
            }
        } finally {
            phones.close();
        }
        return result;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
