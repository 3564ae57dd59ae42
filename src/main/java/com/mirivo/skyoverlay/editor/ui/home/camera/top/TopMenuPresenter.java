/*
 * attachView adds the presenter to eight listener lists on the app-wide CameraFunction, and
 * detachView removes it from the same lists, so the two calls must come in pairs. Click handlers
 * write new state into CameraFunction instead of drawing icons themselves. Save, pause and
 * path-add events all go through onSave to show and reactivate the menu, while a capture request
 * deactivates it.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.top;

import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.analytics.Main;
import com.mirivo.skyoverlay.editor.ui.base.BasePresenter;
import com.mirivo.skyoverlay.editor.ui.home.camera.CameraFunction;

/**
 * Listens to the shared camera function and mirrors its sky, more menu, ratio and capture state into
 * the top menu icons.
 */
public class TopMenuPresenter extends BasePresenter<TopMenuMvpView> implements
        CameraFunction.OnAspectRatioChangeListener,
        CameraFunction.OnToggleListener,
        CameraFunction.OnMoreMenuStateChangeListener,
        CameraFunction.OnSkyStateChangeListener,
        CameraFunction.OnPauseListener,
        CameraFunction.OnPathAddListener,
        CameraFunction.OnCaptureRequestListener,
        CameraFunction.OnSaveListener {
    /**
     * The view is attached before any listener is added, so callbacks find a view from the start.
     */
    @Override
    public void attachView(TopMenuMvpView view) {
        super.attachView(view);
        MiriVoApp.getCameraFunction().getToggleListeners().add(this);
        MiriVoApp.getCameraFunction().getSkyStateListeners().add(this);
        MiriVoApp.getCameraFunction().getMoreMenuStateListeners().add(this);
        MiriVoApp.getCameraFunction().getAspectRatioListeners().add(this);
        MiriVoApp.getCameraFunction().getCaptureRequestListeners().add(this);
        MiriVoApp.getCameraFunction().getPathAddListeners().add(this);
        MiriVoApp.getCameraFunction().getPauseListeners().add(this);
        MiriVoApp.getCameraFunction().getSaveListeners().add(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Removal mirrors attachView list for list; a list left out here would keep this presenter
        // reachable from CameraFunction.
        MiriVoApp.getCameraFunction().getToggleListeners().remove(this);
        MiriVoApp.getCameraFunction().getSkyStateListeners().remove(this);
        MiriVoApp.getCameraFunction().getMoreMenuStateListeners().remove(this);
        MiriVoApp.getCameraFunction().getAspectRatioListeners().remove(this);
        MiriVoApp.getCameraFunction().getCaptureRequestListeners().remove(this);
        MiriVoApp.getCameraFunction().getPathAddListeners().remove(this);
        MiriVoApp.getCameraFunction().getPauseListeners().remove(this);
        MiriVoApp.getCameraFunction().getSaveListeners().remove(this);
    }

    public void updateView() {
        // The ratio is read once, and its isSquare result is passed to every icon update, so all
        // icons use the same set.
        UIConstant.AspectRatio ratio = MiriVoApp.getCameraFunction().getAspectRatio();

        boolean square = ratio.isSquare();

        getMvpView().updateSky(MiriVoApp.getCameraFunction().getSkyState().isOn(), square);
        // The more menu always starts closed here, whatever the current more menu state.
        getMvpView().updateMore(false, square);
        getMvpView().updateRotate(square);
        getMvpView().updateClose(square);
        getMvpView().updateAspectRatio(ratio, square);
        // Starts inactive; onToggle, onSave and onCaptureRequested change this later.
        getMvpView().updateActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the menu on every resume, undoing a hide left by a timed capture.
        getMvpView().showView(null);
    }

    @Override
    public void onToggle(boolean active) {
        // A deactivating toggle only updates the active flag; sky visibility is refreshed from the
        // current sky state only when the camera becomes active.
        getMvpView().updateActive(active);
        if (active)
            getMvpView().updateSkyVisible(!MiriVoApp.getCameraFunction().getSkyState().isDisabled());
    }

    @Override
    public void onSkyStateChanged(UIConstant.FlashState skyState) {
        // The callback carries only the sky state, so the square flag is read from the current
        // ratio in CameraFunction.
        getMvpView().updateSky(skyState.isOn(), MiriVoApp.getCameraFunction().getAspectRatio().isSquare());
        getMvpView().updateSkyVisible(!skyState.isDisabled());
    }

    @Override
    public void onMoreMenuStateChanged(UIConstant.ShutterState moreMenuState) {
        // Only the more icon changes; it is drawn from the ShutterState open flag and the current
        // ratio.
        getMvpView().updateMore(moreMenuState.isOpen(), MiriVoApp.getCameraFunction().getAspectRatio().isSquare());

    }

    /**
     * A ratio change can switch between square and non-square, so every icon is redrawn, reading
     * sky and more menu state afresh.
     */
    @Override
    public void onAspectRatioChanged(UIConstant.AspectRatio aspectRatio) {
        UIConstant.FlashState skyState = MiriVoApp.getCameraFunction().getSkyState();
        UIConstant.ShutterState moreMenuState = MiriVoApp.getCameraFunction().getMoreMenuState();
        getMvpView().updateSky(skyState.isOn(), aspectRatio.isSquare());
        getMvpView().updateMore(moreMenuState.isOpen(), aspectRatio.isSquare());
        getMvpView().updateRotate(aspectRatio.isSquare());
        getMvpView().updateClose(aspectRatio.isSquare());
        getMvpView().updateAspectRatio(aspectRatio, aspectRatio.isSquare());

    }



    @Override
    public void onCaptureRequested(boolean byVolumeKey) {
        // Every capture request deactivates the menu, whether it came from the volume key or not.
        getMvpView().updateActive(false);

        // The menu is hidden only while a countdown runs.
        if (!MiriVoApp.getCameraFunction().getTimerMode().isZero())
            getMvpView().hideView(null);
    }

    @Override
    public void onSave(String path) {
        // The path is never read, which lets onPause and onPathAdd pass null to restore the menu:
        // shown, active, and the sky visible unless the sky state is disabled.
        getMvpView().showView(null);
        getMvpView().updateActive(true);
        getMvpView().updateSkyVisible(!MiriVoApp.getCameraFunction().getSkyState().isDisabled());
    }

    @Override
    public void onPause() {
        onSave(null);
    }

    @Override
    public void onPathAdd(String path) {
        onSave(null);
    }

    public void onSkyClick() {
        // The flipped sky state is written back to CameraFunction, and the analytics event is sent
        // with the view's activity context.
        MiriVoApp.getCameraFunction().setSkyState(MiriVoApp.getCameraFunction().getSkyState().toggle());
        Main.Handler.skyButton(getMvpView().getActivityContext());
    }

    public void onMoreMenuClick() {
        // No icon is redrawn here; the more icon changes only through onMoreMenuStateChanged, when
        // that callback fires.
        MiriVoApp.getCameraFunction().setMoreMenuState(MiriVoApp.getCameraFunction().getMoreMenuState().toggle());
    }

    public void onRotateClick() {
        // Deactivates the toggle before flipping the camera facing, then forces the flash mode to OFF.
        MiriVoApp.getCameraFunction().dispatchToggle(false);
        MiriVoApp.getCameraFunction().setCameraFacing(MiriVoApp.getCameraFunction().getCameraFacing().switchCamera());
        MiriVoApp.getCameraFunction().setFlashMode(UIConstant.OnOffSwitch.OFF);
    }

    public void onAspectRatioClick() {
        UIConstant.AspectRatio nextStyle = MiriVoApp.getCameraFunction().getAspectRatio().next();
        // Moving to a non-square ratio first dispatches an inactive toggle; moving to a square one
        // leaves the toggle state alone.
        if (!nextStyle.isSquare()) {
            MiriVoApp.getCameraFunction().dispatchToggle(false);

        }
        // Setting the aspect ratio fires onAspectRatioChanged back here, which redraws the icons.
        MiriVoApp.getCameraFunction().setAspectRatio(nextStyle);
    }

    public void onCloseClick() {
        // Only records the exit event; the fragment leaves the app after this returns.
        Main.Handler.cameraExit(getMvpView().getActivityContext());
    }
}
