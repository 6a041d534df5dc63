package com.xw.merchant.viewdata.user;

/**
 * 发送验证码的应答（同 VerificationCodeData）：getDebugCode 为调试时回显的验证码，
 * getErrorMessage 为校验用的 salt（页面把它存作 sms_salt_code）。
 */
public class SendCodeResult extends SendCodeData {

    public String getDebugCode() {
        return mvcode;
    }

    public String getErrorMessage() {
        return saltCode;
    }
}
