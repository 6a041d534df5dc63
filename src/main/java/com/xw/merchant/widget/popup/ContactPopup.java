package com.xw.merchant.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xw.merchant.widget.dialog.BaseDialog;

/**
 * 查看意向联系人号码：显示剩余可查看次数，可查看号码或开通服务
 */
public class ContactPopup extends BaseDialog {

    public interface OnPopupClickListener {
        void onOpenService();

        void onViewPhone();
    }

    private final TextView countView;
    private OnPopupClickListener listener;

    public ContactPopup(Context context) {
        super(context);
        countView = addText("", 16, 0xff333333);
        addButton("查看号码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onViewPhone();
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

    public void setOnPopupClickListener(OnPopupClickListener listener) {
        this.listener = listener;
    }

    public void setRemainingCount(int count) {
        countView.setText("您还可以免费查看" + count + "次号码");
    }
}
