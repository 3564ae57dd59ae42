package com.mirivo.skyoverlay.editor.ui.setting.center;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment_ViewBinding;

/**
 * Binds click handlers for the settings center and releases them in unbind.
 */
public class CenterMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CenterMenuFragment target;

  private View viewSource;

  private View shareAppView;

  private View rateAppView;

  private View feedbackView;

  @UiThread
  public CenterMenuFragment_ViewBinding(final CenterMenuFragment target, View source) {
    super(target, source.getContext());

    this.target = target;
    this.viewSource = source;

    // Handlers declared without view ids are bound to the root view
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPositionSaveClick();
        target.onWaterMarkClick();
        target.onSilentModeClick();
        target.onPicnicNewsClick();
        target.onReviewClick();
        target.onNoticeClick();
        target.onHelpTranslateClick();
        target.onSpecialThanksToClick();
        target.onProgramInfoClick();
        target.onTermsOfService();
      }
    });
    // Fails with an exception if the layout has no view with this id.
    shareAppView = Utils.findRequiredView(source, R.id.setting_share_app, "method 'onViewClicked'");
    shareAppView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    rateAppView = Utils.findRequiredView(source, R.id.setting_rate_app, "method 'onViewClicked'");
    rateAppView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    feedbackView = Utils.findRequiredView(source, R.id.setting_center_feedback, "method 'onViewClicked'");
    feedbackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind is an error, since target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are cleared before references are dropped, so the views stop holding the fragment.
    viewSource.setOnClickListener(null);
    viewSource = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    rateAppView.setOnClickListener(null);
    rateAppView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;

    super.unbind();
  }
}
