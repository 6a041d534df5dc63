/*
 * Holds Serializable account records in a list, newest first, and mirrors that list to one file in
 * internal storage using Java object serialization. The constructor loads the file. Each save or
 * remove edits the list under this object's lock and then rewrites the whole file. AccountCache
 * and AccountStore read the records through getItems, which hands out a copy.
 */
package com.xw.common.util;

import android.content.Context;

import com.xw.base.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存在本机的账号记录（登录过的账号），最近保存的在最前，按账号名去重，存于应用私有目录的文件中。
 * AccountCache 与 AccountStore 是它的两种视图。
 */
public class ItemCache {
    private static final String FILE_NAME = "xw_account_cache.dat";

    /** 一条记录，按 getAccount() 区分 */
    public interface Item extends Serializable {
        String getAccount();
    }

    private final File file;
    private final List<Item> items = new ArrayList<Item>();

    public ItemCache(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
        load();
    }

    /** 全部记录（副本），最近保存的在最前 */
    public synchronized List<Item> getItems() {
        return new ArrayList<Item>(items);
    }

    /** 保存（同名账号的旧记录被替换），放在最前 */
    public synchronized void save(Item item) {
        // Every same-named record is removed before inserting, so a re-saved account moves to the
        // front. Example: [b, a] saving a gives [a, b].
        removeAccount(item.getAccount());
        items.add(0, item);
        store();
    }

    public synchronized void remove(Item item) {
        removeAccount(item.getAccount());
        store();
    }

    private void removeAccount(String account) {
        // Walking backwards means a removal never shifts an index not yet visited; two null names
        // count as a match.
        for (int i = items.size() - 1; i >= 0; i--) {
            String other = items.get(i).getAccount();
            if (account == null ? other == null : account.equals(other)) {
                items.remove(i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (!file.exists()) {
            return;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                items.addAll((List<Item>) in.readObject());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // 文件损坏或格式已变：丢弃旧记录
            Logger.logException(e);
            // Deleting the unreadable file lets the next store start a fresh one.
            file.delete();
        }
    }

    private void store() {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(new ArrayList<Item>(items));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // A failed write is only logged; the in-memory list keeps the change, so the file can
            // lag behind it until the next successful store.
            Logger.logException(e);
        }
    }
}
