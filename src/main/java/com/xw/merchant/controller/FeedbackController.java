package com.xw.merchant.controller;

import android.support.v4.app.FragmentActivity;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.setting.FeedbackFragment;

/**
 * Controller -- Feedback：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class FeedbackController extends ControllerBase {

    private static final FeedbackController INSTANCE = new FeedbackController();

    public static FeedbackController getInstance() {
        return INSTANCE;
    }

    public void gotoFeedback(FragmentActivity activity) {
        open(activity, FeedbackFragment.class);
    }

    public void submitFeedback(int selectedType, String contentEdit) {
        request(ActionCode.Merchant_FeedBack, "merchant/add", null, "selectedType", selectedType, "contentEdit", contentEdit);
    }
}
