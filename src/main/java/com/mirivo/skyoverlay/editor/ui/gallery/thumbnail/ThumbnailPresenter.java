/*
 * Drives a thumbnail grid: it loads a media folder's contents on an IO thread, writes each item
 * into the adapter slot by slot on the main thread, then trims leftover items and reports the
 * count to the view. Bus ThumbnailEvents select or refresh folders, scroll the grid and toggle a
 * shadow, but only the presenter whose id attachView stored last acts on them. Taps, top clicks
 * and scroll requests go back out as GalleryEvents on the bus. Position callbacks from the shared
 * PhotoFunction move the grid.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail;

import android.graphics.Point;
import android.view.View;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.galleryUtils.StorageUtil;
import com.mirivo.skyoverlay.camera_common.media.media.MediaContent;
import com.mirivo.skyoverlay.camera_common.media.media.MediaFolder;
import com.mirivo.skyoverlay.camera_common.media.media.MediaRepository;
import com.mirivo.skyoverlay.camera_common.media.mediaUtils.RxUtil;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.ui.base.BasePresenter;
import com.mirivo.skyoverlay.editor.ui.gallery.GalleryEvent;
import com.mirivo.skyoverlay.editor.ui.photoedit.common.PhotoFunction;
import com.mirivo.skyoverlay.editor.utils.BusProvider;
import com.squareup.otto.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ThumbnailPresenter extends BasePresenter<ThumbnailMvpView> implements PhotoFunction.PositionListener {
    private static final String TAG = "ThumbnailPresenter";
    // id of the presenter that is currently attached; events are only handled by that one
    private static int activePresenterId;
    /**
     * Subscription of the running load; cancelCalls disposes it before each new load and on
     * detach.
     */
    private Disposable disposable;
    private MediaFolder folder;
    private ThumbnailAdapterContract adapter;
    /**
     * Bucket id from the last FOLDER_SELECT or FOLDER_REFRESH event; while it is null,
     * postPictureSelect falls back to a fixed total-bucket string.
     */
    public String selectedFolder;
    /**
     * Next adapter slot to fill during a load; after completion it equals the number of items
     * loaded.
     */
    private int loadedCount;

    @Override // com.mirivo.skyoverlay.editor.ui.base.BasePresenter
    public void attachView(ThumbnailMvpView thumbnailMvpView) {
        // Stored before the base attach, so the most recently attached presenter takes over event
        // handling; detachView does not reset it.
        activePresenterId = getId();
        super.attachView(thumbnailMvpView);
        MiriVoApp.getPhotoFunction().getPositionListeners().add(this);
    }

    @Override // com.mirivo.skyoverlay.editor.ui.base.BasePresenter
    public void detachView() {
        super.detachView();
        // Unregistering here stops onPosition calls after the view is gone.
        MiriVoApp.getPhotoFunction().getPositionListeners().remove(this);
        // Stops any running load so no more results are written to the adapter after detach.
        cancelCalls();
    }

    public void setAdapter(ThumbnailAdapterContract thumbnailAdapterContract) {
        this.adapter = thumbnailAdapterContract;
    }

    public void selectFolder(String bucketId) {
        // Clearing first empties the grid when switching folders; refreshFolder skips this, so the
        // old thumbnails stay until they are overwritten slot by slot.
        this.adapter.clearItems();
        Log.e("selectFolder: ", "bucketId ==> " + bucketId);
        this.folder = MediaRepository.getInstance().getFolder(bucketId);
        loadContents();
    }

    public void refreshFolder(String bucketId) {
        this.folder = MediaRepository.getInstance().getFolder(bucketId);
        loadContents();
    }

    public void postPictureSelect(MediaContent content, View view, int position, Point location, Point size) {
        Log.e("postPictureSelect: ", "content ==> " + content);
        if (this.selectedFolder == null) {
            this.selectedFolder = "self.bucket.total";
        }
        GalleryEvent event = new GalleryEvent(GalleryEvent.Type.PICTURE_SELECT);
        event.setContent(content);
        event.setView(view);
        event.setPath(this.selectedFolder);
        event.setPosition(position);
        event.setLocation(location);
        event.setSize(size);
        postEvent(event);
    }

    public void requestScroll() {
        postScrollEvent();
    }

    public void cancelCalls() {
        RxUtil.dispose(this.disposable);
        this.loadedCount = 0;
    }

    /**
     * Returns whether the click was consumed: false with no effect while the shadow is hidden,
     * otherwise it hides the shadow, posts TOP_CLICK and returns true.
     */
    public boolean handleTopClick(boolean shadowVisible) {
        if (!shadowVisible) {
            return false;
        }
        getView().setShadowVisible(false);
        postEvent(new GalleryEvent(GalleryEvent.Type.TOP_CLICK));
        return true;
    }

    //region load functions
    private void loadContents() {
        Log.e("loadContents: ", "called");
        // Resetting loadedCount here makes every load start writing at slot 0.
        cancelCalls();
        Log.e("loadContents: ", "folder.getBucketId() ==> " + this.folder.getBucketId());
        // Loading runs on the IO scheduler and results are delivered on the main thread, so
        // adapter and view updates happen there.
        this.disposable = MediaRepository.getInstance().loadContents(this.folder.getBucketId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MediaLoadConsumer(this), new LoadErrorConsumer(this), new CompletionAction(this));
    }

    public final void onContentLoaded(MediaContent content){
        Log.e("onContentLoaded: ", "content ==> " + content);
        ThumbnailAdapterContract thumbnailAdapterContract = this.adapter;
        // Example: three emitted items land in slots 0, 1 and 2, which leaves loadedCount at 3.
        int slot = this.loadedCount;
        this.loadedCount = slot + 1;
        thumbnailAdapterContract.setItem(content, slot);
    }
    public final void onLoadError(Throwable error){
        // The count is not reset and the adapter is not trimmed here, so items written before the
        // error stay in place.
        getView().showError(error);
    }

    public final void onLoadComplete(){
        getView().updateEmptyState(this.loadedCount);
        // Drops stale items past the last written slot: after 3 items are loaded into a grid that
        // held 10, slots 3 to 9 are removed.
        this.adapter.removeItemsFrom(this.loadedCount);
    }
    //endregion

    public View findItemView(String transitionName) {
        return this.adapter.findViewByTransitionName(transitionName);
    }

    public void scrollToPosition(int position) {
        // Position 0 scrolls only for the app picture folder or the total path; any other position
        // always scrolls. A folder must have been selected or refreshed first.
        if (position == 0) {
            String folderPath = this.folder.getFolderPath();
            if (!(folderPath.equals(StorageUtil.getAppPictureDir().getPath()) || folderPath.equals("self.path.total"))) {
                return;
            }
        }
        getView().scrollToItem(position, false);
    }

    @Override
    public void onPosition(int position, int total) {
        Log.e("onPosition: ", "ThumbnailPresenter no. => " + position + " / " + total);
        // total is only logged.
        scrollToPosition(position);
    }

    @Subscribe
    public void onEvent(ThumbnailEvent event) {
        Log.e("onEvent: ", "activePresenterId ==> " + activePresenterId);
        Log.e("onEvent: ", "getId() ==> " + getId());
        Log.e("onEvent: ", "event.getType() ==> " + event.getType());
        // A presenter that receives the event ignores it unless it was the last one attached.
        if (activePresenterId == getId()) {
            // FOLDER_REFRESH and SHOW_SHADOW return early, so the shadow is left as it is or
            // shown; SCROLL_UP, FOLDER_SELECT and HIDE_SHADOW break out to the hide call below.
            switch (event.getType()) {
                case SCROLL_UP:
                    getView().scrollToItem(0, false);
                    break;
                case FOLDER_SELECT:
                    this.selectedFolder = event.getFolder();
                    selectFolder(this.selectedFolder);
                    break;
                case FOLDER_REFRESH:
                    this.selectedFolder = event.getFolder();
                    refreshFolder(this.selectedFolder);
                    return;
                case SHOW_SHADOW:
                    getView().setShadowVisible(true);
                    return;
                case HIDE_SHADOW:
                    break;
                default:
                    return;
            }
            getView().setShadowVisible(false);
        }
    }

    private void postScrollEvent() {
        postEvent(new GalleryEvent(GalleryEvent.Type.SCROLL));
    }

    private void postEvent(Object event) {
        // Null events are dropped rather than posted to the bus.
        if (event != null) {
            BusProvider.getBus().post(event);
        }
    }
}
