/*
 * Stand-in for the phone's camera device, over Robolectric's ShadowCamera, whose takePicture gives
 * empty bytes: here a capture delivers a JPEG of the picture size made from the image file that the
 * system property "skyoverlay.camera.image" names (scaled to that size), or, with none set, a plain
 * picture of a blue sky over grey ground, so that a capture runs through the app's own save
 * pipeline. Once a preview starts, the app's preview callback gets its first frame and the preview
 * texture (see SurfaceTextureShadow) two frames. The phone has a back camera (id 0) and a front one
 * (id 1). The rest is ShadowCamera's.
 */
package com.mirivo.skyoverlay.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class CameraDeviceShadow extends ShadowCamera {

    /** The system property naming the image file that the camera sees. */
    public static final String INPUT_IMAGE = "skyoverlay.camera.image";

    @RealObject
    private Camera camera;

    private SurfaceTexture previewTexture;

    /**
     * Unlike Android, where these callbacks come later on the camera's looper and preview stops
     * once the picture is taken, here all three run before takePicture returns and preview keeps
     * running.
     */
    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        Camera.Size size = getParameters().getPictureSize();
        if (shutter != null) {
            shutter.onShutter();
        }
        // A camera gives raw data only into a buffer that the app supplied, which none does here.
        if (raw != null) {
            raw.onPictureTaken(null, camera);
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(capture(size.width, size.height), camera);
        }
    }

    @Implementation
    protected void setPreviewTexture(SurfaceTexture texture) {
        previewTexture = texture;
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        // Soon after, as on a phone, the first preview frame (NV21, of the preview size) reaches
        // the app's preview callback, and two frames reach the preview texture, the second once
        // the first could be drawn.
        Handler device = new Handler(Looper.getMainLooper());
        device.post(() -> {
            if (isPreviewing()) {
                Camera.Size size = getParameters().getPreviewSize();
                invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
                queuePreviewFrame();
                device.post(() -> device.post(this::queuePreviewFrame));
            }
        });
    }

    private void queuePreviewFrame() {
        if (isPreviewing() && previewTexture != null) {
            ((SurfaceTextureShadow) Shadow.extract(previewTexture)).queueFrame(System.nanoTime());
        }
    }

    private static byte[] capture(int width, int height) {
        String path = System.getProperty(INPUT_IMAGE);
        Bitmap picture;
        if (path != null) {
            picture = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), width, height, true);
        } else {
            picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            canvas.drawColor(Color.rgb(110, 170, 230));
            canvas.clipRect(0, height * 2 / 3, width, height);
            canvas.drawColor(Color.GRAY);
        }
        ByteArrayOutputStream jpegData = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpegData);
        return jpegData.toByteArray();
    }

    /** Fits the phone with its two cameras, the sensors mounted as on most phones. */
    static void installCameras() {
        addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
    }

    private static Camera.CameraInfo cameraInfo(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        info.canDisableShutterSound = true;
        return info;
    }
}
