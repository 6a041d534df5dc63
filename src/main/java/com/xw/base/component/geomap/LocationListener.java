/*
 * A listener with four no-op callbacks of the same signature. dispatchLocateResult calls all four
 * in a fixed order, so an implementation that overrides more than one receives the same result
 * several times.
 */
package com.xw.base.component.geomap;

/**
 * 定位结果的监听者。几个回调同义，实现其一即可；定位方调用 {@link #dispatchLocateResult}。
 */
public interface LocationListener {

    default void onLocated(LocateResult result) {
    }

    default void onLocateResult(LocateResult result) {
    }

    default void onLocationChanged(LocateResult result) {
    }

    default void onLocationReceived(LocateResult result) {
    }

    /** 把定位结果交给监听者 */
    default void dispatchLocateResult(LocateResult result) {
        onLocated(result);
        onLocateResult(result);
        onLocationChanged(result);
        onLocationReceived(result);
    }
}
