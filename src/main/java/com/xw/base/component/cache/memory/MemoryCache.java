/*
 * An in-memory cache of values by string key, built on LruCache. Each value is weighed in
 * estimated bytes, and the least recently used entries are dropped once the total exceeds the
 * limit. put measures the value and rejects it if it alone exceeds the limit. Otherwise it stores
 * the value with an optional expiry on the elapsedRealtime clock, and get removes and hides the
 * entry once that time has passed. A shared instance is created lazily with the size last given to
 * setMaxSize.
 */
package com.xw.base.component.cache.memory;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.LruCache;

import com.xw.base.component.cache.CacheException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 内存缓存：按估算的字节数限制总量，超出时丢弃最久未用的项；每项可设有效期
 */
public class MemoryCache {
    /**
     * The default limit is 4 MiB, that is 4194304 bytes.
     */
    private static int sMaxSize = 4 * 1024 * 1024;
    private static MemoryCache sInstance;

    private final LruCache<String, Entry> mCache;

    private static class Entry {
        final Object value;
        final int size;
        /** 过期时刻（elapsedRealtime），-1 为不过期 */
        final long expireAt;

        Entry(Object value, int size, long expireAt) {
            this.value = value;
            this.size = size;
            this.expireAt = expireAt;
        }
    }

    /** 设置总量上限（字节）；之后取得的实例按新上限 */
    public static synchronized void setMaxSize(int maxSize) {
        sMaxSize = maxSize;
        // Dropping the shared instance makes the next getInstance build a new, empty cache with
        // the new limit; code that still holds the old instance keeps using it.
        sInstance = null;
    }

    public static synchronized MemoryCache getInstance() {
        if (sInstance == null) {
            sInstance = new MemoryCache(sMaxSize);
        }
        return sInstance;
    }

    public MemoryCache(int maxSize) {
        mCache = new LruCache<String, Entry>(maxSize) {
            @Override
            protected int sizeOf(String key, Entry entry) {
                // LruCache sums these sizes and compares the total with maxSize, so eviction
                // follows the byte estimates that put measured.
                return entry.size;
            }
        };
    }

    /**
     * @param lifeMillis 有效时长（毫秒），小于0为一直有效
     * @throws CacheException 值无法估算大小或大于缓存总量
     */
    public void put(String key, Object value, long lifeMillis) throws CacheException {
        int size = sizeOf(value);
        // LruCache trims after inserting, so a value bigger than the whole cache would push out
        // every entry, itself included; it is refused instead.
        if (size > mCache.maxSize()) {
            throw new CacheException("Value of " + size + " bytes exceeds the cache size " + mCache.maxSize());
        }
        // Example: lifeMillis 60000 at elapsedRealtime 1000000 gives expireAt 1060000. Any
        // negative lifeMillis gives -1, which never expires. elapsedRealtime counts from boot, so
        // changing the wall clock doesn't affect expiry.
        long expireAt = lifeMillis < 0 ? -1 : SystemClock.elapsedRealtime() + lifeMillis;
        mCache.put(key, new Entry(value, size, expireAt));
    }

    /** 没有或已过期时返回null */
    public Object get(String key) {
        Entry entry = mCache.get(key);
        if (entry == null) {
            return null;
        }
        // The check uses >, so an entry is still returned at exactly its expiry time. Expired
        // entries are removed only when read, and until then they count toward the size.
        if (entry.expireAt >= 0 && SystemClock.elapsedRealtime() > entry.expireAt) {
            mCache.remove(key);
            return null;
        }
        return entry.value;
    }

    public void remove(String key) {
        mCache.remove(key);
    }

    public void clear() {
        mCache.evictAll();
    }

    /** 当前总量（字节） */
    public int size() {
        return mCache.size();
    }

    private static int sizeOf(Object value) throws CacheException {
        if (value instanceof Bitmap) {
            return ((Bitmap) value).getByteCount();
        } else if (value instanceof byte[]) {
            return ((byte[]) value).length;
        } else if (value instanceof CharSequence) {
            // Text counts two bytes per char, as Java chars are UTF-16 units; for example, a
            // 10-character string weighs 20.
            return ((CharSequence) value).length() * 2;
        } else if (value instanceof Serializable) {
            try {
                // Serializable values are weighed by their serialized length, which only estimates
                // their memory use and costs a full serialization on every put.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                return bytes.size();
            } catch (IOException e) {
                throw new CacheException("Cannot measure the cached value", e);
            }
        }
        // Every other type, including null, ends here.
        throw new CacheException("Only bitmaps, byte arrays, text and Serializable values can be cached");
    }
}
