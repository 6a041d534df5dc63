/*
 * The checked base exception for component operations; CacheException extends it, so a caller can
 * catch both through this type.
 */
package com.xw.base.component.exception;

/**
 * 组件（缓存、上传等）操作失败
 */
public class ComponentException extends Exception {

    public ComponentException(String message) {
        super(message);
    }

    public ComponentException(String message, Throwable cause) {
        super(message, cause);
    }
}
