package com.xw.common.widget.verification;

/**
 * 验证码按钮的回调：申请发送验证码、从短信读到验证码
 */
public interface VerificationCodeListener {

    /** 按钮被点击且手机号有效时调用，由页面发起发送验证码的请求 */
    void applyForVerificationCode();

    /** 从收到的短信中读到验证码时调用 */
    void onResultForVerificationCode(String code);
}
