/*
 * Opens a URI from a message through PageRouter, using a title taken from a string resource.
 */
package com.xw.merchant.ui.handler;

import android.content.Context;

import com.xw.common.component.UriHandler;
import com.xw.merchant.base.PageRouter;

/**
 * 打开消息中的地址：拨号页面地址、网页（见 PageRouter）
 */
public class MerchantUriHandler implements UriHandler {

    private final Context context;

    public MerchantUriHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleUri(int titleRes, String uri) {
        // titleRes must be a valid string resource id, because getString resolves it through the
        // held context's resources.
        PageRouter.open(context, context.getString(titleRes), uri);
    }
}
