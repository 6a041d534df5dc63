/*
 * Exposes the inherited saltCode of a send-code response through getSaltCode.
 */
package com.xw.merchant.viewdata.user;

import com.xw.merchant.viewdata.verification.VerificationCodeData;

/**
 * 发送验证码的应答（同 VerificationCodeData）：getSaltCode 为校验用的 salt。
 */
public class SendCodeData extends VerificationCodeData {

    public String getSaltCode() {
        return saltCode;
    }
}
