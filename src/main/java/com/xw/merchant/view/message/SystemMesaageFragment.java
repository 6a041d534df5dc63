/*
 * Shows the system message list as a single pull-to-refresh list with its own title bar, fixed to
 * the Admin message type. onCreate sets the title and a per-fragment MessageController2.
 * onCreateContentView injects the list, attaches SystemMessageAdapter and wires clicks, and
 * onViewCreatedComplete asks for the first refresh. Admin-type Message_List results replace the
 * adapter data and store the response's first item with the controller under "FROM_TAB_MESSAGE".
 * Clicking a row marks it read and sends its URL to the registered URI handler.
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
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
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
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.message.MessageViewData;

import java.util.List;

/**
 * 消息列表视图
 */
public class SystemMesaageFragment extends BaseViewFragment {
    /**
     * Created in initListView; onLoadMore and the click listener both read it through this field.
     */
    private SystemMessageAdapter adapter;
    /** 消息列表控制器 */
    private MessageController2 messageController;
    /** 消息类型 */
    private UserType messageType;
    /**
     * Set only in onResume from the activity's intent.
     */
    private boolean needRefresh;// 消息列表是否刷新
    @ViewInject(R.id.mlistView)
    private PullToRefreshLayout listView;
    private FragmentActivity activity;

    /**
     * Only list and timeout actions are registered, so this screen never receives service lookup
     * results.
     */
    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(MessageController2.getInstance(),
                ActionCode.Message_List);
        super.registerControllerAction(OpenServiceController.getInstance(),
                ActionCode.Message_TimeOut);
        super.registerControllerAction(ServiceController.getInstance(),
                ActionCode.Message_TimeOut);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState,
                                      Object variable) {
        super.showNormalView();
        listView.refresh();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData responseData, Bundle extra) {
        if (ActionCode.Message_List.equals(actionType)) {
            int messageType = extra.getInt("message_type");
            // Both checks compare against the Admin value that onCreate fixes, so results
            // requested for any other type are dropped.
            if (messageType == this.messageType.getValue() && messageType == UserType.Admin.getValue()) {
                adapter.setData((ListResponse<MessageViewData>) responseData);
                showNormalView();
                // Only a non-empty response is saved, and its first item is kept as the latest
                // message; for example, a page of 10 saves item 0.
                List<MessageViewData> mVos = ((ListResponse<MessageViewData>) responseData).getList();
                if (mVos != null && mVos.size() > 0)
                    messageController.saveLatest("FROM_TAB_MESSAGE", mVos.get(0));
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo errorInfo, Bundle extra) {
        if (ActionCode.Message_List.equals(actionType)) {
            int messageType = extra.getInt("message_type");
            // Unlike the success path, this compares only with Admin, which equals this fragment's
            // type because onCreate fixes it.
            if (messageType == UserType.Admin.getValue()) {
                showToast(errorInfo.getMessage());
                showNormalView();
            }
        } else if (ActionCode.Message_TimeOut.equals(actionType)) {
            showToast(errorInfo.getMessage());
            showNormalView();
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        // Uses the title set in onCreate.
        titleBar.setTitle(getTitle());
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        setTitle("系统消息");
        // Fixed to Admin; unlike MessageListFragment, no fragment arguments are read.
        messageType = UserType.Admin;
        messageController = new MessageController2(0,
                messageType);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // Inflated without a parent, so injection and adapter setup must follow before the view is
        // returned.
        View view = inflater.inflate(R.layout.xwm_frag_message_list, null);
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
        adapter = new SystemMessageAdapter(getActivity(),
                R.layout.xwm_layout_system_message_item);
        listView.setAdapter(adapter, true);
    }

    private void initItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The URL is read before markRead, and position - 1 maps the click to the adapter
                // index; for example, position 1 is item 0.
                String adminMessageUrl = adapter
                        .getItem(position - 1).getUrl();
                messageController.markRead(adapter
                        .getItem(position - 1));
                // Notifying after markRead lets bindView redraw the row in the read colours.
                adapter.notifyDataSetChanged();

                // Without a URL or a registered handler, the click only marks the row read; no
                // unread state is reported from this screen.
                if (!TextUtils.isEmpty(adminMessageUrl)) {
                    if (ComponentFactory.getInstance().getUriHandler() != null) {
                        showLoadingDialog();
                        ComponentFactory.getInstance().getUriHandler()
                                .handleUri(R.string.xwm_message_tab_text_admin,
                                        adminMessageUrl);
                    }
                }

            }
        });
    }

    /**
     * Rows show the content and a formatted time; read rows dim both texts, and HTML messages
     * carry a marker icon.
     */
    class SystemMessageAdapter extends BaseListAdapter<MessageViewData> {

        public SystemMessageAdapter(Context ctx, int id) {
            super(ctx, id);
        }

        @Override
        public void onRefresh() {
            messageController.requestMessages(0);
        }

        @Override
        public void onLoadMore() {
            // An empty list has no last item to page from, so the first page is requested again.
            int count = adapter.getData().size(); // 返回数据总条数
            if (count == 0) {
                messageController.requestMessages(0);
                return;
            }
            // The last item's id is the paging key; for example, with 15 items, the id of item 14
            // is sent.
            MessageViewData bean = adapter.getData().get(count - 1);
            messageController.loadMore(bean.getId());
        }

        @Override
        public void bindView(ViewHolder holder, MessageViewData item) {
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_time = (TextView) holder.getView(R.id.tv_time);
            tv_name.setText(item.getContent());

            // The time is formatted with MoneyFormatter.formatTime using the activity captured in
            // onCreate.
            tv_time.setText(MoneyFormatter.formatTime(activity, item.getTime()));

            // 设置消息是否已读
            if (messageController.isRead(item)) {
                tv_name.setTextColor(getResources().getColor(
                        R.color.xwm_color_count_press));

                tv_time.setTextColor(getResources().getColor(
                        R.color.xwm_color_count_press));
            } else {
                tv_name.setTextColor(getResources().getColor(
                        R.color.xwm_textcolor_Primary_second));

                tv_time.setTextColor(getResources()
                        .getColor(R.color.color_888888));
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

    @Override
    public void onPause() {
        super.onPause();
        // Closes a loading dialog opened by a row click when the screen loses focus.
        hideLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A true "message_list_refresh" in the activity's PARAM_BUNDLE reloads the list on every
        // resume, provided the content view has already set listView.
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
