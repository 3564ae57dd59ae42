/*
 * Runs the home camera screen as the view side of a CameraPresenter. onCreate makes the presenter
 * and a gesture manager. onCreateView places four child menu fragments and hands the camera view,
 * focus view, exposure slider and window manager to the presenter. Resume, pause and destroy are
 * forwarded to the presenter. Root-view touches go either to the filter menu's slider or to the
 * gesture manager, and a tap or swipe is acted on only inside the focus area that setFocusArea
 * last stored. The remaining public methods update views on request, and most of them do nothing
 * while the view is not attached.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.camera1.view.CameraViewEx;
import com.mirivo.skyoverlay.camera_common.galleryUtils.DeviceUtil;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.core.Permission;
import com.mirivo.skyoverlay.editor.model.UserAgree;
import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.model.filter.FilterUtil;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment;
import com.mirivo.skyoverlay.editor.ui.base.BaseTouchManager;
import com.mirivo.skyoverlay.editor.ui.common.VerticalSeekBar;
import com.mirivo.skyoverlay.editor.ui.filter.menu.FilterMenuFragment;
import com.mirivo.skyoverlay.editor.ui.filter.menu.gesture.FilterMenuGestureEvent;
import com.mirivo.skyoverlay.editor.ui.home.camera.bottom.BottomMenuFragment;
import com.mirivo.skyoverlay.editor.ui.home.camera.more.MoreMenuFragment;
import com.mirivo.skyoverlay.editor.ui.home.camera.top.TopMenuFragment;
import com.mirivo.skyoverlay.editor.utils.AnimUtil;

import java.util.Locale;

public class CameraFragment extends BaseFragment
  implements View.OnKeyListener, View.OnTouchListener, BaseTouchManager.TouchActionListener, CameraMvpView
{
  private static final String TAG = "CameraFragment";

  /**
   * Each of these fields is filled by ButterKnife from the id in its annotation, so they can be
   * used only once the fragment's view exists.
   */
  @BindView(R.id.camera_filter_name_container)
  public ConstraintLayout filterNameContainer;

  @BindView(R.id.camera_filter_name_k)
  public TextView filterNameK;

  @BindView(R.id.camera_filter_name_e)
  public TextView filterNameE;

  @BindView(R.id.camera_filter_cloud)
  public ImageView filterCloud;

  @BindView(R.id.camera_filter_menu_container)
  public FrameLayout filterContainer;

  @BindView(R.id.camera_grid)
  public ImageView gridView;

  @BindView(R.id.camera_top_menu_container)
  public FrameLayout topContainer;

  @BindView(R.id.camera_more_menu_container)
  public FrameLayout moreContainer;

  @BindView(R.id.camera_bottom_menu_container)
  public FrameLayout bottomContainer;

  @BindView(R.id.camera_timer)
  public TextView timer;

  @BindView(R.id.camera_sky_coach_mark)
  public AppCompatTextView skyCoachMark;

  @BindView(R.id.camera_exposure_slider)
  public VerticalSeekBar slider;

  @BindView(R.id.camera_exposure_slider_value)
  public TextView sliderVal;

  @BindView(R.id.camera_top_hider_container)
  public View topHiderContainer;

  @BindView(R.id.camera_bottom_hider_container)
  public View bottomHiderContainer;

  @BindView(R.id.camera_view)
  public CameraViewEx cameraView;

  @BindView(R.id.camera_effect)
  public View cameraEffect;

  @BindView(R.id.camera_focus)
  public FocusImageView focusView;

  @BindView(R.id.camera_view_container)
  public ConstraintLayout cameraViewContainer;

  @BindView(R.id.camera_exposure_slider_container)
  public ConstraintLayout exposureSliderContainer;

  @BindView(R.id.camera_navigation_bar_height)
  public View navigationHeightView;

  @BindView(R.id.camera_coach_mark_wall)
  public View coachMarkWall;
  /**
   * The first four ids serve initMenus twice: to find child fragments that already exist and as
   * the targets of its replace transaction.
   */
  private final int topMenuContainerId = R.id.camera_top_menu_container;
  private final int moreMenuContainerId = R.id.camera_more_menu_container;
  private final int bottomMenuContainerId = R.id.camera_bottom_menu_container;
  private final int filterMenuContainerId = R.id.camera_filter_menu_container;
  private final int topHiderContainerId = R.id.camera_top_hider_container;
  private final int bottomHiderContainerId = R.id.camera_bottom_hider_container;
  private final int viewContainerId = R.id.camera_view_container;
  private final int filterNameContainerId = R.id.camera_filter_name_container;
  private final int exposureSliderContainerId = R.id.camera_exposure_slider_container;
  /**
   * Set by initMenus in onCreateView; the key and touch handlers call into these without null
   * checks.
   */
  private TopMenuFragment topMenuFragment;
  private MoreMenuFragment moreMenuFragment;
  private BottomMenuFragment bottomMenuFragment;
  private FilterMenuFragment filterMenuFragment;
  /**
   * Created and attached in onCreate, detached in onDestroy.
   */
  private CameraPresenter presenter;
  private BaseTouchManager touchManager;
  private Animation filterNameAnimation;
  /**
   * Starts as an empty Rect, which contains no point, so every gesture is ignored until
   * setFocusArea supplies a real rectangle.
   */
  private Rect focusArea;
  /**
   * (0, 0) means no slider drag is in progress; a press in the filter slider area stores its
   * coordinates here. A stored point with either coordinate equal to 0 is read as no drag.
   */
  private Point touchStartPoint = new Point(0, 0);

  /**
   * Always attaches an empty arguments bundle.
   */
  public static CameraFragment newInstance()
  {
    CameraFragment localCameraFragment = new CameraFragment();
    Bundle localBundle = new Bundle();
    localCameraFragment.setArguments(localBundle);
    return localCameraFragment;
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Camera support is initialised before the presenter that uses the camera is created.
    MiriVoApp.initCameraFunction();
    this.presenter = new CameraPresenter();
    this.presenter.attachView(this);
    // The gesture manager reports recognised gestures back to this fragment through onTouchAction.
    this.touchManager = CameraTouchManager.newInstance(getActivityContext(), this);
    this.focusArea = new Rect();
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    // Every step below touches bound views, so a missing root view fails here with a message
    // instead of later.
    if (localView == null)
      throw new NullPointerException("Failed to create CameraFragment");
    // Child menus are placed first, and the screen is allowed to sleep until keepScreenOn is
    // called.
    initMenus();
    clearKeepScreenOn();
    // From here the presenter drives preview, focus and exposure through these views.
    this.presenter.setupCamera(this.cameraView, this.focusView, this.slider, getActivity().getWindowManager());
    updateNavigationBarSpacer();
    // Tapping the dim wall behind the coach mark goes through onCoachMarkWallClick, which
    // dismisses the mark and records that it was seen.
    this.coachMarkWall.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        CameraFragment.this.onCoachMarkWallClick();
      }
    });
    return localView;
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    // Key and touch listeners go on the root view, so they need the view that onCreateView has
    // returned.
    setupKeyListener();
    setupTouchListener();
    // The coach mark is shown once the first layout has placed it.
    paramView.post(new CameraFragmentRunner(this));
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Camera work follows the visible lifecycle: it starts on resume and stops on pause.
    this.presenter.onStart();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    this.presenter.onStop();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The view is detached first, and then the camera is paused.
    this.presenter.detachView();
    this.presenter.pauseCamera();
  }

  @Override
  public void onGlobalLayout()
  {
    super.onGlobalLayout();
    // The focus area is recomputed from the real screen size on every layout pass. Touches are
    // checked against whatever rectangle the presenter last reported via setFocusArea.
    this.presenter.onFocusTouch(DeviceUtil.getRealScreenSize(getActivity()));
  }

  @Override
  public void rotateViews(float rotation, int duration)
  {
    super.rotateViews(rotation, duration);
    // The timer text and filter name turn along with the views the base class rotates, using the
    // same angle and duration.
    this.timer.animate().rotation(rotation).setDuration(duration).start();
    this.filterNameContainer.animate().rotation(rotation).setDuration(duration).start();
  }

  @Override
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    // The text is reloaded from resources so that it follows the new configuration, such as a
    // changed locale.
    this.skyCoachMark.setText(getString(R.string.coach_mark_sky_button));
  }

  @Override
  public boolean onTouchAction(BaseTouchManager.GestureType type, MotionEvent e1, MotionEvent e2)
  {
    // Both ends of a swipe must lie inside the focus area. A gesture that starts or ends outside
    // it is not handled and false is returned.
    if (!isTouchInFocusArea(e1, e2))
      return false;
    // Any type not listed returns false. ON_SWIPE_RIGHT has no body, so it leaves the switch and
    // is handled by the last return.
    switch (type)
    {
    default:
      return false;
    case ON_SINGLE_TAB_UP:
      return this.presenter.onTouchEvent(e1);
    case ON_SWIPE_BOTTOM:
      return this.presenter.onCaptureRequested();
    case ON_SWIPE_LEFT:
      // A left swipe moves to the next filter. Because of the short-circuit, the filter menu hears
      // about the swipe only when the presenter has accepted the change.
      return (this.presenter.onNextFilter()) && (this.filterMenuFragment.onSwipe(type, e1, e2));
    case ON_SWIPE_RIGHT:
    }
    // Reached only for a right swipe, which moves to the previous filter with the same
    // short-circuit rule.
    return (this.presenter.onPreviousFilter()) && (this.filterMenuFragment.onSwipe(type, e1, e2));
  }

  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // Without the essential permissions no key is handled, so back and the volume keys keep their
    // default behaviour.
    if (Permission.ESSENTIAL.lacksPermissions(getActivityContext()))
      return false;
    // The keyCode parameter is replaced by the event's own key code. Back only cancels a running
    // countdown. It is consumed while one runs, so the fragment is not left mid-countdown.
    keyCode = event.getKeyCode();
    if (keyCode == KeyEvent.KEYCODE_BACK)
      return this.presenter.cancelTimerIfRunning();
    // The volume keys both act as a shutter on the press (not again on the release) and are
    // consumed, so the volume does not change.
    switch (keyCode)
    {
    case KeyEvent.KEYCODE_VOLUME_UP:
    case KeyEvent.KEYCODE_VOLUME_DOWN:
      if (event.getAction() == KeyEvent.ACTION_DOWN)
        this.bottomMenuFragment.tryCapture();
      // Both the press and the release are reported as consumed, so neither reaches the system
      // volume handling.
      return true;
    default:
      return false;
    }
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Each release is also reported as a click, so click listeners and accessibility services see
    // it.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
      paramView.performClick();
    // Any event not consumed here ends in the gesture manager at the bottom.
    switch (paramMotionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A press only starts a slider drag when the filter slider is shown and the press
            // lands in its area. The start point is recorded so that later MOVE events can be
            // routed to the slider instead of the gesture manager.
            if (!filterMenuFragment.isSliderHidden()
                    && filterMenuFragment.isTouchInSliderArea(paramMotionEvent)) {
                touchStartPoint.set((int) paramMotionEvent.getX(),
                        (int) paramMotionEvent.getY());
                return filterMenuFragment.onTouchSliderContainerArea(null,
                        paramMotionEvent);
            }
            // falls through to the ACTION_UP handling
        case MotionEvent.ACTION_UP:
            // A press outside the slider area falls through to here with no stored point, so it
            // goes on to the gesture manager. A release that ends a slider drag clears the point
            // and returns false, so neither the slider nor the gesture manager receives it.
            if (touchStartPoint.x == 0 || touchStartPoint.y == 0) {
                touchStartPoint.set(0, 0);
                break;
            }
            touchStartPoint.set(0, 0);
            return false;
        // While a drag is in progress, moves go only to the slider; otherwise they go to the
        // gesture manager.
        case MotionEvent.ACTION_MOVE:
            if (touchStartPoint.x == 0 || touchStartPoint.y == 0)
                break;
            return filterMenuFragment
                    .onTouchSliderContainerArea(null, paramMotionEvent);
    default:
        break;
    }
      // Reached for presses and moves that are not part of a slider drag, for releases when no
      // drag is in progress, and for any other action.
      return this.touchManager.handleTouchEvent(paramMotionEvent);
  }

  public void keepScreenOn()
  {
    // The window flag keeps the display awake until clearKeepScreenOn removes it.
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  public void clearKeepScreenOn()
  {
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  public void setupKeyListener()
  {
    if ((!isViewAttached()) || (getView() == null))
      return;
    // The root view must be focusable and focused, or key events would not reach onKey.
    getView().setFocusableInTouchMode(true);
    getView().requestFocus();
    getView().setOnKeyListener(this);
  }

  public void setupTouchListener()
  {
    if ((isViewAttached()) && (getView() != null))
      getView().setOnTouchListener(this);
  }

  public void hideTimer()
  {
    if (isViewAttached())
      this.timer.setAlpha(0.0F);
  }

  public void hideSavingIndicator()
  {
    // A null result is passed to the bottom menu's completion handler to end its saving state.
    if (this.bottomMenuFragment != null)
      this.bottomMenuFragment.onCaptureComplete(null);
  }

  public boolean isTouchEnabled()
  {
    // Touch counts as enabled exactly while the view is attached.
    return isViewAttached();
  }

  public void resumeCamera()
  {
    showCameraView();
  }

  public void refreshCamera()
  {
    // The presenter reopens the camera.
    this.presenter.openCamera();
  }

  public void runQueuedAction()
  {
    // The queued action is the sky coach mark, which stays subject to the check in
    // showSkyCoachMark.
    showSkyCoachMark();
  }

  public void setFocusArea(Rect focusArea)
  {
    if (!isViewAttached())
      return;
    // The rectangle replaces the old one and is read on each later gesture by isTouchInFocusArea.
    this.focusArea = focusArea;
  }

  public void setFilterMenuShown(boolean shown, boolean animate)
  {
    // f is the target alpha: 1 when shown and 0 when hidden.
    float f = 0.0F;
    if (shown)
      f = 1.0F;
    // The container keeps its space in the layout while hidden.
    this.filterContainer.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    this.filterContainer.setEnabled(shown);
    if (shown)
      this.filterMenuFragment.setCoachMarkVisible(false);
    if (animate)
    {
      // The fade uses the shared base duration; without animation the alpha jumps to the target at
      // once.
      this.filterContainer.animate().alpha(f).setDuration(getResources().getInteger(R.integer.base_view_anim_duration));
      return;
    }
    this.filterContainer.setAlpha(f);
  }

  public void setTopHiderHeight(int height)
  {
    if (!isViewAttached())
      return;
    // The hider's layout height is set directly, in pixels.
    ViewGroup.LayoutParams localLayoutParams = this.topHiderContainer.getLayoutParams();
    localLayoutParams.height = height;
    this.topHiderContainer.setLayoutParams(localLayoutParams);
  }

  public void setBottomHiderHeight(int height)
  {
    if (!isViewAttached())
      return;
    ViewGroup.LayoutParams localLayoutParams = this.bottomHiderContainer.getLayoutParams();
    localLayoutParams.height = height;
    this.bottomHiderContainer.setLayoutParams(localLayoutParams);
  }

  public void moveTopHider(int y, boolean animate, Runnable startAction,Runnable endAction) {
      if (!isViewAttached())
          return;
      // Without animation, start and end actions may not both be given. If only one is given it is
      // accepted and never run.
      if (!animate && startAction != null && endAction != null)
          throw new IllegalArgumentException(
                  "If animation is false, withAction can not but be null.");
      if (animate) {
          // The animated path sets translationY, an offset from the layout position. The immediate
          // path sets the absolute Y. With a layout top of 100 and y = 50, animating ends at Y
          // 150, while the immediate path puts the view at Y 50.
          this.topHiderContainer.animate().translationY(y)
                  .withStartAction(startAction).withEndAction(endAction)
                  .setDuration(getResources().getInteger(R.integer.base_view_anim_duration));
          return;
      }
      this.topHiderContainer.setY(y);
  }

  public void moveBottomHider(int y,boolean isAnimate, Runnable start, Runnable endAct) {
        if (!isViewAttached())
            return;
        // The same rules and the same difference between translationY and setY apply as for the
        // top hider.
        if (!isAnimate && start != null && endAct != null)
            throw new IllegalArgumentException(
                    "If animation is false, withAction can not but be null.");
        if (isAnimate) {
            bottomHiderContainer.animate().translationY(y)
                    .withStartAction(start).withEndAction(endAct)
                    .setDuration(getResources().getInteger(R.integer.base_view_anim_duration));
            return;
        }
        bottomHiderContainer.setY(y);
  }

  public void showCameraView()
  {
    if (!isViewAttached())
      return;
    this.cameraView.setVisibility(View.VISIBLE);
  }

  public void showCameraPreview()
  {
    if (!isViewAttached())
      return;
    // Preview and focus ring are shown or hidden through alpha only, so both views keep their
    // place in the layout.
    this.focusView.setAlpha(1.0F);
    this.cameraView.setAlpha(1.0F);
  }

  public void hideCameraPreview()
  {
    if (!isViewAttached())
      return;
    // A running focus animation is stopped before the alpha is set to zero.
    this.focusView.clearAnimation();
    this.focusView.setAlpha(0.0F);
    this.cameraView.setAlpha(0.0F);
  }

  public void resizeCameraView(Rect area)
  {
    if (!isViewAttached())
      return;
    // Only the size of the area is used; its position does not move the container.
    ViewGroup.LayoutParams localLayoutParams = this.cameraViewContainer.getLayoutParams();
    localLayoutParams.width = area.width();
    localLayoutParams.height = area.height();
    this.cameraViewContainer.setLayoutParams(localLayoutParams);
  }

  public void showCaptureFlash()
  {
    // The flash plays on the effect overlay, with a listener from
    // AnimUtil.createVisibilityListener attached to it.
    Animation localAnimation = AnimationUtils.loadAnimation(getActivityContext(), R.anim.alpha_fade_blinking_takepicture);
    localAnimation.setAnimationListener(AnimUtil.createVisibilityListener(this.cameraEffect));
    this.cameraEffect.startAnimation(localAnimation);
  }

  public void showGrid()
  {
    if (!isViewAttached())
      return;
    this.gridView.setVisibility(View.VISIBLE);
  }

  public void hideGrid()
  {
    if (!isViewAttached())
      return;
    this.gridView.setVisibility(View.INVISIBLE);
  }

  public void scaleGrid(Rect area)
  {
    if (!isViewAttached())
      return;
    // The grid is squeezed vertically to fit the area. With a grid 2000 px high and an area from
    // 250 to 1750, f = 1500 / 2000 = 0.75, and the pivot is 0.75 × 1000 = 750. An area starting at
    // top 0 pivots on the grid's top edge.
    float f = (float) area.height() / this.gridView.getHeight();
    this.gridView.setPivotY(area.top == 0 ? 0.0F : f * area.exactCenterY());
    this.gridView.animate().scaleY(f).setDuration(getResources().getInteger(R.integer.base_view_anim_duration));
  }

  public boolean isCameraViewShown()
  {
    return (isViewAttached()) && (this.cameraView.isShown());
  }

  public void showFilter(Filter paramFilter)
  {
      if ((!isViewAttached()) || (paramFilter == null))
          return;
      // The cloud icon is shown only for Sky filters. Original and Tint hide it, and any other
      // type leaves it as it was.
      switch (paramFilter.getType()) {
          case Original:
              filterCloud.setVisibility(View.INVISIBLE);
              break;
          case Sky:
              filterCloud.setVisibility(View.VISIBLE);
              break;
          case Tint:
              filterCloud.setVisibility(View.INVISIBLE);
              break;
          default:
              break;
      }
      // Both labels are updated: the nickname and the name localised for the default locale.
      this.filterNameE.setText(paramFilter.getNickname());
      this.filterNameK.setText(FilterUtil.getLocalizedName(paramFilter, Locale.getDefault()));
  }

  public void showFilterGesture(FilterMenuGestureEvent.SwipeDirection paramSwipeDirection) {
      if (!isViewAttached())
          return;
      // Next slides the name from right to left and previous slides it from left to right. Any
      // other direction reuses the animation loaded last time.
      switch (paramSwipeDirection) {
          case NEXT_FILTER:
              this.filterNameAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_right_to_left);
              break;
          case PREVIOUS_FILTER:
              this.filterNameAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_left_to_right);
              break;
          default:
              break;
      }
      this.filterNameAnimation.setAnimationListener(AnimUtil.createVisibilityListener(this.filterNameContainer));
      this.filterNameContainer.startAnimation(filterNameAnimation);
  }

  public void showExposureSlider()
  {
    if (!isViewAttached())
      return;
    // The container is made visible before its alpha fades in; otherwise the fade would not be
    // seen.
    this.exposureSliderContainer.setVisibility(View.VISIBLE);
    this.exposureSliderContainer.animate().alpha(1.0F).setDuration(getResources().getInteger(R.integer.base_alpha_fade_in_anim_duration));
  }

  public void hideExposureSlider(boolean animate)
  {
    if (!isViewAttached())
      return;
    if (animate)
    {
      // A running fade-in is cancelled first so it cannot override the fade-out. The container
      // becomes invisible only when the fade-out ends.
      this.exposureSliderContainer.animate().cancel();
      this.exposureSliderContainer.animate().alpha(0.0F).setDuration(getResources().getInteger(R.integer.base_alpha_fade_out_anim_duration))
        .withEndAction(this::hideExposureSliderContainer);
      return;
    }
    this.exposureSliderContainer.setVisibility(View.INVISIBLE);
    this.exposureSliderContainer.setAlpha(0.0F);
  }

  public final void hideExposureSliderContainer()
  {
    // Runs as the end action of the fade-out, and guards against a cleared field.
    if (this.exposureSliderContainer != null)
      this.exposureSliderContainer.setVisibility(View.INVISIBLE);
  }

  public void setExposureSliderNeutral(boolean neutral)
  {
    if (!isViewAttached())
      return;
    // Neutral shows white text with the plain bar and thumb. Otherwise the text is yellow and the
    // coloured drawables are used.
    this.sliderVal.setTextColor(ContextCompat.getColor(getContext(),
        neutral ? R.color.colorWhite : R.color.colorYellow));
    this.slider.setProgressDrawable(ContextCompat.getDrawable(getContext(),
        neutral ? R.drawable.bar_exposure_progress : R.drawable.bar_exposure_progress_color));
    this.slider.setThumb(ContextCompat.getDrawable(getContext(),
        neutral ? R.drawable.bar_exposure_thumb : R.drawable.bar_exposure_thumb_color));
  }

  public void showExposureValue(float value)
  {
    if (!isViewAttached())
      return;
    TextView localTextView = this.sliderVal;
    Locale localLocale = Locale.ENGLISH;
    Object[] arrayOfObject = new Object[1];
    arrayOfObject[0] = Float.valueOf(value);
    // Uses one decimal, and the English locale always gives a dot separator: -0.67 shows as "-0.7"
    // and 1 shows as "1.0".
    localTextView.setText(String.format(localLocale, "%.1f", arrayOfObject));
  }

  public void placeExposureValue()
  {
    // The label's Y follows the thumb. It uses integer division, so max must be non-zero. Example:
    // paddings 10+10, slider top 100, height 420, max 10, label height 40, min/max height 30.
    // Progress 5 gives -5×400/10 + 110 - 20 + 420 - 20 - 30 = 260. Progress 0 gives 460 and
    // progress 10 gives 60, so more progress moves the label up.
    int padding = this.slider.getPaddingLeft() + this.slider.getPaddingRight();
    int top = this.slider.getTop() + this.slider.getPaddingLeft();
    int negativeProgress = -this.slider.getProgress();
    int max = this.slider.getMax();
    int height = this.slider.getHeight();
    int minMaxHeight = (int)getResources().getDimension(R.dimen.camera_exposure_slider_min_max_height);
    TextView localTextView = this.sliderVal;
    float y = negativeProgress * (height - padding) / max + top - this.sliderVal.getHeight() / 2 + this.slider.getHeight() - padding - minMaxHeight;
    localTextView.setY(y);
  }

  public void showTimerValue(int seconds, boolean withUnit)
  {
    TextView localTextView = this.timer;
    String label;
    // A count of 0 shows "OFF"; 3 shows "3s" with the unit or "3" without it.
    if (seconds != 0){
      label=new StringBuilder().append(String.valueOf(seconds)).append(withUnit?"s":"").toString();
    }else{
      label="OFF";
    }
    localTextView.setText(label);
    this.timer.setAlpha(1.0F);

    // The later alpha(0) replaces alphaBy on the same property, so the label stays fully visible
    // for 300 ms and then fades out over 700 ms.
    this.timer.animate().alphaBy(1.0F).alpha(0.0F).setStartDelay(300L).setDuration(700L);

  }

  public void showSkyCoachMark()
  {
    // Once the coach mark agreement has been recorded, the mark is never shown again.
    if ((MiriVoApp.getUserAgree().getHomeCoachMark()) || (!isViewAttached()))
      return;
    this.coachMarkWall.setVisibility(View.VISIBLE);
    this.skyCoachMark.setVisibility(View.VISIBLE);
    this.skyCoachMark.requestLayout();
    this.skyCoachMark.invalidate();
  }

  public void hideSkyCoachMark()
  {
    if (!isViewAttached())
      return;
    this.coachMarkWall.setVisibility(View.INVISIBLE);
    // The fade-out starts before the mark is set invisible, and the wall disappears at once.
    this.skyCoachMark.startAnimation(AnimationUtils.loadAnimation(getActivityContext(), R.anim.alpha_fade_out_coach_mark));
    this.skyCoachMark.setVisibility(View.INVISIBLE);
  }

  public void showCameraOpenError()
  {
    // The camera could not be opened; the dialog's button closes the screen.
    new AlertDialog.Builder(getActivity()).setMessage(R.string.error_camera_open)
        .setPositiveButton(android.R.string.ok, new CameraDialogClickListener(this)).setCancelable(false).show();
  }

  public final void onDialogClick(DialogInterface dialog, int which)
  {
    // Every dialog button closes the hosting activity, whichever is pressed.
    getActivity().finish();
  }

  private void initMenus()
  {
    // Child fragments that already exist in a container, such as after recreation, are reused;
    // otherwise new ones are made. The filter menu is created with the camera as its selection
    // target.
    this.topMenuFragment = hasChildFragment(this.topMenuContainerId)
        ? (TopMenuFragment)findChildFragment(this.topMenuContainerId)
        : TopMenuFragment.newInstance();
    this.moreMenuFragment = hasChildFragment(this.moreMenuContainerId)
        ? (MoreMenuFragment)findChildFragment(this.moreMenuContainerId)
        : MoreMenuFragment.newInstance();
    this.bottomMenuFragment = hasChildFragment(this.bottomMenuContainerId)
        ? (BottomMenuFragment)findChildFragment(this.bottomMenuContainerId)
        : BottomMenuFragment.newInstance();
    this.filterMenuFragment = hasChildFragment(this.filterMenuContainerId)
        ? (FilterMenuFragment)findChildFragment(this.filterMenuContainerId)
        : FilterMenuFragment.createWithTarget(FilterMenuFragment.SelectionTarget.FRAGMENT_CAMERA);
    // All four are placed in one transaction; commit runs it asynchronously.
    getChildFragmentManager().beginTransaction().replace(this.topMenuContainerId, this.topMenuFragment).replace(this.moreMenuContainerId, this.moreMenuFragment).replace(this.bottomMenuContainerId, this.bottomMenuFragment).replace(this.filterMenuContainerId, this.filterMenuFragment).commit();
  }

  private boolean isTouchInFocusArea(MotionEvent e1, MotionEvent e2)
  {
    // With no second event, only the first point is tested, as for a tap. With focusArea (0, 200,
    // 1080, 1700), a swipe from y 300 to y 1800 is rejected because its end point is outside.
    if (e2 == null)
      return this.focusArea.contains((int)e1.getX(), (int)e1.getY());
    return (this.focusArea.contains((int)e1.getX(), (int)e1.getY())) && (this.focusArea.contains((int)e2.getX(), (int)e2.getY()));
  }

  @OnClick(R.id.camera_coach_mark_wall)
  public void onCoachMarkWallClick()
  {
    if (this.coachMarkWall.isShown())
    {
      hideSkyCoachMark();
      MiriVoApp.getUserAgree().setAgreed(UserAgree.AgreementType.HomeCoachMark, true);
    }
  }

  private void updateNavigationBarSpacer()
  {
    if (!isViewAttached())
      return;
    int navigationBarShown = 1;
    // 0x2 is View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; while it is set, the navigation bar is treated
    // as hidden.
    if (2 == (0x2 & getActivity().getWindow().getDecorView().getSystemUiVisibility()))
      navigationBarShown = 0;
    int tallScreen = 0;
    // A tall screen has a width at most half of its height plus the navigation bar. For example,
    // 1080 / (2094 + 126) ≈ 0.49 counts as tall, while 1080 / (1920 + 126) ≈ 0.53 does not.
    if ((float)DeviceUtil.getScreenSize(getActivity()).x / (DeviceUtil.getNavigationBarHeight(getContext()) + DeviceUtil.getScreenSize(getActivity()).y) <= 0.5F)
      tallScreen = 1;
    int softKeys = 0;
    // Soft keys are assumed only when there is neither a permanent menu key nor a hardware back
    // key (key code 4).
    if (!ViewConfiguration.get(getContext()).hasPermanentMenuKey())
    {
      boolean bool = KeyCharacterMap.deviceHasKey(4);
      softKeys = 0;
      if (!bool)
        softKeys = 1;
    }
    // The spacer is resized to the navigation bar height only when all three conditions hold;
    // otherwise it keeps its height from the layout.
    if ((navigationBarShown == 0) || (tallScreen == 0) || (softKeys == 0))
      return;
    ConstraintLayout.LayoutParams localLayoutParams = (ConstraintLayout.LayoutParams)this.navigationHeightView.getLayoutParams();
    localLayoutParams.height = DeviceUtil.getNavigationBarHeight(getContext());
    this.navigationHeightView.setLayoutParams(localLayoutParams);
  }

  /**
   * Returns the layout resource used for this fragment's view.
   */
  public int setLayout()
  {
    return R.layout.home_camera;
  }
}
