/*
 * Wires BottomMenuFragment to its layout. The constructor finds each required view by id, casts it
 * into the fragment's public fields and reads animDuration. It gives the filter, gallery, shutter
 * and timer views debounced click listeners that all call onViewClicked. Those views are also kept
 * here so unbind can detach their listeners and null the fragment's fields. unbind may run only
 * once per binding.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.bottom;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment_ViewBinding;
import com.mirivo.skyoverlay.editor.ui.home.camera.ShutterView;

public class BottomMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BottomMenuFragment target;

  private View filterView;
  private View galleryView;
  private View shutterView;
  private View viewSource;
  private View timerView;

  @UiThread
  public BottomMenuFragment_ViewBinding(final BottomMenuFragment fragment, final View source) {
    super(fragment, source.getContext());

    this.target = fragment;

    View view;
    // findRequiredView throws when the id is missing from source. The quoted text names the field
    // and method for that error message.
    view = Utils.findRequiredView(source, R.id.bottom_menu_filter, "field 'filter' and method 'onViewClicked'");
    fragment.filter = Utils.castView(view, R.id.bottom_menu_filter, "field 'filter'", ImageView.class);
    filterView=view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one's re-enable
    // has run, which guards onViewClicked against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_menu_gallery, "field 'gallery' and method 'onViewClicked'");
    fragment.gallery = Utils.castView(view, R.id.bottom_menu_gallery, "field 'gallery'", ImageView.class);
    galleryView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onViewClicked(view);
      }
    });
    fragment.guideTopOnOpenedFilter = Utils.findRequiredViewAsType(source, R.id.bottom_menu_filter_opened_guideline_top, "field 'guideTopOnOpenedFilter'", Guideline.class);
    fragment.mainContainer = Utils.findRequiredViewAsType(source, R.id.bottom_menu_main_container, "field 'mainContainer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.bottom_menu_shutter, "field 'shutter' and method 'onViewClicked'");
    fragment.shutter = Utils.castView(view, R.id.bottom_menu_shutter, "field 'shutter'", ShutterView.class);
    shutterView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onViewClicked(view);
      }
    });
    fragment.timerContainer = Utils.findRequiredViewAsType(source, R.id.bottom_menu_timer_container, "field 'timerContainer'", ConstraintLayout.class);
    // The root view is kept so unbind can also clear its click listener.
    viewSource = source;
    // The timer button has no field on the fragment; only its listener and a reference for unbind
    // are stored.
    view = Utils.findRequiredView(source, R.id.bottom_menu_timer, "method 'onViewClicked'");
    this.timerView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onViewClicked(view);
      }
    });
    // listFilteringNull wraps the single gallery view into the icons list and drops nulls.
    fragment.icons = Utils.listFilteringNull(
      Utils.findRequiredView(source, R.id.bottom_menu_gallery, "field 'icons'"));
      // Read from resources rather than from a view, to fill the @BindInt field.
      fragment.animDuration = source.getContext().getResources().getInteger(R.integer.base_view_anim_duration);
  }

  @Override
  public void unbind() {
    // target is nulled before any clearing, so a second unbind throws IllegalStateException
    // instead of running again on cleared fields.
    final BottomMenuFragment target=this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.filter = null;
    target.gallery = null;
    target.guideTopOnOpenedFilter = null;
    target.mainContainer = null;
    target.shutter = null;
    target.timerContainer = null;
    target.icons = null;

    // Each stored view loses its listener, so the fragment is no longer reachable through those
    // listeners.
    filterView.setOnClickListener(null);
    this.filterView = null;
    galleryView.setOnClickListener(null);
    this.galleryView = null;
    shutterView.setOnClickListener(null);
    this.shutterView = null;
    viewSource.setOnClickListener(null);
    this.viewSource = null;
    timerView.setOnClickListener(null);
    this.timerView = null;

    super.unbind();
  }
}
