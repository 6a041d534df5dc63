/*
 * Unchanging value holding one certification's type code, status code and display name, all set
 * once in the constructor.
 */
package com.xw.common.bean.account;

/**
 * 一项认证：类型、状态与名称
 */
public class UserCertifiCationListBean {
    private final int type;
    private final int status;
    private final String name;

    public UserCertifiCationListBean(int type, int status, String name) {
        this.type = type;
        this.status = status;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }
}
