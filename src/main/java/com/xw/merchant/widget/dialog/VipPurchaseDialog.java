/*
 * A dialog for paying to see contact details. It shows a message, a price button and, when VIP
 * credit exists, a VIP info line with a button to use it. setVipData turns VipReadData into a
 * remaining count and balance, and bindVip decides whether the VIP rows show and which text the
 * info line uses. The price and VIP buttons report to one optional listener.
 */
package com.xw.merchant.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xw.merchant.viewdata.vip.VipReadData;

/**
 * 购买信息的联系电话：说明、价格按钮（购买），有VIP次数或余额时可用VIP特权查看
 */
public class VipPurchaseDialog extends BaseDialog {

    public interface VipPurchaseListener {
        void onPurchase();

        void onUseVip();
    }

    private final TextView messageView;
    private final TextView priceButton;
    private final TextView vipInfoView;
    private final TextView vipButton;
    private VipPurchaseListener vipPurchaseListener;

    public VipPurchaseDialog(Context context) {
        super(context);
        messageView = addText("", 15, 0xff333333);
        // The price button calls onPurchase without dismissing, leaving the dialog open during the
        // purchase.
        priceButton = addButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipPurchaseListener != null) {
                    vipPurchaseListener.onPurchase();
                }
            }
        });
        vipInfoView = addText("", 13, 0xff999999);
        vipButton = addButton("使用VIP特权查看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (vipPurchaseListener != null) {
                    vipPurchaseListener.onUseVip();
                }
            }
        });
        addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Starts with zero count and zero balance, so the VIP rows stay hidden until setVipData
        // provides credit.
        bindVip(0, 0f, null);
    }

    public void setVipPurchaseListener(VipPurchaseListener listener) {
        this.vipPurchaseListener = listener;
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setPriceText(CharSequence text) {
        priceButton.setText(text);
    }

    public void setVipData(VipReadData data, Number price) {
        if (data == null) {
            bindVip(0, 0f, price);
        } else {
            // A null balance counts as 0. The balance is converted to float for display.
            bindVip(data.getReadCount(), data.getBalance() == null ? 0f : data.getBalance().floatValue(), price);
        }
    }

    /**
     * 剩余次数或余额大于0时提供VIP查看
     */
    private void bindVip(int count, float balance, Number price) {
        // The VIP rows show when either the count or the balance is positive. For example, count 2
        // shows the count text and ignores the balance. Count 0 with balance 12.5 and price 5
        // shows the balance text followed by the deduction of 5.
        boolean usable = count > 0 || balance > 0;
        vipButton.setVisibility(usable ? View.VISIBLE : View.GONE);
        vipInfoView.setVisibility(usable ? View.VISIBLE : View.GONE);
        if (count > 0) {
            vipInfoView.setText("VIP剩余查看次数" + count + "次");
        } else {
            // A null price omits the deduction clause. Float formatting means a balance of 10
            // appears as 10.0.
            vipInfoView.setText("VIP余额" + balance + "元" + (price == null ? "" : "，本次扣除" + price + "元"));
        }
    }
}
