/*
 * Bottom-anchored option sheet built in code, with a top bar, a ListView backed by items through
 * ItemAdapter, and a cancel button. The selection is kept both as selectedItem and as the selected
 * flag on each item. applySelection copies the first into the second using matches, so a selection
 * survives setItems with new but equal items. Tapping a row or the confirm button goes through
 * onItemClicked, which marks the row, dismisses and then calls onItemChosen; the other buttons
 * cancel.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.common.R;
import com.xw.common.widget.DialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选项列表对话框：顶部一行（左按钮、标题、右按钮），选项列表，底部取消按钮。
 * 点击选项即报告给 ActionSheetListener 并关闭；可选中标记（勾选）当前选项。
 */
public class ActionSheetDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Owned copy of the options; positions reported to the listener index into this list.
     */
    protected final List<DialogItem> items = new ArrayList<DialogItem>();
    protected final LinearLayout topBar;
    protected final TextView titleView;
    protected final Button topLeftButton;
    protected final Button topRightButton;
    protected final ListView listView;
    protected final Button cancelButton;
    protected final ItemAdapter adapter = new ItemAdapter();

    private ActionSheetListener listener;
    /** 是否以勾选标记当前选项 */
    private boolean checkable;
    /**
     * Kept separately from the items' flags so setItems can re-mark the matching new item.
     */
    private DialogItem selectedItem;
    private int maxHeightDp;

    public ActionSheetDialog(Context context) {
        this(context, false);
    }

    public ActionSheetDialog(Context context, boolean checkable) {
        super(context);
        this.checkable = checkable;
        // Must precede setContentView, since Dialog rejects window features once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context ctx = getContext();

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        topBar = new LinearLayout(ctx);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topLeftButton = new Button(ctx);
        topLeftButton.setText(R.string.xw_cancel);
        topLeftButton.setOnClickListener(this);
        topBar.addView(topLeftButton);
        titleView = new TextView(ctx);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topRightButton = new Button(ctx);
        topRightButton.setText(R.string.xw_dialog_do_confirm);
        topRightButton.setOnClickListener(this);
        // Confirm starts hidden; setTopButtonsVisible turns it on.
        topRightButton.setVisibility(View.GONE);
        topBar.addView(topRightButton);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(ctx);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelButton = new Button(ctx);
        cancelButton.setText(R.string.xw_cancel);
        cancelButton.setOnClickListener(this);
        root.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Pins the sheet to the bottom edge at full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With an empty title and the left button shown, the top bar starts visible.
        updateTopBar();
    }

    // ---- 数据与选中 ----

    public void setItems(List<? extends DialogItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Re-marks the new items so the same option stays ticked; its own notify is followed by
        // one more below.
        if (selectedItem != null) {
            applySelection();
        }
        adapter.notifyDataSetChanged();
        // The height depends on the item count, so it is recomputed whenever the items change.
        applyMaxHeight();
    }

    /** 只标记选中项，不显示对话框 */
    public void selectItem(DialogItem item) {
        // A null item clears every flag, since matches returns false for null.
        selectedItem = item;
        applySelection();
    }

    /** 标记选中项并显示对话框 */
    public void showWithSelected(DialogItem item) {
        selectItem(item);
        show();
    }

    private void applySelection() {
        for (DialogItem it : items) {
            it.selected = matches(it, selectedItem);
        }
        adapter.notifyDataSetChanged();
    }

    protected static boolean matches(DialogItem a, DialogItem b) {
        if (a == null || b == null) {
            return false;
        }
        if (a == b) {
            return true;
        }
        // A tag on either side decides, so a tagged item never matches an untagged one even if
        // their names agree. Names are compared only when both tags are null, and two null names
        // do not match.
        if (a.tag != null || b.tag != null) {
            return a.tag != null && a.tag.equals(b.tag);
        }
        return a.name != null && a.name.equals(b.name);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClicked(position);
    }

    /** 点击选项：记为选中，通知监听者后关闭 */
    protected void onItemClicked(int position) {
        // The position comes straight from the ListView, which has no headers here, so it indexes
        // items directly.
        DialogItem item = items.get(position);
        selectedItem = item;
        applySelection();
        // The sheet is dismissed before the listener runs; moving this after the callback would
        // let listeners see it still showing.
        dismiss();
        onItemChosen(position, item);
    }

    /** 通知选中的选项；子类可另外通知自己的监听者 */
    protected void onItemChosen(int position, DialogItem item) {
        if (listener != null) {
            // The position is passed as both position and id.
            listener.onItemSelected(this, position, position, item);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == topRightButton) {
            onConfirmClicked();
        } else {
            // Covers both the top-left button and the bottom cancel button. cancel also fires any
            // cancel listener, whereas onItemSelected is not called.
            cancel();
        }
    }

    /** 右上按钮：报告当前选中项（若有）后关闭 */
    protected void onConfirmClicked() {
        // Takes the first item flagged selected; with none, the sheet closes without any callback.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                onItemClicked(i);
                return;
            }
        }
        dismiss();
    }

    // ---- 外观 ----

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        updateTopBar();
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateTopBar();
    }

    public void setTopButtonsVisible(boolean leftVisible, boolean rightVisible) {
        topLeftButton.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        topRightButton.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        updateTopBar();
    }

    private void updateTopBar() {
        // The whole bar hides when the title is hidden or empty and both buttons are gone, so no
        // blank strip remains.
        boolean titleShown = titleView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(titleView.getText());
        boolean any = titleShown || topLeftButton.getVisibility() == View.VISIBLE
                || topRightButton.getVisibility() == View.VISIBLE;
        topBar.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    /** 底部取消按钮是否显示 */
    public void setCancelVisible(boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void setCancelable(boolean cancelable, boolean outsideCancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(outsideCancelable);
    }

    /** @param checkable 是否勾选标记选中项 @param multiLine 选项的附加信息是否另起一行显示 */
    public void setChoiceMode(boolean checkable, boolean multiLine) {
        // Neither flag changes which item is selected, only how rows are drawn.
        this.checkable = checkable;
        adapter.multiLine = multiLine;
        adapter.notifyDataSetChanged();
    }

    /** 列表最大高度（dp），0 表示不限制 */
    public void setMaxHeight(int maxHeightDp) {
        this.maxHeightDp = maxHeightDp;
        applyMaxHeight();
    }

    private void applyMaxHeight() {
        // The layout params exist because the list was added to root with params in the
        // constructor.
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        // Worked example at density 2: maxHeightDp 200 gives 400px and a row estimate of 96px.
        // Five items (480px) cap the list at 400px, while four items (384px) leave it
        // wrap_content; a maxHeightDp of 0 or less never caps.
        int max = (int) (maxHeightDp * getContext().getResources().getDisplayMetrics().density + 0.5f);
        int rowEstimate = (int) (48 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        lp.height = maxHeightDp > 0 && items.size() * rowEstimate > max ? max : ViewGroup.LayoutParams.WRAP_CONTENT;
        listView.setLayoutParams(lp);
    }

    // ---- 监听 ----

    public void setOnItemSelectedListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    /** 选项行：名称、可选的附加信息、勾选标记 */
    protected class ItemAdapter extends BaseAdapter {

        /**
         * Defaults to true, so a message goes on its own line until setChoiceMode says otherwise.
         */
        boolean multiLine = true;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public DialogItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles only TextView rows; every attribute is reset below, so a reused row carries
            // nothing over.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            DialogItem item = items.get(position);
            StringBuilder text = new StringBuilder(item.name == null ? "" : item.name);
            if (!TextUtils.isEmpty(item.message)) {
                // multiLine picks a newline or two spaces between name and message; an empty
                // message adds nothing.
                text.append(multiLine ? "\n" : "  ").append(item.message);
            }
            tv.setText(text);
            boolean marked = checkable && item.selected;
            // The tick needs checkable; the selected state is set either way.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, marked ? android.R.drawable.checkbox_on_background : 0, 0);
            tv.setSelected(item.selected);
            return tv;
        }
    }
}
