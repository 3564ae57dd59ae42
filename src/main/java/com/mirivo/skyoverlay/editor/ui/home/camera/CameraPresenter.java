/*
 * Coordinates the camera screen between the shared CameraFunction settings, the GLCameraEx camera
 * and the view. attachView adds the presenter to twelve CameraFunction listener lists and
 * detachView removes it from the same twelve, so setting changes arrive as the callbacks below
 * only while a view is attached. setupCamera must run before onStart and before the touch and
 * capture methods, since it creates the camera, the callbacks and the tick subject they
 * dereference. A capture request starts an Rx countdown held in timerDisposable; while it is live,
 * filter swipes and new capture requests are refused, and onPathAdd, onPause, onSave and onStop
 * dispose it.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.AppInfo;
import com.mirivo.skyoverlay.camera_common.camera1.GLCameraEx;
import com.mirivo.skyoverlay.camera_common.camera1.view.CameraViewEx;
import com.mirivo.skyoverlay.camera_common.galleryUtils.DeviceUtil;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.core.Permission;
import com.mirivo.skyoverlay.editor.analytics.FilterRealTime;
import com.mirivo.skyoverlay.editor.analytics.Main;
import com.mirivo.skyoverlay.editor.analytics.More;
import com.mirivo.skyoverlay.editor.analytics.Preferences;
import com.mirivo.skyoverlay.editor.analytics.Top;
import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository;
import com.mirivo.skyoverlay.editor.skyDetector.filter.applied.FilterApplied;
import com.mirivo.skyoverlay.editor.skyDetector.image.OrientationStorage;
import com.mirivo.skyoverlay.editor.ui.base.BasePresenter;
import com.mirivo.skyoverlay.editor.ui.common.VerticalSeekBar;
import com.mirivo.skyoverlay.editor.ui.filter.menu.gesture.FilterMenuGestureEvent;
import com.mirivo.skyoverlay.editor.ui.home.camera.callback.AspectRatioCallback;
import com.mirivo.skyoverlay.editor.ui.home.camera.callback.CallbackContract;
import com.mirivo.skyoverlay.editor.ui.home.camera.callback.ExposureSliderCallback;
import com.mirivo.skyoverlay.editor.ui.home.camera.callback.GLCameraCallback;
import com.mirivo.skyoverlay.editor.ui.home.camera.callback.JpegImageDataCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

/**
 * Presenter for Camera screen.
 */
public class CameraPresenter extends BasePresenter<CameraMvpView> implements
    CameraFunction.OnAspectRatioChangeListener, CameraFunction.OnFilterListStateChangeListener,
    CameraFunction.OnFilterSelectListener, CameraFunction.OnFlashModeChangeListener,
    CameraFunction.OnGridModeChangeListener, CameraFunction.OnCameraFacingChangeListener,
    CameraFunction.OnSkyStateChangeListener, CameraFunction.OnPauseListener,
    CameraFunction.OnPathAddListener, CameraFunction.OnCaptureRequestListener,
    CameraFunction.OnSaveListener, CameraFunction.OnTimerModeChangeListener, CallbackContract {

  public static final String TAG = "CameraPresenter";

  private AspectRatioCallback aspectRatioCallback;

  private ExposureSliderCallback exposureSliderCallback;

  private GLCameraCallback glCameraCallback;

  private JpegImageDataCallback jpegImageDataCallback;

  /**
   * Carries capture requests into the single waiting subscription set up in onCameraOpenCompleted;
   * being a PublishSubject, it drops values sent while nobody is subscribed.
   */
  private PublishSubject<Integer> tickSubject;

  /**
   * Non-null and not disposed exactly while a capture countdown is in progress; that test gates
   * swipes and captures.
   */
  private Disposable timerDisposable;

  private Disposable firstTickDisposable;

  private GLCameraEx cameraEx;

  /**
   * Every list added to here must be removed from in detachView, or the shared CameraFunction
   * keeps calling this presenter after its view is gone.
   */
  @Override
  public void attachView(CameraMvpView view) {
    super.attachView(view);
    MiriVoApp.getCameraFunction().getGridModeListeners().add(this);
    MiriVoApp.getCameraFunction().getSkyStateListeners().add(this);
    MiriVoApp.getCameraFunction().getTimerModeListeners().add(this);
    MiriVoApp.getCameraFunction().getFlashModeListeners().add(this);
    MiriVoApp.getCameraFunction().getFilterListStateListeners().add(this);
    MiriVoApp.getCameraFunction().getCameraFacingListeners().add(this);
    MiriVoApp.getCameraFunction().getAspectRatioListeners().add(this);
    MiriVoApp.getCameraFunction().getFilterListeners().add(this);
    MiriVoApp.getCameraFunction().getCaptureRequestListeners().add(this);
    MiriVoApp.getCameraFunction().getPathAddListeners().add(this);
    MiriVoApp.getCameraFunction().getPauseListeners().add(this);
    MiriVoApp.getCameraFunction().getSaveListeners().add(this);
  }

  @Override
  public void detachView() {
    super.detachView();
    MiriVoApp.getCameraFunction().getGridModeListeners().remove(this);
    MiriVoApp.getCameraFunction().getSkyStateListeners().remove(this);
    MiriVoApp.getCameraFunction().getTimerModeListeners().remove(this);
    MiriVoApp.getCameraFunction().getFlashModeListeners().remove(this);
    MiriVoApp.getCameraFunction().getFilterListStateListeners().remove(this);
    MiriVoApp.getCameraFunction().getCameraFacingListeners().remove(this);
    MiriVoApp.getCameraFunction().getAspectRatioListeners().remove(this);
    MiriVoApp.getCameraFunction().getFilterListeners().remove(this);
    MiriVoApp.getCameraFunction().getCaptureRequestListeners().remove(this);
    MiriVoApp.getCameraFunction().getPathAddListeners().remove(this);
    MiriVoApp.getCameraFunction().getPauseListeners().remove(this);
    MiriVoApp.getCameraFunction().getSaveListeners().remove(this);
  }

  public void setupCamera(CameraViewEx cameraView, FocusImageView focusView,
      VerticalSeekBar exposureSlider, WindowManager windowManager) {

    FilterRepository filterRepository = FilterRepository.getHomeInstance();

    // The selected filter is the second element of the pair; applying it yields the FilterApplied
    // the camera starts with.
    Filter initialFilter = filterRepository.getSelectedFilter().second;
    FilterApplied initialFilterApplied = filterRepository.applyFilter(initialFilter);

    // The camera must exist before the image-data and exposure callbacks, which are both built
    // around it.
    cameraEx = GLCameraEx.create(cameraView, windowManager);
    glCameraCallback = GLCameraCallback.create(getMvpView(), this);
    aspectRatioCallback = AspectRatioCallback.create(getMvpView());
    jpegImageDataCallback = JpegImageDataCallback.create(cameraEx);
    exposureSliderCallback = ExposureSliderCallback.create(getMvpView(), cameraEx);

    tickSubject = PublishSubject.create();

    // The grid is shown or hidden from the stored grid mode before the camera starts.
    onGridModeChanged(MiriVoApp.getCameraFunction().getGridMode());

    // The camera is initialised with the GL callback, the injected settings from CameraFunction
    // and the starting filter.
    cameraEx.init(glCameraCallback, MiriVoApp.getCameraFunction().createInjectConfig(),
        initialFilterApplied);

    cameraEx.setFocusContract(focusView);

    AppInfo.setAppContext(MiriVoApp.getContext());
    AppInfo.setAppName(MiriVoApp.getAppName());
    AppInfo.setAppFolder(MiriVoApp.getAppFolder());
    AppInfo.setMainHandler(MiriVoApp.getHandler());
    AppInfo.setScreenSize(DeviceUtil.getReducedRatioSize(windowManager));

    exposureSlider.setOnSeekBarChangeListener(exposureSliderCallback);
    // Exposure is scaled from a 0 to 100 range onto the slider maximum; with a max of 200 and an
    // exposure of 40, progress is 200 * 40 / 100 = 80. Multiplying first keeps integer division
    // from truncating to 0.
    exposureSlider
        .setProgress(exposureSlider.getMax() * MiriVoApp.getCameraFunction().getExposure()
            / 100);

    // Brings the repository's vertical flip in line with the stored sky state after the camera is
    // initialised.
    onSkyStateChanged(MiriVoApp.getCameraFunction().getSkyState());

    getMvpView().showFilter(initialFilter);
  }

  /**
   * Unlike closeCamera, this tolerates a call before setupCamera has created the camera.
   */
  public void pauseCamera() {
    if (cameraEx != null) {
      cameraEx.onPause();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reuses onPathAdd to reset the saving indicator, screen-on flag and any leftover countdown
    // before the camera reopens.
    onPathAdd(null);
    // Posted to the main handler, so the camera opens after the current message finishes rather
    // than inside onStart.
    MiriVoApp.getHandler().post(new OpenCameraRunnable(this));
    getMvpView().hideCameraPreview();

    // Update button state for the filter list
    getMvpView().setFilterMenuShown(MiriVoApp.getCameraFunction().getFilterListState().isOpen(), false);

    applyEssentialPermissions();
  }

  public final void closeCamera() {
    cameraEx.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Closing is deferred through the handler in the same way as opening in onStart; resetDefaults
    // then returns the shared settings to their defaults.
    MiriVoApp.getHandler().post(new CloseCameraRunnable(this));
    getMvpView().hideCameraPreview();
    cancelTimer();
    MiriVoApp.getCameraFunction().resetDefaults();
  }

  public final void openCamera() {
    cameraEx.onResume();
  }

  public void onFocusTouch(Point point) {
    // Ratios are recomputed from the given point and the current aspect ratio is applied again
    // before the exposure slider is resynced with the camera.
    aspectRatioCallback.initializeRatios(point);
    aspectRatioCallback.applyRatio(MiriVoApp.getCameraFunction().getAspectRatio());
    exposureSliderCallback.syncWithCamera();
  }

  /**
   * Does not dispose the countdown itself: it dispatches a pause, which reaches onPause and then
   * onPathAdd only while this presenter is attached. Returns true when a countdown was running.
   */
  public boolean cancelTimerIfRunning() {
    if (timerDisposable != null && !timerDisposable.isDisposed()) {
      MiriVoApp.getCameraFunction().dispatchPause();
      return true;
    } else {
      return false;
    }
  }

  /**
   * While the more menu is open, a touch only closes it and is consumed; otherwise it focuses,
   * and the result is true only when both focus and the slider accept the touch.
   */
  public boolean onTouchEvent(MotionEvent event) {
    if (MiriVoApp.getCameraFunction().getMoreMenuState().isOpen()) {
      MiriVoApp.getCameraFunction().setMoreMenuState(UIConstant.ShutterState.CLOSE);
      return true;
    } else {
      MiriVoApp.getCameraFunction().setCenterMode(UIConstant.CenterMode.NON_CENTER);
      // The && short-circuits, so the slider's hide timer starts only when focusAt accepted the
      // point.
      return cameraEx.focusAt(event.getX(), event.getY()) && exposureSliderCallback.startHideTimer();
    }
  }

  /**
   * Refused while a countdown runs so the filter cannot change before the picture is taken; the
   * same check guards onNextFilter and onCaptureRequested.
   */
  public boolean onPreviousFilter() {
    if (timerDisposable != null && !timerDisposable.isDisposed()) {
      return false;
    }

    getMvpView().showFilterGesture(FilterMenuGestureEvent.SwipeDirection.PREVIOUS_FILTER);
    return true;
  }

  public boolean onNextFilter() {
    if (timerDisposable != null && !timerDisposable.isDisposed()) {
      return false;
    }

    getMvpView().showFilterGesture(FilterMenuGestureEvent.SwipeDirection.NEXT_FILTER);
    return true;
  }

  public boolean onCaptureRequested() {
    if (timerDisposable != null && !timerDisposable.isDisposed()) {
      return false;
    }
    // Delivered only if onCameraOpenCompleted has subscribed and that subscription has not yet
    // taken a value.
    tickSubject.onNext(0);
    return true;
  }

  @Override
  public void onCameraOpenCompleted() {
    // Disposing the previous subscription leaves at most one waiting per camera open; first(0)
    // takes one value, or 0 if the subject completes empty, then ends.
    if (firstTickDisposable != null && !firstTickDisposable.isDisposed()) {
      firstTickDisposable.dispose();
    }
    firstTickDisposable = tickSubject.first(0).subscribe(CameraPresenterStaticConsumer.instance,
        RegisterSwipeBottomErrorConsumer.instance);
  }

  /**
   * Turns the toggle off, sets flash to OFF and sets the facing to the result of switchCamera on
   * the current facing.
   */
  static final void resetCameraState() {
    MiriVoApp.getCameraFunction().dispatchToggle(false);
    MiriVoApp.getCameraFunction().setFlashMode(UIConstant.OnOffSwitch.OFF);
    MiriVoApp.getCameraFunction()
        .setCameraFacing(MiriVoApp.getCameraFunction().getCameraFacing().switchCamera());
  }

  @Override
  public void onGridModeChanged(UIConstant.OnOff onOff) {
    switch (onOff) {
      case ON:
        getMvpView().showGrid();
        break;
      case OFF:
        getMvpView().hideGrid();
        break;
      // Any other value leaves the grid as it is.
      default:
        break;
    }
  }

  @Override
  public void onSkyStateChanged(UIConstant.FlashState flashState) {
    // A state that is neither on nor off leaves the flip setting unchanged.
    if (flashState.isOn()) {
      FilterRepository.getHomeInstance().setFlipVertical(true);
    } else if (flashState.isOff()) {
      FilterRepository.getHomeInstance().setFlipVertical(false);
    }
  }

  @Override
  public void onTimerModeChanged(UIConstant.CountdownTimer countdownTimer) {
    getMvpView().showTimerValue(countdownTimer.getSeconds(), true);
  }

  @Override
  public void onFlashModeChanged(UIConstant.OnOffSwitch onOffSwitch) {
    cameraEx.setFlashEnabled(onOffSwitch.isOn());
    return;
  }

  @Override
  public void onFilterListStateChanged(UIConstant.LatchState latchState) {
    getMvpView().setFilterMenuShown(latchState.isOpen(), true);
    return;
  }

  @Override
  public void onCameraFacingChanged(UIConstant.CameraFacing cameraFacing) {
    cameraEx.switchCamera(cameraFacing.getCameraId());
    return;
  }

  @Override
  public void onAspectRatioChanged(UIConstant.AspectRatio aspectRatio) {
    // Only non-square ratios hide the preview before the new ratio is applied.
    if (!aspectRatio.isSquare()) {
      getMvpView().hideCameraPreview();
    }

    aspectRatioCallback.applyRatio(aspectRatio);
  }

  @Override
  public void onFilterSelected(int index, Filter filterItem, FilterMenuGestureEvent.SwipeDirection direction) {

    getMvpView().showFilter(filterItem);
    getMvpView().showFilterGesture(direction);
    // The repository converts the chosen filter into the applied form the camera renders with.
    cameraEx.setFilter(FilterRepository.getHomeInstance().applyFilter(filterItem));
    return;
  }

  @Override
  public void onCaptureRequested(boolean byVolumeKey) {
    int seconds = MiriVoApp.getCameraFunction().getTimerMode().getSeconds();
    boolean silent = MiriVoApp.getConfig().getSilentTakePicture();

    getMvpView().keepScreenOn();

    // intervalRange emits seconds + 1 values, starting at once and then once a second: with a
    // 3-second timer it emits 0, 1, 2, 3 at 0, 1, 2 and 3 seconds; with 0 it emits a single 0
    // immediately. Each value goes through RemainingTimeFunction, then a per-tick consumer on the
    // main thread and a filter, and whatever passes reaches PresenterFlagsConsumer on an io
    // thread.
    timerDisposable = Observable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS)
        .concatMap(new RemainingTimeFunction(seconds))
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new PresenterLongConsumer(this))
        .filter(PresenterLongPredicate.instance)
        .observeOn(Schedulers.io())
        .subscribe(new PresenterFlagsConsumer(this, byVolumeKey, silent),
            TakePictureErrorConsumer.instance);
    return;
  }

  public final void onTimerTick(Long tick) {
    // tick is unboxed for this test, so it must not be null. A non-zero tick shows that many
    // seconds without a unit; zero hides the timer and shows the capture flash.
    if (tick != 0) {
      getMvpView().showTimerValue(tick.intValue(), false);
      return;
    }

    getMvpView().hideTimer();
    getMvpView().showCaptureFlash();

  }

  static final boolean isZeroTick(Long tick) {
    return tick == 0;
  }

  public final void applyUiState(boolean byVolumeKey, boolean silent, Long timeLeft) {
    // Orientation state is saved and the analytics events below are logged before the picture is
    // taken.
    OrientationStorage.Companion.saveState();
    Log.e("applyUiState: ", "byVolumeKey ==> "+ String.valueOf(byVolumeKey));
    // The volume key and on-screen shutter are logged as separate events.
    if (byVolumeKey){
      Main.Handler.openVolumeShoot(getMvpView().getActivityContext());
    }else{
      Main.Handler.openShoot(getMvpView().getActivityContext());
    }
    Main.Handler.focusSs(getMvpView().getActivityContext());
    Main.Handler.exposureSs(getMvpView().getActivityContext());
    Main.Handler.skySs(getMvpView().getActivityContext());
    Top.Handler.cameraModeSs(getMvpView().getActivityContext());
    Top.Handler.screenModeSs(getMvpView().getActivityContext());
    More.Handler.screenRate(getMvpView().getActivityContext());
    More.Handler.flashSs(getMvpView().getActivityContext());
    More.Handler.timerSs(getMvpView().getActivityContext());
    More.Handler.gridSs(getMvpView().getActivityContext());
    Preferences.Handler.locationSs(getMvpView().getActivityContext());
    Preferences.Handler.watermarkSs(getMvpView().getActivityContext());
    Preferences.Handler.silentSs(getMvpView().getActivityContext());
    FilterRealTime.Companion.logAdjust(getMvpView().getActivityContext());
    FilterRealTime.Companion.logFilterSelected(getMvpView().getActivityContext());

    // The shutter sound plays unless the silent setting is on.
    cameraEx.takePicture(jpegImageDataCallback, !silent);
  }

  @Override
  public void onPathAdd(String reason) {
    // The reason argument is not read; onStart, onPause and onSave pass null and reach the same
    // reset.
    getMvpView().hideSavingIndicator();
    getMvpView().clearKeepScreenOn();

    if (timerDisposable != null && !timerDisposable.isDisposed()) {
      timerDisposable.dispose();
      timerDisposable = null;
    }
  }

  @Override
  public void onPause() {
    onPathAdd(null);
  }

  @Override
  public void onSave(String message) {
    onPathAdd(null);
    // After the reset, the user is shown the photo-save error string, not the message passed in.
    getMvpView().showMessage(getMvpView().getActivityResources().getString(R.string.error_photo_save));
  }

  /**
   * Besides stopping any countdown, hides the exposure value; onStop calls it after the camera
   * close is posted.
   */
  private void cancelTimer() {
    if (timerDisposable != null && !timerDisposable.isDisposed()) {
      timerDisposable.dispose();
      timerDisposable = null;
    }

    exposureSliderCallback.hideExposureValue();
  }

  private void applyEssentialPermissions() {
    // The camera-view event is logged only when every essential permission has been granted.
    if (Permission.ESSENTIAL.hasPermissions(getMvpView().getActivityContext())) {
      Main.Handler.cameraView(getMvpView().getActivityContext());
    }
  }
}
