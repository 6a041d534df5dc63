/*
 * Read-only dialog that lists the names of the shops a product applies to, one text row per shop,
 * plus a close button. setShopList may be called again and rebuilds the rows each time.
 */
package com.xw.merchant.view.shop.commodity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.xw.merchant.protocolbean.shop.ShopCommodityBean;
import com.xw.merchant.widget.dialog.BaseDialog;

import java.util.List;

/**
 * 商品适用的门店列表
 */
public class ShopListDialog extends BaseDialog {

    private final LinearLayout listLayout;

    public ShopListDialog(Context context) {
        super(context);
        addText("适用门店", 17, 0xff333333);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        body.addView(listLayout);
        addButton("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setShopList(List<ShopCommodityBean.ShopItem> shops) {
        // Old rows are removed first so a repeated call replaces rather than appends; a null list
        // leaves the dialog with no rows.
        listLayout.removeAllViews();
        if (shops != null) {
            for (ShopCommodityBean.ShopItem shop : shops) {
                listLayout.addView(createText(shop.name, 15, 0xff666666));
            }
        }
    }
}
