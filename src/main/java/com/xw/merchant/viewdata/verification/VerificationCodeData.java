/*
 * Holds the result of sending a verification code: a success flag, the code echoed back and the
 * salt used when checking it. fillDataWithBean copies these three fields from another instance of
 * this class (or any subclass) or from a SaltBean. Any other bean, including null, returns false
 * and leaves the fields as they were.
 */
package com.xw.merchant.viewdata.verification;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.user.SaltBean;

import java.io.Serializable;

/**
 * 发送验证码（短信、语音）的应答：是否发送成功、验证码（调试时回显，mvcode）、用于校验的 salt（saltCode）。
 * 应答直接解析为本类（字段同 SaltBean），也可由 SaltBean 填充。
 * 各页面以不同的类读这一结果：SendCodeData、SendCodeResult、VerifyCodeViewData 依次继承本类，
 * 发送验证码的请求应答 VerifyCodeViewData。
 */
public class VerificationCodeData implements IProtocolBean, ResponseData, Serializable {
    /**
     * Protected so subclasses can read the three fields directly.
     */
    protected boolean success;
    protected String saltCode;
    protected String mvcode;

    public boolean isSuccess() {
        return success;
    }

    /** 验证码（调试时回显） */
    public String getCode() {
        return mvcode;
    }

    /** 校验验证码用的 salt */
    public String getSalt() {
        return saltCode;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof VerificationCodeData) {
            VerificationCodeData b = (VerificationCodeData) bean;
            success = b.success;
            saltCode = b.saltCode;
            mvcode = b.mvcode;
            return true;
        }
        if (bean instanceof SaltBean) {
            SaltBean b = (SaltBean) bean;
            success = b.success;
            saltCode = b.saltCode;
            mvcode = b.mvcode;
            return true;
        }
        return false;
    }
}
