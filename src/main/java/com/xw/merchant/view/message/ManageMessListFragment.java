/*
 * Shows the list of manage-type messages. onCreate builds a MessageController2 bound to
 * UserType.Manage, and onCreateContentView injects the views and sets up the pull-to-refresh list,
 * its adapter and row clicks. onViewCreatedComplete then asks for the first page. Results come
 * back through updateViewWithSuccessData and updateViewWithFailData, which branch on the action
 * code. List results are applied only when the request's message_type is Manage. A tapped row is
 * marked read through the controller and, when it has a URL, opened through the web navigator. The
 * adapter's refresh and load-more hooks go through the same controller.
 */
package com.xw.merchant.view.message;

import android.content.Context;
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
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.PluginType;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.UserType;
import com.xw.merchant.controller.MessageController2;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.service.EvaluationData;
import com.xw.merchant.viewdata.message.MessageViewData;

/**
 * <p>
 * 经营消息列表页
 */
public class ManageMessListFragment extends BaseViewFragment {

    /**
     * Filled by ViewUtils.inject in onCreateContentView; setupViews dereferences it right
     * after, so injection must run first.
     */
    @ViewInject(R.id.mlistView)
    private PullToRefreshLayout listLayout;

    /**
     * Created in onCreate, which runs before onCreateContentView, so the adapter and the click
     * listener can use it. It issues the list requests and answers isRead/markRead for rows.
     */
    private MessageController2 controller;

    private ManageMessListAdapter adapter;

    /**
     * Captured in onCreate. It is passed to the adapter and to gotoServiceDetail.
     */
    private FragmentActivity activity;


    @Override
    protected void onRegisterControllerActions() {
        // Only action codes registered here reach the two update callbacks. Message_TimeOut is
        // registered with two controllers.
        super.registerControllerAction(MessageController2.getInstance(), ActionCode.Message_List);
        super.registerControllerAction(OpenServiceController.getInstance(), ActionCode.Message_TimeOut);
        super.registerControllerAction(ServiceController.getInstance(), ActionCode.Message_TimeOut , ActionCode.Service_GetInfoForMessage);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData data, Bundle requestParams) {
        if (ActionCode.Message_List.equals(actionType)) {
            // A Message_List result whose request carried a different message_type is ignored, so
            // only the Manage list fills this adapter.
            int message_type = requestParams.getInt("message_type");
            if (message_type == UserType.Manage.getValue()) {
                adapter.setData((ListResponse) data);
                showNormalView();
            }
        } else if (ActionCode.Service_GetInfoForMessage.matches(actionType)) {
            // Hidden before branching, so the dialog closes on both the expired and the navigate
            // path.
            hideLoadingDialog();
            PluginType pluginId = (PluginType) requestParams.getSerializable("PLUGIN_ID");
            EvaluationData resultData = (EvaluationData) data;
            // A state of 2 or more shows the expired toast. For example, state 1 falls through to
            // navigation.
            if (resultData.getServiceState() >= 2) {
                showToast("消息已过期");
            } else {
                // Other plugin ids do nothing once the dialog is hidden.
                if (PluginType.Recruitment.equals(pluginId) || PluginType.Reservation.equals(pluginId)) {
                    ServiceController.getInstance().gotoServiceDetail(activity, pluginId, resultData.getServiceId(), resultData.getSourceId());
                }
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo errorInfo, Bundle requestParams) {
        if (ActionCode.Message_List.equals(actionType)) {
            int message_type = requestParams.getInt("message_type");
            if (message_type == UserType.Manage.getValue()) {
                showToast(errorInfo.getMessage());
                showNormalView();
            }
        } else if (ActionCode.Message_TimeOut.equals(actionType)) {
            // Timeout failures always toast and restore the normal view, without the message_type
            // check used for list failures.
            showToast(errorInfo.getMessage());
            showNormalView();
        } else if (ActionCode.Service_GetInfoForMessage.matches(actionType)) {
            PluginType pluginId = (PluginType) requestParams.getSerializable("PLUGIN_ID");
            // Failures for plugin ids other than these two are dropped silently.
            if (PluginType.Recruitment.equals(pluginId) || PluginType.Reservation.equals(pluginId)) {
                showToast(errorInfo.getMessage());
                showNormalView();
            }
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object onCreateViewResult) {
        // Initial load. The adapter's onRefresh makes the same call with 0, and onLoadMore uses
        // loadMore instead.
        controller.requestMessages(0);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle("经营消息");
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Binding the controller to UserType.Manage is what makes the message_type checks above
        // match this fragment's own requests.
        controller = new MessageController2(0, UserType.Manage);
    }

    @Override
    public void onStop() {
        // The row click shows a loading dialog before opening a web page, and this class hides it
        // for that case only here, once the fragment is stopped.
        super.onStop();
        // 隐藏加载框
        hideLoadingDialog();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_message_list, null);
        // Injection must come first: setupViews and setupItemClick both dereference listLayout.
        injectViews(contentView);
        setupViews();
        setupItemClick();
        return contentView;
    }


    private void injectViews(View contentView) {
        ViewUtils.inject(this, contentView);
    }

    private void setupViews() {
        listLayout.setPullEnabled(true, true);
        listLayout.setImageOfEmtpyView(R.drawable.xwm_ic_message_empty);
        listLayout.setTextOfEmtpyView(R.string.xwm_message_text_empty);
        adapter = new ManageMessListAdapter(activity);
        // The adapter's onRefresh and onLoadMore are the hooks that reload or extend the list.
        listLayout.setListAdapter(adapter, true);
    }

    private void setupItemClick() {
        listLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // bindView() stores each row's MessageViewData under this tag, so a click reaches the
                // data without a position lookup.
                Object tag = view.getTag(R.id.xw_data_item);
                if (tag instanceof MessageViewData) {
                    MessageViewData messageData = (MessageViewData) tag;
                    // markRead and then notifyDataSetChanged make bindView run again, so the
                    // tapped title switches to the read colour.
                    controller.markRead(messageData);
                    adapter.notifyDataSetChanged();
                    // A row with an empty URL, or no web navigator, is only marked read.
                    if (!TextUtils.isEmpty(messageData.getUrl()) && ComponentFactory.getInstance().getWebNavigator() != null) {
                        // Shown before leaving for the web page. onStop hides it.
                        showLoadingDialog();
                        ComponentFactory.getInstance().getWebNavigator().openWebPage(R.string.xwm_message_tab_text_user, messageData.getUrl());
                    }
                }
            }
        });
    }

    /**
     * <p>消息列表适配器
     */
    class ManageMessListAdapter extends BaseListAdapter<MessageViewData> {

        public ManageMessListAdapter(Context context) {
            super(context, R.layout.xwm_layout_manage_message_list_item);
        }

        @Override
        public void onRefresh() {
            controller.requestMessages(0);
        }

        @Override
        public void onLoadMore() {
            // The last loaded item's id is sent as the load-more point. For example, with 20 rows,
            // index 19 supplies the id.
            int count = getData().size();
            MessageViewData itemData = getData().get(count - 1);
            controller.loadMore(itemData.getId());
        }

        @Override
        public void bindView(ViewHolder holder, MessageViewData itemData) {
            // The click listener reads this tag to get the row's data.
            holder.getConvertView().setTag(R.id.xw_data_item, itemData);
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvTime = holder.getView(R.id.tv_time);
            View line = holder.getView(R.id.item_line);

            tvName.setText(itemData.getTitle());
            tvTime.setText(DateUtil.formatTime(itemData.getTime().longValue()));

            // Read and unread titles get different colours. The colour is set on every bind
            // because rows are reused.
            if (controller.isRead(itemData)) {
                tvName.setTextColor(ManageMessListFragment.this.getResources().getColor(R.color.xwm_color_count_press));
            } else {
                tvName.setTextColor(ManageMessListFragment.this.getResources().getColor(R.color.xwm_textcolor_Primary_second));
            }

            // Hides the divider only on the last row. For example, with getCount 5, position 4
            // gives 4+1==5, so the line is hidden.
            if (holder.getPosition() + 1 == getCount()) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            // HTML messages show an icon to the right of the time. The else branch clears it so a
            // reused row does not keep the icon.
            if (itemData.isHtml()) {
                tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, ManageMessListFragment.this.getResources().getDrawable(R.drawable.xwm_ic_html), null);
            } else {
                tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

    }

}
