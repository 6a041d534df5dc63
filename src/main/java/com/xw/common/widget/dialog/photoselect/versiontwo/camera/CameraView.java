/*
 * Shows a camera preview on a SurfaceView using android.hardware.Camera, tying the camera's
 * lifetime to the surface: creating the surface opens and configures the camera, destroying it
 * stops and releases the camera. Opening picks picture and preview sizes near 4:3 and wider than
 * 800 px. It then resizes this view to the picture's aspect in portrait, rotates the display 90
 * degrees and reapplies the stored flash mode. Zoom, flash, focus areas and a focusing flag are
 * exposed for CameraContainer, and a failure to open is recorded in cameraError instead of being
 * thrown.
 */
package com.xw.common.widget.dialog.photoselect.versiontwo.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraView extends SurfaceView{

    private SurfaceHolder surfaceHolder;
    
    private Camera camera;
    
    /**
     * Preview size in pixels, set by updateParameters; CameraContainer uses half of each value as
     * the centre focus point.
     */
    private int cameraWidth;
    
    private int cameraHeight;
    
    private FlashMode flashMode = FlashMode.OFF;
    
    /**
     * Flag set by the caller around a tap focus; this class only stores it.
     */
    private boolean isFocusing;
    
    /**
     * When non-null, setZoom applies the zoom to this object instead of fetching the current
     * parameters.
     */
    private Camera.Parameters cachedParameters;
    
    private int zoom = 0;
    
    private SizeComparator sizeComparator = new SizeComparator();
    
    /**
     * With the value 1, toggleCamera opens id CAMERA_FACING_BACK; a value equal to
     * CAMERA_FACING_BACK would open CAMERA_FACING_FRONT instead.
     */
    private int cameraPosition = 1;
    
    /**
     * Set when opening or configuring the camera throws; CameraContainer then ignores touch and
     * sensor input.
     */
    private boolean cameraError;
    
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // If a camera is still held, toggleCamera releases it instead of opening a new one.
            toggleCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            setCameraDisplayOrientation(camera, 90);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releasing here frees the device, and a later surfaceCreated opens it again.
            if(camera != null){
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    };
    
    public enum FlashMode{
        ON,OFF,BAD
    }
    
    public CameraView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        // Before API 11, a surface needs the push-buffer type to carry the camera preview.
        if(Build.VERSION.SDK_INT < 11){
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }
    
    /**
     * This constructor registers no surface callback, so a view built this way never opens the
     * camera.
     */
    public CameraView(Context context) {
        super(context);
    }
    
    /**
     * 将预览切到该View
     */
    private void toggleCamera() {
        try {
            // Works as a toggle: it opens and configures the camera when none is held, and
            // otherwise stops and releases it.
            if (camera == null) {
                camera = Camera.open(cameraPosition == Camera.CameraInfo.CAMERA_FACING_BACK?Camera.CameraInfo.CAMERA_FACING_FRONT:Camera.CameraInfo.CAMERA_FACING_BACK);
                camera.setPreviewDisplay(surfaceHolder);

                // Configuration runs before startPreview so that the preview starts at the chosen
                // size.
                updateParameters();
                setCameraDisplayOrientation(camera, 90);
                setFlashMode(flashMode);
                camera.startPreview();
            } else {
                camera.stopPreview();
                //NB: if you don't release the current camera before switching, you app will crash
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            // A setParameters failure is recognised by its exception text; the camera is kept and
            // the preview starts without the new parameters. Any other failure, including an open
            // failure or an empty size list, sets cameraError.
            if ("java.lang.RuntimeException: setParameters failed"
                    .equals(e.toString())) {
                setCameraDisplayOrientation(camera, 90);
                camera.startPreview();
            } else {
                cameraError = true;
            }
        }
    }

    /**
     * 更新相机参数
     * 
     * @throws Exception
     */
    private void updateParameters() throws Exception {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            Camera.Size pSize = getOptimalSize(params.getSupportedPictureSizes(), 800);
            Camera.Size previewSize = getOptimalSize(params.getSupportedPreviewSizes(),  800);
            params.setPreviewSize(previewSize.width, previewSize.height);
            params.setPictureSize(pSize.width, pSize.height);
            params.setFocusMode("auto");
            // The picture size is landscape while the display is rotated 90 degrees, so width and
            // height are swapped when sizing the view. Example: a 1024x768 picture on a 1080x1920
            // screen gives cameraWidth 1080 and cameraHeight 1024*1080/768 = 1440.
            int h = pSize.width,w = pSize.height;
            cameraWidth = Math.min(getScreenWH().widthPixels, getScreenWH().heightPixels);
            cameraHeight = h * cameraWidth / w;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cameraWidth, cameraHeight);
            setLayoutParams(layoutParams);
            camera.setParameters(params);
        }
    }
    
    public int getCameraWidth(){
        return cameraWidth;
    }
    
    public int getCameraHeight(){
        return cameraHeight;
    }
    
    private DisplayMetrics getScreenWH(){
        return getResources().getDisplayMetrics();
    }

    /**
     * Sorts the list in place by width. If no size matches, the widest size is returned.
     */
    private Camera.Size getOptimalSize(List<Camera.Size> sizes, int width) {
        // Because the list is sorted ascending, the first match is the narrowest size that is
        // wider than width and within 0.2 of 4:3. Example: for 640x480, 1024x768 and 1280x720, 640
        // is not wider than 800, and 1024x768 (1.33) matches and is returned; 1280x720 (1.78)
        // would be skipped. An empty list throws on get(-1).
        Collections.sort(sizes, sizeComparator);
        // 4:3
        float ratio = 1.33f;
        int i = 0;
        for (Camera.Size size : sizes) {
            if(size.width > width && isAspectMatch(size, ratio)) {
                break;
            }
            i++;
        }
        return i < sizes.size() ? sizes.get(i) : sizes.get(sizes.size() - 1);
    }    
    
    public boolean isAspectMatch(Camera.Size size, float ratio) {
        return Math.abs((float) size.width / size.height - ratio) <= 0.2;
    }
    
    private class SizeComparator implements Comparator<Object> {
        @Override
        public int compare(Object obj1, Object obj2) {
                return compareSizes((Camera.Size)obj1, (Camera.Size)obj2);
        }
        public int compareSizes(Camera.Size size1, Camera.Size size2) {
            // Orders by width only and ignores heights, so sizes of equal width keep their
            // relative order under the stable Collections.sort.
            return  size1.width == size2.width ? 0: size1.width > size2.width ? 1 : -1;
        }
    };
    
    public FlashMode getFlashMode(){
        return flashMode;
    }
    
    public void setFlashMode(FlashMode flashMode) {
        // With no open camera the call is ignored and the mode is not stored, so toggleCamera
        // reapplies the previous mode. BAD is stored but changes no camera parameter.
        if (camera != null) {
            this.flashMode = flashMode;
            Camera.Parameters parameters = camera.getParameters();
            if (flashMode.equals(FlashMode.ON)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                camera.setParameters(parameters);
            } else if (flashMode.equals(FlashMode.OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        }
    }
    
    protected void focusAt(Point focusPoint, Camera.AutoFocusCallback autoFocusCallback) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Devices without focus-area support get a plain autofocus.
            if (parameters.getMaxNumFocusAreas() <= 0) {
                camera.autoFocus(autoFocusCallback);
                return;
            }
            List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            // A 600x600 box around the point is clamped to the Camera.Area range -1000..1000, with
            // the point used as given. Example: (540, 720) gives left 240, top 420, right 840 and
            // bottom 1000.
            int left = focusPoint.x - 300;
            int top = focusPoint.y - 300;
            int right = focusPoint.x + 300;
            int bottom = focusPoint.y + 300;
            left = left < -1000 ? -1000 : left;
            top = top < -1000 ? -1000 : top;
            right = right > 1000 ? 1000 : right;
            bottom = bottom > 1000 ? 1000 : bottom;
            focusAreas
                    .add(new Camera.Area(
                            new Rect(left, top, right, bottom),
                            100));
            parameters.setFocusAreas(focusAreas);
            // The new areas are applied by setParameters before autoFocus starts.
            camera.setParameters(parameters);
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setIsFocusing(boolean isfocusing){
        isFocusing = isfocusing;
    }
    
    public boolean getIsFocusing(){
        return isFocusing;
    }
    
    public int getMaxZoom() {
        if (camera == null) {
            return -1;
        }
        Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported()) {
            return -1;
        }
        // Capped at 40; -1 means there is no camera or zoom is unsupported.
        return params.getMaxZoom() > 40 ? 40 : params.getMaxZoom();
    }
    
    public void setZoom(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters p;
        if (cachedParameters != null) {
            p = cachedParameters;
        } else {
            p = camera.getParameters();
        }
        if (!p.isZoomSupported()) {
            return;
        }
        p.setZoom(zoom);
        camera.setParameters(p);
        // Records the last applied value, so getZoom never queries the camera.
        this.zoom = zoom;
    }
    
    public int getZoom() {
        return zoom;
    }
    
    /**
     * 相机旋转90度
     * 
     * @param c
     * @param degrees
     */
    protected void setCameraDisplayOrientation(Camera c,
                                               int degrees) {
        try {
            Method downPolymorphic;
            // Looked up by reflection so the call also runs where setDisplayOrientation is
            // missing. Any failure, including a null camera passed from surfaceChanged, is ignored
            // and leaves the orientation unchanged.
            downPolymorphic = c.getClass().getMethod(
                    "setDisplayOrientation", new Class[] { int.class });
            if (downPolymorphic != null)
                downPolymorphic.invoke(c,
                        new Object[] { Integer.valueOf(degrees) });
        } catch (Exception e1) {
        }

    }
    
    /**
     * 获取相机前置或者后置
     * 
     * @return
     */
    public int getCameraPosition(){
        return cameraPosition;
    }
    
    /**
     * 获取相机基本错误状态，是否初开启失败
     * @return
     */
    public boolean getCameraState(){
        return cameraError;
    }
    
}
