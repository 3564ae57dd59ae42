/*
 * Forwards each load-finished event from a PhotoHolderFragment to the adapter's method of the same
 * name, passing position and shared flag unchanged.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.common.pager;

final class PhotoPagerLoadListener implements PhotoHolderFragment.OnPhotoLoadListener {

    private final PhotoViewPagerAdapter adapter;

    PhotoPagerLoadListener(final PhotoViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPhotoLoadFinished(final int position, final boolean shared) {
        this.adapter.onPhotoLoadFinished(position, shared);
    }
}
