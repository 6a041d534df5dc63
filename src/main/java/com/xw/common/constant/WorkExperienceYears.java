package com.xw.common.constant;

import android.content.Context;

/**
 * 工作年限（见 WorkExperience）
 */
public class WorkExperienceYears {

    public static final WorkExperience Empty = WorkExperience.Empty;

    public static final WorkExperience None = WorkExperience.None;

    public static String getName(Context context, int code) {
        return WorkExperience.getName(context, code);
    }
}
