/*
 * Job posting states with codes 1 and 2 and name resources.
 * FilterDataProvider.getRecruitmentStatusList uses these codes after its own 0 entry for all.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 职位发布状态
 */
public enum PublishStatus {
    /** 已发布 */
    Published(1, R.string.xw_publish_status_published),
    /** 已下线 */
    Offline(2, R.string.xw_publish_status_offline);

    private final int code;
    private final int nameRes;

    PublishStatus(int code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }

    public int getValue() {
        return code;
    }

    /** 名称的字符串资源 */
    public int getNameRes() {
        return nameRes;
    }
}
