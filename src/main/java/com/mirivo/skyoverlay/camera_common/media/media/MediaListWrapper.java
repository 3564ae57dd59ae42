/*
 * Keeps the gallery's list of media folders and answers lookups, snapshots and content additions
 * against it. Callers may hold cloned folders, so each delegating method first swaps a clone for
 * the live folder with the same bucket id before touching its crawl buffer or alternate content
 * list. Reads and structural changes of the folder list lock on folderLock, contents lock on
 * contentLock, and readers get copies rather than live objects. A folder created by
 * addContentByBucketId marks the list as changed, which makes the next mergeFolders replace the
 * whole list instead of patching fields.
 */
package com.mirivo.skyoverlay.camera_common.media.media;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaListWrapper {

    private static final String TAG = "MediaListWrapper";

    /**
     * Guards each folder's content list; taken by getFolderContents and addContentByBucketId.
     */
    private final Object contentLock = new Object();

    /**
     * Guards iteration over the folder list and additions to it.
     */
    private final Object folderLock = new Object();

    private List<MediaFolder> folders;

    /**
     * Fallback returned by getFolders while folders is null; each setFolders moves the replaced
     * list here.
     */
    private List<MediaFolder> previousFolders;

    /**
     * Set by addFolder and cleared by setFolders; while true, mergeFolders swaps in the new list
     * wholesale.
     */
    private boolean listChanged;

    MediaListWrapper(List<MediaFolder> list) {
        folders = list;
    }

    public void startCrawlBuffer(MediaFolder folder) {
        resolveFolder(folder).startCrawlBuffer();
    }

    public void addToCrawlBuffer(MediaFolder folder, MediaContent content) {
        resolveFolder(folder).addToCrawlBuffer(content);
    }

    public void uploadCrawlBuffer(MediaFolder folder) {
        resolveFolder(folder).uploadCrawlBuffer();
    }

    public void startAltContentList(MediaFolder folder) {
        resolveFolder(folder).startAltContentList();
    }

    public void addToAltContentList(MediaFolder folder, MediaContent content) {
        resolveFolder(folder).addToAltContentList(content);
    }

    public void uploadAltContentList(MediaFolder folder) {
        resolveFolder(folder).uploadAltContentList();
    }

    public void setFolders(List<MediaFolder> list) {
        previousFolders = folders;
        folders = list;
        Log.e("setFolders: ", "folders ==> " + folders);
        listChanged = false;
    }

    /**
     * Without local additions, only name, first-image path and count are copied onto the listed
     * folder of the same bucket id. An id missing from the list resolves to a fresh error-folder
     * copy, so its updates are lost.
     */
    public void mergeFolders(List<MediaFolder> list) {
        if (listChanged) {
            setFolders(list);
        } else {
            for (MediaFolder folder : list) {
                MediaFolder listedFolder = getFolderByBucketId(folder.getBucketId());
                listedFolder.setFolderName(folder.getFolderName());
                listedFolder.setFirstContentImagePath(folder.getFirstContentImagePath());
                listedFolder.setContentCount(folder.getContentCount());
            }
        }
    }

    /**
     * Linear scan that never returns null: a null id or no match yields a new error-folder copy,
     * so callers check the result's bucket id instead.
     */
    public MediaFolder getFolderByBucketId(String bucketId) {
        MediaFolder result;
        synchronized (folderLock) {
            if (bucketId == null) {
                result = getErrorFolder();
            } else {
                Iterator<MediaFolder> it = getFolders().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        result = getErrorFolder();
                        break;
                    }
                    MediaFolder next = it.next();
                    if (next.getBucketId().equals(bucketId)) {
                        result = next;
                        break;
                    }
                }
            }
        }
        return result;
    }

    private MediaFolder getErrorFolder() {
        return MediaFolder.ofType(MediaConstant.FolderState.ERROR).copy();
    }

    public List<MediaContent> getFolderContents(MediaFolder folder) {
        // A clone is swapped for the live folder so the contents read are the list's own.
        if (folder.isCloned()) {
            folder = getFolderByBucketId(folder.getBucketId());
        }
        List<MediaContent> arrayList = new ArrayList<>();
        synchronized (contentLock) {
            // Each item is copied under the lock, so callers can change the returned list freely.
            for (MediaContent mediaContent : folder.getContentList()) {
                arrayList.add(mediaContent.copy());
            }
        }
        return arrayList;
    }

    public List<MediaFolder> getFolders() {
        // Falls back to the previous list only while folders is null.
        return folders == null ? previousFolders : folders;
    }

    public List<MediaFolder> getFoldersSnapshot() {
        List<MediaFolder> copyFolders;
        synchronized (folderLock) {
            // Copied under folderLock so a concurrent addFolder can't change the list
            // mid-iteration.
            copyFolders = copyFolders(getFolders());
        }
        return copyFolders;
    }

    public MediaFolder getMatchingFolder(MediaFolder folder, String bucketId) {
        return matchFolder(folder, bucketId);
    }

    public void addContentByBucketId(String bucketId, MediaContent content) {
        MediaFolder folder = getFolderByBucketId(bucketId);
        // The lookup signals not-found with the error folder, so a new NORMAL folder is built from
        // this content's parent path and own path.
        if (folder.getBucketId().equals("self.error")) {
            folder = MediaFolder.ofType(MediaConstant.FolderState.NORMAL).setBucketId(bucketId).setFolderPath(content.getParentPath()).setFirstContentImagePath(content.getPath());
            addFolder(folder);
        }
        synchronized (contentLock) {
            folder.addContent(content);
            folder.updateFirstContentImagePath();
        }
    }

    private void addFolder(MediaFolder folder) {
        synchronized (folderLock) {
            getFolders().add(folder);
        }
        listChanged = true;
    }

    private List<MediaFolder> copyFolders(List<MediaFolder> list) {
        List<MediaFolder> arrayList = new ArrayList<>();
        for (MediaFolder folder : list) {
            arrayList.add(matchFolder(folder, folder.getBucketId()));
        }
        return arrayList;
    }

    /**
     * Copy on match; otherwise a fresh ERROR folder, not copied. copyFolders passes each folder's
     * own id, so it gets a copy of every folder.
     */
    private MediaFolder matchFolder(MediaFolder folder, String bucketId) {
        return folder.getBucketId().equals(bucketId) ? folder.copy() : MediaFolder.ofType(MediaConstant.FolderState.ERROR);
    }

    private MediaFolder resolveFolder(MediaFolder folder) {
        return folder.isCloned() ? getFolderByBucketId(folder.getBucketId()) : folder;
    }
}
