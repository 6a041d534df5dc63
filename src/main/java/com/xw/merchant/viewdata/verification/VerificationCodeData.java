package com.xw.merchant.viewdata.verification;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

import java.io.Serializable;

/**
 * 发送验证码的应答：是否发送成功、验证码（调试时回显）、失败时用于重发的 salt（应答直接解析为本类）
 */
public class VerificationCodeData implements IProtocolBean, ResponseData, Serializable {
    private boolean success;
    private String code;
    private String salt;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getSalt() {
        return salt;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof VerificationCodeData)) {
            return false;
        }
        VerificationCodeData b = (VerificationCodeData) bean;
        success = b.success;
        code = b.code;
        salt = b.salt;
        return true;
    }
}
