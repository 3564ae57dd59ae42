/*
 * Binds the camera screen's layout views to CameraFragment fields and wires one click handler,
 * then undoes both on unbind. The constructor first passes the target and the source's context to
 * BaseFragment_ViewBinding, then looks up each view by id in the source view and stores it in the
 * matching field of the target. unbind may run only once; after it, the fragment holds none of
 * these views and the source view has no click listener from here.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.camera1.view.CameraViewEx;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment_ViewBinding;
import com.mirivo.skyoverlay.editor.ui.common.VerticalSeekBar;

public class CameraFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private CameraFragment target;

  /**
   * Kept only so unbind can remove the click listener placed on the root view.
   */
  private View viewSource;

  @UiThread
  public CameraFragment_ViewBinding(final CameraFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each lookup throws if the id is absent from source or, for the typed form, the view is not
    // of the given class; the quoted text names the field in that error. Every field set here is
    // cleared again in unbind, so a field added or renamed must change in both places.
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.camera_bottom_menu_container, "field 'bottomContainer'", FrameLayout.class);
    target.bottomHiderContainer = Utils.findRequiredView(source, R.id.camera_bottom_hider_container, "field 'bottomHiderContainer'");
    target.cameraEffect = Utils.findRequiredView(source, R.id.camera_effect, "field 'cameraEffect'");
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", CameraViewEx.class);
    target.cameraViewContainer = Utils.findRequiredViewAsType(source, R.id.camera_view_container, "field 'cameraViewContainer'", ConstraintLayout.class);
    target.coachMarkWall = Utils.findRequiredView(source, R.id.camera_coach_mark_wall, "field 'coachMarkWall'");
    target.exposureSliderContainer = Utils.findRequiredViewAsType(source, R.id.camera_exposure_slider_container, "field 'exposureSliderContainer'", ConstraintLayout.class);
    target.filterCloud = Utils.findRequiredViewAsType(source, R.id.camera_filter_cloud, "field 'filterCloud'", ImageView.class);
    target.filterContainer = Utils.findRequiredViewAsType(source, R.id.camera_filter_menu_container, "field 'filterContainer'", FrameLayout.class);
    target.filterNameContainer = Utils.findRequiredViewAsType(source, R.id.camera_filter_name_container, "field 'filterNameContainer'", ConstraintLayout.class);
    target.filterNameE = Utils.findRequiredViewAsType(source, R.id.camera_filter_name_e, "field 'filterNameE'", TextView.class);
    target.filterNameK = Utils.findRequiredViewAsType(source, R.id.camera_filter_name_k, "field 'filterNameK'", TextView.class);
    target.focusView = Utils.findRequiredViewAsType(source, R.id.camera_focus, "field 'focusView'", FocusImageView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.camera_grid, "field 'gridView'", ImageView.class);
    target.moreContainer = Utils.findRequiredViewAsType(source, R.id.camera_more_menu_container, "field 'moreContainer'", FrameLayout.class);
    target.navigationHeightView = Utils.findRequiredView(source, R.id.camera_navigation_bar_height, "field 'navigationHeightView'");
    target.skyCoachMark = Utils.findRequiredViewAsType(source, R.id.camera_sky_coach_mark, "field 'skyCoachMark'", AppCompatTextView.class);
    target.slider = Utils.findRequiredViewAsType(source, R.id.camera_exposure_slider, "field 'slider'", VerticalSeekBar.class);
    target.sliderVal = Utils.findRequiredViewAsType(source, R.id.camera_exposure_slider_value, "field 'sliderVal'", TextView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.camera_timer, "field 'timer'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.camera_top_menu_container, "field 'topContainer'", FrameLayout.class);
    target.topHiderContainer = Utils.findRequiredView(source, R.id.camera_top_hider_container, "field 'topHiderContainer'");
    viewSource = source;
    // The listener goes on the source view itself rather than on coachMarkWall, so any click on
    // the root that no child consumes calls onCoachMarkWallClick; the debouncing base drops a
    // click that arrives right after an accepted one.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCoachMarkWallClick();
      }
    });
  }

  @Override
  public void unbind() {
    CameraFragment target = this.target;
    if (target == null){
      throw new IllegalStateException("Bindings already cleared.");}
    // Cleared before the fields so that a repeated unbind fails at the check above instead of
    // running again.
    this.target = null;

    target.bottomContainer = null;
    target.bottomHiderContainer = null;
    target.cameraEffect = null;
    target.cameraView = null;
    target.cameraViewContainer = null;
    target.coachMarkWall = null;
    target.exposureSliderContainer = null;
    target.filterCloud = null;
    target.filterContainer = null;
    target.filterNameContainer = null;
    target.filterNameE = null;
    target.filterNameK = null;
    target.focusView = null;
    target.gridView = null;
    target.moreContainer = null;
    target.navigationHeightView = null;
    target.skyCoachMark = null;
    target.slider = null;
    target.sliderVal = null;
    target.timer = null;
    target.topContainer = null;
    target.topHiderContainer = null;

    // The anonymous listener captures target, so removing it stops the view from keeping the
    // fragment reachable.
    viewSource.setOnClickListener(null);
    viewSource = null;

    // Runs after this subclass has released its own fields and listener.
    super.unbind();
  }
}
