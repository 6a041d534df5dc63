/*
 * A dialog that shows a shop name, an optional description and a QR code image generated from a
 * URL. Use the three-argument show to fill the views and display it in one step.
 */
package com.xw.merchant.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.component.qrcode.encode.core.QRCodeEncoder;
import com.xw.merchant.widget.WidgetUtil;

/**
 * 店铺推广二维码
 */
public class ShopQrCodeDialog extends BaseDialog {

    private final TextView nameView;
    private final TextView descView;
    private final ImageView codeView;

    public ShopQrCodeDialog(Context context) {
        super(context);
        nameView = addText("", 17, 0xff333333);
        descView = addText("", 13, 0xff999999);
        codeView = new ImageView(context);
        // The image view is 220 dp square, the same size requested from the encoder, so the bitmap
        // fits it without rescaling.
        int size = WidgetUtil.dp(context, 220);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        body.addView(codeView, params);
        addButton("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示店铺名称、说明和网址的二维码
     */
    public void show(String name, String desc, String url) {
        nameView.setText(name);
        descView.setText(desc);
        // A null or empty description hides its row, so the code image moves up under the name.
        descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        // A new code is generated on every call, even when the URL is unchanged.
        codeView.setImageBitmap(new QRCodeEncoder().encode(url, null, WidgetUtil.dp(getContext(), 220), Color.WHITE));
        // This is the dialog's own no-argument show(), not a recursive call to this three-argument
        // overload.
        show();
    }
}
