/*
 * Adapts the filter menu presenter to the home camera, backed by the home FilterRepository and the
 * shared camera function's events. On attach it adds itself to five listener lists of the camera
 * function, and onDestroy removes it from the same five, so the two must stay in step. A changing
 * selection adjusts the sky state and then goes to dispatchFilterSelect; because this presenter is
 * registered as a filter listener, its index-first onFilterSelected is what moves the list and
 * slider. Slider visibility follows capture requests, added paths, camera readiness and resume.
 */
package com.mirivo.skyoverlay.editor.ui.filter.menu.presenter;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.analytics.FilterRealTime;
import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository;
import com.mirivo.skyoverlay.editor.ui.filter.menu.FilterMenuMvpView;
import com.mirivo.skyoverlay.editor.ui.filter.menu.gesture.FilterMenuGestureEvent;
import com.mirivo.skyoverlay.editor.ui.home.camera.CameraFunction;

public class HomeFilterMenuPresenter extends FilterMenuPresenter implements
        CameraFunction.OnAspectRatioChangeListener,
        CameraFunction.OnFilterSelectListener,
        CameraFunction.OnPauseListener,
        CameraFunction.OnPathAddListener,
        CameraFunction.OnCaptureRequestListener {
    private static final String TAG = "HomeFilterMenuPresenter";

    @Override
    public void attachView(FilterMenuMvpView mvpView) {
        super.attachView(mvpView);
        // Registering after super.attachView means any camera callback finds the view attached and
        // currentIndex already synced.
        MiriVoApp.getCameraFunction().getAspectRatioListeners().add(this);
        MiriVoApp.getCameraFunction().getFilterListeners().add(this);
        MiriVoApp.getCameraFunction().getCaptureRequestListeners().add(this);
        MiriVoApp.getCameraFunction().getPathAddListeners().add(this);
        MiriVoApp.getCameraFunction().getPauseListeners().add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiriVoApp.getCameraFunction().getAspectRatioListeners().remove(this);
        MiriVoApp.getCameraFunction().getFilterListeners().remove(this);
        MiriVoApp.getCameraFunction().getCaptureRequestListeners().remove(this);
        MiriVoApp.getCameraFunction().getPathAddListeners().remove(this);
        MiriVoApp.getCameraFunction().getPauseListeners().remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing null reuses onPathAdd, which ignores its path, to show the slider again after
        // resume.
        onPathAdd(null);
    }

    @Override
    public void initRepository() {
        // Only obtains the home instance and does not call FilterRepository.reset, unlike the
        // photo variant.
        FilterRepository.getHomeInstance();
    }

    @Override
    public FilterRepository getRepository() {
        return FilterRepository.getHomeInstance();
    }

    @Override
    public void showCoachMark() {
        getMvpView().showFilterName(MiriVoApp.getAppString(R.string.coach_mark));
    }

    @Override
    public void updateSlider() {
        super.updateSlider();
    }

    @Override
    public boolean onFilterSelected(Filter filter, int lastIndex, int newIndex, boolean isJump) {
        // A pick that changes nothing is still reported as handled, with no sky change, dispatch
        // or analytics.
        if (!super.onFilterSelected(filter, lastIndex, newIndex, isJump)) {
            return true;
        }
        // The original filter turns the sky off, and any other filter turns a disabled sky state back
        // on before the selection is dispatched.
        UIConstant.FlashState flashState = MiriVoApp.getCameraFunction().getSkyState();
        if (filter.getType().isOriginal()) {
            MiriVoApp.getCameraFunction().setSkyState(flashState.disable());
        } else if (flashState.isDisabled()) {
            MiriVoApp.getCameraFunction().setSkyState(flashState.enable());
        }
        // The direction comes from the old and new indexes, so 4 to 5 gives NEXT_FILTER.
        MiriVoApp.getCameraFunction().dispatchFilterSelect(newIndex, filter, resolveDirection(lastIndex, newIndex));
        FilterRealTime.Companion.logFilterCustom(getMvpView().getActivityContext(), filter.getNickname());
        return true;
    }

    @Override
    public void applyProgress(int progress) {
        Log.e("PhotoFilterMenu", "applyProgress: ");
        // The value sets the slider position and is stored directly as the home repository's
        // intensity, with no camera event raised.
        getMvpView().scrollToPosition(progress);
        getRepository().setIntensity(progress);
    }

    @Override
    public void onFilterSelected(int index, Filter filter, FilterMenuGestureEvent.SwipeDirection direction) {
        getMvpView().scrollToPosition((int) (100.0f * getFilterStrength()));
        getMvpView().selectItem(index, true);
    }

    @Override
    public void onCaptureRequested(boolean byVolumeKey) {
        // Hides the slider when a capture is requested; onPathAdd, onCameraReady or onResume show
        // it again.
        getMvpView().setSliderVisible(false);
    }

    @Override
    public void onPathAdd(String path) {
        getMvpView().setSliderVisible(true);
    }

    public void onCameraReady() {
        getMvpView().setSliderVisible(true);
    }

    @Override
    public void onAspectRatioChanged(UIConstant.AspectRatio aspectRatio) {

    }
}
