/*
 * Links the app-wide CameraFunction state to the more-menu view. attachView subscribes to six
 * CameraFunction listener lists, and detachView removes the presenter from them and sets the menu
 * state to CLOSE. A user toggle calls a CameraFunction setter. CameraFunction then notifies its
 * listeners, this presenter included, and the matching callback updates the view, so the icons
 * follow the shared state and not the click. refreshView pulls the current values once for a newly
 * created view.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.more;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.ui.base.BasePresenter;
import com.mirivo.skyoverlay.editor.ui.home.camera.CameraFunction;

public class MoreMenuPresenter extends BasePresenter<MoreMenuMvpView> implements
        CameraFunction.OnToggleListener,
        CameraFunction.OnFlashModeChangeListener,
        CameraFunction.OnGridModeChangeListener,
        CameraFunction.OnCameraFacingChangeListener,
        CameraFunction.OnMoreMenuStateChangeListener,
        CameraFunction.OnTimerModeChangeListener {

    @Override
    public void attachView(MoreMenuMvpView view) {
        super.attachView(view);
        // These registrations hold the presenter in the shared CameraFunction until detachView
        // removes them, so each attach must be paired with a detach.
        MiriVoApp.getCameraFunction().getToggleListeners().add(this);
        MiriVoApp.getCameraFunction().getGridModeListeners().add(this);
        MiriVoApp.getCameraFunction().getMoreMenuStateListeners().add(this);
        MiriVoApp.getCameraFunction().getFlashModeListeners().add(this);
        MiriVoApp.getCameraFunction().getCameraFacingListeners().add(this);
        MiriVoApp.getCameraFunction().getTimerModeListeners().add(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        MiriVoApp.getCameraFunction().getToggleListeners().remove(this);
        MiriVoApp.getCameraFunction().getGridModeListeners().remove(this);
        MiriVoApp.getCameraFunction().getMoreMenuStateListeners().remove(this);
        MiriVoApp.getCameraFunction().getFlashModeListeners().remove(this);
        MiriVoApp.getCameraFunction().getCameraFacingListeners().remove(this);
        MiriVoApp.getCameraFunction().getTimerModeListeners().remove(this);
        // This runs after this presenter has left the menu-state list, so it is not called back
        // for this change, but any other registered listeners are.
        MiriVoApp.getCameraFunction().setMoreMenuState(UIConstant.ShutterState.CLOSE);
    }

    public void refreshView(){
        // Called from the fragment's onCreateView, after attachView in onCreate, so the view is
        // set.
        getView().setFlashOn(MiriVoApp.getCameraFunction().getFlashMode().isOn());
        getView().setTimerMode(MiriVoApp.getCameraFunction().getTimerMode());
        getView().setGridOn(MiriVoApp.getCameraFunction().getGridMode().isOn());
        // Reuses the facing handler, so the flash button is shown or hidden for the current
        // camera.
        onCameraFacingChanged(MiriVoApp.getCameraFunction().getCameraFacing());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting OFF notifies the flash listeners, and while the view is attached this
        // presenter's onFlashModeChanged sets the icon to off.
        MiriVoApp.getCameraFunction().setFlashMode(UIConstant.OnOffSwitch.OFF);
    }

    @Override
    public void onToggle(boolean shouldEnableTouch) {
        getView().setEnabledState(shouldEnableTouch);
    }

    @Override
    public void onGridModeChanged(UIConstant.OnOff toggle) {
        getView().setGridOn(toggle.isOn());
    }

    @Override
    public void onMoreMenuStateChanged(UIConstant.ShutterState state) {
        // Each menu state change is logged at error level.
        Log.e("onMoreMenuStateChanged: ", "more menu state => " + state);
        switch (state) {
            case OPEN: {
                getView().showView(null);
                break;
            }
            case CLOSE: {
                getView().hideView(null);
                break;
            }
        }
    }

    @Override
    public void onFlashModeChanged(UIConstant.OnOffSwitch flashMode) {
        getView().setFlashOn(flashMode.isOn());
    }

    @Override
    public void onCameraFacingChanged(UIConstant.CameraFacing facing) {
        // The front camera hides the flash button and the back camera shows it; any other facing
        // value leaves it as it is.
        switch (facing) {
            case FRONT: {
                getView().hideFlash();
                break;
            }
            case BACK: {
                getView().showFlash();
                break;
            }
        }
    }

    @Override
    public void onTimerModeChanged(UIConstant.CountdownTimer timer) {
        getView().setTimerMode(timer);
    }

    public void toggleTimer() {
        // The new mode is whatever next() returns; the view gets it through onTimerModeChanged,
        // not from this method.
        MiriVoApp.getCameraFunction().setTimerMode(MiriVoApp.getCameraFunction().getTimerMode().next());
    }

    public void toggleFlash() {
        // The flash setting lives under CameraFunction's flashMode property; listeners are notified
        // through onFlashModeChanged.
        MiriVoApp.getCameraFunction().setFlashMode(MiriVoApp.getCameraFunction().getFlashMode().toggle());
    }

    public void toggleGrid() {
        // The grid setting lives under the gridMode property; the change comes back to this presenter
        // through onGridModeChanged.
        MiriVoApp.getCameraFunction().setGridMode(MiriVoApp.getCameraFunction().getGridMode().toggle());
    }
}
