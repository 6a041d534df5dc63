// Stand-in for the Baidu map SDK's MapView: no map is drawn, only a plain background with the
// markers and the user's position; dragging moves the centre; "loaded" once attached to a window.
// The options (compass, zoom buttons, rotation) have nothing to switch in this stand-in.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;
    private boolean paused;

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        this.map = new BaiduMap(this);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Stops drawing until onResume. */
    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void onDestroy() {
        map.markers.clear();
        map.loadedCallback = null;
        map.touchListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fires the loaded callback on the next main-loop turn after every attach, as no tiles
        // load here; the real view calls it once its map has finished loading.
        post(new Runnable() {
            @Override
            public void run() {
                if (map.loadedCallback != null) {
                    map.loadedCallback.onMapLoaded();
                }
            }
        });
    }

    /**
     * Only a drag pans the centre here; the real MapView also zooms on a pinch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 拖动地图：屏幕中心向反方向移动
            Projection projection = map.getProjection();
            LatLng center = projection.fromScreenLocation(new Point(
                    (int) (getWidth() / 2 - (event.getX() - lastX)), (int) (getHeight() / 2 - (event.getY() - lastY))));
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
        }
        lastX = event.getX();
        lastY = event.getY();
        if (map.touchListener != null) {
            map.touchListener.onTouch(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paused) {
            return;
        }
        Projection projection = map.getProjection();
        for (MarkerOptions marker : map.markers) {
            if (marker.position != null) {
                drawIcon(canvas, projection.toScreenLocation(marker.position), marker.icon, Color.RED);
            }
        }
        MyLocationData data = map.locationData;
        if (map.myLocationEnabled && data != null) {
            BitmapDescriptor icon = map.locationConfiguration != null ? map.locationConfiguration.customMarker : null;
            drawIcon(canvas, projection.toScreenLocation(new LatLng(data.latitude, data.longitude)), icon, Color.BLUE);
        }
    }

    private void drawIcon(Canvas canvas, Point p, BitmapDescriptor icon, int color) {
        Bitmap bitmap = icon != null ? icon.getBitmap() : null;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), null);
        } else {
            paint.setColor(color);
            canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
        }
    }
}
