/*
 * Keeps the camera screen's bottom menu in step with the shared camera state reached through
 * MiriVoApp.getCameraFunction(). attachView adds the presenter to nine listener lists and
 * detachView removes it from the same nine. While registered, each interface callback turns a
 * camera event into view calls for icon themes, container offsets, capture mode, and main or timer
 * mode. Handlers that need more than their argument read the rest (aspect ratio, filter list
 * state, FilterInfo.hasUnchecked()) at call time, because the presenter keeps no state of its own.
 * The action methods at the end write state or dispatch events into the camera function, whose
 * listeners then update the views.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.bottom;

import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.analytics.Gallery;
import com.mirivo.skyoverlay.editor.model.FilterInfo;
import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.ui.base.BasePresenter;
import com.mirivo.skyoverlay.editor.ui.filter.menu.gesture.FilterMenuGestureEvent;
import com.mirivo.skyoverlay.editor.ui.home.camera.CameraFunction;

public class BottomMenuPresenter extends BasePresenter<BottomMenuMvpView> implements CameraFunction.OnAspectRatioChangeListener,
        CameraFunction.OnToggleListener,
        CameraFunction.OnFilterListStateChangeListener,
        CameraFunction.OnFilterSelectListener,
        CameraFunction.OnPauseListener,
        CameraFunction.OnPathAddListener,
        CameraFunction.OnPathSetListener,
        CameraFunction.OnCaptureRequestListener,
        CameraFunction.OnSaveListener {

    private static final String TAG = "BottomMenuPresenter";

    @Override
    public void attachView(BottomMenuMvpView mvpView) {
        super.attachView(mvpView);

        // Each add here has a matching remove in detachView. A listener interface added to this
        // class needs an entry in both methods, or the presenter stays registered and keeps
        // calling getMvpView() after detach.
        MiriVoApp.getCameraFunction()
                .getToggleListeners()
                .add(this);

        MiriVoApp.getCameraFunction()
                .getFilterListStateListeners()
                .add(this);

        MiriVoApp.getCameraFunction()
                .getAspectRatioListeners()
                .add(this);

        MiriVoApp.getCameraFunction()
                .getFilterListeners()
                .add(this);

        MiriVoApp.getCameraFunction()
                .getCaptureRequestListeners()
                .add(this);

        MiriVoApp.getCameraFunction()
                .getPathSetListeners()
                .add(this);

        MiriVoApp.getCameraFunction()
                .getPathAddListeners()
                .add(this);

        MiriVoApp.getCameraFunction()
                .getPauseListeners()
                .add(this);

        MiriVoApp.getCameraFunction()
                .getSaveListeners()
                .add(this);
    }


    @Override
    public void detachView() {
        super.detachView();

        MiriVoApp.getCameraFunction()
                .getToggleListeners()
                .remove(this);

        MiriVoApp.getCameraFunction()
                .getFilterListStateListeners()
                .remove(this);

        MiriVoApp.getCameraFunction()
                .getAspectRatioListeners()
                .remove(this);

        MiriVoApp.getCameraFunction()
                .getFilterListeners()
                .remove(this);

        MiriVoApp.getCameraFunction()
                .getCaptureRequestListeners()
                .remove(this);

        MiriVoApp.getCameraFunction()
                .getPathSetListeners()
                .remove(this);

        MiriVoApp.getCameraFunction()
                .getPathAddListeners()
                .remove(this);

        MiriVoApp.getCameraFunction()
                .getPauseListeners()
                .remove(this);

        MiriVoApp.getCameraFunction()
                .getSaveListeners()
                .remove(this);
    }


    /**
     * Pulls current aspect, filter list and filter state and pushes it to the view in one pass, ending
     * with capture mode off.
     */
    public void refreshMenuState() {
        // isFull() drives both the gallery icon theme and the third argument of setFilterIcon.
        boolean isUncompressed = MiriVoApp.getCameraFunction()
                .getAspectRatio()
                .isFull();

        boolean filterListOpen = MiriVoApp.getCameraFunction()
                .getFilterListState()
                .isOpen();

        boolean selected = FilterInfo.getInstance()
                .hasUnchecked();

        getMvpView().setGalleryIconTheme(isUncompressed);
        getMvpView().setFilterIcon(selected, filterListOpen, isUncompressed);
        // Capture mode is forced off here whatever the camera state is. Only onToggle(true),
        // onPathSet, onPause or onSave turn it back on.
        getMvpView().onCaptureModeChanged(false);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Each resume returns the view to main mode, the same reset that onPathAdd, onPause and
        // onSave perform.
        getMvpView().showMainMode();
    }




    /**
     * Offsets are applied without animation here, unlike onFilterListStateChanged, which animates the same
     * three calls.
     */
    public void refreshBottomButtons() {
        boolean filterListOpen = MiriVoApp.getCameraFunction()
                .getFilterListState()
                .isOpen();

        // Unlike the other two offsets, the timer container offset takes no animate flag.
        getMvpView().setTimerContainerOffset(filterListOpen);

        getMvpView().setMainContainerOffset(filterListOpen, false);

        getMvpView().setShutterScale(filterListOpen, false);
    }


    @Override
    public void onToggle(boolean enabled) {
        // GLCameraCallback dispatches toggle true once the preview is ready, so that event arrives
        // here and enables capture mode.
        getMvpView().onCaptureModeChanged(enabled);
    }


    /**
     * Aspect and filter state are read fresh because only the filter list state arrives with the event.
     */
    @Override
    public void onFilterListStateChanged(UIConstant.LatchState filterListState) {
        boolean isUncompressed = MiriVoApp.getCameraFunction()
                .getAspectRatio()
                .isFull();

        boolean selected = FilterInfo.getInstance()
                .hasUnchecked();

        // All four calls use the state carried by the event rather than getFilterListState().
        getMvpView().setTimerContainerOffset(filterListState.isOpen());
        getMvpView().setMainContainerOffset(filterListState.isOpen(), true);
        getMvpView().setShutterScale(filterListState.isOpen(), true);
        getMvpView().setFilterIcon(selected, filterListState.isOpen(), isUncompressed);
    }


    /**
     * Filter list and filter state are read fresh because only the aspect ratio arrives with the event.
     */
    @Override
    public void onAspectRatioChanged(UIConstant.AspectRatio aspectRatio) {
        boolean filterListOpen = MiriVoApp.getCameraFunction()
                .getFilterListState()
                .isOpen();

        boolean selected = FilterInfo.getInstance()
                .hasUnchecked();

        // The event's ratio is used instead of getAspectRatio(), so the icons follow the value
        // being dispatched.
        getMvpView().setGalleryIconTheme(aspectRatio.isFull());
        getMvpView().setFilterIcon(selected, filterListOpen, aspectRatio.isFull());
    }


    @Override
    public void onFilterSelected(int sectionIndex, Filter filter, FilterMenuGestureEvent.SwipeDirection direction) {
        // The icon is rebuilt from FilterInfo.hasUnchecked(), the current list state and the
        // aspect ratio, the same inputs that refreshMenuState uses.
        boolean filterListOpen = MiriVoApp.getCameraFunction()
                .getFilterListState()
                .isOpen();

        boolean isUncompressed = MiriVoApp.getCameraFunction()
                .getAspectRatio()
                .isFull();

        getMvpView().setFilterIcon(FilterInfo.getInstance()
                .hasUnchecked(), filterListOpen, isUncompressed);
    }


    /**
     * The byVolumeKey argument is not used; the timer view is shown only while a countdown runs.
     */
    @Override
    public void onCaptureRequested(boolean byVolumeKey) {
        // Capture mode goes off as soon as a capture is requested and stays off until a
        // toggle-true, path-set, pause or save event turns it back on.
        getMvpView().onCaptureModeChanged(false);

        // 캡처 옵션
        getMvpView().onCaptureStarted();

        // 타이머 발생
        if (!MiriVoApp.getCameraFunction().getTimerMode().isZero()) {
            // For example, a nonzero timer mode shows the timer view, while a zero timer causes no
            // mode switch here.
            getMvpView().showTimerMode();
        }
    }


    @Override
    public void onPathAdd(String filePath) {
        // Only returns to main mode. Capture mode is not re-enabled here, unlike in the pause,
        // save and path-set handlers.
        getMvpView().showMainMode();
    }


    @Override
    public void onPathSet(String filePath) {
        // showMainMode is not called here, so a timer view shown by onCaptureRequested is left as
        // it is. Capture mode is re-enabled before completion is reported with the path.
        getMvpView().onCaptureModeChanged(true);
        getMvpView().onCaptureComplete(filePath);
    }


    @Override
    public void onPause() {
        getMvpView().showMainMode();

        getMvpView().onCaptureModeChanged(true);
        // Completion is reported with an empty path. flipCamera also reaches this handler, because
        // it dispatches the pause event.
        getMvpView().onCaptureComplete("");
    }


    @Override
    public void onSave(String record) {
        // Same sequence as onPause, but the dispatched record is the completion value.
        getMvpView().showMainMode();

        getMvpView().onCaptureModeChanged(true);
        getMvpView().onCaptureComplete(record);
    }


    /**
     * Closes the more menu before handing off to the gallery.
     */
    public void openGallery() {
        MiriVoApp.getCameraFunction().setMoreMenuState(UIConstant.ShutterState.CLOSE);

        // Needs an attached view, since the gallery is opened with the view's activity context.
        Gallery.Handler
                .openGallery(getMvpView()
                        .getActivityContext());
    }


    /**
     * The filter list is closed only when a countdown is set; an immediate capture keeps its
     * current filter list state.
     */
    public void closeCameraMenu(boolean byVolumeKey) {
        MiriVoApp.getCameraFunction().setMoreMenuState(UIConstant.ShutterState.CLOSE);
        // The capture request is dispatched first and the filter list is closed afterwards, using
        // the same isZero() test that onCaptureRequested applies. For example, a nonzero timer
        // closes the list and, in onCaptureRequested, shows the timer view.
        MiriVoApp.getCameraFunction().dispatchCaptureRequest(byVolumeKey);

        if (!MiriVoApp.getCameraFunction().getTimerMode().isZero()) {
            MiriVoApp.getCameraFunction().setFilterListState(UIConstant.LatchState.CLOSE);
        }
    }


    /**
     * Toggles the filter list and publishes the result, which reaches onFilterListStateChanged through the
     * listener list.
     */
    public void switchCameraMode() {
        // toggle() computes the new state from the current one, and setFilterListState then stores
        // it.
        UIConstant.LatchState filterListState = MiriVoApp.getCameraFunction()
                .getFilterListState()
                .toggle();

        MiriVoApp.getCameraFunction().setFilterListState(filterListState);
    }


    /**
     * Implemented by dispatching the pause event, so listeners receive onPause.
     */
    public void flipCamera() {
        MiriVoApp.getCameraFunction().dispatchPause();
    }
}
