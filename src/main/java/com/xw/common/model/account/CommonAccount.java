/*
 * A cached record that carries only an account name, passed to CacheItem's constructor.
 */
package com.xw.common.model.account;

import com.xw.common.model.cache.CacheItem;

/**
 * 员工账号的占位记录：只有账号名，员工登录页不据此填写账号密码
 */
public class CommonAccount extends CacheItem {

    public CommonAccount(String account) {
        super(account);
    }
}
