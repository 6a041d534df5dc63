/*
 * A dialog that shows how many number views remain and offers either to use one or to open the
 * service.
 */
package com.xw.merchant.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 查看号码次数提示：可用一次查看机会，或去开通服务
 */
public class ViewCountDialog extends BaseDialog {

    public interface ViewCountListener {
        void onViewNumber();

        void onOpenService();
    }

    private final TextView countView;
    private ViewCountListener listener;

    public ViewCountDialog(Context context) {
        super(context);
        countView = addText("", 16, 0xff333333);
        addButton("查看号码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss before calling the optional listener.
                dismiss();
                if (listener != null) {
                    listener.onViewNumber();
                }
            }
        });
        addButton("开通服务", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onOpenService();
                }
            }
        });
    }

    public void setListener(ViewCountListener listener) {
        this.listener = listener;
    }

    public void setCount(int count) {
        // The count is shown unchanged. setCount(3) produces a message with 3 in it, and 0 or
        // negative values appear verbatim.
        countView.setText("您还可以查看" + count + "次号码");
    }
}
