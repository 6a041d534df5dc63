/*
 * Lists the ItemCache records that implement Entry, in the cache's newest-first order, and saves
 * new records through the same cache.
 */
package com.xw.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的账号（ItemCache 中的 Entry 记录）
 */
public class AccountCache {

    /** 一条账号记录 */
    public interface Entry extends ItemCache.Item {
    }

    private final ItemCache cache;

    public AccountCache(ItemCache cache) {
        this.cache = cache;
    }

    /** 最近保存的在最前 */
    public List<Entry> getAccounts() {
        List<Entry> list = new ArrayList<Entry>();
        for (ItemCache.Item item : cache.getItems()) {
            // Other Item kinds are skipped; a class implementing both Entry and Account, such as
            // CacheItem, appears here and in AccountStore.
            if (item instanceof Entry) {
                list.add((Entry) item);
            }
        }
        return list;
    }

    public void save(Entry entry) {
        cache.save(entry);
    }
}
