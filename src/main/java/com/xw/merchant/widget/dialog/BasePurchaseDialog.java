package com.xw.merchant.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 购买信息对话框：说明、价格按钮（购买），有VIP次数或余额时可用VIP特权查看
 */
public abstract class BasePurchaseDialog extends BaseDialog {

    private final TextView messageView;
    private final TextView priceButton;
    private final TextView vipInfoView;
    private final TextView vipButton;

    public BasePurchaseDialog(Context context) {
        super(context);
        messageView = addText("", 15, 0xff333333);
        priceButton = addButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClicked();
            }
        });
        vipInfoView = addText("", 13, 0xff999999);
        vipButton = addButton("使用VIP特权查看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onVipClicked();
            }
        });
        addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bindVip(0, 0f, null);
    }

    protected abstract void onBuyClicked();

    protected abstract void onVipClicked();

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setPriceText(CharSequence text) {
        priceButton.setText(text);
    }

    /**
     * 剩余次数或余额大于0时提供VIP查看
     */
    protected void bindVip(int count, float balance, Number price) {
        boolean usable = count > 0 || balance > 0;
        vipButton.setVisibility(usable ? View.VISIBLE : View.GONE);
        vipInfoView.setVisibility(usable ? View.VISIBLE : View.GONE);
        if (count > 0) {
            vipInfoView.setText("VIP剩余查看次数" + count + "次");
        } else {
            vipInfoView.setText("VIP余额" + balance + "元" + (price == null ? "" : "，本次扣除" + price + "元"));
        }
    }
}
