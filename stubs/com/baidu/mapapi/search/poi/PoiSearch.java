// Stand-in for the Baidu search SDK's PoiSearch: searches the stand-in's own places (PlaceData),
// ten a page, and posts the answer to the listener on the main thread like the real SDK.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final int PAGE_CAPACITY = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Starts the search; false when there is no listener to answer. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (listener == null) {
            return false;
        }
        List<PoiInfo> all = PlaceData.search(option.city, option.keyword);
        int from = Math.min(all.size(), Math.max(0, option.pageNum) * PAGE_CAPACITY);
        final PoiResult result = new PoiResult(new ArrayList<PoiInfo>(all.subList(from, Math.min(all.size(), from + PAGE_CAPACITY))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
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
