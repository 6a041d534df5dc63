// Stand-in for the Baidu search SDK's GeoCodeResult (the app makes no forward geocoding requests).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
