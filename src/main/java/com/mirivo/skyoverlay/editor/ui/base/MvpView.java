package com.mirivo.skyoverlay.editor.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.Animation;

/**
 * Contract a presenter uses to drive its screen without holding a concrete view type.
 */
public interface MvpView {
    String TAG = "MvpView";

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void showError(Throwable message);

    Context getContext2();

    void dismissDialog();

    void startAnimation2(Animation animation);

    void stopAnimation(Animation animation);

    /**
     * Lets a presenter post UI work from a background thread.
     */
    void runOnUiThread2(Runnable run);

    Resources getResources2();
}
