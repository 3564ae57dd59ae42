/*
 * ButterKnife binding for BaseFragment that only copies the rotate animation duration resource
 * into rotateDuration; no views are bound, so unbind has nothing to release.
 */
package com.mirivo.skyoverlay.editor.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.mirivo.skyoverlay.R;

public class BaseFragment_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public BaseFragment_ViewBinding(BaseFragment target, View source) {
        // Uses the view's context to read the same resource.
        this(target, source.getContext());
    }

    @UiThread
    public BaseFragment_ViewBinding(BaseFragment target, Context context) {
        Resources res = context.getResources();
        target.rotateDuration = res.getInteger(R.integer.photo_image_rotate_anim_duration);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
