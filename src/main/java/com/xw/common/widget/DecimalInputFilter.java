/*
 * Limits an EditText to unsigned decimal text by checking what the field would contain after each
 * edit.
 */
package com.xw.common.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 小数输入过滤器：整数部分最多 integerDigits 位，小数部分最多 decimalDigits 位
 */
public class DecimalInputFilter implements InputFilter {

    private final int integerDigits;
    private final int decimalDigits;

    public DecimalInputFilter(int integerDigits, int decimalDigits) {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The candidate is the old text with the replaced range swapped for the new chars.
        // Returning null keeps the edit, and an empty string drops the inserted chars.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (isValid(result)) {
            return null;
        }
        // 删除时不拦截，避免无法清除已有内容
        if (end - start == 0) {
            return null;
        }
        return "";
    }

    /** 是否为合法的小数文本（允许空串和以点结尾的中间状态） */
    boolean isValid(String text) {
        int dot = text.indexOf('.');
        if (dot != text.lastIndexOf('.')) {
            return false;
        }
        String intPart = dot < 0 ? text : text.substring(0, dot);
        // "" and "." both pass. With decimalDigits 0 any dot fails, and a sign or letter fails the
        // digit check.
        String decPart = dot < 0 ? "" : text.substring(dot + 1);
        if (dot >= 0 && decimalDigits <= 0) {
            return false;
        }
        if (intPart.length() > integerDigits || decPart.length() > decimalDigits) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '.' && (c < '0' || c > '9')) {
                return false;
            }
        }
        return true;
    }
}
