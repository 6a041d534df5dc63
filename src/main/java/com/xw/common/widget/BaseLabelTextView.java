/*
 * Builds a horizontal, vertically centred row in code: a label, a leading view, a weighted input
 * that takes the remaining width, and a trailing view. The constructor creates the children and
 * reads label, content and hint from the styled attributes. It calls setupViews as the last step,
 * so overrides can restyle views that already hold their text.
 */
package com.xw.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.common.R;

/**
 * 左标签、右内容的一行：标签、前置视图、内容框、后置视图。
 * 标签、内容、提示取自 LeftLabelTextView 的属性 label、content、hint；子类在 setupViews 中调整各视图。
 */
public class BaseLabelTextView extends LinearLayout {

    protected final TextView labelView;
    protected final View leadingView;
    protected final EditTextClear valueView;
    protected final View trailingView;

    public BaseLabelTextView(Context context) {
        this(context, null);
    }

    public BaseLabelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        labelView = new TextView(context);
        leadingView = new View(context);
        valueView = new EditTextClear(context);
        trailingView = new View(context);
        addView(labelView);
        addView(leadingView);
        // Width 0 with weight 1 gives the input all the space the other three children leave.
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(trailingView);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeftLabelTextView, defStyleAttr, 0);
        labelView.setText(a.getString(R.styleable.LeftLabelTextView_label));
        valueView.setText(a.getString(R.styleable.LeftLabelTextView_content));
        valueView.setHint(a.getString(R.styleable.LeftLabelTextView_hint));
        // The TypedArray is recycled only after the last attribute read.
        a.recycle();
        // setupViews runs inside this super constructor, before any field initializer of a
        // subclass, so an override cannot rely on the subclass's own fields.
        setupViews();
    }

    /** 子类调整各视图 */
    protected void setupViews() {
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
    }

    public void setContent(CharSequence content) {
        valueView.setText(content);
    }

    public String getContent() {
        return valueView.getText().toString();
    }
}
