package com.xw.base.utils;

import com.xw.base.util.DisplayUtil;

/**
 * 屏幕尺寸与 dp/px 换算，同 {@link DisplayUtil}（共用其字段与方法）
 */
public final class ScreenUtils extends DisplayUtil {

    private ScreenUtils() {
    }
}
