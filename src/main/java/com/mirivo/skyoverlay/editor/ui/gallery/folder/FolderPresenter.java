/*
 * Keeps the folder list and the chosen folder in step with the media repository, and informs other
 * gallery parts by posting bus events. While a view is attached it listens to the repository, and
 * each loading change runs cancelCalls. cancelCalls picks a current folder, sorts the folders,
 * pushes them to the adapter and posts refresh events. A tap on the same bucket asks only for a
 * scroll-up; a new bucket becomes current and posts folder-select events. In both cases a gallery
 * FOLDER_SELECT event then carries the current bucket id.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.folder;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.galleryUtils.StorageUtil;
import com.mirivo.skyoverlay.camera_common.media.listener.MediaChangeListener;
import com.mirivo.skyoverlay.camera_common.media.media.MediaFolder;
import com.mirivo.skyoverlay.camera_common.media.media.MediaRepository;
import com.mirivo.skyoverlay.editor.ui.base.BasePresenter;
import com.mirivo.skyoverlay.editor.ui.gallery.GalleryEvent;
import com.mirivo.skyoverlay.editor.ui.gallery.thumbnail.ThumbnailEvent;
import com.mirivo.skyoverlay.editor.ui.gallery.top.TopMenuEvent;
import com.mirivo.skyoverlay.editor.utils.BusProvider;

import java.util.List;

public class FolderPresenter extends BasePresenter<FolderMvpView> implements MediaChangeListener {

    private static final String TAG = "FolderPresenter";

    private FolderAdapterContract adapterContract;

    /**
     * Every posting method except the scroll-up one reads this folder's bucket id, so it must be
     * set before those methods run.
     */
    private MediaFolder currentFolder;

    @Override
    public void attachView(FolderMvpView view) {
        super.attachView(view);
        MediaRepository.getInstance().addListener(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        MediaRepository.getInstance().removeListener(this);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        this.cancelCalls();
    }

    public void setAdapterContract(FolderAdapterContract adapterContract) {
        this.adapterContract = adapterContract;
    }

    public void selectFolder(MediaFolder folder) {
        // A matching bucket id means a repeated tap, so only a scroll-up is posted and
        // currentFolder stays as it is.
        if (currentFolder.getBucketId().equals(folder.getBucketId())) {
            postThumbnailScrollUp();
        }else{
            currentFolder = folder;
            postTopMenuFolderRefresh();
            postThumbnailFolderSelect();
        }
        // Posted after the branch, so it carries the new folder's id when a different folder was
        // chosen.
        postGallerySelect();
    }


    public void cancelCalls() {
        if(adapterContract != null) {
            // Runs first, so the refresh events below read a folder that is still ready in the
            // repository.
            ensureCurrentFolder();
            List<MediaFolder> folders = MediaRepository.getInstance().getFolders();
            sortFolders(folders);
            adapterContract.updateFolders(folders);
            postTopMenuFolderRefresh();
            postThumbnailFolderRefresh();
        }
    }

    // Moves the last folder lying in the app's picture directory to the second position.
    private void sortFolders(List<MediaFolder> folders) {
        Log.e("sortFolders: ", "folders ==> " + folders.size());
        // Example: matches at indexes 2 and 5 leave now at 5, and folder 5 moves to index 1; a
        // match only at index 0, or no match, changes nothing.
        int now = -1;
        String path = StorageUtil.getAppPictureDir().getPath();
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).getFolderPath().contains(path)) {
                now = i;
            }
        }
        if (now > 0) {
            folders.add(1, folders.remove(now));
        }
    }


    private void ensureCurrentFolder() {
        // Falls back to the repository folder with id self.bucket.total when no folder has been
        // chosen yet or the chosen bucket is no longer ready.
        if (currentFolder == null || !MediaRepository.getInstance().isFolderReady(currentFolder.getBucketId())) {
            currentFolder = MediaRepository.getInstance().getFolder("self.bucket.total");
        }
    }

    @Override
    public void onMediaChanged() {

    }

    private void postTopMenuFolderRefresh() {
        TopMenuEvent event = new TopMenuEvent(TopMenuEvent.MenuAction.FOLDER_REFRESH);
        event.setBucketId(this.currentFolder.getBucketId());
        this.postEvent(event);
    }

    private void postThumbnailFolderRefresh() {
        ThumbnailEvent event = new ThumbnailEvent(ThumbnailEvent.EventType.FOLDER_REFRESH);
        event.setFolder(this.currentFolder.getBucketId());
        this.postEvent(event);
    }

    private void postThumbnailFolderSelect() {
        ThumbnailEvent event = new ThumbnailEvent(ThumbnailEvent.EventType.FOLDER_SELECT);
        event.setFolder(this.currentFolder.getBucketId());
        this.postEvent(event);
    }

    private void postThumbnailScrollUp() {
        ThumbnailEvent event = new ThumbnailEvent(ThumbnailEvent.EventType.SCROLL_UP);
        this.postEvent(event);
    }

    private void postGallerySelect() {
        GalleryEvent event = new GalleryEvent(GalleryEvent.Type.FOLDER_SELECT);
        event.setPath(this.currentFolder.getBucketId());
        this.postEvent(event);
    }

    private void postEvent(Object event) {
        if (event != null) {
            BusProvider.getInstance().post(event);
        }
    }



}
