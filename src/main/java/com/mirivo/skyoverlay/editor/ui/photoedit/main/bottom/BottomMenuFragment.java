/*
 * Bottom menu fragment for the main photo edit screen. It plugs a BottomMenuPresenter into the
 * shared bottom-fragment base and keeps its own cache of looked-up views. findView fills the cache
 * lazily from the fragment's root view, and onDestroyView empties it so views from a destroyed
 * layout are not handed out. Factory is the public way to build instances.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.main.bottom;

import android.view.View;

import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseBottomFragment;
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseBottomPresenter;

import java.util.HashMap;

public final class BottomMenuFragment extends PhotoBaseBottomFragment<PhotoBottomMenuMvpView> implements PhotoBottomMenuMvpView {


    /**
     * Shared factory instance; the byte argument is ignored and only leads to the private no-arg
     * constructor.
     */
    public static final Factory factory = new Factory((byte) 0);
    /**
     * Maps a boxed view id to its view; it is created on first lookup.
     */
    private HashMap viewCache;

    @Override
    public final View findView(int id) {

        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View resview = (View)viewCache.get(id);

        // A cached null also lands here, so an id that was not found is looked up again on every
        // call.
        if (resview == null) {

            View view = getView();
            // Before the view exists or after it is destroyed there is no root, so null is
            // returned and nothing is cached.
            if (view == null) {
                return null;
            }

            resview = view.findViewById(id);
            viewCache.put(id, resview);
        }
        return resview;

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown, so the next layout's views are looked up fresh.
        clearViewCache();
    }

    @Override
    public final void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }


    @Override
    public final PhotoBaseBottomPresenter<PhotoBottomMenuMvpView> createPresenter() {
        return new BottomMenuPresenter();
    }


    public static final class Factory {
        private Factory() {
        }

        Factory(byte b) {
            this();
        }

        public final BottomMenuFragment create() {
            return new BottomMenuFragment();
        }
    }
}
