package com.mirivo.skyoverlay.editor.ui.home;

import com.mirivo.skyoverlay.editor.core.Permission;

import java.util.List;

/**
 * Hands the permissions marked never to be requested again to the home screen.
 */
final class HomeListCallback implements Permission.DoNotRequestListener {

    private final HomeActivity activity;

    HomeListCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDoNotRequest(List list) {
        activity.onDoNotRequestPermissions(list);
    }
}
