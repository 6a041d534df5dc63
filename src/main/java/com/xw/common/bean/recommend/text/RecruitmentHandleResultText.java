/*
 * Maps a recruitment handling result code to its label by array index.
 */
package com.xw.common.bean.recommend.text;

import android.content.Context;

/**
 * 招聘推荐（简历）的处理结果文字：0 未处理，1 不合适，2 已约面试，3 已录用
 */
public class RecruitmentHandleResultText {
    private static final String[] TEXTS = {"未处理", "不合适", "已约面试", "已录用"};

    public static String getText(Context context, int handleResult) {
        // Codes outside 1..3, including negative ones, fall back to the first label. For example,
        // 7 gives the same text as 0.
        return handleResult > 0 && handleResult < TEXTS.length ? TEXTS[handleResult] : TEXTS[0];
    }
}
