/*
 * Sends the staff message requests: listing, sending, marking read and counting unread staffmsg
 * records. It also fetches an opportunity's quote and opens the message list and send pages. All
 * work goes through the inherited helpers with key/value arguments, and the singleton holds no
 * state. Sending reads the current account for its sender fields, so an account object must exist
 * before sendStaffMessage is called.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.protocolbean.pay.MessageQuoteBean;
import com.xw.merchant.protocolbean.staffmessage.StaffMsgListBean;
import com.xw.merchant.view.staffmessage.SendStaffMsgFragment;
import com.xw.merchant.view.staffmessage.StaffMsgListFragment;
import com.xw.merchant.viewdata.message.QuoteViewData;
import com.xw.merchant.viewdata.staffmessage.StaffMessageItem;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Controller -- 员工留言：商户与员工之间的留言（staffmsg 记录：收件的员工 staffIds、发件人、是否已读），
 * 未读条数，留言页；商机的报价（quote 记录）
 */
public class MessageController extends ControllerBase {

    private static final MessageController INSTANCE = new MessageController();

    public static MessageController getInstance() {
        return INSTANCE;
    }

    /** 商机的报价；tag 随结果带回 */
    public void getQuote(int opportunityId, String tag) {
        // The caller's tag is added under TAG next to opportunityId; QuoteViewData and
        // MessageQuoteBean are the result classes.
        request(ActionCode.Message_Quote, "quote/get", QuoteViewData.class, MessageQuoteBean.class,
                "opportunityId", opportunityId, TAG, tag);
    }

    // ------------------------------ 留言 ------------------------------ //

    public void requestStaffMessageList() {
        list(ActionCode.StaffMsg_List, "staffmsg", false, StaffMessageItem.class, StaffMsgListBean.class, "mine", true);
    }

    public void requestMoreStaffMessageList() {
        // Same query and action code as requestStaffMessageList, with true passed to list instead
        // of false.
        list(ActionCode.StaffMsg_List, "staffmsg", true, StaffMessageItem.class, StaffMsgListBean.class, "mine", true);
    }

    /** 给一批员工留言 */
    public void sendStaffMessage(JSONArray staffIds, String content) {
        // getCurrentAccount is dereferenced for the user name without a check, so sending needs an
        // account object present.
        AccountData account = AccountController.getInstance().getCurrentAccount();
        // The whole staffIds array is sent as one value in a single add, together with sender id
        // and name. Each new record starts with read set to false.
        request(ActionCode.StaffMsg_Send, "staffmsg/add", null, "staffIds", staffIds, "content", content,
                "senderId", AccountController.getInstance().getUserId(), "senderName", account.getUserName(), "read", false);
    }

    public void setRead(int messageId) {
        // Marks one message by id, with read placed beside id; setAllRead instead puts read inside
        // a separate set map.
        request(ActionCode.StaffMsg_SetRead, "staffmsg/update", null, "id", messageId, "read", true);
    }

    /** 全部标为已读 */
    public void setAllRead() {
        // read goes inside the set map rather than as a top-level pair, which keeps it apart from
        // the mine filter sent in the same update.
        Map<String, Object> read = new HashMap<String, Object>();
        read.put("read", true);
        request(ActionCode.StaffMsg_SetAllRead, "staffmsg/update", null, "mine", true, "set", read);
    }

    /** 未读的留言条数 */
    public void loadNewMsgCount() {
        // Counts with read false used as a filter pair, and takes TryServiceResult as the result
        // class.
        request(ActionCode.StaffMsg_GetNewMsgCount, "staffmsg/count", TryServiceResult.class, "mine", true, "read", false);
    }

    // ------------------------------ 页面 ------------------------------ //

    /** 留言列表：activityType 0 为员工消息，否则为本人的留言 */
    public void gotoMessageList(Fragment fragment, int activityType) {
        // activity_type is the only extra. Per the comment above, 0 selects staff messages and any
        // other value selects the account's own.
        open(fragment, StaffMsgListFragment.class, "activity_type", activityType);
    }

    /** 发留言：发出后留言列表刷新（StaffMsgListFragment 等 StaffMsgRefresh 的结果） */
    public void gotoSendMessage(Fragment fragment, int activityType) {
        // Opened for result with StaffMsgRefresh_RequestCode, unlike gotoMessageDetail, which
        // opens the same page without waiting for a result.
        openForResult(fragment, SendStaffMsgFragment.class, RequestCode.StaffMsgRefresh_RequestCode, "activity_type", activityType);
    }

    /** 回复某人的留言 */
    public void gotoMessageDetail(Fragment fragment, int activityType, int senderId, String senderName) {
        // Opens the same send page as gotoSendMessage, adding the sender's id and name as extras.
        open(fragment, SendStaffMsgFragment.class, "activity_type", activityType, "senderId", senderId,
                "senderName", senderName);
    }
}
