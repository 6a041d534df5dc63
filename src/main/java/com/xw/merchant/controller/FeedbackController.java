/*
 * Submits user feedback and opens the feedback and about pages through the shared instance.
 */
package com.xw.merchant.controller;

import android.app.Activity;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.setting.AboutUsFragment;
import com.xw.merchant.view.setting.FeedbackFragment;

/**
 * Controller -- 意见反馈（feedback 记录）与关于页
 */
public class FeedbackController extends ControllerBase {

    private static final FeedbackController INSTANCE = new FeedbackController();

    public static FeedbackController getInstance() {
        return INSTANCE;
    }

    public void submitFeedback(int type, String content) {
        // The null argument stands where the other controllers pass a result class, so this call
        // names no view data for the response.
        request(ActionCode.Merchant_FeedBack, "feedback/add", null, "type", type, "content", content);
    }

    public void gotoFeedback(Activity activity) {
        open(activity, FeedbackFragment.class);
    }

    /**
     * Static twin of gotoFeedback: it opens the same FeedbackFragment through INSTANCE, for
     * callers that hold no controller reference.
     */
    public static void openFeedback(Activity activity) {
        INSTANCE.open(activity, FeedbackFragment.class);
    }

    public static void openAbout(Activity activity) {
        INSTANCE.open(activity, AboutUsFragment.class);
    }
}
