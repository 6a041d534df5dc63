// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom, made by
// MapStatusUpdateFactory and applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** The status after this update, for a map now at current shown in a view of width x height. */
    MapStatus applyTo(MapStatus current, int width, int height) {
        if (bounds != null) {
            return new MapStatus(bounds.getCenter(), Projection.zoomToFit(bounds, width, height, current.zoom));
        }
        return new MapStatus(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
