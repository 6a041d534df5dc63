// Stand-in for the Baidu map SDK's Projection: converts between screen points and coordinates
// (level 18 = 1 metre per pixel, halving per level down; flat-earth approximation).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class Projection {

    private static final double METRES_PER_DEGREE = 111320d;

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    static double metresPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    private static double metresPerLongitudeDegree(double latitude) {
        return METRES_PER_DEGREE * Math.cos(Math.toRadians(latitude));
    }

    /**
     * Both conversions here use only the status target and zoom, so rotation and overlook play no
     * part, while the real Projection follows them.
     */
    public LatLng fromScreenLocation(Point point) {
        double mpp = metresPerPixel(status.zoom);
        double dx = point.x - width / 2d;
        double dy = point.y - height / 2d;
        LatLng c = status.target;
        return new LatLng(c.latitude - dy * mpp / METRES_PER_DEGREE,
                c.longitude + dx * mpp / metresPerLongitudeDegree(c.latitude));
    }

    public Point toScreenLocation(LatLng location) {
        double mpp = metresPerPixel(status.zoom);
        LatLng c = status.target;
        int x = (int) Math.round(width / 2d + (location.longitude - c.longitude) * metresPerLongitudeDegree(c.latitude) / mpp);
        int y = (int) Math.round(height / 2d - (location.latitude - c.latitude) * METRES_PER_DEGREE / mpp);
        return new Point(x, y);
    }

    /** The zoom at which bounds fill a width x height view; fallback when the view has no size yet. */
    static float zoomToFit(LatLngBounds bounds, int width, int height, float fallback) {
        if (width <= 0 || height <= 0) {
            return fallback;
        }
        double latMetres = (bounds.northeast.latitude - bounds.southwest.latitude) * METRES_PER_DEGREE;
        double lngMetres = (bounds.northeast.longitude - bounds.southwest.longitude)
                * metresPerLongitudeDegree(bounds.getCenter().latitude);
        double mpp = Math.max(latMetres / height, lngMetres / width);
        if (mpp <= 0) {
            return fallback;
        }
        float zoom = (float) (18 - Math.log(mpp) / Math.log(2));
        return Math.max(3f, Math.min(21f, zoom));
    }
}
