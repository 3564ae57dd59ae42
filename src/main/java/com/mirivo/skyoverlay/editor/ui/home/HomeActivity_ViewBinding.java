/*
 * Binds the activity's four view fields from a source view and clears them on unbind. The
 * one-argument constructor uses the window's decor view as the source, and each lookup is
 * required, so a missing id or a wrong view type fails during construction instead of leaving a
 * null field.
 */
package com.mirivo.skyoverlay.editor.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        target.cameraContainer = Utils.findRequiredViewAsType(source, R.id.home_camera_container, "field 'cameraContainer'", FrameLayout.class);
        target.permissionRationalDesc = Utils.findRequiredViewAsType(source, R.id.permission_rational_desc, "field 'permissionRationalDesc'", TextView.class);
        target.permissionRationalTitle = Utils.findRequiredViewAsType(source, R.id.permission_rational_title, "field 'permissionRationalTitle'", TextView.class);
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        // unbind may run only once: target is cleared before the fields, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.cameraContainer = null;
            target.permissionRationalDesc = null;
            target.permissionRationalTitle = null;
            target.rootView = null;
        }
    }
}
