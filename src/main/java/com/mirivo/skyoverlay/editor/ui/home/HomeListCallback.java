package com.mirivo.skyoverlay.editor.ui.home;

import com.mirivo.skyoverlay.editor.core.Permission;

import java.util.List;

/**
 * The activity field is never assigned here, so the callback throws unless it is set first.
 */
final class HomeListCallback implements Permission.DoNotRequestListener {

    private HomeActivity activity;

    @Override
    public final void onDoNotRequest(List list) {
        activity.onPictureClick(list);
    }
}
