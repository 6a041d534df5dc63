/*
 * Wraps one account name; implementing both Entry and Account makes a saved record appear in both
 * the AccountCache and AccountStore lists.
 */
package com.xw.common.model.cache;

import com.xw.common.util.AccountCache;
import com.xw.common.util.AccountStore;

/**
 * 只记账号名的记录（没有登录信息），不能用于自动登录
 */
public class CacheItem implements AccountCache.Entry, AccountStore.Account {
    private final String account;

    public CacheItem(String account) {
        this.account = account;
    }

    @Override
    public String getAccount() {
        return account;
    }
}
