package com.xw.common.widget.verification;

/**
 * 同 {@link VerificationCodeListener}
 */
public interface VerificationCallback extends VerificationCodeListener {
}
