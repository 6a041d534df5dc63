/*
 * Launches an in-app web page from the held activity.
 */
package com.xw.merchant.ui.provider;

import android.app.Activity;

import com.xw.common.component.UiProvider;
import com.xw.common.config.AppConfig;
import com.xw.merchant.base.ActivityLauncher;

/**
 * 主页面提供的界面功能：从主页面打开网页（消息中的相对地址是服务器的网页，同 PageRouter）
 */
public class MerchantUiProvider implements UiProvider {

    private final Activity activity;

    public MerchantUiProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openWebPage(int titleRes, String url) {
        // The URL always goes through AppConfig.buildShareUrl before launch, and the title is
        // resolved from the resource id through the activity.
        ActivityLauncher.launch(activity, activity.getString(titleRes), AppConfig.buildShareUrl(url));
    }
}
