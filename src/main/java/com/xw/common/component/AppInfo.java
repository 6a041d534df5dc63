/*
 * Returns the device identifier by passing the call straight to DeviceUtils.getDeviceId().
 */
package com.xw.common.component;

import com.xw.base.util.DeviceUtils;

/**
 * 本机信息
 */
public class AppInfo {

    /** 设备号 */
    public String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }
}
