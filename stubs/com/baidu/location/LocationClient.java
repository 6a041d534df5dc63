// Stand-in for the Baidu location SDK's LocationClient: the device position is a setting, the
// system property "baidu.location" = "latitude,longitude" (read at each fix); without it no fix
// comes. Fixes are posted to the listeners on the main thread: one after start, then one every
// scanSpan ms (when it is 1000 or more) until stop.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** The setting that gives the device position, "latitude,longitude". */
    public static final String LOCATION_PROPERTY = "baidu.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readDeviceLocation();
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private static BDLocation readDeviceLocation() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            throw new IllegalArgumentException(LOCATION_PROPERTY + " must be \"latitude,longitude\": " + value);
        }
        return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }
}
