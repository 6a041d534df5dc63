/*
 * A TextView that acts as a verification-code button with a countdown and an inbox watcher. A
 * click with an 11-digit phone asks the listener to send a code and starts a CountDownTimer, which
 * disables the button and shows the seconds left. A non-null timer marks the countdown as running
 * until reset clears it. Separately, a ContentObserver on the SMS provider reads the newest inbox
 * message on each change and passes any code it finds to the same listener.
 */
package com.xw.common.widget.verification;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取验证码按钮：点击后（手机号为 11 位数字时）通知页面发送验证码并开始倒计时，
 * 倒计时中显示"N秒后重试"且不可点击；注册后监听收件箱，从新短信中读出验证码交给页面。
 */
public class CountDownButton extends TextView {

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * Matches a run of 4 to 6 digits with no digit right before or after it, so a 7-digit run
     * gives no match rather than part of it.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private String phone;
    private String idleText = "获取验证码";
    private String retryText = "秒后重试";
    private long totalMillis = 60 * 1000L;
    private CountDownTimer timer;
    private VerificationCodeListener listener;
    private OnClickListener outerClickListener;
    private ContentObserver smsObserver;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(idleText);
        // Set through super so the override below cannot replace it. The button's own handling
        // runs first, then the outer listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
                if (outerClickListener != null) {
                    outerClickListener.onClick(v);
                }
            }
        });
    }

    /** 外部点击监听与按钮自身的处理并存 */
    @Override
    public void setOnClickListener(OnClickListener l) {
        outerClickListener = l;
    }

    private void onButtonClick() {
        // Clicks during a countdown are ignored here, but the outer listener still receives them.
        if (timer != null) {
            return;
        }
        // The trimmed phone must be exactly 11 digits. A null or any other value shows a toast and
        // neither requests a code nor starts the countdown.
        if (phone == null || !phone.trim().matches("\\d{11}")) {
            android.widget.Toast.makeText(getContext(), "请输入正确的手机号码", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) {
            listener.applyForVerificationCode();
        }
        // The countdown starts even when no listener is set.
        startCountDown();
    }

    private void startCountDown() {
        setEnabled(false);
        timer = new CountDownTimer(totalMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 58,400 ms left shows 59.
                setText((millisUntilFinished + 999) / 1000 + retryText);
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        // Shows the full count right away instead of leaving the idle text until the first tick.
        setText(totalMillis / 1000 + retryText);
        timer.start();
    }

    private void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setEnabled(true);
        setText(idleText);
    }

    public void setOnSmsListener(VerificationCodeListener listener) {
        this.listener = listener;
    }

    public void setPhoneNumber(String phone) {
        this.phone = phone;
    }

    public void setIdleText(String text) {
        idleText = text;
        // During a countdown the new text waits until reset shows it.
        if (timer == null) {
            setText(idleText);
        }
    }

    /** 倒计时时秒数后面的文字，如"秒后重试" */
    public void setRetryText(String text) {
        retryText = text;
    }

    public void setCountDownMillis(long millis) {
        totalMillis = millis;
    }

    /** 开始监听收件箱的新短信，handler 为空时在主线程回调 */
    public void registerSmsObserver(Context context, Handler handler) {
        if (smsObserver != null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        // Only the application context is kept; callbacks run on the given handler or on the main
        // looper.
        smsObserver = new ContentObserver(handler != null ? handler : new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                String code = readLatestCode(appContext);
                if (code != null && listener != null) {
                    listener.onResultForVerificationCode(code);
                }
            }
        };
        try {
            context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        } catch (SecurityException e) {
            // If registration is refused for lack of permission, no observer is kept, so a later
            // call can try again.
            smsObserver = null;
        }
    }

    public void unregisterSmsObserver(Context context) {
        if (smsObserver != null) {
            context.getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
    }

    /** 停止倒计时 */
    public void release() {
        reset();
    }

    /** 读最新一条短信中的 4 到 6 位数字验证码，读不到时为 null */
    static String readLatestCode(Context context) {
        Cursor cursor = null;
        try {
            // Sorted by date descending, the first row is the newest inbox message; provider
            // errors are swallowed and the cursor is always closed.
            cursor = context.getContentResolver().query(SMS_INBOX, new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                return extractCode(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            // 无读短信权限或无短信库时不处理
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    static String extractCode(String body) {
        // Only bodies containing the 验证码 keyword are searched, and the first matching digit run is
        // returned.
        if (TextUtils.isEmpty(body) || !body.contains("验证码")) {
            return null;
        }
        Matcher m = CODE_PATTERN.matcher(body);
        return m.find() ? m.group(1) : null;
    }
}
