/*
 * Checks phone number, verification code and password input with whole-string regular expressions.
 * Null fails every check except checkLength.
 */
package com.xw.base.util;

/**
 * 输入校验：手机号、验证码、密码
 */
public final class Validator {

    private Validator() {
    }

    /** 11位手机号，以1开头 */
    public static boolean isPhoneNumber(String text) {
        // matches must cover the whole text, so a leading space or a twelfth digit fails.
        return text != null && text.matches("1\\d{10}");
    }

    /** 4到6位数字的验证码 */
    public static boolean isValidVerificationCode(String text) {
        return text != null && text.matches("\\d{4,6}");
    }

    /** 长度在 [min, max] 之间（null 视为长度0） */
    public static boolean checkLength(String text, int min, int max) {
        // With min 0, both null and empty text pass.
        int length = text == null ? 0 : text.length();
        return length >= min && length <= max;
    }

    /** 6到16位、不含空白的密码 */
    public static boolean isValidPassword(String text) {
        return text != null && text.matches("\\S{6,16}");
    }
}
