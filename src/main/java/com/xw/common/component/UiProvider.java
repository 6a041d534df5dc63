package com.xw.common.component;

/**
 * 绑定到当前主页面的界面功能（由应用的主页面提供）：打开网页
 */
public interface UiProvider {

    /**
     * @param titleRes 网页标题（字符串资源）
     * @param url      网页地址
     */
    void openWebPage(int titleRes, String url);
}
