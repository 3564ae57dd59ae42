/*
 * Supplies the shared-element mapping for an exit transition by asking a thumbnail fragment for
 * the view that matches each transition name. The nested builder holds the fragment until build()
 * passes it to the package-private constructor, and the callback reads that fragment on every
 * mapping pass.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.transition;

import android.view.View;

import androidx.core.app.SharedElementCallback;

import com.mirivo.skyoverlay.editor.ui.gallery.thumbnail.ThumbnailFragment;

import java.util.List;
import java.util.Map;

public class ExitSharedTransition extends SharedElementCallback {

    private static final String TAG = "ExitSharedTransition";

    private ThumbnailFragment transitionRoleFragment;

    ExitSharedTransition(ThumbnailFragment transitionRoleFragment) {
        this.transitionRoleFragment = transitionRoleFragment;
    }

    public static ExitSharedTransitionBuilder builder() {
        return new ExitSharedTransitionBuilder();
    }

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        for (String name : names) {
            View view = this.transitionRoleFragment.findThumbnailView(name);
            if (view != null) {
                sharedElements.put(name, view);
            }
        }
    }

    public static class ExitSharedTransitionBuilder {
        private ThumbnailFragment transitionRoleFragment;

        ExitSharedTransitionBuilder() {
        }

        public ExitSharedTransition.ExitSharedTransitionBuilder setTransitionRoleFragment(ThumbnailFragment transitionRoleFragment) {
            this.transitionRoleFragment = transitionRoleFragment;
            return this;
        }

        public ExitSharedTransition build() {
            return new ExitSharedTransition(this.transitionRoleFragment);
        }

        @Override
        public String toString() {
            return "ExitSharedTransition.ExitSharedTransitionBuilder(transitionRoleFragment=" + this.transitionRoleFragment + ")";
        }
    }
}
