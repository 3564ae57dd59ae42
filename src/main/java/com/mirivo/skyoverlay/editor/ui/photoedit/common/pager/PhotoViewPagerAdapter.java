/*
 * holders maps positions to live fragments: instantiateItem fills it and destroyItem clears it, so
 * getHolderView sees only pages the pager holds. onPhotoStateChanged records each page's outcome
 * in loaded and sends a copy to the support-info listener. onPhotoLoadFinished tells the
 * holder-prepared listener, then runs any waiting ready callback with the recorded outcome.
 * runWhenReady either runs a callback at once or leaves it waiting for that report.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.common.pager;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mirivo.skyoverlay.camera_common.media.media.MediaContent;

import java.util.ArrayList;
import java.util.List;

/**
 * One PhotoHolderFragment a content. Reports each page's load (holder prepared), which pages
 * loaded (support info), and runs a ready callback once its page has loaded.
 */
public class PhotoViewPagerAdapter extends FragmentStatePagerAdapter implements PhotoViewPagerContract {

    /**
     * The adapter's own copy, so later edits to the caller's list don't reach the pager until
     * setContents runs again.
     */
    private final List<MediaContent> contents = new ArrayList<>();
    private final SparseArray<PhotoHolderFragment> holders = new SparseArray<>();
    /**
     * Pages that finished loading, true when the picture loaded.
     */
    private final SparseBooleanArray loaded = new SparseBooleanArray();
    /**
     * One waiting callback per position; a second runWhenReady before that page loads replaces the
     * first.
     */
    private final SparseArray<ReadyCallback> readyCallbacks = new SparseArray<>();
    private OnPageSelectedListener holderPreparedListener;
    private OnSelectionChangedListener supportInfoListener;

    public PhotoViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public void setOnHolderPreparedListener(OnPageSelectedListener listener) {
        this.holderPreparedListener = listener;
    }

    @Override
    public void setOnSupportInfoListener(OnSelectionChangedListener listener) {
        this.supportInfoListener = listener;
    }

    @Override
    public void setContents(List<MediaContent> contents) {
        this.contents.clear();
        this.contents.addAll(contents);
        // Only the outcomes are cleared; waiting callbacks stay and run when their position next
        // reports a finished load.
        loaded.clear();
        notifyDataSetChanged();
    }

    @Override
    public void runWhenReady(int position, ReadyCallback callback) {
        // indexOfKey is used rather than get, because get returns false both for a page not yet
        // loaded and for one that failed.
        if (loaded.indexOfKey(position) < 0) {
            readyCallbacks.put(position, callback);
        } else {
            runReadyCallback(callback, loaded.get(position));
        }
    }

    /**
     * The pager keeps the pages next to the current one, so a neighbour is already created and
     * loading by the time it is asked for.
     */
    @Override
    public void preloadPage(int position) {
    }

    @Override
    public View getHolderView(int position) {
        PhotoHolderFragment holder = holders.get(position);
        return holder == null ? null : holder.getImageView();
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        PhotoHolderFragment holder = PhotoHolderFragment.newInstance(contents.get(position), position);
        holder.setSharedElementEnabled(true);
        return holder;
    }

    /**
     * Restored pages come back without listeners, so they are set on every page here.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super returns the existing fragment when the FragmentManager already holds one for this
        // page.
        PhotoHolderFragment holder = (PhotoHolderFragment) super.instantiateItem(container, position);
        holder.setStateListener(new PhotoPagerStateListener(this));
        holder.setLoadListener(new PhotoPagerLoadListener(this));
        // put replaces any earlier fragment stored at the same position.
        holders.put(position, holder);
        return holder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        holders.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Pages are rebuilt whenever the contents change.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // With POSITION_NONE, notifyDataSetChanged destroys and recreates every page, and
        // destroyItem then clears holders.
        return POSITION_NONE;
    }

    void onPhotoLoadFinished(int position, boolean shared) {
        if (holderPreparedListener != null) {
            holderPreparedListener.onPageSelected(position, shared);
        }
        // Uses the outcome stored by onPhotoStateChanged. If none is stored yet for this position,
        // get returns false and onViewPagerIdle runs.
        ReadyCallback callback = readyCallbacks.get(position);
        if (callback != null) {
            // Removed before it runs, so each callback runs at most once.
            readyCallbacks.remove(position);
            runReadyCallback(callback, loaded.get(position));
        }
    }

    void onPhotoStateChanged(int position, boolean success) {
        loaded.put(position, success);
        if (supportInfoListener != null) {
            // The listener gets a clone, so its copy doesn't change as later pages load.
            supportInfoListener.onSelectionChanged(loaded.clone());
        }
    }

    private static void runReadyCallback(ReadyCallback callback, boolean success) {
        // A loaded picture gives onViewPagerReady; a failed one gives onViewPagerIdle.
        if (success) {
            callback.onViewPagerReady();
        } else {
            callback.onViewPagerIdle();
        }
    }
}
