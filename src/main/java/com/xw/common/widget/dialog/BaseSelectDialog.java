/*
 * A DialogFragment that shows a plain list labelled with String.valueOf of each item, and reports
 * the tapped item or a cancel to an optional SelectListener. setItems copies the given list. The
 * labels are built only when the dialog is created, so item changes made after that do not show in
 * an open dialog.
 */
package com.xw.common.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 从一组选项中选一项的对话框（DialogFragment）：选项以 toString() 显示，选中后通知 {@link SelectListener}
 */
public class BaseSelectDialog<T> extends DialogFragment {

    public interface SelectListener<T> {
        void onSelected(T item);

        void onCancel();
    }

    protected final List<T> items = new ArrayList<T>();
    protected SelectListener<T> listener;

    public void setItems(List<T> list) {
        // A null list leaves the dialog with no items.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public void setListener(SelectListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // String.valueOf prints a null item as "null" instead of throwing.
            labels[i] = String.valueOf(items.get(i));
        }
        return new AlertDialog.Builder(getActivity())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // which indexes labels, which was built in the same order as items.
                            listener.onSelected(items.get(which));
                        }
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on the back key or an outside touch; tapping an item dismisses without this
        // callback.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }
}
