/*
 * A popup for entering a minimum and maximum number followed by a fixed unit. The caller calls
 * setMaxHeight if wanted, then initView before showing, since initView builds the views and fixes
 * the height. Confirm checks the input with parse: bad input shows a toast and leaves the popup
 * open, good input dismisses it and hands the bean to onRangeConfirmed.
 */
package com.xw.common.widget.filtermenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.xw.common.R;
import com.xw.common.bean.filtermenubean.AreaRangeBean;

/**
 * 自定义数值范围的下拉框：输入最小值、最大值，确定后得到 {@link AreaRangeBean}
 * （id 为 {@link #CUSTOM_ID}，名称如"50-100㎡"，start/end 为输入的两个数）。
 */
public abstract class RangeInputPopup extends PopupWindow {

    /** 自定义范围的 id */
    public static final int CUSTOM_ID = -1;

    /**
     * Kept for building views and showing toasts after construction.
     */
    private final Context context;
    /**
     * Shown after the inputs and appended to the range name.
     */
    private final String unit;
    /**
     * Defaults to WRAP_CONTENT; only a positive pixel value caps the height.
     */
    private int maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private EditText minEdit;
    private EditText maxEdit;

    protected RangeInputPopup(Context context, String unit) {
        super(context);
        this.context = context;
        this.unit = unit;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the number fields can take keyboard input.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    /** 选定的范围交给监听者 */
    protected abstract void onRangeConfirmed(AreaRangeBean range);

    /** 下拉框的最大高度（像素） */
    public RangeInputPopup setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Returns this so it can be chained before initView; a later call has no effect because
        // the height is already set.
        return this;
    }

    /** 建立内容视图，只建一次 */
    public RangeInputPopup initView() {
        // The minimum field exists only after a build, so repeated calls return without building
        // again.
        if (minEdit != null) {
            return this;
        }
        // 16 dp turned into pixels; at density 2.0 this gives 32 px of padding on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        minEdit = numberEdit();
        maxEdit = numberEdit();
        TextView dash = new TextView(context);
        dash.setText(" - ");
        TextView unitView = new TextView(context);
        unitView.setText(unit);
        Button confirm = new Button(context);
        confirm.setText(R.string.xw_dialog_do_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The two number fields share the width left over by the dash, the unit and the button,
        // half each.
        root.addView(minEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(dash);
        root.addView(maxEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(unitView);
        root.addView(confirm);
        setContentView(root);
        // Measured with no limits to get the content's natural height.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Uses the smaller of the cap and the natural height; for example, a cap of 300 and a
        // natural 180 give 180.
        setHeight(maxHeight > 0 ? Math.min(maxHeight, root.getMeasuredHeight()) : ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    private EditText numberEdit() {
        EditText edit = new EditText(context);
        // Number input type, so the fields ask for digits.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setGravity(Gravity.CENTER);
        return edit;
    }

    private void confirm() {
        // Whitespace is trimmed so padded input still parses.
        String min = minEdit.getText().toString().trim();
        String max = maxEdit.getText().toString().trim();
        AreaRangeBean range = parse(min, max, unit);
        if (range == null) {
            Toast.makeText(context, "请输入正确的范围", Toast.LENGTH_SHORT).show();
            return;
        }
        // Dismissed before the callback, so the popup is already closed when the listener runs.
        dismiss();
        onRangeConfirmed(range);
    }

    /** 两个非负整数且最小值不大于最大值时得到范围，否则为 null */
    static AreaRangeBean parse(String min, String max, String unit) {
        // An empty field on either side gives null.
        if (TextUtils.isEmpty(min) || TextUtils.isEmpty(max)) {
            return null;
        }
        try {
            // Text beyond int range or not a number throws NumberFormatException, which is caught
            // below and gives null.
            int start = Integer.parseInt(min);
            int end = Integer.parseInt(max);
            // Equal values pass; for example, 80 and 80 give 80-80 with the unit.
            if (start < 0 || start > end) {
                return null;
            }
            // For example, 50, 100 and ㎡ give id -1, name 50-100㎡, start 50 and end 100.
            return new AreaRangeBean(CUSTOM_ID, start + "-" + end + unit, start, end);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
