/*
 * Turns a shop recommendation result code into its label by scanning RecommendAction for a
 * matching code and loading that action's string resource.
 */
package com.xw.common.bean.recommend.text;

import android.content.Context;

import com.xw.common.constant.RecommendAction;

/**
 * 店铺推荐的处理结果文字：值为 RecommendAction 的值，0 为未处理
 */
public class ShopHandleResultText {

    public static String getText(Context context, int handleResult) {
        for (RecommendAction action : RecommendAction.values()) {
            if (action.getCode() == handleResult) {
                return context.getString(action.getNameRes());
            }
        }
        // A code that matches no action gets this fixed text.
        return "未处理";
    }
}
