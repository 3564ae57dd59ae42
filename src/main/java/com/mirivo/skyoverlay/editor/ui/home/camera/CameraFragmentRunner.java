/*
 * Wraps CameraFragment.runQueuedAction in a Runnable, so the fragment's queued action can be
 * posted or scheduled anywhere a Runnable is accepted.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

final class CameraFragmentRunner implements Runnable {
    private final CameraFragment fragment;

    CameraFragmentRunner(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.runQueuedAction();
    }
}
