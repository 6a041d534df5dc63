/*
 * Hosts the staff login fragment in a window without a title bar.
 */
package com.xw.merchant.view.user;

import android.os.Bundle;
import android.view.Window;

import com.xw.common.activity.BaseActivity;

public class StaffLoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because window features must be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getBodyFragmentTag() {
        return StaffLoginFragment.class.getName();
    }

}
