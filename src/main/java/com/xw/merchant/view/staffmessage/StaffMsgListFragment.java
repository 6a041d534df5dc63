/*
 * Shows a paged, pull-to-refresh list of staff messages loaded through MessageController, in one
 * of two modes held in activityType: 0 for the staff message list, any other value for the user's
 * own messages. The mode picks the title, is passed to the send screen, and decides which rows
 * open a message detail. Each unread row carries a tappable marker that marks that one message
 * read, while the title bar's right button marks all messages read. After either succeeds, the
 * list reloads and the new-message count is requested again. The mode comes from the activity's
 * parameter bundle and is also saved to and restored from instance state.
 */
package com.xw.merchant.view.staffmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.MessageController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.staffmessage.StaffMessageItem;

/**
 * 我的留言列表
 */
public class StaffMsgListFragment extends BaseViewFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private FragmentActivity activity;
    private PullToRefreshLayout ptrLayout;//数据加载布局
    private StaffMsgAdapter adapter;
    private Button sendButton;
    private int activityType = 0;//0员工消息列表进入，否则为本人留言进入

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(MessageController.getInstance(), ActionCode.StaffMsg_List,
                ActionCode.StaffMsg_SetAllRead, ActionCode.StaffMsg_SetRead);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData data, Bundle blockInfo) {
        if (ActionCode.StaffMsg_List.matches(actionType)) {
            // Replaces any error or loading view before the adapter receives the page.
            showNormalView();
            ListResponse<StaffMessageItem> response = (ListResponse<StaffMessageItem>) data;
            adapter.setData(response);
        }

        if (ActionCode.StaffMsg_SetAllRead.matches(actionType)) {
            hideLoadingDialog();
            // Reloads so rows lose their unread markers, then asks for the new-message count
            // again.
            refreshView();
            MessageController.getInstance().loadNewMsgCount();
        }

        if (ActionCode.StaffMsg_SetRead.matches(actionType)) {
            hideLoadingDialog();
            refreshView();
            MessageController.getInstance().loadNewMsgCount();
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo, Bundle blockInfo) {
        if (ActionCode.StaffMsg_List.matches(actionType)) {
            showErrorView(errorInfo);
            showToast(errorInfo);
        }

        if (ActionCode.StaffMsg_SetAllRead.matches(actionType)) {
            hideLoadingDialog();
            // Unlike a failed single mark, a failed mark-all replaces the list with the error
            // view.
            showErrorView(errorInfo);
            showToast(errorInfo);
        }

        if (ActionCode.StaffMsg_SetRead.matches(actionType)) {
            // A failed single mark only shows a toast; the list stays as it was.
            hideLoadingDialog();
            showToast(errorInfo);
        }
    }

    @Override
    public void onViewCreatedComplete(View v, Bundle savedInstanceState, Object userdata) {
        MessageController.getInstance().requestStaffMessageList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the parameter bundle uses, so onCreate can restore the mode.
        outState.putInt("activity_type", activityType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent, which selects the staff message
            // mode.
            activityType = savedInstanceState.getInt("activity_type");
        }

    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // The parameter bundle, when present, overrides the value restored in onCreate; the title
        // below depends on the mode, so this lookup comes first.
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            activityType = bundle.getInt("activity_type");
        }
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory()
                .createTitleBar(getActivity(), R.string.xwm_staff_message_all_read);
        if (activityType == 0) {
            titleBar.setTitle(R.string.xwm_staff_message_title);//员工消息
        } else {
            titleBar.setTitle(R.string.xwm_my_message);//我的留言
        }
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int id) {
        boolean handeled = true;
        // TitleBarButton.RIGHT triggers mark-all-read; other ids fall through to the base class.
        if (id == TitleBarButton.RIGHT) {
            markAllRead();//标为全部已读
        } else {
            handeled = super.onTitleBarNavigationButtonClick(v, id);
        }
        return handeled;
    }

    private void markAllRead() {
        // The outcome arrives as StaffMsg_SetAllRead in the two update callbacks.
        MessageController.getInstance().setAllRead();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            activityType = bundle.getInt("activity_type");
        }
        View view = inflater.inflate(R.layout.xwm_frag_staff_msg_list, null);
        initViews(view);
        initData();
        bindListeners();
        return view;
    }


    /**
     * 初始化视图布局
     */
    private void initViews(View view) {
        ptrLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_staffmsg_list);
        sendButton = (Button) view.findViewById(R.id.bt_send_staff_message);

        ptrLayout.setImageOfEmtpyView(R.drawable.xwm_ic_message_empty);
        ptrLayout.setTextOfEmtpyView(R.string.xwm_staff_message_no_message);

        adapter = new StaffMsgAdapter(activity);
        ptrLayout.setAdapter(adapter, true);
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 将回调事件绑定到对应的控件对象上
     */
    private void bindListeners() {
        sendButton.setOnClickListener(this);
        ptrLayout.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row view is tagged with its message in bindView; taps on views without that tag do
        // nothing.
        Object tag = view.getTag(R.id.xw_data_item);
        if (tag instanceof StaffMessageItem) {
            StaffMessageItem data = (StaffMessageItem) tag;
            if (activityType == 0) {//员工消息列表进入
                // In the staff list mode, a sender id of 0 opens nothing.
                if (data.getSenderId() != 0) {
                    MessageController.getInstance().gotoMessageDetail(this, activityType, data.getSenderId(), data.getSenderName());
                }
            } else {//自己主动留言
                // In own-message mode, rows sent by the current employee open nothing, e.g. when
                // the account's employee id equals the row's sender id the tap is ignored.
                if (AccountController.getInstance().getCurrentAccount().getEmployeeInfo().id != data.getSenderId()) {
                    MessageController.getInstance().gotoMessageDetail(this, activityType, data.getSenderId(), data.getSenderName());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RequestCode.StaffMsg_RequestCode == requestCode && RequestCode.StaffMsg_ResultCode == resultCode) {

        }

        // Only this request and result pair reloads the list.
        if (RequestCode.StaffMsgRefresh_RequestCode == requestCode && RequestCode.StaffMsgRefresh_ResultCode == resultCode) {
            refreshView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send_staff_message://发送留言按钮
                openSendMessage(activityType);
                break;
            default:
                break;
        }
    }

    /**
     * 我想对员工留言
     *
     * @param activityType 0员工消息列表进入，否则为本人留言进入
     */
    private void openSendMessage(int activityType) {
        MessageController.getInstance().gotoSendMessage(this, activityType);
    }

    /**
     * Pull-to-refresh reloads the first page and load-more asks for the next, both through
     * MessageController, whose results come back as StaffMsg_List.
     */
    private class StaffMsgAdapter extends BaseListAdapter<StaffMessageItem> {

        public StaffMsgAdapter(Context context) {
            super(context, R.layout.xwm_layout_staffmsg_list_item);
        }

        @Override
        public void onRefresh() {
            MessageController.getInstance().requestStaffMessageList();
        }

        @Override
        public void onLoadMore() {
            MessageController.getInstance().requestMoreStaffMessageList();
        }

        @Override
        public void bindView(ViewHolder holder, StaffMessageItem data) {
            //打标
            holder.getConvertView().setTag(R.id.xw_data_item, data);
            //获取控件
            TextView tvStaffName = (TextView) holder.getView(R.id.tv_staff_name);
            TextView tvTime = (TextView) holder.getView(R.id.tv_staff_time);
            TextView tvContent = (TextView) holder.getView(R.id.tv_staff_content);
            TextView tvStaffStatus = (TextView) holder.getView(R.id.tv_staff_status);

            // readStatus 0 is unread; any other value is treated as read.
            if (data.getReadStatus() == 0) {//未读
                tvStaffStatus.setClickable(true);
                tvStaffStatus.setText(R.string.xwm_text_tv_staff_status);
                tvStaffStatus.setTag(R.id.xwm_name, data);
                tvStaffStatus.setOnClickListener(itemClickListener);
                tvStaffStatus.setTextColor(activity.getResources().getColor(R.color.xwm_color_xw_protocol_check));
                tvContent.setTextColor(activity.getResources().getColor(R.color.xw_deep_gray));
            } else {
                // Tag, listener and clickability are reset because rows are recycled, so a read
                // row never keeps an unread row's listener or message.
                tvStaffStatus.setTag(null);
                tvStaffStatus.setOnClickListener(null);
                tvStaffStatus.setClickable(false);
                tvStaffStatus.setText("已读");
                tvStaffStatus.setTextColor(activity.getResources().getColor(R.color.xw_textcolorSecond));
                tvContent.setTextColor(activity.getResources().getColor(R.color.xw_textcolorSecond));
            }

            //设置姓名或者 --------> 我给****留言
            if (data.getSenderName() != null && data.getSenderName().equals("\u6211"))//我
            {
                // Receiver names longer than four characters are cut to the first four plus "...",
                // e.g. a six-character name shows four characters and "..."; names of four or
                // fewer are kept whole.
                String str = data.getReceiverName().length() > 4 ? data.getReceiverName().substring(0, 4) + "..." : data.getReceiverName();
                String messageName = data.getSenderName() + "给" + str + "留言";
                if (data.getReadStatus() == 0) {//未读
                    //字符串影射可以使字体多中颜色
                    SpannableString builder = new SpannableString(messageName);
                    // Colors only the first character, the one-character sender name; the rest
                    // keeps the view's current color.
                    ForegroundColorSpan purpleSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.xwm_textcolorBule));
                    //设置影射的长度
                    builder.setSpan(purpleSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvStaffName.setText(builder);
                    // Own unread messages hide the mark-read marker, so they cannot be marked read
                    // from the row.
                    tvStaffStatus.setVisibility(View.GONE);
                } else {
                    tvStaffName.setTextColor(activity.getResources().getColor(R.color.xw_textcolorSecond));
                    tvStaffName.setText(messageName);
                }
            } else {
                // Made visible again because a recycled row may have hidden it in the own-message
                // branch; sender names are shortened the same way as receiver names above.
                tvStaffStatus.setVisibility(View.VISIBLE);
                // A null sender name can reach here and is shown as empty text.
                tvStaffName.setText(data.getSenderName() != null && data.getSenderName().length() > 4 ? data.getSenderName().substring(0, 4) + "..." : data.getSenderName());
            }
            tvTime.setText(MoneyFormatter.formatDateTime(data.getCreateTime()));
            tvContent.setText(data.getContent());
        }
    }

    /**
     * Shared by every unread marker; the message comes from the tag set in bindView, and the
     * success handler then reloads the list and the count.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag(R.id.xwm_name);
            if (object instanceof StaffMessageItem) {
                StaffMessageItem data = (StaffMessageItem) object;
                MessageController.getInstance().setRead(data.getMessageId());//设置消息已读
            }
        }
    };
}
