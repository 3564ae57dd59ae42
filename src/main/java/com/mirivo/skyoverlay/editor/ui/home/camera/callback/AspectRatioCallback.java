/*
 * Derives three preview rectangles from the screen size (a square, a 3:4 area and the full screen)
 * and animates the top and bottom hider views and the grid between them when the aspect ratio
 * changes. initializeRatios must run before applyRatio or any show method, since those read
 * rectangles that stay null until then. Each animation receives runnables from this package:
 * ResetPreviewRunnable calls resetView, and a per-ratio runnable calls showFullScreen, show3To4 or
 * show1To1 to set the focus area and resize the camera view.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Size;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.galleryUtils.SizeOptimizer;
import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.ui.home.camera.CameraMvpView;

public class AspectRatioCallback {
    private final static String TAG = "AspectRatioCallback";

    private Rect rect1To1;

    private Rect rectFull;

    private Rect rect3To4;

    private CameraMvpView cameraView;

    public static AspectRatioCallback create(CameraMvpView cameraView) {
        AspectRatioCallback callback = new AspectRatioCallback();
        callback.cameraView = cameraView;

        return callback;
    }

    public void initializeRatios(Point screenSize) {
        int height3To4 = SizeOptimizer.getSizeForRatio(screenSize.x, screenSize.y, new Size(3, 4)).getHeight();
        // vertical offset that centers the square area inside the 3:4 area
        int margin = (height3To4 - screenSize.x) / 2;

        // For example, a width of 1080 with a 3:4 height of 1440 gives margin 180, so rect1To1 is
        // (0, 180, 1080, 1260), a 1080 square centered in rect3To4.
        rect1To1 = new Rect(0, margin, screenSize.x, height3To4 - margin);
        rect3To4 = new Rect(0, 0, screenSize.x, height3To4);
        rectFull = new Rect(0, 0, screenSize.x, screenSize.y);

        // Both hiders are placed without animation and with no runnables. The top one is margin
        // tall, and the bottom one is height3To4 - margin tall and moved to the screen height.
        cameraView.setTopHiderHeight(margin);
        cameraView.moveTopHider(-margin, false, null, null);
        cameraView.setBottomHiderHeight(height3To4 - margin);
        cameraView.moveBottomHider(screenSize.y, false, null, null);

        Log.e(TAG, "initialize: "
            + "\nscreen1_1 - " + rect1To1
            + "\nscreen3_4 - " + rect3To4
            + "\nscreenFull - " + rectFull
            + "\nCENTER_1_1 - (" + rect1To1.exactCenterX() + ", " + rect1To1.exactCenterY() + ")"
            + "\nCENTER_3_4 - (" + rect3To4.exactCenterX() + ", " + rect3To4.exactCenterY() + ")"
            + "\n");
    }

    public void applyRatio(UIConstant.AspectRatio style) {
        animateToRatio(style);
    }

    private void animateToRatio(UIConstant.AspectRatio style) {
        // Always equals the margin from initializeRatios, because rect1To1's height is height3To4
        // minus twice the margin; for example, (1440 - 1080) / 2 = 180.
        int switchDiff = (rect3To4.height() - rect1To1.height()) / 2;
        ResetPreviewRunnable enableListener = new ResetPreviewRunnable(this);

        // An AspectRatio value without a case here moves nothing.
        switch (style) {
            case RATIO_FULL:
                FullRatioEndRunnable noStartListener = new FullRatioEndRunnable(this);

                // Full and 3:4 move the top hider to the same -switchDiff and differ only in the
                // bottom hider target: screen height versus height3To4.
                cameraView.scaleGrid(rectFull);
                cameraView.moveTopHider(-switchDiff, true, enableListener, noStartListener);
                cameraView.moveBottomHider(rectFull.height(), true, enableListener, noStartListener);
                break;

            case RATIO_3_4:
                Ratio3To4EndRunnable noStartListener2 = new Ratio3To4EndRunnable(this);

                cameraView.scaleGrid(rect3To4);
                cameraView.moveTopHider(-switchDiff, true, enableListener, noStartListener2);
                cameraView.moveBottomHider(rect3To4.height(), true, enableListener, noStartListener2);
                break;

            case RATIO_1_1:
                Ratio1To1EndRunnable noStartListener3 = new Ratio1To1EndRunnable(this);

                cameraView.scaleGrid(rect1To1);
                // Only the 1:1 case passes null for the first runnable, so resetView is not run.
                // The bottom hider goes to height3To4 - switchDiff, which is rect1To1's bottom
                // edge.
                cameraView.moveTopHider(0, true, null, noStartListener3);
                cameraView.moveBottomHider(rect3To4.height() - switchDiff, true, null, noStartListener3);
                break;
        }
    }

    public final void resetView() {
        cameraView.hideCameraPreview();
    }

    public final void showFullScreen() {
        cameraView.setFocusArea(rectFull);
        cameraView.resizeCameraView(rectFull);
    }

    public final void show3To4() {
        cameraView.setFocusArea(rect3To4);
        cameraView.resizeCameraView(rect3To4);
    }

    public final void show1To1() {
        cameraView.setFocusArea(rect1To1);
        // The camera view keeps the 3:4 size while focus uses the square. The square itself is
        // formed by the hiders that animateToRatio positions.
        cameraView.resizeCameraView(rect3To4);
    }
}
