/*
 * Wires TopMenuFragment to its layout. The constructor looks up each of the five required button
 * views, stores it in the matching fragment field and gives it a debouncing click listener that
 * calls onViewClicked. It also keeps its own references to those views, so unbind can clear their
 * listeners, null the fragment fields and the stored views, and then hand off to the base binding.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.top;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment_ViewBinding;

public class TopMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TopMenuFragment target;

  private View aspectRatioView;

  private View closeView;

  private View moreView;

  private View rotateView;

  private View skyView;

  private View viewSource;

  @UiThread
  public TopMenuFragment_ViewBinding(final TopMenuFragment target, View source) {
    // The base binding receives the fragment and the source view's context before any field here
    // is set.
    super(target, source.getContext());

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.top_menu_aspect_ratio, "field 'aspectRatio' and method 'onViewClicked'");
    target.aspectRatio = Utils.castView(view, R.id.top_menu_aspect_ratio, "field 'aspectRatio'", ImageView.class);
    aspectRatioView = view;
    // DebouncingOnClickListener drops repeat clicks that land before the previous one has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_menu_back, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.top_menu_back, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_menu_more_menu, "field 'more' and method 'onViewClicked'");
    target.more = Utils.castView(view, R.id.top_menu_more_menu, "field 'more'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_menu_rotate, "field 'rotate' and method 'onViewClicked'");
    target.rotate = Utils.castView(view, R.id.top_menu_rotate, "field 'rotate'", ImageView.class);
    rotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_menu_sky, "field 'sky' and method 'onViewClicked'");
    target.sky = Utils.castView(view, R.id.top_menu_sky, "field 'sky'", ImageView.class);
    skyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    viewSource = source;
    // The sky view is looked up a second time; listFilteringNull wraps it in a list without null
    // entries, so icons holds that one view.
    target.icons = Utils.listFilteringNull(
      Utils.<ImageView>findRequiredViewAsType(source, R.id.top_menu_sky, "field 'icons'", ImageView.class)
    );
  }

  @Override
  public void unbind() {
    TopMenuFragment target = this.target;
    // A second unbind fails here, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aspectRatio = null;
    target.close = null;
    target.more = null;
    target.rotate = null;
    target.sky = null;
    target.icons = null;

    aspectRatioView.setOnClickListener(null);
    aspectRatioView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    rotateView.setOnClickListener(null);
    rotateView = null;
    skyView.setOnClickListener(null);
    skyView = null;
    viewSource.setOnClickListener(null);
    viewSource = null;

    // The base binding is released last, after this class has cleared everything it set.
    super.unbind();
  }
}
