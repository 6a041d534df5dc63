// Stand-in for the Baidu search SDK's GeoCoder: reverse geocoding from the stand-in's own places
// (PlaceData): a point within 5 km of a place gets that place's address and the places around it;
// the answer is posted to the listener on the main thread like the real SDK.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private static final double NEAR_METRES = 5000;
    private static final int MAX_POIS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Starts the lookup; false when there is no listener to answer. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener == null) {
            return false;
        }
        List<PlaceData.Place> near = PlaceData.near(option.location, NEAR_METRES);
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        String address = null;
        if (!near.isEmpty()) {
            PlaceData.Place nearest = near.get(0);
            detail.city = nearest.poi.city + "市";
            detail.district = nearest.district;
            address = nearest.poi.address + "附近";
            for (int i = 0; i < near.size() && i < MAX_POIS; i++) {
                pois.add(near.get(i).poi);
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, address, detail, pois);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Drops the listener: answers still on their way are not delivered. */
    public void destroy() {
        listener = null;
    }
}
