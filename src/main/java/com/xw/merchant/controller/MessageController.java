package com.xw.merchant.controller;

import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.employee.EmployeeListFragment;
import com.xw.merchant.view.main.MineStaffFragment;
import com.xw.merchant.view.message.MessageFragment;
import com.xw.merchant.view.message.MessageListFragment;
import com.xw.merchant.view.shortmessage.SendShortMessageFragment;
import com.xw.merchant.view.staffmessage.StaffMsgListFragment;
import com.xw.merchant.viewdata.message.QuoteViewData;
import com.xw.merchant.viewdata.staffmessage.StaffMessageItem;
import org.json.JSONArray;

/**
 * Controller -- Message：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class MessageController extends ControllerBase {

    private static final MessageController INSTANCE = new MessageController();

    public static MessageController getInstance() {
        return INSTANCE;
    }

    public void getQuote(int opportunityId, String simpleName) {
        request(ActionCode.Message_Quote, "message/get", QuoteViewData.class, "id", opportunityId, "simpleName", simpleName);
    }

    public void gotoMessageDetail(Object p0, Object activityType, Object senderId, Object senderName) {
        open(p0, MessageFragment.class, "activityType", activityType, "senderId", senderId, "senderName", senderName);
    }

    public void gotoMessageList(EmployeeListFragment employeeListFragment, int p1) {
        open(employeeListFragment, MessageListFragment.class, "message_type", p1);
    }

    public void gotoMessageList(MineStaffFragment employeeListFragment, int p1) {
        open(employeeListFragment, MessageListFragment.class, "message_type", p1);
    }

    public void gotoSendMessage(StaffMsgListFragment p0, int activityType) {
        open(p0, SendShortMessageFragment.class, "message_type", activityType);
    }

    public void loadNewMsgCount() {
        request(ActionCode.StaffMsg_GetNewMsgCount, "staffmsg/count", TryServiceResult.class);
    }

    public void refreshNewMsgCount() {
        request(ActionCode.StaffMsg_GetNewMsgCount, "staffmsg/count", TryServiceResult.class);
    }

    public void refreshUnreadCount() {
        request(ActionCode.StaffMsg_SetAllRead, "staffmsg/update", null);
    }

    public void requestMoreStaffMessageList() {
        list(ActionCode.StaffMsg_List, "staffmsg", true, StaffMessageItem.class);
    }

    public void requestStaffMessageList() {
        list(ActionCode.StaffMsg_List, "staffmsg", false, StaffMessageItem.class);
    }

    public void sendStaffMessage(JSONArray staffIdArray, String contentEdit) {
        request(ActionCode.StaffMsg_Send, "staffmsg/add", null, "staffIdArray", staffIdArray, "contentEdit", contentEdit);
    }

    public void setAllRead() {
        request(ActionCode.StaffMsg_SetAllRead, "staffmsg/update", null);
    }

    public void setRead(Object messageId) {
        request(ActionCode.StaffMsg_SetAllRead, "staffmsg/update", null, "id", messageId);
    }
}
