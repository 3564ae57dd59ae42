/*
 * Turns exposure SeekBar positions into camera exposure values and controls when the slider is
 * visible. Positions reported with a true third argument, either from the framework or from
 * syncWithCamera, are converted to a stored exposure and an EV label. The exposure goes to the
 * camera function and also to the CameraControl. A shared two-second main-thread timer hides the
 * slider: startHideTimer and onStopTrackingTouch subscribe to it, and hideTimer holds the latest
 * subscription so that cancelHideTimer can drop it.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

import android.widget.SeekBar;

import com.mirivo.skyoverlay.camera_common.camera1.CameraEx;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.ui.home.camera.CameraMvpView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ExposureSliderCallback implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "ExposureSliderCallback";

    private CameraMvpView cameraView;

    private CameraEx.CameraControl exposureListener;

    private Disposable hideTimer;

    private Observable<Long> hideTimerObservable;

    public static ExposureSliderCallback create(
        CameraMvpView cameraView,
        CameraEx.CameraControl exposureListener) {

        ExposureSliderCallback callback = new ExposureSliderCallback();

        callback.cameraView = cameraView;
        callback.exposureListener = exposureListener;
        callback.hideTimer = null;
        // Observable.timer emits once after two seconds. Every subscribe starts its own countdown,
        // delivered on the Android main thread.
        callback.hideTimerObservable =
                Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());

        return callback;
    }

    public void syncWithCamera() {
        // Inverse of the mapping in onProgressChanged: exposure 50 gives position 20, which maps
        // back to exposure 50 and EV 0.0.
        int progress =
            Math.round(
                MiriVoApp.getCameraFunction()
                            .getExposure() * 40 / 100.0f);

        // The SeekBar argument is null here, and onProgressChanged never reads it.
        onProgressChanged(null, progress, true);
    }

    public void hideExposureValue() {
        cancelHideTimer();

        // Passes false here, whereas both timer-driven hides pass true.
        cameraView.hideExposureSlider(false);
    }

    public boolean startHideTimer() {
        cancelHideTimer();

        cameraView.showExposureSlider();

        hideTimer = hideTimerObservable.subscribe(new ExposureShowConsumer(this));

        return true;
    }

    public final void onHideTimerTick(Long t) {
        cameraView.hideExposureSlider(true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int number, boolean isProgrammable) {
        if (isProgrammable) {
            float progress = (number - 20) * 0.1f;
            // For example, position 7 gives EV -1.3, and 2.5 * 7 = 17.5, which the int cast
            // truncates to exposure 17. Positions 0 and 40 give exposures 0 and 100.
            double exposureValue = Math.round(2.5 * number * 10) / 10.0;
            int exposure = (int) exposureValue;

            MiriVoApp.getCameraFunction()
                        .setExposure(exposure);

            double value = progress;
            // With 0.1 EV per position, only position 20 falls inside this open band and marks the
            // slider neutral.
            if (-0.1 < value && value < 0.1) {
                cameraView.setExposureSliderNeutral(true);
            } else {
                cameraView.setExposureSliderNeutral(false);
            }

            cameraView.showExposureValue(progress);

            cameraView.placeExposureValue();

            exposureListener.setExposure(exposure);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancelling the pending hide keeps the slider visible while the finger is down.
        cancelHideTimer();

        cameraView.showExposureSlider();
    }

    public final void onHideTimerTickAfterTouch(Long t) {
        cameraView.hideExposureSlider(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Starts a fresh two-second countdown once the finger lifts. onStartTrackingTouch already
        // cancelled the earlier timer and showed the slider.
        hideTimer = hideTimerObservable.subscribe(new ExposureShowAfterTouchConsumer(this));
    }

    private void cancelHideTimer() {
        // Skips a null or already-disposed subscription, so calling this when no timer is pending
        // is harmless.
        if (hideTimer != null && !hideTimer.isDisposed()) {
            hideTimer.dispose();
            hideTimer = null;
        }
    }
}
