/*
 * Carries a successful operation's single string result in a public field.
 */
package com.xw.fwcore.model;

/**
 * 操作成功的结果值（如上传得到的文件编号）
 */
public class SuccessResult {
    public String value;

    public SuccessResult() {
    }

    public SuccessResult(String value) {
        this.value = value;
    }
}
