package com.mirivo.skyoverlay.editor.ui.setting.center;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment_ViewBinding;

/**
 * Connects the menu's clickable rows to the fragment's handlers and removes those connections on
 * unbind. Ten setting rows share one listener that dispatches by view id, while share, rate and
 * feedback each get their own listener, which calls onViewClicked with the tapped view. All
 * listeners are debounced. Unbind must run exactly once, and after it every field is cleared.
 */
public class CenterMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CenterMenuFragment target;

  /**
   * Held so unbind can clear the listener from each row; its order follows the switch cases but
   * does not need to.
   */
  private View[] rowViews;

  private View shareAppView;

  private View rateAppView;

  private View feedbackView;

  @UiThread
  public CenterMenuFragment_ViewBinding(final CenterMenuFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each handler is bound to its own row
    DebouncingOnClickListener rowListener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        switch (view.getId()) {
          case R.id.setting_position_save: target.onPositionSaveClick(); break;
          case R.id.setting_water_mark: target.onWaterMarkClick(); break;
          case R.id.setting_silent_mode: target.onSilentModeClick(); break;
          case R.id.setting_picnic_news: target.onPicnicNewsClick(); break;
          case R.id.setting_review: target.onReviewClick(); break;
          case R.id.setting_notice: target.onNoticeClick(); break;
          case R.id.setting_help_translate: target.onHelpTranslateClick(); break;
          case R.id.setting_special_thanks: target.onSpecialThanksToClick(); break;
          case R.id.setting_program_info: target.onProgramInfoClick(); break;
          case R.id.setting_terms_of_service: target.onTermsOfService(); break;
        }
      }
    };
    // findRequiredView fails if a row id is absent from the layout; the description string names
    // the handler that needed the row in that error.
    rowViews = new View[] {
      Utils.findRequiredView(source, R.id.setting_position_save, "method 'onPositionSaveClick'"),
      Utils.findRequiredView(source, R.id.setting_water_mark, "method 'onWaterMarkClick'"),
      Utils.findRequiredView(source, R.id.setting_silent_mode, "method 'onSilentModeClick'"),
      Utils.findRequiredView(source, R.id.setting_picnic_news, "method 'onPicnicNewsClick'"),
      Utils.findRequiredView(source, R.id.setting_review, "method 'onReviewClick'"),
      Utils.findRequiredView(source, R.id.setting_notice, "method 'onNoticeClick'"),
      Utils.findRequiredView(source, R.id.setting_help_translate, "method 'onHelpTranslateClick'"),
      Utils.findRequiredView(source, R.id.setting_special_thanks, "method 'onSpecialThanksToClick'"),
      Utils.findRequiredView(source, R.id.setting_program_info, "method 'onProgramInfoClick'"),
      Utils.findRequiredView(source, R.id.setting_terms_of_service, "method 'onTermsOfService'")
    };
    for (View row : rowViews)
      row.setOnClickListener(rowListener);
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
    // A second call throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops each view's reference to its listener and, through it, to the
    // fragment.
    for (View row : rowViews)
      row.setOnClickListener(null);
    rowViews = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    rateAppView.setOnClickListener(null);
    rateAppView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;

    // The base unbind runs last, after this class has cleared its own views.
    super.unbind();
  }
}
