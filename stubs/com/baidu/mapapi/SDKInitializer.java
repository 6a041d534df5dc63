// Stand-in for the Baidu map SDK (not served; its native libraries would not load on the host):
// initialize keeps the application context that the other stand-in classes use.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        BMapManager.context = context.getApplicationContext();
    }
}
