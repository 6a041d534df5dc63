/*
 * Process-wide singleton with one switch for whether pages restore their state after the system
 * recreates them.
 */
package com.xw.common;

/**
 * 通用配置：页面被系统回收后重建时是否恢复状态
 */
public class CommonConfig {
    private static final CommonConfig INSTANCE = new CommonConfig();

    /**
     * On by default until setRestoreStateEnabled(false) is called.
     */
    private boolean restoreStateEnabled = true;

    public static CommonConfig getInstance() {
        return INSTANCE;
    }

    public boolean isRestoreStateEnabled() {
        return restoreStateEnabled;
    }

    public void setRestoreStateEnabled(boolean enabled) {
        restoreStateEnabled = enabled;
    }
}
