/*
 * Connects FeedbackActivity to its layout. The constructor looks up each view by id under the
 * source view and stores it in the matching activity field. It also routes clicks on the back
 * image and the submit button to onViewClicked. unbind reverses this once, clearing the fields and
 * both listeners.
 */
package com.mirivo.skyoverlay.editor.ui.feedback;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.view.ThemeButton;
import com.mirivo.skyoverlay.editor.view.ThemeEditText;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View backView;
  private View submitView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With no source view given, the window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity feedbackActivity, View source) {
    this.target = feedbackActivity;

    View view;
    // findRequiredView throws with this description if the id is absent from the layout, so a
    // missing view fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    feedbackActivity.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops rapid repeat clicks, so one double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        feedbackActivity.onViewClicked(clicked);
      }
    });
    feedbackActivity.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", ThemeEditText.class);
    feedbackActivity.etDesc = Utils.findRequiredViewAsType(source, R.id.etDesc, "field 'etDesc'", ThemeEditText.class);
    feedbackActivity.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", ThemeEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    feedbackActivity.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", ThemeButton.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        feedbackActivity.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind is an error; target is cleared right after so this check holds on the next
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etTitle = null;
    target.etDesc = null;
    target.etEmail = null;
    target.btnSubmit = null;

    // The listeners are removed through the kept view references because the activity fields were
    // nulled above.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
