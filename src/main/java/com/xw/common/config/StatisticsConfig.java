/*
 * The default page name is the class's simple name; subclasses can override this.
 */
package com.xw.common.config;

/**
 * 页面统计的配置：页面没有自己的统计名时，以类名为页面名
 */
public class StatisticsConfig {

    public String getPageName(Class<?> pageClass) {
        return pageClass.getSimpleName();
    }
}
