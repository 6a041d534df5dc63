package com.xw.merchant.widget.dialog;

import android.content.Context;

import com.xw.merchant.viewdata.vip.VipReadData;

/**
 * 购买选址信息的联系电话，可用VIP特权查看
 */
public class VipPurchaseDialog extends BasePurchaseDialog {

    public interface VipPurchaseListener {
        void onPurchase();

        void onUseVip();
    }

    private VipPurchaseListener vipPurchaseListener;

    public VipPurchaseDialog(Context context) {
        super(context);
    }

    public void setVipPurchaseListener(VipPurchaseListener listener) {
        this.vipPurchaseListener = listener;
    }

    public void setVipData(VipReadData data, Number price) {
        if (data == null) {
            bindVip(0, 0f, price);
        } else {
            bindVip(data.getReadCount(), data.getBalance() == null ? 0f : data.getBalance().floatValue(), price);
        }
    }

    @Override
    protected void onBuyClicked() {
        if (vipPurchaseListener != null) {
            vipPurchaseListener.onPurchase();
        }
    }

    @Override
    protected void onVipClicked() {
        if (vipPurchaseListener != null) {
            vipPurchaseListener.onUseVip();
        }
    }
}
