package com.xw.merchant.controller;

import android.support.v4.app.FragmentActivity;
import com.xw.merchant.view.message.MessageFragment;
import com.xw.merchant.view.message.MessageListFragment;

/**
 * Controller -- Message2：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class MessageController2 extends ControllerBase {

    private static final MessageController2 INSTANCE = new MessageController2();

    public static MessageController2 getInstance() {
        return INSTANCE;
    }

    public void gotoSystemMessage(FragmentActivity activity) {
        open(activity, MessageFragment.class);
    }

    public void openMessageList(Object p0, int rEQUEST_COMMON) {
        openForResult(p0, MessageListFragment.class, rEQUEST_COMMON);
    }
}
