/*
 * Signals a cache failure; MemoryCache throws it when a value can't be measured or is larger than
 * the whole cache.
 */
package com.xw.base.component.cache;

import com.xw.base.component.exception.ComponentException;

/**
 * 缓存读写失败
 */
public class CacheException extends ComponentException {

    public CacheException(String message) {
        super(message);
    }

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
