/*
 * Holds one account string for the whole process. Both accessors lock the class, so a read sees
 * the last set value.
 */
package com.xw.common.util;

/**
 * 当前会话：正在登录（或自动登录）的账号
 */
public class SessionHelper {
    private static String currentAccount;

    public static synchronized void setCurrentAccount(String account) {
        currentAccount = account;
    }

    public static synchronized String getCurrentAccount() {
        return currentAccount;
    }
}
