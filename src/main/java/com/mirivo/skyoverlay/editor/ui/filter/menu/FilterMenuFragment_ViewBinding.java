/*
 * Fills the filter menu fragment's view fields from the inflated root view and forwards every
 * touch on that root to the fragment's onTouchSliderContainerArea. The constructor runs the base
 * binding first, then looks up the seven views and installs the touch listener. unbind reverses
 * this: it clears the fields, detaches the listener and only then runs the base unbind. A second
 * unbind throws because the target reference is already null.
 */
package com.mirivo.skyoverlay.editor.ui.filter.menu;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment_ViewBinding;

public class FilterMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and cleared in unbind, so a null value means the bindings are gone.
   */
  private FilterMenuFragment target;

  /**
   * Kept only so unbind can remove the touch listener it installed.
   */
  private View viewSource;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public FilterMenuFragment_ViewBinding(final FilterMenuFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each lookup throws at bind time if the layout lacks the id or the view has another type, so
    // a layout change fails right away.
    target.coachMark = Utils.findRequiredViewAsType(source, R.id.filter_menu_coach_mark, "field 'coachMark'", TextView.class);
    target.coachMarkGuideEnd = Utils.findRequiredViewAsType(source, R.id.filter_menu_coach_mark_guideline_end, "field 'coachMarkGuideEnd'", Guideline.class);
    target.coachMarkGuideStart = Utils.findRequiredViewAsType(source, R.id.filter_menu_coach_mark_guideline_start, "field 'coachMarkGuideStart'", Guideline.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.filter_menu_recycler, "field 'recyclerView'", RecyclerView.class);
    target.slider = Utils.findRequiredViewAsType(source, R.id.filter_menu_slider, "field 'slider'", SeekBar.class);
    target.sliderContainer = Utils.findRequiredViewAsType(source, R.id.filter_menu_slider_container, "field 'sliderContainer'", ConstraintLayout.class);
    target.sliderVal = Utils.findRequiredViewAsType(source, R.id.filter_menu_slider_value, "field 'sliderVal'", TextView.class);
    viewSource = source;
    // The listener sits on the whole root view, not on sliderContainer; the fragment's return
    // value decides whether the touch is consumed or passed on.
    source.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchSliderContainerArea(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    FilterMenuFragment target = this.target;
    // Guards against a double unbind, which would otherwise call setOnTouchListener on a null
    // viewSource.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coachMark = null;
    target.coachMarkGuideEnd = null;
    target.coachMarkGuideStart = null;
    target.recyclerView = null;
    target.slider = null;
    target.sliderContainer = null;
    target.sliderVal = null;

    // Detaching the listener stops later touches from reaching a fragment whose view fields are
    // now null.
    viewSource.setOnTouchListener(null);
    viewSource = null;

    super.unbind();
  }
}
