/*
 * Service states with codes 1 to 5, each carrying both a name resource and a hard-coded label, so
 * the text is available with or without a Context. fromCode resolves a stored code.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 服务状态
 */
public enum ServiceStatus {
    /** 试用中 */
    Trialing(1, R.string.xw_service_status_trialing, "试用中"),
    /** 服务中 */
    Serving(2, R.string.xw_service_status_serving, "服务中"),
    /** 暂停中 */
    Paused(3, R.string.xw_service_status_paused, "暂停中"),
    /** 已关闭 */
    Closed(4, R.string.xw_service_status_closed, "已关闭"),
    /** 已过期 */
    Expired(5, R.string.xw_service_status_expired, "已过期");

    private final int code;
    private final int nameRes;
    private final String label;

    ServiceStatus(int code, int nameRes, String label) {
        this.code = code;
        this.nameRes = nameRes;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    /** 名称的字符串资源 */
    public int getNameRes() {
        return nameRes;
    }

    /** 由值得到常量，未知的值返回 Trialing */
    public static ServiceStatus fromCode(int code) {
        // Unmatched codes, including 0, fall back to Trialing, so an unknown state shows as 试用中.
        for (ServiceStatus type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Trialing;
    }

    /** 状态文字 */
    public String getLabel() {
        return label;
    }

}
