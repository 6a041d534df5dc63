package com.xw.merchant.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xw.common.config.AppConfig;

/**
 * 按链接打开页面：
 * page://callPhone?phone=号码 拨打电话；http(s) 链接用网页打开；其余（非page://）视为服务器的相对链接
 */
public final class PageRouter {

    public static final String CALL_PHONE = "page://callPhone";

    private PageRouter() {
    }

    /**
     * @return 是否处理了该链接
     */
    public static boolean open(Context context, String link) {
        return open(context, null, link);
    }

    /**
     * @param title 打开网页时标题栏的文字，可为null
     * @return 是否处理了该链接
     */
    public static boolean open(Context context, String title, String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        if (link.startsWith(CALL_PHONE)) {
            String phone = Uri.parse(link).getQueryParameter("phone");
            if (TextUtils.isEmpty(phone)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or startActivity
            // throws.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        if (link.startsWith("page://")) {
            // 未知的应用内页面
            return false;
        }
        ActivityLauncher.launch(context, title, AppConfig.buildShareUrl(link));
        return true;
    }
}
