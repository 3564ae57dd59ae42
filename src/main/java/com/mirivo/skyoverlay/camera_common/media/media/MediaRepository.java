/*
 * Keeps a process-wide cache of device media folders and items read from MediaStore and serves
 * them as lists and RxJava Flowables. init must run once before getInstance, and it starts a media
 * HandlerThread, a one-thread executor and a MediaObserver, then scans the folders into a
 * MediaListWrapper. Each folder scan also queues a FolderScanTask that fills dirty folders in the
 * background. Reads of a dirty folder stream cursor rows into a buffer that is committed on
 * completion, while clean folders replay cached items. Media change callbacks rescan on the media
 * thread and then notify listeners on the main thread, and every MediaStore query first checks
 * storage read permission and yields null when it is missing.
 */
package com.mirivo.skyoverlay.camera_common.media.media;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.Images.Media;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.media.listener.MediaChangeListener;
import com.mirivo.skyoverlay.camera_common.media.mediaUtils.CursorFlowable;
import com.mirivo.skyoverlay.camera_common.media.mediaUtils.PriorityThreadFactory;
import com.mirivo.skyoverlay.camera_common.media.mediaUtils.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.reactivestreams.Subscription;

public class MediaRepository implements MediaObserver.ChangeListener {
    public static final String TAG = "MediaRepository";
    /**
     * INIT_LOCK guards creating INSTANCE and the rescan in getInstance, and LISTENER_LOCK guards
     * the listener set.
     */
    private static final Object INIT_LOCK = new Object();
    private static final Object LISTENER_LOCK = new Object();
    public static MediaRepository INSTANCE;
    private Context context;
    /**
     * Set true only after every field is assigned, so isInitialized stays false while init is
     * still filling the instance.
     */
    private boolean initialized;

    private MediaObserver mediaObserver;
    private Handler mainHandler;
    private HandlerThread mediaThread;
    private Handler backgroundHandler;
    private ExecutorService executor;
    /**
     * The task most recently queued by startBackgroundScan, which is cancelled whenever a newer
     * scan replaces it.
     */
    private FolderScanTask backgroundTask;

    private MediaListWrapper folderList;
    private Set<MediaChangeListener> listeners;
    private SparseArray<Object> sparseCache;
    /**
     * Static and overwritten by each checkReadPermission call, so it reflects only the latest
     * permission check.
     */
    private static boolean permissionMissing;

    //////////////////////
    // Initializations //
    ////////////////////

    public static void init(Context context, MediaConfig.MediaConfigBuilder configBuilder) {
        // A second init call returns here, so its config builder is never applied.
        if (isInitialized()) return;
        // The config is applied before the scan below, because startBackgroundScan reads
        // MediaConfig.enabled.
        MediaConfig.applyConfig(configBuilder);

        synchronized (INIT_LOCK) {
            INSTANCE = new MediaRepository();
            INSTANCE.context = context;
            INSTANCE.listeners = new HashSet<>();
            INSTANCE.sparseCache = new SparseArray<>();
            INSTANCE.mediaThread = new HandlerThread("media-thread", Thread.NORM_PRIORITY);
            INSTANCE.mediaThread.start();
            // The thread must be started first so that getLooper has a looper to hand to the
            // background handler.
            INSTANCE.backgroundHandler = new Handler(INSTANCE.mediaThread.getLooper());
            INSTANCE.mainHandler = new Handler(Looper.getMainLooper());
            // The observer gets the media-thread handler and this repository as its change
            // listener.
            INSTANCE.mediaObserver = new MediaObserver(INSTANCE.context, INSTANCE.backgroundHandler, INSTANCE);
            // With one thread, queued FolderScanTasks run strictly one after another at maximum
            // priority.
            INSTANCE.executor = Executors.newFixedThreadPool(1, new PriorityThreadFactory(Thread.MAX_PRIORITY));
            // This runs after the executor exists because scanFolderList calls
            // startBackgroundScan, which may execute a task on it. The first scan runs on the
            // caller's thread.
            INSTANCE.folderList = new MediaListWrapper(INSTANCE.scanFolderList());
            INSTANCE.initialized = true;
        }
    }


    /**
     * Every call rescans all folders on the caller's thread while holding the lock and merges the
     * result. When scanning is enabled, each call also restarts the background scan.
     */
    public static MediaRepository getInstance() {
        synchronized (INIT_LOCK) {
            if (!isInitialized())
                throw new IllegalStateException("Not initialized. init with static initialize(Context)");
            Log.e("getInstance: ", "permissionMissing ==> " + permissionMissing);
            INSTANCE.folderList.mergeFolders(INSTANCE.scanFolderList());
            return INSTANCE;
        }
    }


    private static boolean isInitialized() {
        return INSTANCE != null && INSTANCE.initialized;
    }

    /**
     * Besides answering, it records the result in permissionMissing as a side effect.
     */
    private static boolean checkReadPermission(Context ctx) {
        boolean granted = ContextCompat.checkSelfPermission(ctx, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        permissionMissing = !granted;
        return granted;
    }

    private MediaRepository() {
    }
    ////////////////////
    // Folder Queries //
    ////////////////////

    public List<MediaFolder> getFolders() {
        return folderList.getFoldersSnapshot();
    }

    public MediaFolder getFolder(String bucketId) {
        // Looks the folder up by bucket id, then passes both the folder and the id to the wrapper
        // to pick the folder returned.
        return folderList.getMatchingFolder(folderList.getFolderByBucketId(bucketId), bucketId);
    }

    public boolean isFolderReady(String bucketId) {
        // The folder counts as ready for any state except null, EMPTY or ERROR, so a NORMAL or
        // TOTAL folder gives true.
        MediaConstant.FolderState state = folderList.getFolderByBucketId(bucketId).getFolderType();
        return state != null && !(state == MediaConstant.FolderState.EMPTY || state == MediaConstant.FolderState.ERROR);
    }

    /////////////////////
    // Content Queries //
    /////////////////////

    public Flowable<MediaContent> loadContents(String bucketId) {
        MediaFolder folder = folderList.getFolderByBucketId(bucketId);
        Log.e(TAG, "getContents: loadContent ... " + folder.getFolderName() + " / " + folder.getContentList().size());
        return loadFolderContents(folder);
    }

    public List<MediaContent> getContentsAsList(String bucketId) {
        MediaFolder folder = folderList.getFolderByBucketId(bucketId);
        List<MediaContent> items = new ArrayList<>();
        // The list is returned right after subscribe, so at that moment it holds only items
        // emitted before subscribe returned. An error is only logged and leaves the list partial.
        loadFolderContents(folder).subscribe(
                items::add,
                MediaRepository::logGetContentsError, () -> {
                    Log.e(TAG, "getContentsAsList: ");
                });
        return items;
    }

    /**
     * Logs the error at debug level.
     */
    static final void logGetContentsError(Throwable t) {
        Log.d(TAG, "getContentsAsList: " + t);
    }

    /**
     * Looks an item up by exact path. When MediaStore has no row but the file exists on disk, it
     * returns a supportable GHOST item carrying the path and its parent directory. When the file
     * is also absent, it returns the ERROR item.
     */
    public MediaContent getContent(String path) {
        Cursor cursor = queryPathCursor(path);
        MediaContent content;

        // A null cursor covers the missing-permission case from queryPathCursor.
        if (cursor == null || cursor.getCount() == 0 || !cursor.moveToFirst())
            content = MediaContent.ofType(MediaConstant.ContentType.ERROR);
        else
            content = createContent(cursor);

        if (cursor != null)
            cursor.close();

        if (content.getTag() != MediaConstant.ContentType.ERROR)
            return content;

        File file = new File(path);
        if (file.exists()) {
            return MediaContent.ofType(MediaConstant.ContentType.GHOST).
                    setParentPath(file.getParent()).setPath(path).setSupportable(true);
        } else {
            return content;
        }
    }

    /**
     * A dirty folder is read fresh from MediaStore, and each row is stored in the folder's
     * alternate list as it passes. Subscribing starts that list and completion uploads it, so a
     * stream that errors or is cancelled never uploads. A clean folder replays its cached contents
     * instead.
     */
    private Flowable<MediaContent> loadFolderContents(MediaFolder folder) {
        if (folder.isDirty()) {
            return CursorFlowable.fromCursor(queryFolderCursor(folder.getBucketId())).
                    map(cursor -> mapContent(folder, cursor)).
                    doOnSubscribe(subscription -> onFolderSubscribed(folder, subscription)).
                    doOnComplete(() -> onFolderComplete(folder));
        } else {
            return Flowable.fromIterable(folderList.getFolderContents(folder));
        }
    }

    private MediaContent mapContent(MediaFolder folder, Cursor cursor) {
        MediaContent content = createContent(cursor);
        folderList.addToAltContentList(folder, content);
        // A copy is emitted so that callers changing the item do not alter the instance kept in
        // the alternate list.
        return content.copy();
    }

    void onFolderSubscribed(MediaFolder folder, Subscription subscription) {
        folderList.startAltContentList(folder);
    }

    /**
     * Runs only on normal completion, after every row has been added.
     */
    private void onFolderComplete(MediaFolder folder) {
        folderList.uploadAltContentList(folder);
    }

    ////////////////////
    // Folder Caching //
    ////////////////////
    public Flowable<MediaContent> scanFolderContents(MediaFolder folder) {
        // Mirrors loadFolderContents but writes to the crawl buffer instead of the alternate list.
        // A clean folder yields an empty stream rather than its cache, because this path exists
        // only to fill the cache.
        if (folder.isDirty()) {
            return CursorFlowable.fromCursor(queryFolderCursor(folder.getBucketId())).
                    map(cursor -> scanContent(folder, cursor)).
                    doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription subscription) {
                            Log.e("accept: ", "Load Gallery images ");
                            onScanSubscribed(folder, subscription);
                        }
                    }).
                    doOnComplete(() -> onScanComplete(folder));
        } else {
            return Flowable.empty();
        }
    }

    /**
     * Unlike mapContent, this emits the same instance it buffered, with no copy.
     */
    MediaContent scanContent(MediaFolder folder, Cursor cursor) {
        MediaContent content = createContent(cursor);
        folderList.addToCrawlBuffer(folder, content);
        return content;
    }

    private void onScanSubscribed(MediaFolder folder, Subscription subscription) {
        folderList.startCrawlBuffer(folder);
    }

    private void onScanComplete(MediaFolder folder) {
        folderList.uploadCrawlBuffer(folder);
    }

    /////////////////////
    // Cursor Creation //
    /////////////////////

    private MediaContent createContent(Cursor cursor) {
        // Columns are read by name, so the projection in use must include each of them. The parent
        // path is derived from DATA, for example /a/b/c.jpg gives /a/b.
        String id = cursor.getString(cursor.getColumnIndex(Media._ID));
        String bucketId = cursor.getString(cursor.getColumnIndex(Media.BUCKET_ID));
        String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
        String parent = new File(path).getParent();
        long modifiedDate = cursor.getLong(cursor.getColumnIndex(Media.DATE_MODIFIED));
        int orientation = cursor.getInt(cursor.getColumnIndex(Media.ORIENTATION));
        int sqType = cursor.getInt(cursor.getColumnIndex(Files.FileColumns.MEDIA_TYPE));
        MediaConstant.ContentType type = MediaConstant.ContentType.ERROR;

        // Images map to IMAGE and videos to VIDEO. Any other media type still builds a supportable
        // item, tagged ERROR.
        if (sqType == Files.FileColumns.MEDIA_TYPE_IMAGE) {
            type = MediaConstant.ContentType.IMAGE;
        } else if (sqType == Files.FileColumns.MEDIA_TYPE_VIDEO) {
            type = MediaConstant.ContentType.VIDEO;
        } else {
            Log.e(TAG, "createAndStoreContent: MEDIA_TYPE ERROR " + sqType + " / " + path);
        }

        return MediaContent.ofType(type).
                setId(id).
                setBucketId(bucketId).
                setPath(path).
                setParentPath(parent).
                setModifiedDate(modifiedDate).
                setOrientation(orientation).
                setSupportable(true);
    }

    //////////////
    // Crawling //
    //////////////

    private List<MediaFolder> scanFolderList() {
        // The list always starts with the total folder, followed by the buckets in cursor order.
        long start = System.currentTimeMillis();
        List<MediaFolder> list = new ArrayList<>();
        list.add(createTotalFolder());
        list.addAll(scanBucketFolders());
        Log.d(TAG, "scanFolderList: CURRENT THREAD " + Thread.currentThread().getName());
        Log.d(TAG, "scanFolderList: CONSUMED TIME " + ((System.currentTimeMillis() - start) / 1000f) + "s ");
        // The background scan starts on the new list before it is returned, so the scan and the
        // caller share the same folder objects.
        startBackgroundScan(list);
        return list;
    }

    /**
     * Runs inline when already on the media thread and posts there otherwise. Either way the
     * action runs only after the merged folder list is in place.
     */
    private void runAfterRefresh(Runnable action) {
        if (Thread.currentThread() == mediaThread) {
            folderList.mergeFolders(scanFolderList());
            action.run();
        } else {
            backgroundHandler.post(() -> {
                folderList.mergeFolders(scanFolderList());
                action.run();
            });
        }
    }

    /**
     * Same as runAfterRefresh, except the scanned list replaces the folders instead of being
     * merged into them.
     */
    private void runAfterRebuild(Runnable action) {
        if (Thread.currentThread() == mediaThread) {
            folderList.setFolders(scanFolderList());
            action.run();
        } else {
            backgroundHandler.post(() -> {
                folderList.setFolders(scanFolderList());
                action.run();
            });
        }
    }

    /**
     * Builds the all-media folder, whose count is the number of rows in the all-media query. Its
     * cover path is the first row, which is the newest by date taken because of the descending
     * sort. With no permission or no rows, the count is 0 and the path is null.
     */
    private MediaFolder createTotalFolder() {
        Cursor cursor = queryAllMedia();
        int count = 0;
        String path = null;

        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getCount();
            int pathIndex = cursor.getColumnIndex(Media.DATA);
            path = cursor.getString(pathIndex);
            cursor.close();
        }

        return MediaFolder.ofType(MediaConstant.FolderState.TOTAL).
                setFirstContentImagePath(path).
                setContentCount(count);
    }

    private List<MediaFolder> scanBucketFolders() {
        List<MediaFolder> list = new ArrayList<>();
        Cursor cursor = queryBucketCursor();

        if (cursor != null && cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndex(Media.BUCKET_ID);
            int titleColumn = cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
            // The rows come one per item, so each bucket's rows are counted first.
            Map<String, Integer> counts = new HashMap<>();
            // First pass, a tally per bucket: rows for buckets A, B, A give A=2 and B=1. In the
            // second pass A gets 2 at its first row, B gets 1, and A's second row finds null and
            // is skipped.
            do {
                String bucketId = cursor.getString(idColumn);
                counts.put(bucketId, counts.containsKey(bucketId) ? counts.get(bucketId) + 1 : 1);
            } while (cursor.moveToNext());
            // The first pass left the cursor past the last row, so it is rewound for the second
            // pass.
            cursor.moveToFirst();

            do {
                String bucketId = cursor.getString(idColumn);
                String bucketName = cursor.getString(titleColumn);
                // The count is taken at the bucket's first row; its later rows give null.
                Integer bucketCount = counts.remove(bucketId);
                // Buckets with no id or no name are dropped from the list, and a bucket's later
                // rows are passed over.
                if (bucketId == null || bucketName == null || bucketCount == null) {
                    // In a do-while, continue jumps to the loop condition, so moveToNext still
                    // runs for skipped rows.
                    continue;
                }

                // One extra query per bucket finds its newest item. A null result, from missing
                // permission or no rows of the selected types, drops the bucket. The folder path
                // is that item's parent directory.
                String path = queryLatestPath(bucketId);
                if (path == null) continue;

                list.add(MediaFolder.ofType(MediaConstant.FolderState.NORMAL).
                        setBucketId(bucketId).
                        setFolderName(bucketName).
                        setFolderPath(new File(path).getParent()).
                        setFirstContentImagePath(path).
                        setContentCount(bucketCount));

            } while (cursor.moveToNext());

            cursor.close();
        }

        return list;
    }

    /**
     * Adds the item at path to both the total folder and its own bucket. It returns false when
     * MediaStore has no row for that path.
     */
    private boolean updateFolderContent(String path) {
        Cursor cursor = queryPathCursor(path);

        if (cursor != null && cursor.moveToFirst() && cursor.getCount() != 0) {
            MediaContent content = createContent(cursor);
            // This is the reserved id that queryFolderCursor routes to the all-media query.
            folderList.addContentByBucketId("self.bucket.total", content);
            folderList.addContentByBucketId(content.getBucketId(), content);
            cursor.close();
            return true;
        }

        return false;
    }
    /////////////
    // MediaDB //
    /////////////

    private Cursor queryFolderCursor(String bucketId) {
        if (!checkReadPermission(context)) return null;

        // The reserved total id is served by the unfiltered query instead of a bucket filter.
        if (bucketId.equals("self.bucket.total")) {
            return queryAllMedia();
        } else {
            ContentResolver cursorLoader = context.getContentResolver();
            Uri uri = MediaDBArgs.getInstance().baseUri;
            String[] projection = MediaDBArgs.getInstance().contentProjection;
            // The bucket filter and its argument both go through MediaDBArgs, which appends the
            // media-type selection to them.
            String selection = MediaDBArgs.getInstance().appendTypeSelection("bucket_id=?");
            String[] selectionArgs = MediaDBArgs.getInstance().appendTypeArgs(new String[]{bucketId});
            // Newest first by date taken, with ties broken by path in descending order.
            String sortOrder = "datetaken DESC, _data DESC";
            return cursorLoader.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    private String queryLatestPath(String bucketId) {
        if (!checkReadPermission(context)) return null;

        ContentResolver cursorLoader = context.getContentResolver();
        Uri uri = MediaDBArgs.getInstance().baseUri;
        String[] projection = MediaDBArgs.getInstance().contentProjection;
        String selection = MediaDBArgs.getInstance().appendTypeSelection("bucket_id=?");
        String[] selectionArgs = MediaDBArgs.getInstance().appendTypeArgs(new String[]{bucketId});
        // LIMIT 1 is appended to the sort clause so the provider returns at most one row, the
        // newest item.
        String sortOrder = "datetaken DESC, _data DESC" + " LIMIT 1";

        Cursor cursor = cursorLoader.query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor != null && cursor.moveToFirst()) {
            String val = cursor.getString(cursor.getColumnIndex(Media.DATA));
            cursor.close();
            return val;
        }

        return null;
    }

    private Cursor queryAllMedia() {
        if (!checkReadPermission(context)) return null;
        ContentResolver cursorLoader = context.getContentResolver();
        Uri uri = MediaDBArgs.getInstance().baseUri;
        String[] projection = MediaDBArgs.getInstance().contentProjection;
        // Only the media-type filter is applied, so every bucket is included.
        String selection = MediaDBArgs.getInstance().typeSelection;
        String[] selectionArgs = MediaDBArgs.getInstance().typeSelectionArgs;
        String sortOrder = "datetaken DESC, _data DESC";
        return cursorLoader.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    private Cursor queryBucketCursor() {
        if (!checkReadPermission(context)) return null;

        ContentResolver cursorLoader = context.getContentResolver();
        Uri uri = MediaDBArgs.getInstance().baseUri;
        // This uses the folder projection and selection rather than the content ones. The rows
        // still come one per item, which is why scanBucketFolders tallies them.
        String[] projection = MediaDBArgs.getInstance().folderProjection;
        String selection = MediaDBArgs.getInstance().selection;
        String[] selectionArgs = MediaDBArgs.getInstance().selectionArgs;
        // The case-insensitive name order here decides the order of the bucket folders in the
        // list.
        String sortOrder = "bucket_display_name COLLATE NOCASE";
        return cursorLoader.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    private Cursor queryPathCursor(String path) {
        if (!checkReadPermission(context)) return null;

        // Matches one item by its exact stored path.
        String selection = "_data=?";
        String[] selectionArgs = {path};

        return context.getContentResolver().query(
                MediaDBArgs.getInstance().baseUri,
                MediaDBArgs.getInstance().contentProjection, selection, selectionArgs, "datetaken DESC, _data DESC");
    }

    ///////////////////////
    // Media Observation //
    ///////////////////////

    @Override
    public void onMediaChanged(boolean isCauseRebuild) {
        // A rebuild replaces the folder list and a refresh merges into it. Both run on the media
        // thread and then post the notification to the main handler, since both post helpers call
        // mainHandler.post.
        Runnable action = () -> notifyListeners(isCauseRebuild);

        if (isCauseRebuild) {
            runAfterRebuild(() -> postOnMainThread(action));
        } else {
            runAfterRefresh(() -> postToMainQueue(action));
        }
    }

    private void notifyListeners(boolean isCauseRebuild) {
        synchronized (LISTENER_LOCK) {
            // Every listener receives the same flag, under LISTENER_LOCK.
            for (MediaChangeListener listener : listeners) {
                listener.onLoadingChanged(isCauseRebuild);
            }
        }
    }

    private void postOnMainThread(Runnable action) {
        mainHandler.post(action);
    }

    private void postToMainQueue(Runnable action) {
        mainHandler.post(action);
    }

    /**
     * The new listener is called back at once on the caller's thread, while the lock is still
     * held. Nothing is registered while the set is null.
     */
    public void addListener(MediaChangeListener listener) {
        synchronized (LISTENER_LOCK) {
            if (this.listeners == null) return;
            this.listeners.add(listener);
            listener.onMediaChanged();
        }
    }

    public void removeListener(MediaChangeListener listener) {
        synchronized (LISTENER_LOCK) {
            if (this.listeners == null) return;
            this.listeners.remove(listener);
        }
    }

    /**
     * The observer is asked to insert the path first. A null result returns false without touching
     * the cache, and otherwise the cache update decides the result.
     */
    public boolean refreshFolder(String path) {
        if (mediaObserver.insertMedia(this.context, path) == null) {
            return false;
        } else {
            return updateFolderContent(path);
        }
    }

    /**
     * Only unregisters the observer. The media thread and the executor keep running.
     */
    public static void stopObserving() {
        if ((INSTANCE != null) && (INSTANCE.mediaObserver != null)) {
            INSTANCE.mediaObserver.unregisterObserver(INSTANCE.context);
        }
    }

    /**
     * Walks the folders in list order and subscribes a scan for each dirty one. It stops before
     * the next folder once the thread is interrupted or cancel has been called.
     */
    public class FolderScanTask implements Runnable {
        private boolean cancelled;
        private List<MediaFolder> folders;

        public FolderScanTask(List<MediaFolder> folders) {
            cancelled = false;
            this.folders = folders;
        }

        public synchronized void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            Log.d(TAG, "backgroundSubscribe: Crawling Start! " + Thread.currentThread().getName());
            long start = System.currentTimeMillis();

            try {
                for (MediaFolder folder : folders) {
                    if (Thread.currentThread().isInterrupted() || cancelled)
                        break;
                    if (folder.isDirty()) {
                        // Each subscription overwrites scanDisposable, so a later dispose reaches
                        // only the latest folder's scan.
                        scanDisposable = scanFolderContents(folder).subscribe(
                                new Consumer<MediaContent>() {
                                    @Override
                                    public void accept(MediaContent mediaContent) {
                                        if (backgroundTask != null) {
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        throwable.printStackTrace();
                                        // Cancelling here makes the loop skip the remaining
                                        // folders.
                                        onError(throwable);
                                    }
                                }, new Action() {
                                    @Override
                                    public void run() {
                                        Log.e("run: ", "Action onComplete");
                                        if (backgroundTask != null) {
                                        }
                                    }
                                });
                    }
                }
            } catch (Exception ignored) {
            }

            Log.d(TAG, "backgroundSubscribe: CONSUMED TIME " + ((System.currentTimeMillis() - start) / 1000f) + "s " + cancelled);
        }

        private void onError(Throwable throwable) {
            throwable.printStackTrace();
            Log.e(TAG, "run: " + throwable.getMessage());
            cancel();
        }
    }

    public Disposable scanDisposable;

    /**
     * Runs only when MediaConfig.enabled is set. The previous task is cancelled and the last
     * subscription disposed before the new task is queued. On the one-thread executor, the new
     * task waits until the old run returns.
     */
    public void startBackgroundScan(List<MediaFolder> folders) {
        Log.e("startBackgroundScan: ", "folders ==> " + folders);
        Log.e("startBackgroundScan: ", "MediaConfig.enabled ==> " + MediaConfig.enabled);

        if (MediaConfig.enabled) {
            if (backgroundTask != null) backgroundTask.cancel();
            RxUtil.dispose(scanDisposable);
            backgroundTask = new FolderScanTask(folders);
            executor.execute(backgroundTask);
        }
    }

}
