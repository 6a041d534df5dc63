// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address of a point and the places
// near it, from the stand-in's own data set.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /** City and district of the point. */
    public static class AddressComponent {
        public String city;
        public String district;
    }

    private final LatLng location;
    private final String address;
    private final AddressComponent addressDetail;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(LatLng location, String address, AddressComponent addressDetail, List<PoiInfo> poiList) {
        this.location = location;
        this.address = address;
        this.addressDetail = addressDetail;
        this.poiList = poiList;
        this.error = poiList.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
