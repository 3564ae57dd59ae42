package com.mirivo.skyoverlay.editor.ui.home.camera;

import android.graphics.Rect;

import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.ui.base.MvpView;
import com.mirivo.skyoverlay.editor.ui.filter.menu.gesture.FilterMenuGestureEvent;

/**
 * View contract the camera presenter drives; the parameter names do not always match what the
 * presenter passes, so check call sites before relying on them.
 */
public interface CameraMvpView extends MvpView {

  void setBottomMenuVisible(boolean visible);

  void setFilterMenuVisible(boolean to);

  void resetUi();

  void resetMenus();

  void animateSliderValue(int minValue, boolean savedVisibility, Runnable startAction,
      Runnable endAction);

  void animateSliderDelayed(int minValue, boolean savedVisibility, Runnable startAction,
      Runnable endAction);

  /**
   * The presenter passes countdown seconds and timer ticks here, with true for settings changes
   * and false during a running countdown.
   */
  void setSliderValue(int cameraType, boolean savedVisibility);

  void setZoomLevel(float scaleFactor);

  void showFocusArea(Rect meteringArea);

  /**
   * Paired with showFocusArea; both take the rect for the same area.
   */
  void hideFocusArea(Rect meteringArea);

  void showMeteringArea(Rect focusArea);

  void showFilter(Filter filterItem);

  void showFilterGesture(FilterMenuGestureEvent.SwipeDirection direction);

  void setFlashEnabled(boolean to, boolean animate);

  void showFlashOn();

  void showFlashOff();

  void showCaptureFlash();

  void showLoading2();

  void hideLoading2();

  void showCountdown();

  void hideCountdown();

  void showTimerValue(int value);

  void hideTimer();

  void hideSavingIndicator();

  void showMenuPage(int index);

  void hideSkyDetector();
}
