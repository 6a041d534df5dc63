/*
 * Adds an in-app notification strip, hidden by default, on top of the normal BaseActivity shell. A
 * receiver registered in onCreate listens for the notification broadcast and asks the notification
 * manager for its current message. It shows the strip with that text, or hides the strip when
 * there is no message. Tapping the strip opens that message through the manager and then clears
 * it.
 */
package com.xw.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.common.R;
import com.xw.common.bean.message.NotificationMessage;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.MerchantType;

public abstract class NotificationBarActivity extends BaseActivity {
	private NotificationReceiver notificationReceiver;
	private boolean allowNotification = true;
	private FrameLayout notificationContainer;
	private TextView notificationText;
	private View notificationView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered after super.onCreate, by which point initContent has already built the views
		// that the receiver touches.
		if (null == notificationReceiver) {
			notificationReceiver = new NotificationReceiver();
			super.registerReceiver(notificationReceiver, notificationReceiver.filter);
		}

	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);

		// Runs after the base layout is inflated, because the strip is added to that layout's
		// xw_wrap_container view.
		setupNotificationViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void setupNotificationViews() {
		notificationContainer = (FrameLayout) super.findViewById(R.id.xw_wrap_container);
		LayoutInflater inflater = LayoutInflater.from(NotificationBarActivity.this);
		notificationView = inflater.inflate(R.layout.xw_view_notification, null);
		notificationText = (TextView) notificationView.findViewById(R.id.xw_notification_text);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		notificationContainer.addView(notificationView, params);

		notificationView.setOnClickListener(notificationClickListener);
		notificationView.setVisibility(View.GONE);
	}

	public void setAllowNotification(boolean flag) {
		allowNotification = flag;
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, which releases BaseActivity's own receiver and
		// monitor.
		if (null != notificationReceiver) {
			super.unregisterReceiver(notificationReceiver);
			notificationReceiver = null;
		}

		super.onDestroy();
	}

	private class NotificationReceiver extends BroadcastReceiver {
		private IntentFilter filter;

		public NotificationReceiver() {
			filter = new IntentFilter();
			filter.addAction("com.xw.common.ACTION_BROADCAST_NOTIFICATION");
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.verbose("NotificationBarActivity", "onReceive>>>mIsAllowNotification=" + allowNotification + ",AppConfig.appType=" + AppConfig.appType);
			// Broadcasts are ignored when notifications are turned off, before the strip exists,
			// or when AppConfig.appType equals MerchantType.XwMerchant.
			if ((!allowNotification) || (null == notificationContainer) || (MerchantType.XwMerchant.equals(AppConfig.appType))) {
				return;
			}

			if ("com.xw.common.ACTION_BROADCAST_NOTIFICATION".equals(intent.getAction())) {
				updateNotification();
			}

		}
	}

	private void updateNotification() {
		Logger.error("mira updateNotification:");
		NotificationMessage message = ComponentFactory.getInstance().getNotificationManager().getCurrentNotification();
		if (message != null && message.getText() != null) {
			Logger.error("mira text:" + message.getText());

			notificationText.setText(message.getText());
			// The message is kept as the text view's tag so that the click listener can pass the
			// same object to openNotification.
			notificationText.setTag(message);
			notificationView.setVisibility(View.VISIBLE);
		} else {
			notificationView.setVisibility(View.GONE);
		}
	}

	private View.OnClickListener notificationClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the strip itself reacts; the message it shows is opened, and then the manager's
			// current notification is cleared.
			if (v == notificationView) {
				NotificationMessage message = (NotificationMessage) notificationText.getTag();
				ComponentFactory.getInstance().getNotificationManager().openNotification(getActivityContext(), message);
				ComponentFactory.getInstance().getNotificationManager().clearNotification();
			}
		}
	};

	/**
	 * Returns the outer activity, because inside the anonymous listener "this" would be the
	 * listener.
	 */
	private Context getActivityContext() {
		return this;
	}

}
