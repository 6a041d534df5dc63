/*
 * Launcher activity that shows SplashFragment by returning its class name as the body fragment tag
 * to BaseActivity.
 */
package com.xw.merchant.view.splash;

import com.xw.common.activity.BaseActivity;

/**
 * 程序入口界面：显示 SplashFragment
 */
public class SplashActivity extends BaseActivity {
    @Override
    public String getBodyFragmentTag() {
        return SplashFragment.class.getName();
    }
}
