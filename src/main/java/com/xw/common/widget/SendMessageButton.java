/*
 * A text view that shows a message icon and, on click, starts a text message to whichever of its
 * one or two stored numbers pass Validator.isPhoneNumber. initView chooses the icon from the
 * CallPhoneButton attributes and the app type in AppConfig. The setters store the numbers along
 * with a flag that hasPhoneNumber reports. The click handler checks the numbers again itself
 * rather than relying on that flag.
 */
package com.xw.common.widget;

import com.xw.base.util.Validator;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.xw.base.util.PhoneUtil;
import com.xw.common.R;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.MerchantType;

/**
 * 自定义短信发送按钮
 * 
 */
public class SendMessageButton extends TextView implements
		View.OnClickListener {
	private SendMessageListener sendListener;
	private String phoneNumber = null;
	private String secondNumber = null;
	private boolean hasNumber = false;
	/**
	 * Kept for the PhoneUtil.sendMessage call in onClick.
	 */
	private Context context;

	public SendMessageButton(Context context) {
		super(context);
		this.context = context;
		initView(context, null, 0);
	}

	public SendMessageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context, attrs, 0);
	}

	public SendMessageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context, attrs, defStyle);
	}

	private void initView(Context context, AttributeSet attrs, int defStyle) {
		// Attributes come from the CallPhoneButton styleable, so this button takes the same
		// isShowDefaultIcon and src settings.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CallPhoneButton, defStyle, 0);
		boolean isShowDefaultIcon = a.getBoolean(
				R.styleable.CallPhoneButton_isShowDefaultIcon, true);
		int sendMessageIcon = a.getResourceId(
				R.styleable.CallPhoneButton_src, 0);
		a.recycle();
		// 如果显示默认的短信图标,则自动匹配用户显示的短信图标
		if (isShowDefaultIcon) {
			// The customer icon is the default. Only the merchant app type swaps in the green
			// icon; any other type keeps the default.
			int resId = R.drawable.xw_ic_send_message;
			MerchantType type = AppConfig.appType;
			if (MerchantType.XwCustomer.equals(type)) {
				resId = R.drawable.xw_ic_send_message;
			} else if (MerchantType.XwMerchant.equals(type)) {
				resId = R.drawable.xw_ic_message_green;
			}
			super.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		} else if (sendMessageIcon != 0) {
			super.setCompoundDrawablesWithIntrinsicBounds(sendMessageIcon, 0,
					0, 0);
		} else {
			super.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 优先使用第一个号码，第二个号码有效时一并发送
		String number = "";
		if (phoneNumber != null&&com.xw.base.util.Validator.isPhoneNumber(phoneNumber)) {
			number = phoneNumber;
		}
		if (secondNumber != null&&com.xw.base.util.Validator.isPhoneNumber(secondNumber)) {
			// Example: an invalid first number and a valid second give just the second, while two
			// valid numbers give "first;second".
			number = TextUtils.isEmpty(number) ? secondNumber : number + ";" + secondNumber;
		}
		// With no valid number the click does nothing and the listener is not called.
		if (!TextUtils.isEmpty(number)) {
			PhoneUtil.sendMessage(context,
					number, "");  
			if (sendListener != null) {
				// The listener gets the stored values as set, which may be null or may include a
				// number that failed validation.
				sendListener.onSendMessage(phoneNumber, secondNumber);
			}
		}
	}

	/**
	 * 按钮的点击监听事件（发起发送短信后回调）
	 */
	public void setSendMessageListener(SendMessageListener listener) {
		sendListener = listener;
	}

	/**
	 * 短信发送监听
	 * 
	 */
	public interface SendMessageListener {
		/**
		 * 短信发送是发生<br/>
		 * 如果发送按钮，只设置一个号码则secondNumber为null。
		 * 
		 * @param number
		 *            第一号码
		 * @param secondNumber
		 *            第二号码
		 */
		void onSendMessage(String number, String secondNumber);
	}

	/**
	 * 设置号码
	 * 
	 * @param number
	 *            电话号码
	 */
	public void setPhoneNumber(String number) {
		// The second number keeps whatever value it had before.
		phoneNumber = number;
		if (com.xw.base.util.Validator.isPhoneNumber(phoneNumber)) {
			hasNumber = true;
		}
	}

	/**
	 * 设置固定电话和手机号码
	 * 
	 * @param number
	 *            第一号码 必须是手机
	 * @param secondNumber
	 *            第二号码
	 */
	public void setPhoneNumbers(String number, String secondNumber) {
		phoneNumber = number;
		this.secondNumber = secondNumber;
		// The flag is true when either number is valid and false when neither is.
		if (com.xw.base.util.Validator.isPhoneNumber(phoneNumber) || com.xw.base.util.Validator.isPhoneNumber(secondNumber)) {
			hasNumber = true;
		} else {
			hasNumber = false;
		}
	}

	/**
	 * 
	 * @return true 号码已设置<br/>
	 *         false 号码未设置
	 */
	public boolean hasPhoneNumber() {
		return hasNumber;
	}
}
