/*
 * Declares the calls the camera presenter makes on its screen: preview visibility and hider
 * placement, countdown and exposure readouts, grid and focus area, filter name and swipe feedback,
 * capture flash, error and saving feedback, and keeping the screen on.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

import android.graphics.Rect;

import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.ui.base.MvpView;
import com.mirivo.skyoverlay.editor.ui.filter.menu.gesture.FilterMenuGestureEvent;

/**
 * View contract the camera presenter drives.
 */
public interface CameraMvpView extends MvpView {

  void hideExposureSlider(boolean animate);

  void setExposureSliderNeutral(boolean neutral);

  void showCameraPreview();

  void hideCameraPreview();

  void moveTopHider(int y, boolean animate, Runnable startAction,
      Runnable endAction);

  void moveBottomHider(int y, boolean animate, Runnable startAction,
      Runnable endAction);

  /**
   * The presenter passes withUnit true when the timer mode changes and false for each countdown
   * tick.
   */
  void showTimerValue(int seconds, boolean withUnit);

  void showExposureValue(float value);

  void setFocusArea(Rect focusArea);

  /**
   * Paired with setFocusArea; both take the rect for the same area.
   */
  void scaleGrid(Rect area);

  void resizeCameraView(Rect area);

  void showFilter(Filter filterItem);

  /**
   * Called both for previous/next swipe gestures and after a filter is selected, with that
   * selection's direction.
   */
  void showFilterGesture(FilterMenuGestureEvent.SwipeDirection direction);

  void setFilterMenuShown(boolean shown, boolean animate);

  void showGrid();

  void hideGrid();

  void showCaptureFlash();

  void placeExposureValue();

  void showCameraOpenError();

  /**
   * Set when a capture request starts its countdown and cleared by the presenter's onPathAdd.
   */
  void keepScreenOn();

  void clearKeepScreenOn();

  void setTopHiderHeight(int height);

  void hideTimer();

  void hideSavingIndicator();

  void setBottomHiderHeight(int height);

  void showExposureSlider();
}
