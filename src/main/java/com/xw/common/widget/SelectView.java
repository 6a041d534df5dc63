/*
 * Shows two check boxes from an inflated layout and keeps them working as a pair, where checking
 * one unchecks the other. One shared listener enforces this, disables whichever box is checked so
 * a tap cannot uncheck it, and passes each change to a SelectChangeListener. Backgrounds and text
 * colours come from XML attributes, with resource defaults when an attribute is absent.
 */
package com.xw.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.xw.common.R;

/**
 * 多选项选择——描述：用于左右选择的选择条，（可用例如男和女性别的区别或者男和女厨师的区别）左右的背景色和字体颜色
 * 可通过属性 leftBackground、rightBackground、leftTextColor、rightTextColor 进行自定义
 *
 */
public class SelectView extends LinearLayout {

    private CheckBox leftBox;
    private CheckBox rightBox;
    /**
     * Set through setOnCheckedListener. While it is null, changes are not reported.
     */
    private SelectChangeListener checkedListener;

    public SelectView(Context context) {
        this(context, null, 0);
    }

    public SelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initView depends on onCheckedChangeListener, which as a field initializer is already
        // assigned once the super constructor returns.
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SelectView, defStyle, 0);
        int leftBackgroundResId = a.getResourceId(
                R.styleable.SelectView_leftBackground,
                R.drawable.xw_sl_left_round_red);
        int rightBackgroundResId = a.getResourceId(
                R.styleable.SelectView_rightBackground, R.drawable.xw_sl_right_round_red);

        ColorStateList leftTextColor = a
                .getColorStateList(R.styleable.SelectView_leftTextColor);
        // Both colour lists are null when their attribute is absent; the fallbacks below handle
        // that case.
        ColorStateList rightTextColor = a
                .getColorStateList(R.styleable.SelectView_rightTextColor);

        // Inflating with this as the root attaches the layout's contents to this view, so the
        // boxes are looked up through it.
        View view =
                LayoutInflater.from(context).inflate(R.layout.xw_layout_select_view, this);

        leftBox = (CheckBox) view.findViewById(R.id.cb_left);

        rightBox = (CheckBox) view.findViewById(R.id.cb_right);

        // 设置背景颜色
        leftBox.setBackgroundResource(leftBackgroundResId);
        rightBox.setBackgroundResource(rightBackgroundResId);

        // 设置字体颜色
        leftBox.setTextColor(leftTextColor != null ? leftTextColor : context
                .getResources().getColorStateList(R.color.xw_sl_customer_list_title));
        rightBox.setTextColor(rightTextColor != null ? rightTextColor : context
                .getResources().getColorStateList(R.color.xw_sl_customer_list_title));

        // 改变事件
        leftBox.setOnCheckedChangeListener(onCheckedChangeListener);
        rightBox.setOnCheckedChangeListener(onCheckedChangeListener);

        //默认点击左边按钮
        leftBox.setChecked(true);
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Example: checking the left box while the right is checked first unchecks the right
            // box. That re-enters this listener, which reports onRightChecked(false) and
            // re-enables the right box. Control then returns here to report onLeftChecked(true)
            // and disable the left box.
            if (leftBox == buttonView) {
                if (isChecked && rightBox.isChecked() == isChecked) {
                    rightBox.setChecked(!isChecked);
                }
                if (checkedListener != null) {
                    checkedListener.onLeftChecked(isChecked);
                }
                // The enabled state mirrors the check: a checked box is disabled and an unchecked
                // one enabled, so the user switches only by checking the other side.
                leftBox.setEnabled(!leftBox.isChecked());
            } else {
                if (isChecked && leftBox.isChecked() == isChecked) {
                    leftBox.setChecked(!isChecked);
                }
                if (checkedListener != null) {
                    checkedListener.onRightChecked(isChecked);
                }
                rightBox.setEnabled(!rightBox.isChecked());

            }
        }
    };

    public void setOnCheckedListener(SelectChangeListener changeListener) {
        checkedListener = changeListener;
    }

    /**
     * Unchecking does not check the other box, so setLeftChecked(false) while the left box is
     * checked leaves both unchecked.
     */
    public void setLeftChecked(boolean checked) {
        leftBox.setChecked(checked);
    }

    public void setRightChecked(boolean checked) {
        rightBox.setChecked(checked);
    }

    public void setLeftText(String text) {
        leftBox.setText(text);
    }

    public void setRightText(String text) {
        rightBox.setText(text);
    }

    public interface SelectChangeListener {
        /**
         * 左侧选中状态改变时发生
         * @param checked 是否选中
         */
        void onLeftChecked(boolean checked);

        /**
         * 右侧选中状态改变时发生
         * @param checked 是否选中
         */
        void onRightChecked(boolean checked);
    }
}
