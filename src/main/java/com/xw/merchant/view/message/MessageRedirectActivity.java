/*
 * Passes a message URI from its launch intent to the shared URI handler, under the user-tab label,
 * or to a new MerchantUriHandler when none is registered. onCreate handles the URI and closes the
 * activity at once; onNewIntent handles a URI delivered to an instance that is still running.
 */
package com.xw.merchant.view.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xw.base.util.Logger;
import com.xw.common.manager.ComponentFactory;
import com.xw.merchant.R;
import com.xw.merchant.ui.handler.MerchantUriHandler;

public class MessageRedirectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleUri();

        Logger.debug("onCreate");

        // The activity sets no content view and ends right after the URI has been passed on.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("onNewIntent");
        // getIntent() must return the new intent before handleUri reads its extra.
        setIntent(intent);

        handleUri();
    }

    private void handleUri() {
        String uri = getIntent().getStringExtra("IMessageReceiver_key_uri");
        if (!TextUtils.isEmpty(uri)) {
            if (ComponentFactory.getInstance().getUriHandler() != null) {
                ComponentFactory.getInstance()
                        .getUriHandler()
                        .handleUri(
                                R.string.xwm_message_tab_text_user,
                                uri);
            } else {
                // With no handler registered yet, one bound to this activity is used for this URI
                // only, so the URI is still handled.
                new MerchantUriHandler(this)
                        .handleUri(
                                R.string.xwm_message_tab_text_user,
                                uri);
            }
            Logger.debug("uri:" + uri);

        }
    }

}
