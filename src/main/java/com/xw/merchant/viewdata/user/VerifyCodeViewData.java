package com.xw.merchant.viewdata.user;

/**
 * 发送验证码的应答（同 VerificationCodeData），发送验证码请求的应答类：
 * 读作 VerificationCodeData、SendCodeData、SendCodeResult 的页面都能读它。
 */
public class VerifyCodeViewData extends SendCodeResult {
}
