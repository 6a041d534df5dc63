package com.xw.common.constant;

import android.content.Context;

/**
 * 工作经验（见 WorkExperience）
 */
public class WorkExperienceType {

    public static final WorkExperience None = WorkExperience.None;

    public static WorkExperience fromValue(int code) {
        return WorkExperience.fromValue(code);
    }

    public static String getDisplayName(Context context, int code) {
        return WorkExperience.getName(context, code);
    }
}
