/*
 * The same filtering view as AccountCache, but for records implementing Account; both views share
 * one ItemCache.
 */
package com.xw.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的员工账号（ItemCache 中的 Account 记录）
 */
public class AccountStore {

    /** 一条账号记录 */
    public interface Account extends ItemCache.Item {
    }

    private final ItemCache cache;

    public AccountStore(ItemCache cache) {
        this.cache = cache;
    }

    /** 最近保存的在最前 */
    public List<Account> getAccounts() {
        List<Account> list = new ArrayList<Account>();
        for (ItemCache.Item item : cache.getItems()) {
            if (item instanceof Account) {
                list.add((Account) item);
            }
        }
        return list;
    }

    public void save(Account account) {
        // Saving replaces any record with the same account name, whichever view saved it.
        cache.save(account);
    }
}
