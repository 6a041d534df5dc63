package com.xw.merchant.widget.dialog;

import android.content.Context;

import com.xw.merchant.viewdata.service.VipReadViewData;

/**
 * 购买转让信息的联系电话
 */
public class PurchaseDialog extends BasePurchaseDialog {

    public interface PurchaseListener {
        void onBuy();

        void onUseVip();
    }

    private PurchaseListener purchaseListener;

    public PurchaseDialog(Context context) {
        super(context);
    }

    public void setPurchaseListener(PurchaseListener listener) {
        this.purchaseListener = listener;
    }

    public void setVipData(VipReadViewData data, Number price) {
        if (data == null) {
            bindVip(0, 0f, price);
        } else {
            bindVip(data.getCount(), data.getBalance() == null ? 0f : data.getBalance().floatValue(), price);
        }
    }

    @Override
    protected void onBuyClicked() {
        if (purchaseListener != null) {
            purchaseListener.onBuy();
        }
    }

    @Override
    protected void onVipClicked() {
        if (purchaseListener != null) {
            purchaseListener.onUseVip();
        }
    }
}
