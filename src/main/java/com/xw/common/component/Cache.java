/*
 * Keeps key-value pairs in an in-memory map. It also writes each Serializable value, with its
 * expiry, to its own file in the app's files directory, so get can reload it after a restart. put
 * stores the entry in memory and then writes or deletes the file. get tries memory, then the file,
 * and removes expired entries from both places. All public methods lock the instance, so the map
 * and the files change together.
 */
package com.xw.common.component;

import android.content.Context;

import com.xw.base.component.cache.CacheException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 键值缓存（如搜索历史、草稿）：内存中一份，可序列化的值同时存入应用私有目录，应用重启后仍可读到。
 * 每项可设有效期（毫秒），小于 0 为一直有效。存入或读出文件失败时抛出 CacheException。
 */
public class Cache {
    private static class Entry implements Serializable {
        final Object value;
        /** 过期时刻（System.currentTimeMillis），-1 为不过期 */
        final long expireAt;

        Entry(Object value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }
    }

    private final File dir;
    private final Map<String, Entry> entries = new HashMap<String, Entry>();

    public Cache(Context context) {
        dir = new File(context.getFilesDir(), "xw_cache");
        dir.mkdirs();
    }

    public synchronized void put(String key, Object value, long lifeMillis) throws CacheException {
        // A lifeMillis of 60000 put at time T expires at T+60000, and any negative life stores -1,
        // which never expires. A life of 0 still returns the value within the same millisecond,
        // because get tests for strictly greater.
        Entry entry = new Entry(value, lifeMillis < 0 ? -1 : System.currentTimeMillis() + lifeMillis);
        entries.put(key, entry);
        if (value instanceof Serializable) {
            write(key, entry);
        } else {
            // Deleting the file keeps an older stored value for this key from reappearing after a
            // restart.
            fileOf(key).delete();
        }
    }

    /** 没有或已过期时返回null */
    public synchronized Object get(String key) throws CacheException {
        Entry entry = entries.get(key);
        if (entry == null) {
            // Only a memory miss reads the disk, and a loaded entry is cached so later gets skip
            // the file.
            entry = read(key);
            if (entry != null) {
                entries.put(key, entry);
            }
        }
        if (entry == null) {
            return null;
        }
        if (entry.expireAt >= 0 && System.currentTimeMillis() > entry.expireAt) {
            remove(key);
            return null;
        }
        return entry.value;
    }

    public synchronized void remove(String key) {
        entries.remove(key);
        fileOf(key).delete();
    }

    private File fileOf(String key) {
        // Key "ab" hashes to 3105, which is hex c21, giving the file name "c21_2". Different keys
        // can share a name, so the key is stored inside the file and compared on read.
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    private void write(String key, Entry entry) throws CacheException {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            try {
                out.writeObject(key);
                out.writeObject(entry);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // The memory entry made by put remains; only the partly written file is removed.
            fileOf(key).delete();
            throw new CacheException("cache write failed: " + key, e);
        }
    }

    private Entry read(String key) throws CacheException {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                // A different stored key means another key owns this file name, so the result
                // counts as a miss.
                return key.equals(in.readObject()) ? (Entry) in.readObject() : null;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            file.delete();
            throw new CacheException("cache read failed: " + key, e);
        }
    }
}
