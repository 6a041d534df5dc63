/*
 * A cached record that carries only an account name, passed to CacheItem's constructor.
 */
package com.xw.common.model.account;

import com.xw.common.model.cache.CacheItem;

/**
 * 商户账号的占位记录：只有账号名，登录页不据此填写账号密码
 */
public class DefaultAccount extends CacheItem {

    public DefaultAccount(String account) {
        super(account);
    }
}
