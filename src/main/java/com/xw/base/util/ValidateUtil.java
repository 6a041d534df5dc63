package com.xw.base.util;

/**
 * 输入校验，见 {@link Validator}
 */
public final class ValidateUtil {

    private ValidateUtil() {
    }

    public static boolean isPhoneNumber(String text) {
        return Validator.isPhoneNumber(text);
    }

    public static boolean isMobile(String text) {
        return Validator.isPhoneNumber(text);
    }

    public static boolean checkCode(String text) {
        return Validator.isVerificationCode(text);
    }

    /** 长度在 [min, max] 之间（null 视为长度0） */
    public static boolean checkLength(String text, int min, int max) {
        int length = text == null ? 0 : text.length();
        return length >= min && length <= max;
    }
}
