/*
 * Hosts the login fragment in a title-less window and replaces the default back behavior with a
 * close broadcast.
 */
package com.xw.merchant.view.user;

import android.os.Bundle;
import android.view.Window;

import com.xw.common.activity.BaseActivity;

public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
    @Override
    public String getBodyFragmentTag() {
        return UserLoginFragment.class.getName();
    }

    /**
     * 系统的返回键按下时的实现代码
     */
    @Override
    public void onBackPressed() {
        sendCloseBroadcast();
    }
}
