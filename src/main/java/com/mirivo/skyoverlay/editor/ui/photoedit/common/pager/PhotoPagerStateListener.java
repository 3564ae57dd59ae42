/*
 * Forwards each success or failure report from a PhotoHolderFragment to the adapter's
 * onPhotoStateChanged, passing the page position and outcome unchanged.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.common.pager;

final class PhotoPagerStateListener implements PhotoHolderFragment.OnPhotoStateListener {

    private final PhotoViewPagerAdapter adapter;

    PhotoPagerStateListener(final PhotoViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPhotoStateChanged(final int position, final boolean goodCase) {
        this.adapter.onPhotoStateChanged(position, goodCase);
    }
}
