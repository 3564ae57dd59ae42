/*
 * Forwards the permissions the Permission helper marks as not to be requested again to
 * finishOnDenied, which ignores the list and closes the screen.
 */
package com.mirivo.skyoverlay.editor.ui.home;

import com.mirivo.skyoverlay.editor.core.Permission;

import java.util.List;

final class HomeDeniedListCallback implements Permission.DoNotRequestListener {

    private final HomeActivity activity;

    HomeDeniedListCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDoNotRequest(List list) {
        activity.finishOnDenied(list);
    }
}
