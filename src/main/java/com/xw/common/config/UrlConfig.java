package com.xw.common.config;

/**
 * 网页链接（见 AppConfig）
 */
public class UrlConfig {

    public static String getOpportunityUrl(int opportunityId) {
        return AppConfig.getOpportunityShareUrl(opportunityId);
    }

    public static String getDefaultShareImageUrl() {
        return AppConfig.getDefaultShareImage();
    }
}
