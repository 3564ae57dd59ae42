/*
 * Models one media folder, or a total, error or empty placeholder, with a declared item count and
 * the items loaded so far. A scan sets the count, then fills a crawl buffer or an alternate list
 * and uploads it. An upload replaces the visible list only when its size matches the count. The
 * dirty flag marks that the visible list and the count disagree, and addContent keeps both in step
 * when single new items arrive.
 */
package com.mirivo.skyoverlay.camera_common.media.media;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.media.media.MediaConstant.FolderState;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder quản lý media
 */
public class MediaFolder {

    private static final String TAG = "MediaFolder";

    private FolderState folderType;
    private String bucketId;
    private String folderName;
    private String folderPath;
    private String firstContentImagePath;
    /**
     * Items shown to callers, with the newest one added through addContent at index 0.
     */
    private List<MediaContent> contentList;
    /**
     * Staging lists filled during a scan; each is swapped in whole by its matching upload method.
     */
    private List<MediaContent> altContentList;
    private List<MediaContent> crawlBuffer;
    /**
     * Expected number of items, which serves as the target size that every upload must match.
     */
    private int contentCount;
    /**
     * True while contentList does not match contentCount; new folders start out true.
     */
    private boolean dirty;
    private boolean loaded;
    private boolean cloned;

    private MediaFolder() { }

    /**
     * Raises the count and inserts at the front together, so a fully loaded folder stays clean: a
     * count of 5 with 5 items becomes 6 and 6. A folder whose list was still empty at a count of 5
     * ends at 6 against 1 and is marked dirty.
     */
    public void addContent(MediaContent content) {
        this.contentCount++;
        this.contentList.add(0, content);
        this.dirty = this.contentCount != this.contentList.size();
    }

    /**
     * Index 0 holds the newest item added by addContent, or else the first item an upload put in.
     */
    public void updateFirstContentImagePath() {
        // Updates whenever the folder holds an item, a single one included.
        if (!this.contentList.isEmpty()) {
            this.firstContentImagePath = this.contentList.get(0).getPath();
        }
    }

    /**
     * Discards any half-filled buffer, so call this before adding rows for a new scan.
     */
    public void startCrawlBuffer() {
        this.crawlBuffer = new ArrayList<>();
    }

    public void startAltContentList() {
        this.altContentList = new ArrayList<>();
    }

    public void addToCrawlBuffer(MediaContent content) {
        this.crawlBuffer.add(content);
    }

    public void addToAltContentList(MediaContent content) {
        this.altContentList.add(content);
    }

    /**
     * A buffer whose size equals the count replaces the list, marks the folder loaded and clean,
     * and gets a fresh buffer. Otherwise, if the current list is also off count, the folder is
     * marked dirty; otherwise the list already matches and the mismatch is only logged. Example:
     * count 10, buffer 8 and list 10 keep the list. The buffer is not cleared on a mismatch, so
     * startCrawlBuffer must run before the next scan.
     */
    public void uploadCrawlBuffer() {
        if (this.crawlBuffer.size() == this.contentCount) {
            this.loaded = true;
            this.dirty = false;
            this.contentList = this.crawlBuffer;
            this.crawlBuffer = new ArrayList<>();
            Log.e(TAG, "uploadCrawlBufferToContentList: Success " + this.folderPath + " ? " + this.contentCount);
        } else if (this.contentList.size() != this.contentCount) {
            this.dirty = true;
        } else {
            Log.e(TAG, "uploadCrawlBufferToContentList: FAIL!!! " + this.folderPath + " ? " + this.contentCount + " / " + this.crawlBuffer.size());
        }
    }

    /**
     * Same swap for the alternate list, but without the loaded flag; a size mismatch leaves the
     * list, the flag and the alternate list unchanged.
     */
    public void uploadAltContentList() {
        if (this.altContentList.size() == this.contentCount) {
            this.dirty = false;
            this.contentList = this.altContentList;
            this.altContentList = new ArrayList<>();
        }
    }

    public FolderState getFolderType() {
        return folderType;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getFirstContentImagePath() {
        return firstContentImagePath;
    }

    public List<MediaContent> getContentList() {
        return contentList;
    }

    public int getContentCount() {
        return contentCount;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isCloned() {
        return cloned;
    }

    /**
     * MARKED and any unlisted state build a folder whose type is EMPTY.
     */
    public static MediaFolder ofType(FolderState state) {
        switch (state) {
            case TOTAL:
                return createTotal();
            case NORMAL:
                return createNormal();
            case ERROR:
                return createErrorFolder();
            case EMPTY:
            case MARKED:
            default:
                return createEmpty();
        }
    }

    private static MediaFolder createTotal() {
        MediaFolder folder = createEmpty();
        folder.setFolderType(FolderState.TOTAL).setBucketId("self.bucket.total").setFolderName("self.display_name.total").setFolderPath("self.path.total");
        return folder;
    }

    private static MediaFolder createNormal() {
        MediaFolder folder = createEmpty();
        folder.setFolderType(FolderState.NORMAL);
        return folder;
    }

    private static MediaFolder createErrorFolder() {
        MediaFolder folder = createEmpty();
        folder.setFolderType(FolderState.ERROR).setBucketId("self.error").setFolderName("self.error").setFolderPath("self.error").setFirstContentImagePath("self.error");
        return folder;
    }

    /**
     * Base for every factory and copy: the lists exist and every string holds a placeholder, so a
     * freshly built folder has no null strings for equals and hashCode.
     */
    private static MediaFolder createEmpty() {
        MediaFolder folder;
        folder = new MediaFolder();
        folder.setFolderType(FolderState.EMPTY)
                .initLists()
                .setBucketId("self.empty")
                .setFolderName("self.empty")
                .setFolderPath("self.empty")
                .setFirstContentImagePath("self.empty")
                .setDirty(true)
                .setCloned(false);
        return folder;
    }

    private MediaFolder setFolderType(FolderState folderType) {
        this.folderType = folderType;
        return this;
    }

    private MediaFolder initLists() {
        this.contentList = new ArrayList<>();
        this.altContentList = new ArrayList<>();
        this.crawlBuffer = new ArrayList<>();
        return this;
    }

    public MediaFolder setBucketId(String bucketId) {
        if (bucketId == null) {
            return this;
        } else {
            this.bucketId = bucketId;
            return this;
        }
    }

    public MediaFolder setFolderName(String folderName) {
        if (folderName == null) {
            return this;
        } else {
            this.folderName = folderName;
            return this;
        }
    }

    public MediaFolder setFolderPath(String folderPath) {
        if (folderPath == null) {
            return this;
        } else {
            this.folderPath = folderPath;
            return this;
        }
    }

    public MediaFolder setFirstContentImagePath(String firstContentImagePath) {
        if (firstContentImagePath == null) {
            return this;
        } else {
            this.firstContentImagePath = firstContentImagePath;
            return this;
        }
    }

    /**
     * Negative counts are ignored and the earlier count is kept.
     */
    public MediaFolder setContentCount(int contentCount) {
        if (contentCount < 0) {
            return this;
        } else {
            this.contentCount = contentCount;
            return this;
        }
    }

    private MediaFolder setDirty(boolean dirty) {
        this.dirty = dirty;
        return this;
    }

    public MediaFolder setCloned(boolean cloned) {
        this.cloned = cloned;
        return this;
    }

    /**
     * Copies the descriptive fields, the count and the dirty flag but starts with empty lists, so
     * a clone of a loaded folder has its count but no items, and is marked as cloned.
     */
    public MediaFolder copy() {
        return createEmpty().setFolderType(this.folderType).initLists().setBucketId(this.bucketId).setFolderName(this.folderName).setFolderPath(this.folderPath).setFirstContentImagePath(this.firstContentImagePath).setContentCount(this.contentCount).setDirty(this.dirty).setCloned(true);
    }

    /**
     * Compares count, bucket id and cover path only; type, name, path and the item lists are
     * ignored, so a folder whose count or cover changes no longer equals an earlier copy of
     * itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            MediaFolder that = (MediaFolder) o;
            return this.contentCount == that.contentCount && this.bucketId.equals(that.bucketId) && this.firstContentImagePath.equals(that.firstContentImagePath);
        } else {
            return false;
        }
    }

    /**
     * Uses the same three fields as equals, so hashed collections stay consistent with equality.
     */
    @Override
    public int hashCode() {
        int result = this.bucketId.hashCode();
        result = 31 * result + this.firstContentImagePath.hashCode();
        result = 31 * result + this.contentCount;
        return result;
    }

    @Override
    public String toString() {
        // Prints every item in contentList, so the output grows with the folder's size.
        return "MediaFolder{mTag=" + this.folderType + ", mBucketId='" + this.bucketId + '\'' + ", mFolderName='" + this.folderName + '\'' + ", mFolderPath='" + this.folderPath + '\'' + ", mFirstContentImagePath='" + this.firstContentImagePath + '\'' + ", mContentList=" + this.contentList + ", mContentCount=" + this.contentCount + ", mDirty=" + this.dirty + ", mCloned=" + this.cloned + '}';
    }
}
