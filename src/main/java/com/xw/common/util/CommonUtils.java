/*
 * Two stateless helpers: one walks a Context's wrapper chain to find its Activity, and the other
 * picks the script a loaded page receives.
 */
package com.xw.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 通用工具
 */
public class CommonUtils {

    /** 注入网页的脚本：图片不超过屏宽 */
    private static final String FIT_IMAGES_SCRIPT = "javascript:(function(){var imgs=document.getElementsByTagName('img');"
            + "for(var i=0;i<imgs.length;i++){imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';}})()";

    /** 由 Context 找到它所在的 Activity，找不到返回null */
    public static Activity toActivity(Context context) {
        Context current = context;
        // Unwraps ContextWrapper layers one at a time; a non-wrapper, or a wrapper whose base is
        // itself, ends the search with null.
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    /**
     * 网页加载完后注入的脚本地址：http(s) 页面让图片适应屏宽，其他页面不注入
     */
    public static String buildInjectUrl(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return FIT_IMAGES_SCRIPT;
        }
        // Other schemes and null get a script that does nothing.
        return "javascript:void(0)";
    }
}
