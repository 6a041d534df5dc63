/*
 * Connection kinds returned by NetworkMonitor.getNetworkType; NONE means no connected network.
 */
package com.xw.base.util.network;

/**
 * 网络类型
 */
public enum NetworkType {
    NONE, WIFI, MOBILE, OTHER
}
