/*
 * Shows one pull-to-refresh list of messages, either the user-style or the admin-style list,
 * chosen by the integer type that newInstance stores in the fragment arguments. onCreate turns
 * that integer into a UserType and builds a per-fragment MessageController2. onCreateContentView
 * injects the views, picks the adapter and wires clicks, and onViewCreatedComplete asks for the
 * first refresh. Adapter refresh and load-more go to the controller, and Message_List results come
 * back through updateViewWithSuccessData and updateViewWithFailData, filtered by the message type
 * carried in the result extras. Clicking a row marks it read, passes its URL to the shared URI
 * handler and reports the list's unread state to the optional CountListener.
 */
package com.xw.merchant.view.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DateUtil;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.UserType;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.controller.MessageController2;
import com.xw.merchant.ui.handler.MerchantUriHandler;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.message.MessageViewData;
import com.xw.merchant.viewdata.service.EvaluationData;

import java.util.List;

/**
 * 消息列表视图
 */
public class MessageListFragment extends BaseViewFragment {
    /** 消息监听接口 */
    private CountListener countListener; // 0:用户 1:管理员
    /** 用户 */
    private UserAdapter userAdapter;
    /** 管理员 */
    private AdminAdapter adminAdapter;
    /** 消息列表控制器 */
    private MessageController2 messageController;
    /** 消息类型 */
    private UserType messageType;
    /**
     * Set from the hosting activity's intent in onResume; a true value there reloads the visible
     * list.
     */
    private boolean needRefresh;// 消息列表是否刷新
    /**
     * Filled by ViewUtils.inject in injectViews, so it stays null until onCreateContentView has
     * run; initListView and initItemClick both depend on that order.
     */
    @ViewInject(R.id.mlistView)
    private PullToRefreshLayout listView;
    /**
     * Captured in onCreate and passed to ServiceController when a service message from the user
     * list is opened.
     */
    private FragmentActivity activity;

    /**
     * Subscribes to list results, timeout results from two controllers, and the service lookup
     * that only the user-type list acts on; every result then arrives in the updateViewWith
     * methods, keyed by ActionType.
     */
    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(MessageController2.getInstance(),
                ActionCode.Message_List);
        super.registerControllerAction(OpenServiceController.getInstance(),
                ActionCode.Message_TimeOut);
        super.registerControllerAction(ServiceController.getInstance(),
                ActionCode.Message_TimeOut, ActionCode.Service_GetInfoForMessage);
    }

    /**
     * Stores the type's integer value under "message_type"; onCreate reads it back with
     * UserType.fromValue, so onCreate needs these arguments to be present.
     */
    public static MessageListFragment newInstance(UserType messageType) {
        MessageListFragment messageFragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("message_type", messageType.getValue());
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    /**
     * Optional. Each notification passes 0 for data from the user-style adapter or 1 for the
     * admin-style adapter, together with the result of hasUnreadMessages.
     */
    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState,
                                      Object variable) {
        super.showNormalView();
        // Runs once the content view exists, so listView is already injected when the first
        // refresh is asked for.
        listView.refresh();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData responseData, Bundle extra) {
        // The extras carry the type that the request was made for; a list result for any other
        // type than this fragment's is dropped without touching the adapters.
        if (ActionCode.Message_List.equals(actionType)) {
            int messageType = extra.getInt("message_type");
            if (messageType == this.messageType.getValue()) {
                // User results fill userAdapter and report unread state under index 0; admin
                // results below fill adminAdapter and report under index 1.
                if (messageType == UserType.User.getValue()) {
                    userAdapter.setData((ListResponse<MessageViewData>) responseData);
                    showNormalView();
                    if (countListener != null) {
                        List<MessageViewData> mVos = ((ListResponse<MessageViewData>) responseData)
                                .getList();
                        // Unread state is computed only over the items in this response, not over
                        // everything the adapter may already hold.
                        boolean isUnRead = messageController.hasUnreadMessages(mVos);
                        if (isUnRead) {
                            countListener.onCountChanged(0, true);
                        } else {
                            countListener.onCountChanged(0, false);
                        }
                    }
                } else if (messageType == UserType.Admin.getValue()) {
                    adminAdapter.setData((ListResponse<MessageViewData>) responseData);
                    showNormalView();
                    if (countListener != null) {
                        List<MessageViewData> mVos = ((ListResponse<MessageViewData>) responseData)
                                .getList();
                        boolean isUnRead = messageController.hasUnreadMessages(mVos);
                        if (isUnRead) {
                            countListener.onCountChanged(1, true);
                        } else {
                            countListener.onCountChanged(1, false);
                        }
                    }
                }
            }
        } else if (ActionCode.Service_GetInfoForMessage.matches(actionType) && UserType.User.equals(messageType)) {
            // The loading dialog is closed before any other step, so it also goes away on the
            // early expiry return below.
            hideLoadingDialog();
            // The plugin type comes from the request extras under "PLUGIN_ID", not from the
            // response body.
            PluginType pluginType = (PluginType) extra.getSerializable("PLUGIN_ID");
            EvaluationData mData = (EvaluationData) responseData;
            // A service state of 2 or more stops here with an expiry toast; for example, state 1
            // goes on to navigation, while states 2 and 3 do not.
            if (mData.getServiceState() >= 2) {
                showToast("消息已过期");
                return;
            }
            // TransferShop and FindShop open by shop id and service id; every other plugin type
            // opens the service detail by service id and target id.
            if (PluginType.TransferShop.equals(pluginType)
                    || PluginType.FindShop.equals(pluginType)) {
                ServiceController.getInstance().openShopService(activity,
                        mData.getShopId(),
                        mData.getServiceId(), pluginType);

            } else {
                ServiceController.getInstance().gotoServiceDetail(activity,
                        pluginType, mData.getServiceId(), mData.getTargetId());
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo errorInfo, Bundle extra) {
        // As on the success path, a list failure for another type is ignored; for this type, the
        // error text is shown and the normal view is restored.
        if (ActionCode.Message_List.equals(actionType)) {
            int messageType = extra.getInt("message_type");
            if (messageType == this.messageType.getValue()) {
                if (messageType == UserType.User.getValue()) {
                    showToast(errorInfo.getMessage());
                    showNormalView();
                } else if (messageType == UserType.Admin.getValue()) {
                    showToast(errorInfo.getMessage());
                    showNormalView();
                }
            }
        } else if (ActionCode.Message_TimeOut.equals(actionType)) {
            // Timeout failures are shown whatever this fragment's type is, since this branch does
            // not check the extras.
            showToast(errorInfo.getMessage());
            showNormalView();
        } else if (ActionCode.Service_GetInfoForMessage.matches(actionType) && UserType.User.equals(messageType)) {
            showToast(errorInfo.getMessage());
            showNormalView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Reads the value written by newInstance; the controller built next is bound to the
        // resulting type.
        int messageType = getArguments().getInt(
                "message_type");
        this.messageType = UserType.fromValue(messageType);
        // The 0 passed here is the same value later passed to requestMessages(0) on refresh.
        messageController = new MessageController2(0,
                this.messageType);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.xwm_frag_message_list, null);
        // Injection must come first, because both of the following calls use listView.
        injectViews(view);
        initListView();
        initItemClick();
        return view;
    }

    private void injectViews(View view) {
        ViewUtils.inject(this, view);
    }

    private void initListView() {
        listView.setPullEnabled(true, true);
        listView.setImageOfEmtpyView(R.drawable.xwm_ic_message_empty);
        listView.setTextOfEmtpyView(R.string.xwm_message_text_empty);
        // Value 0 builds the admin-style adapter and value 1 the user-style one; any other value
        // leaves both adapters null and sets no adapter on the list.
        switch (messageType.getValue()) {
            case 0:
                adminAdapter = new AdminAdapter(getActivity(),
                        R.layout.xwm_layout_message_list_admin_item);
                listView.setAdapter(adminAdapter, true);
                break;
            case 1:
                userAdapter = new UserAdapter(getActivity(),
                        R.layout.xwm_layout_message_list_user_item);
                listView.setAdapter(userAdapter, true);
                break;
            default:
                break;
        }
    }

    private void initItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch (messageType.getValue()) {
                    case 0:
                        // Click positions are one ahead of adapter indexes, so every lookup uses
                        // position - 1; for example, position 1 is item 0.
                        messageController.markRead(adminAdapter
                                .getItem(position - 1));
                        // markRead runs before notifyDataSetChanged, so bindView redraws the row
                        // in the read colour.
                        adminAdapter.notifyDataSetChanged();
                        String adminMessageUrl = adminAdapter
                                .getItem(position - 1).getUrl();
                        // A row without a URL is only marked read. With a URL and a registered
                        // handler, the loading dialog opens and the URL is handled under the admin
                        // tab label.
                        if (!TextUtils.isEmpty(adminMessageUrl)) {
                            if (ComponentFactory.getInstance().getUriHandler() != null) {
                                showLoadingDialog();
                                ComponentFactory.getInstance().getUriHandler()
                                        .handleUri(R.string.xwm_message_tab_text_admin,
                                                adminMessageUrl);
                            }
                        }
                        // Unread state is recomputed over all of the adapter's data, so it already
                        // reflects the row just marked read.
                        if (countListener != null) {
                            boolean isUnRead = messageController.hasUnreadMessages(adminAdapter
                                    .getData());
                            if (isUnRead) {
                                countListener.onCountChanged(1, true);
                            } else {
                                countListener.onCountChanged(1, false);
                            }
                        }
                        break;
                    case 1:
                        messageController.markRead(userAdapter
                                .getItem(position - 1));
                        userAdapter.notifyDataSetChanged();
                        String userMessageUrl = userAdapter
                                .getItem(position - 1).getUrl();
                        if (!TextUtils.isEmpty(userMessageUrl)) {
                            if (ComponentFactory.getInstance().getUriHandler() != null) {
                                // 拨打电话的链接不显示加载框
                                if (!userMessageUrl.startsWith("page://callPhone?")) {
                                    showLoadingDialog();
                                }
                                // When a handler is already registered, it is replaced by a new
                                // MerchantUriHandler bound to the current activity, and the
                                // handler is then fetched back to handle the URL.
                                ComponentFactory.getInstance().setUriHandler(new MerchantUriHandler(getActivity()));
                                ComponentFactory
                                        .getInstance()
                                        .getUriHandler()
                                        .handleUri(R.string.xwm_message_tab_text_user,
                                                userMessageUrl);
                            }
                        }
                        // Same recomputation as the admin branch, reported under index 0 for the
                        // user-style list.
                        if (countListener != null) {
                            boolean isUnRead = messageController.hasUnreadMessages(userAdapter
                                    .getData());
                            if (isUnRead) {
                                countListener.onCountChanged(0, true);
                            } else {
                                countListener.onCountChanged(0, false);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Admin-style rows show the content as their single text line, plus the time, the read colour,
     * the divider and an HTML marker.
     */
    class AdminAdapter extends BaseListAdapter<MessageViewData> {

        public AdminAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onRefresh() {
            // Asks the controller for the list from the start; UserAdapter and the system message
            // adapter make the same call.
            messageController.requestMessages(0);
        }

        @Override
        public void onLoadMore() {
            // Loads more only when at least one item is loaded, like UserAdapter.onLoadMore.
            int count = adminAdapter.getData().size(); // 返回数据总条数
            if (count > 0) {
                // The last loaded item's id is the paging key; for example, with 20 items, the id
                // of item 19 is sent.
                MessageViewData bean = adminAdapter.getData().get(count - 1);
                messageController.loadMore(bean.getId());
            }
        }

        @Override
        public void bindView(ViewHolder holder, MessageViewData item) {
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_time = (TextView) holder.getView(R.id.tv_time);
            View item_line = holder.getView(R.id.item_line);

            tv_name.setText(item.getContent());
            tv_time.setText(DateUtil.formatTime(item.getTime()));

            // 设置消息是否已读
            if (messageController.isRead(item)) {
                tv_name.setTextColor(getResources().getColor(
                        R.color.xwm_color_count_press));
            } else {
                tv_name.setTextColor(getResources().getColor(
                        R.color.xwm_textcolor_Primary_second));
            }

            // With 5 rows, position 4 gives 4 + 1 == 5 and hides the line. Every other row sets it
            // visible again, so a reused row view does not keep a hidden line.
            if (holder.getPosition() + 1 == getCount()) {// 最后一条需要隐藏虚线
                item_line.setVisibility(View.GONE);
            } else {
                item_line.setVisibility(View.VISIBLE);
            }
            // The else branch clears the drawables, so a reused row does not keep the marker.
            if (item.isHtml()) { // html显示
                Drawable drawable = getResources().getDrawable(R.drawable.xwm_ic_html);
                tv_time.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                tv_time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    class UserAdapter extends BaseListAdapter<MessageViewData> {

        public UserAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onRefresh() {
            messageController.requestMessages(0);
        }

        @Override
        public void onLoadMore() {
            // Same paging rule as AdminAdapter: nothing is requested for an empty list, otherwise
            // the id of the last row is sent.
            int count = getCount(); // 返回数据总条数
            if (count > 0) {
                MessageViewData bean = userAdapter.getItem(count - 1);
                messageController.loadMore(bean.getId());
            }
        }

        @Override
        public void bindView(ViewHolder holder, MessageViewData item) {
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_time = (TextView) holder.getView(R.id.tv_time);
            TextView tv_content = (TextView) holder.getView(R.id.tv_content);
            View item_line = holder.getView(R.id.item_line);

            tv_name.setText(item.getTitle());
            tv_time.setText(DateUtil.formatTime(item.getTime()));
            // 设置消息是否已读
            if (messageController.isRead(item)) {
                tv_name.setTextColor(getResources().getColor(
                        R.color.xwm_color_count_press));
            } else {
                tv_name.setTextColor(getResources().getColor(
                        R.color.xwm_textcolor_Primary_second));
            }
            // Rows with an empty title hide the title view, leaving only the time and content.
            if (!TextUtils.isEmpty(item.getTitle())) {
                tv_name.setVisibility(View.VISIBLE);
            } else {
                tv_name.setVisibility(View.GONE);
            }

            if (holder.getPosition() + 1 == getCount()) {// 最后一条需要隐藏虚线
                item_line.setVisibility(View.GONE);
            } else {
                item_line.setVisibility(View.VISIBLE);
            }
            // Types 0, 1 and 2 each choose their own left icon, and the right side carries the
            // HTML marker when isHtml() is true; any other type leaves the time view's drawables
            // as they were.
            switch (item.getType()) {
                case 0:
                    tv_time.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                            R.drawable.ic_message_other), null,
                            item.isHtml() ? getResources().getDrawable(R.drawable.xwm_ic_html) : null, null);
                    break;
                case 1:
                    tv_time.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                            R.drawable.ic_message_commend), null,
                            item.isHtml() ? getResources().getDrawable(R.drawable.xwm_ic_html) : null, null);
                    break;
                case 2:
                    tv_time.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                            R.drawable.ic_message_dynamic), null,
                            item.isHtml() ? getResources().getDrawable(R.drawable.xwm_ic_html) : null, null);
                    break;
                default:
                    break;
            }
            tv_content.setText(item.getContent());

        }
    }

    /**
     * Implemented by the host to show unread markers. position is 0 for the user-style list and 1
     * for the admin-style list, and flag is the result of hasUnreadMessages.
     */
    public interface CountListener {
        void onCountChanged(int position, boolean flag);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes a loading dialog left open by a row click, for example when handling the URI has
        // moved to another screen.
        hideLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity's PARAM_BUNDLE is read on every resume. A true "message_list_refresh"
        // reloads the list, and listView is null-checked because it is only set once the content
        // view exists.
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle extra = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (extra != null) { // 是否需要刷新
                needRefresh = extra.getBoolean("message_list_refresh");
                if (needRefresh && listView != null) {
                    listView.refresh();
                }
            }
        }

    }
}
