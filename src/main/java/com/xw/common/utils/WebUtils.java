package com.xw.common.utils;

import com.xw.common.util.CommonUtils;

/**
 * 网页工具
 */
public class WebUtils {

    /** 网页加载完后注入的脚本地址（见 CommonUtils.buildInjectUrl） */
    public static String buildScriptUrl(String url) {
        return CommonUtils.buildInjectUrl(url);
    }
}
