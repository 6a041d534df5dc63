/*
 * Hosts MessageFragment as its body. On a new intent it calls setIntent, so later getIntent calls
 * return the latest intent.
 */
package com.xw.merchant.view.message;

import android.content.Intent;

import com.xw.common.activity.BaseActivity;

public class MessageActivity extends BaseActivity {

    @Override
    public String getBodyFragmentTag() {
        return MessageFragment.class.getName();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
