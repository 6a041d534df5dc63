/*
 * Builds a padded vertical form in code: a tip line, an EditText of at least five lines and a
 * full-width submit button. The button is enabled only when setFeedBackSubmitEnable(true) was
 * called and the trimmed input is not empty. Every text change recomputes this and reports it to
 * the listener. A click passes the trimmed text to the listener.
 */
package com.xw.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 意见（日报）输入控件：顶部提示、多行输入框、提交按钮。
 * 输入是否为空的变化通知 onSubmitEnableChanged，提交时通知 onFeedbackSubmit。
 */
public class FeedbackView extends LinearLayout {

    public interface FeedbackListener {
        void onFeedbackSubmit(FeedbackView target, String content);

        void onSubmitEnableChanged(boolean enable);
    }

    private final TextView headerTips;
    private final EditText feedbackEdit;
    private final Button submitButton;
    private FeedbackListener listener;
    /**
     * This starts false, so submitting is off until setFeedBackSubmitEnable(true) is called.
     */
    private boolean submitEnable;

    public FeedbackView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // This converts 12 dp to pixels, so at density 2 the padding is 24 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        headerTips = new TextView(context);
        headerTips.setText("请输入内容");
        addView(headerTips);
        feedbackEdit = new EditText(context);
        feedbackEdit.setMinLines(5);
        feedbackEdit.setGravity(android.view.Gravity.TOP);
        addView(feedbackEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        submitButton = new Button(context);
        submitButton.setText("提交");
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        addView(submitButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnable();
            }
        });
        // This first update runs before any listener can be set, so its result only reaches the
        // button; onViewReady repeats it for the listener.
        updateSubmitEnable();
    }

    public void setFeedbackListener(FeedbackListener listener) {
        // Setting the listener sends no notification by itself.
        this.listener = listener;
    }

    public EditText getmFeedbackEdittext() {
        // Returns the live EditText, so edits made through it still reach the watcher.
        return feedbackEdit;
    }

    public void setSubmitButtonVisibility(int visibility) {
        submitButton.setVisibility(visibility);
    }

    public void setHeaderTipsVisible(boolean visible) {
        headerTips.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTextViewMaxLength(int maxLength) {
        // Replaces any earlier filters with a single length limit.
        feedbackEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** 输入文字的颜色资源 */
    public void setTextContentColor(int colorRes) {
        feedbackEdit.setTextColor(getResources().getColor(colorRes));
    }

    /** 是否允许提交（允许时还要求输入不为空） */
    public void setFeedBackSubmitEnable(boolean enable) {
        this.submitEnable = enable;
        updateSubmitEnable();
    }

    /** 视图建好后通知一次当前能否提交 */
    public void onViewReady() {
        updateSubmitEnable();
    }

    private void updateSubmitEnable() {
        boolean enable = submitEnable && !TextUtils.isEmpty(feedbackEdit.getText().toString().trim());
        submitButton.setEnabled(enable);
        if (listener != null) {
            // The listener hears every recomputation, even when the value has not changed.
            listener.onSubmitEnableChanged(enable);
        }
    }

    /** 把输入（去掉首尾空白）交给监听者 */
    public void submit() {
        String content = feedbackEdit.getText().toString().trim();
        // Only the trimmed text and the listener are checked, not submitEnable, so a direct call
        // works while the button is disabled.
        if (!TextUtils.isEmpty(content) && listener != null) {
            listener.onFeedbackSubmit(this, content);
        }
    }
}
