// Stand-in for the Baidu map SDK's BMapManager: hands out the context given to SDKInitializer.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    static Context context;

    private BMapManager() {
    }

    /** The application context passed to SDKInitializer.initialize, or null before it. */
    public static Context getContext() {
        return context;
    }
}
