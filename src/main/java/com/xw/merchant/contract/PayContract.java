/*
 * Defines named server operations as OperationType instances, one per login or logout call, each
 * identified only by its api name string.
 */
package com.xw.merchant.contract;

import com.xw.fwcore.interfaces.OperationType;

/**
 * 模型发往服务器的操作（账号：登录、自动登录、退出...）。每个常量一个操作，接口名形如 "kind_verb"，请求发往 /kind/verb。
 */
public final class PayContract implements OperationType {

    /** staff/autoLogin */
    public static final PayContract Staff_AutoLogin = new PayContract("staff_autoLogin");
    /** staff/login */
    public static final PayContract Staff_Login = new PayContract("staff_login");
    /** user/autoLogin */
    public static final PayContract User_AutoLogin = new PayContract("user_autoLogin");
    /** user/login */
    public static final PayContract User_Login = new PayContract("user_login");
    /** user/logout */
    public static final PayContract User_Logout = new PayContract("user_logout");
    /** user/loginByLoginCode */
    public static final PayContract User_loginByLoginCode = new PayContract("user_loginByLoginCode");

    private final String mApiName;

    private PayContract(String apiName) {
        mApiName = apiName;
    }

    @Override
    public String getApiName() {
        return mApiName;
    }

    /** 同一接口即同一操作 */
    @Override
    public boolean matches(OperationType other) {
        // Matching compares api names, so any OperationType that reports staff_login matches
        // Staff_Login. A null other never matches.
        return other != null && mApiName.equals(other.getApiName());
    }

    @Override
    public String toString() {
        // Printing a contract shows its api name, for example user_logout.
        return mApiName;
    }
}
