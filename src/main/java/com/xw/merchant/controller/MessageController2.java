/*
 * Serves one message category per object. Each instance holds a UserType and pages the message
 * list for it, but the request is sent through the shared INSTANCE. The read marks and the saved
 * latest ids are also kept on INSTANCE, so objects for different categories share one local read
 * store. They differ only in the userType and message_type they send. mItem is set by every first
 * page and reused by later pages on the same object.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.UserType;
import com.xw.merchant.protocolbean.message.MessageListBean;
import com.xw.merchant.view.message.MessageActivity;
import com.xw.merchant.view.message.SystemMesaageFragment;
import com.xw.merchant.viewdata.message.MessageViewData;

import java.util.List;

/**
 * Controller -- 消息：某一类（UserType）的消息（message 记录，按 userType）。界面为每类消息 new 一个，
 * 其请求经共用的控制器（getInstance）发出，结果以 message_type（类别的值）交给注册在共用控制器上的界面。
 * 已读记录在本机（共用），按消息 id。
 */
public class MessageController2 extends ControllerBase {

    /**
     * The shared instance is built with UserType.User. Other categories need their own object,
     * whose requests still go out through this one.
     */
    private static final MessageController2 INSTANCE = new MessageController2(0, UserType.User);

    /**
     * Fixed at construction; page sends both its enum name and its value.
     */
    private final UserType mType;
    /** 列表每行的类型 */
    private Class<?> mItem = MessageViewData.class;

    public static MessageController2 getInstance() {
        return INSTANCE;
    }

    /** @param start 起始位置（界面总是 0） */
    public MessageController2(int start, UserType type) {
        mType = type;
    }

    // ------------------------------ 列表 ------------------------------ //

    /** 第一页 */
    public void requestMessages(int start) {
        firstPage(MessageViewData.class);
    }

    /** 下一页：lastId 为已显示的最后一条 */
    public void loadMore(int lastId) {
        page(true);
    }

    private void firstPage(Class<?> item) {
        // Stored so that a later loadMore on this same object uses the row class chosen for the
        // first page.
        mItem = item;
        page(false);
    }

    private void page(boolean more) {
        // The call goes through INSTANCE, not this, so every category object sends through one
        // controller. userType carries the enum name, and message_type carries its value through
        // echo.
        INSTANCE.list(ActionCode.Message_List, "message", more, mItem, MessageListBean.class, "userType", mType.name(),
                "message_type", echo(mType.getValue()));
    }

    // ------------------------------ 已读（本机） ------------------------------ //

    /** 列表中是否有未读的（条目为 MessageViewData） */
    public boolean hasUnreadMessages(List<?> messages) {
        // Delegates to the mark store on INSTANCE under the fixed group message, the same group
        // the one-argument isRead and markRead use.
        return INSTANCE.hasUnmarked("message", messages);
    }

    public boolean isRead(MessageViewData message) {
        return INSTANCE.isMarked("message", message);
    }

    public void markRead(MessageViewData message) {
        INSTANCE.mark("message", message);
    }

    /** 在 tag 页看过的消息 */
    public boolean isRead(String tag, MessageViewData message) {
        return INSTANCE.isMarked(tag, message);
    }

    public void markRead(String tag, MessageViewData message) {
        INSTANCE.mark(tag, message);
    }

    /** 记下 tag 页看到的最新一条 */
    public void saveLatest(String tag, MessageViewData latest) {
        // A null latest is stored as 0. With 0 saved, isReadFrom treats no message with a positive
        // id as read.
        INSTANCE.putValue(tag, latest == null ? 0 : latest.getId());
    }

    /** message 不比 tag 页看到的最新一条新 */
    public boolean isReadFrom(String tag, MessageViewData message) {
        // Example: after saveLatest stored 40, a message with id 38 counts as read and one with id
        // 41 does not. When value returns null, or the message is null, the result is false.
        Integer latest = INSTANCE.value(tag);
        return latest != null && message != null && message.getId() <= latest;
    }

    // ------------------------------ 页面 ------------------------------ //

    /** 系统消息 */
    public void gotoSystemMessage(Activity activity) {
        // The system page always gets the Admin category value as message_type, whatever this
        // object's own type is.
        open(activity, SystemMesaageFragment.class, "message_type", UserType.Admin.getValue());
    }

    /** 消息主页 */
    public void openMessageList(Fragment fragment, int requestCode) {
        openForResult(fragment, MessageActivity.class, requestCode);
    }
}
