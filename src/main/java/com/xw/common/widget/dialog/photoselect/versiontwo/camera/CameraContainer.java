/*
 * Hosts the CameraView preview and a FocusImageView indicator, inflated from
 * R.layout.cameracontainer, and adds focus and zoom driven by sensors and touch. Flash, zoom and
 * state getters forward to CameraView. When accelerometer readings show the device coming to rest,
 * a single autofocus fires at the preview centre. A pinch steps the zoom and a tap focuses at the
 * touched point. Each of these is skipped when CameraView reports position 0 or an open error, and
 * touches are also skipped while setTakePictureState(true) is in effect. A tap focus marks
 * CameraView as focusing for two seconds, which holds off the sensor-driven focus.
 */
package com.xw.common.widget.dialog.photoselect.versiontwo.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.xw.common.R;

public class CameraContainer extends RelativeLayout implements SensorEventListener {

    private SensorManager sensorManager;

    private Sensor sensor;

    private CameraView cameraView;

    /**
     * Previous accelerometer sample, compared axis by axis to detect stillness or movement.
     */
    private float lastX;

    private float lastY;

    private float lastZ;

    /**
     * False until the first sample seeds lastX/Y/Z, so the first reading gives zero deltas.
     */
    private boolean sensorInitialized;

    /**
     * Time of the last still reading; a large movement resets it to 0, so the next still reading
     * only arms the focus and the one after can fire it.
     */
    private long lastShakeTime = 0;

    private FocusImageView focusImageView;

    // save path
    private String savePath;

    // is take picture
    private boolean takingPicture;

    private Point focusCenter;

    private Handler handler;

    /**
     * Set once a stillness focus has fired, so another can only fire after a movement above 1.0 on
     * some axis clears it.
     */
    private boolean focusTriggered;

    private final SeekBar.OnSeekBarChangeListener zoomListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The seek bar's progress is passed straight through as the zoom index.
            cameraView.setZoom(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public CameraContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
        handler = new Handler();
        setOnTouchListener(new TouchZoomListener());
    }

    private void initView(Context context) {
        inflate(context, R.layout.cameracontainer, this);
        cameraView = (CameraView) findViewById(R.id.cameraView);
        focusImageView = (FocusImageView) findViewById(R.id.focusImageView);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The listener is registered at construction and again on attach; it is unregistered on detach.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onDetachedFromWindow() {
        sensorManager.unregisterListener(this);
        super.onDetachedFromWindow();
    }

    public CameraView.FlashMode getFlashMode() {
        return cameraView.getFlashMode();
    }

    public void setFlashMode(CameraView.FlashMode flashMode) {
        cameraView.setFlashMode(flashMode);
    }

    public int getMaxZoom() {
        return cameraView.getMaxZoom();
    }

    public void setZoom(int zoom) {
        cameraView.setZoom(zoom);
    }

    public int getZoom() {
        return cameraView.getZoom();
    }

    public void setTakePictureState(boolean takingPicture) {
        this.takingPicture = takingPicture;
    }

    /**
     * 获取相机位置
     * 
     * @return 相机位置(前置/后置)
     */
    public int getCameraPosition() {
        return cameraView.getCameraPosition();
    }

    /**
     * 获取相机错误状态
     * 
     * @return 是否错误
     */
    public boolean getCameraState() {
        return cameraView.getCameraState();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Skipped during a tap focus, when the position is 0, and when the camera failed to open.
        if(cameraView.getIsFocusing() || cameraView.getCameraPosition() == 0 || cameraView.getCameraState()){
            return ;
        }
            
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (!sensorInitialized) {
            lastX = x;
            lastY = y;
            lastZ = z;
            sensorInitialized = true;
        }
        float deltaX = Math.abs(lastX - x);
        float deltaY = Math.abs(lastY - y);
        float deltaZ = Math.abs(lastZ - z);
        // A sample within 0.3 of the previous one on every axis counts as still. Example: still
        // readings at t=1000 and t=1300 ms fire one centre focus at the second reading, while
        // readings at t=1000 and t=1700 ms only move lastShakeTime forward. Deltas between 0.3 and
        // 1.0 change neither lastShakeTime nor focusTriggered.
        if (deltaX < 0.3 && deltaY < 0.3 && deltaZ < 0.3) {
            Long currTime = System.currentTimeMillis();
            if (currTime - lastShakeTime <= 500 && !focusTriggered) {
                
                // The centre comes from the preview size that CameraView computed, not from this
                // container's size.
                focusCenter = new Point(cameraView.getCameraWidth() / 2, cameraView.getCameraHeight() / 2);
                cameraView.focusAt(focusCenter, autoFocusCallback);
                focusImageView.startFocus(focusCenter);
                focusTriggered = true;
            }
            lastShakeTime = currTime;
        } else if (deltaX > 1.0f || deltaY > 1.0f || deltaZ > 1.0f) {
            lastShakeTime = 0;
            focusTriggered = false;
        }
        // Stored on every sample, so the deltas always compare consecutive readings.
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Only updates the indicator; a failed focus is not retried.
            if (success) {
                focusImageView.onFocusSuccess();
            } else {
                focusImageView.onFocusFailed();
            }
        }
    };

    private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Throws when savePath is unset; otherwise it only restarts the preview, which the
            // camera stops after a capture.
            if (savePath == null) {
                throw new RuntimeException("mSavePath is null");
            }
            camera.startPreview();
            
        }
    };

    private final class TouchZoomListener implements OnTouchListener {

        /**
         * 0 while only one finger has been down, 1 once a second pointer lands; it decides whether
         * ACTION_UP counts as a tap.
         */
        private int touchMode = 0;

        private float lastDistance;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning true in every case, this one included, keeps the view receiving the rest
            // of the gesture.
            if (cameraView.getCameraPosition() == 0 || takingPicture || cameraView.getCameraState()) {
                return true;
            }
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchMode = 0;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchMode = 1;
                    lastDistance = spacing(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1 && event.getPointerCount() >= 2) {
                        float currDistance = spacing(event);
                        // Each 10 px change in finger spacing is one zoom step, truncated toward
                        // zero. Example: spacing growing from 100 to 135 px gives +3, while a 7 px
                        // change gives 0. In that case lastDistance is kept, so small moves add up
                        // until they reach 10 px.
                        int zoom = (int) ((currDistance - lastDistance) / 10);
                        if (zoom >= 1 || zoom <= -1) {
                            zoom = zoom + cameraView.getZoom();
                            // Clamped to 0..getMaxZoom(). When zoom is unsupported getMaxZoom is
                            // -1, the value ends at 0, and setZoom then returns without applying
                            // it.
                            if (zoom > cameraView.getMaxZoom()) {
                                zoom = cameraView.getMaxZoom();
                            }
                            if (zoom < 0) {
                                zoom = 0;
                            }
                            cameraView.setZoom(zoom);
                            lastDistance = currDistance;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a gesture that never had a second pointer counts as a tap.
                    if (touchMode != 1) {
                        Point point = new Point((int) event.getX(), (int) event.getY());
                        // isFocusing stays true for 2000 ms, which keeps onSensorChanged from
                        // refocusing at the centre in the meantime.
                        cameraView.setIsFocusing(true);
                        cameraView.focusAt(point, autoFocusCallback);
                        cameraView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cameraView.setIsFocusing(false);                                
                            }
                        }, 2000);
                        focusImageView.startFocus(point);
                    }
                    break;
                default:
            }
            return true;
        }

        // 触屏两点间距
        private float spacing(MotionEvent event) {
            // Distance between the first two pointers; the call sites run only when a second
            // pointer exists.
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(x * x + y * y);
        }
    };
}
