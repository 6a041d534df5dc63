package com.xw.common.constant;

import android.content.Context;

/**
 * 工作经验的显示（见 WorkExperience）
 */
public class ExperienceFormatter {

    public static String format(Context context, int code) {
        return WorkExperience.getName(context, code);
    }
}
