/*
 * Shows a pull-to-refresh list of user messages and a red dot over the system-message icon that
 * reflects whether the newest admin message has been read. Each refresh asks two controllers, one
 * for user messages and one for admin messages. Both answers arrive as Message_List and are told
 * apart by the "message_type" request parameter. User results fill the adapter, while admin
 * results only set the red dot from their first element. Tapping a row marks it read, redraws the
 * list so the read colors apply, and opens the row's URL as a web page when one exists.
 */
package com.xw.merchant.view.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.util.DateUtil;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.MerchantActions;
import com.xw.merchant.constant.UserType;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.MessageController2;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.viewdata.message.MessageViewData;

import java.util.List;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ListResponse;

public class NewMessageFragment extends BaseMainTabFragment implements View.OnClickListener {

	@ViewInject(R.id.mlistView)
	private PullToRefreshLayout listView;
	@ViewInject(R.id.iv_system_message)
	private ImageView messageIcon;
	@ViewInject(R.id.red_point)
	private View redPoint;
	private FragmentActivity activity;
	private MessageController2 userMessageController;
	private NewMessageAdapter adapter;
	private MessageController2 adminMessageController;

	/**
	 * First element of the last non-empty admin list; an empty admin result hides the dot but
	 * leaves this value as it was.
	 */
	private MessageViewData latestAdminMessage;

	public static BaseMainTabFragment newInstance() {
		return new NewMessageFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The two controllers differ only by UserType: read state for rows comes from the user
		// one, and the admin one feeds only the red dot.
		userMessageController = new MessageController2(0, UserType.User);
		adminMessageController = new MessageController2(0, UserType.Admin);
		this.hideTitleBar();
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_new_message, null);
		injectViews(view);
		initListView();
		bindListeners();
		return view;
	}

	@Override
	protected void onRegisterControllerActions() {
		super.registerControllerAction(MessageController2.getInstance(), MerchantActions.Message_List);
		// Message_TimeOut is registered on two controllers, and updateViewWithFailData handles it
		// the same way for both.
		super.registerControllerAction(OpenServiceController.getInstance(), MerchantActions.Message_TimeOut);
		super.registerControllerAction(ServiceController.getInstance(), MerchantActions.Message_TimeOut);
	}

	@Override
	public void onResume() {
		super.onResume();
		// StaffMainActivity also calls onResume directly when the message tab is selected, so this
		// refresh runs on tab switches too, unless getViewStatus() returns 100.
		if (this.getViewStatus() != 100)
			refreshView();
	}

	@Override
	public void onViewCreatedComplete(View views, Bundle savedInstanceState, Object userData) {
		showNormalView();
		// The first load is started through the list's own refresh rather than by a direct request
		// from this method.
		listView.startRefresh();
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction ca, ActionType actionType, ResponseData responseData, Bundle currentRequestParameter) {
		if (MerchantActions.Message_List.equals(actionType)) {
			// Any type value other than the user or admin value is ignored.
			int type = currentRequestParameter.getInt("message_type");
			if (type == UserType.User.getValue()) {
				adapter.setData((ListResponse) responseData);
				showNormalView();
			} else if (type == UserType.Admin.getValue()) {
				// Only the first admin message decides the dot; for example, if the first of three
				// messages is read, the dot is hidden even when the other two are unread.
				List msgs = ((ListResponse) responseData).getList();
				if (msgs != null && msgs.size() > 0) {
					latestAdminMessage = (MessageViewData) msgs.get(0);
					if (adminMessageController.isReadFrom("FROM_TAB_MESSAGE", latestAdminMessage)) {
						redPoint.setVisibility(View.GONE);
					} else {
						redPoint.setVisibility(View.VISIBLE);
					}
				} else {
					redPoint.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction ca, ActionType actionType, ErrorInfo error, Bundle currentRequestParameter) {
		if (MerchantActions.Message_List.equals(actionType)) {
			int type = currentRequestParameter.getInt("message_type");
			// Admin failures are silent: no toast is shown and the red dot keeps its state.
			if (type == UserType.User.getValue()) {
				showToast(error.getMessage());
				showNormalView();
				adapter.setError(error);
			}
		} else if (MerchantActions.Message_TimeOut.equals(actionType)) {
			showToast(error.getMessage());
			showNormalView();
		}
	}

	private void injectViews(View view) {
		ViewUtils.inject(this, view);
	}

	private void initListView() {
		listView.setPullModes(true, true);
		listView.setTextOfEmtpyView(R.string.xwm_service_blank);
		// A plain full-size view colored f0f0f0 is used as the empty view in place of a text-only
		// one.
		View paddingview = new View(activity);
		paddingview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		paddingview.setBackgroundColor(activity.getResources().getColor(R.color.color_f0f0f0));
		listView.setViewEmpty(paddingview);
		adapter = new NewMessageAdapter(getActivity(), R.layout.xwm_layout_new_message_item);
		listView.setAdapter(adapter, true);
	}

	private void bindListeners() {
		messageIcon.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is shifted by one for the list header
				String url = adapter.getItem(position - 1).getUrl();
				// markRead must come before notifyDataSetChanged so that bindView sees the new
				// state and redraws the row in the read colors; tapping position 1 maps to item 0.
				userMessageController.markRead(adapter.getItem(position - 1));
				adapter.notifyDataSetChanged();
				// An empty URL or a missing web navigator means the tap only marks the row read;
				// otherwise a loading dialog is shown, and onPause hides it.
				if (!TextUtils.isEmpty(url) && ComponentFactory.getInstance().getWebNavigator() != null) {
					showLoadingDialog();
					ComponentFactory.getInstance().getWebNavigator().openWebPage(R.string.xwm_message_tab_text_user, url);
				}
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		// Back closes the whole activity with RESULT_MAIN_BACK rather than leaving the fragment;
		// returning true consumes the event.
		activity.setResult(RequestCode.RESULT_MAIN_BACK);
		activity.finish();
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		hideLoadingDialog();
	}

	class NewMessageAdapter extends BaseListAdapter<MessageViewData> {

		public NewMessageAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}

		@Override
		public void onRefresh() {
			// A refresh reloads both lists from 0, but load-more pages only the user list.
			userMessageController.requestMessages(0);
			adminMessageController.requestMessages(0);
		}

		@Override
		public void onLoadMore() {
			// With an empty list, load-more does nothing; otherwise the id of the last row is the
			// paging key, for example the id of item 19 when 20 rows are shown.
			if (getCount() > 0) {
				MessageViewData data = adapter.getItem(getCount() - 1);
				userMessageController.loadMore(data.getId());
			}
		}

		@Override
		public void bindView(ViewHolder viewHolder, MessageViewData data) {
			TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
			TextView tvTime = (TextView) viewHolder.getView(R.id.tv_time);
			viewHolder.getView(R.id.item_line);
			tvName.setText(data.getTitle());
			tvTime.setText(DateUtil.formatTime(activity, data.getTime()));
			// Read rows get the pressed color on both texts, while unread rows use separate colors
			// for title and time.
			if (userMessageController.isRead(data)) {
				tvName.setTextColor(getResources().getColor(R.color.xwm_color_count_press));
				tvTime.setTextColor(getResources().getColor(R.color.xwm_color_count_press));
			} else {
				tvName.setTextColor(getResources().getColor(R.color.xwm_textcolor_Primary_second));
				tvTime.setTextColor(getResources().getColor(R.color.color_888888));
			}
			// HTML messages get an icon drawn to the right of the time text; other rows clear it,
			// because the row view is reused.
			if (data.isHtml()) {
				tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.xwm_ic_html), null);
			} else {
				tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		}

	}

	@Override
	public void onScrolled(int totalItemCount, int firstVisibleItem) {
	}

	@Override
	public void onClick(View view) {
		if (view == messageIcon) {
			MessageController2.getInstance().gotoSystemMessage(activity);
		}
	}

}
