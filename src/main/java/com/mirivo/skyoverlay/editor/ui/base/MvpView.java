/*
 * Contract a screen fulfils so presentation code can close it, show messages, errors and
 * animations, reach its context and resources, and post work to the UI thread.
 */
package com.mirivo.skyoverlay.editor.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.Animation;

public interface MvpView {
    String TAG = "MvpView";

    void finishActivity();

    void finishActivityAndRemoveTask();

    void showMessage(String message);

    void showError(Throwable message);

    Context getActivityContext();

    void dismissDialog();

    void showView(Animation animation);

    void hideView(Animation animation);

    void runOnUiThread(Runnable run);

    Resources getActivityResources();
}
