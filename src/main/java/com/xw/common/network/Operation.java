/*
 * Wraps an api name as an OperationType and uses that name for matching and display.
 */
package com.xw.common.network;

import com.xw.fwcore.interfaces.OperationType;

/**
 * 按接口名区分的操作（common 内部的请求用），如 "config_get"
 */
public class Operation implements OperationType {
    private final String apiName;

    public Operation(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public String getApiName() {
        return apiName;
    }

    @Override
    public boolean matches(OperationType other) {
        // Two operations match when their api names are equal, regardless of class or instance;
        // null never matches.
        return other != null && apiName.equals(other.getApiName());
    }

    @Override
    public String toString() {
        return apiName;
    }
}
