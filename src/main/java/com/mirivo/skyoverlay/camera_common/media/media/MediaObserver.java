/*
 * Watches the media store for image and/or video changes and tells a listener whether the gallery
 * needs a refresh or a full rebuild. Each change notification is classified: changes traced to
 * this observer's own inserts go to a slowly debounced subject carrying false, outside changes go
 * to a quickly debounced subject carrying true, and URIs outside external media are dropped. Both
 * subjects deliver on the main thread to broadcastChange and the listener. insertMedia raises a
 * counter before inserting so the resulting notification counts as SELF, then has the media
 * scanner scan the file.
 */
package com.mirivo.skyoverlay.camera_common.media.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaObserver {

    public static final String TAG = "MediaObserver";

    /**
     * Quiet period for SELF changes: a burst of notifications within 750 ms yields one refresh.
     */
    private final int slowDebounceMs = 750;

    /**
     * OUTSIDE changes wait only 100 ms before triggering a rebuild.
     */
    private final int fastDebounceMs = 100;

    private final Object changeLock = new Object();

    /**
     * Own inserts whose notification hasn't yet been classified; raised in insertMedia, lowered in
     * classifyChange and clamped there at zero.
     */
    private AtomicInteger selfChangeCount = new AtomicInteger();

    private AtomicInteger pendingCount = new AtomicInteger();

    private ContentObserver contentObserver;

    private ChangeListener listener;

    private Handler handler;

    private Uri observedUri;

    public PublishSubject<Boolean> slowChangeSubject;

    public PublishSubject<Boolean> fastChangeSubject;

    /**
     * Connects, scans one file, then disconnects when the scan completes; one instance serves one
     * file.
     */
    static class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

        private String filePath;

        private MediaScannerConnection scanner;

        MediaScanClient(Context context, String filePath, byte b) {
            this(context, filePath);
        }

        private MediaScanClient(Context context, String filePath) {
            this.scanner = new MediaScannerConnection(context, this);
            this.filePath = filePath;
        }

        /**
         * The scan itself starts in onMediaScannerConnected, since scanFile needs a live
         * connection.
         */
        public void scan() {
            this.scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // A null MIME type lets the scanner infer it from the file.
            this.scanner.scanFile(this.filePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            this.scanner.disconnect();
        }
    }

    @Deprecated
    interface ChangeListener {
        void onMediaChanged(boolean isCauseRebuild);
    }

    enum ChangeType {
        SELF,
        OUTSIDE,
        WAIT
    }

    static class ChangeTypeMap {
        /**
         * Maps ChangeType ordinals to the switch case numbers in onChange; WAIT keeps the array's
         * default 0 and falls to the default branch.
         */
        static final int[] ordinalMap;

        static {
            ordinalMap = new int[ChangeType.values().length];
            // Our own inserts are already cached, so they only refresh; outside changes rebuild.
            ordinalMap[ChangeType.SELF.ordinal()] = 1;
            ordinalMap[ChangeType.OUTSIDE.ordinal()] = 2;
        }
    }

    MediaObserver(Context context, Handler handler, ChangeListener changeListener) {
        this.handler = handler;
        observedUri = null;
        listener = changeListener;
        slowChangeSubject = PublishSubject.create();
        // Debounce emits only the last value after a quiet period, then hops to the main thread
        // before calling the listener.
        slowChangeSubject.debounce(slowDebounceMs, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean bool) {
                broadcastChange(bool);
            }
        });
        fastChangeSubject = PublishSubject.create();
        fastChangeSubject.debounce(fastDebounceMs, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean bool) {
                broadcastChange(bool);
            }
        });
        // Callbacks run on the given handler's thread; classification happens there and only
        // debounced results reach the main thread.
        contentObserver = new ContentObserver(this.handler) {
            @Override
            public void onChange(boolean self, Uri uri) {
                Log.d("MediaObserver", "onChange: " + uri);
                switch (ChangeTypeMap.ordinalMap[classifyChange(uri).ordinal()]) {
                    case 1:
                        slowChangeSubject.onNext(Boolean.valueOf(false));
                        return;
                    case 2:
                        fastChangeSubject.onNext(Boolean.valueOf(true));
                        return;
                    default:
                        return;
                }
            }
        };
        // Registered at construction, so notifications keep arriving until unregisterObserver is
        // called.
        registerObservers(context);
    }

    private void registerObservers(Context context) {
        // IMAGE or VIDEO registers one URI; any other media type registers both.
        switch (MediaConfig.mediaType) {
            case IMAGE:
                context.getContentResolver().registerContentObserver(MediaDBArgs.IMAGES_URI, false, contentObserver);
                return;
            case VIDEO:
                context.getContentResolver().registerContentObserver(MediaDBArgs.VIDEOS_URI, false, contentObserver);
                return;
            default:
                context.getContentResolver().registerContentObserver(MediaDBArgs.IMAGES_URI, false, contentObserver);
                context.getContentResolver().registerContentObserver(MediaDBArgs.VIDEOS_URI, false, contentObserver);
                return;
        }
    }

    public void broadcastChange(boolean isCauseRebuild) {
        Log.d(TAG, "broadcastChange: " + isCauseRebuild);
        this.listener.onMediaChanged(isCauseRebuild);
    }

    // A change counts as SELF while inserts made by this observer are still pending.
    public ChangeType classifyChange(Uri uri) {
        // Non-external URIs return WAIT before the counter is touched, so they use up no pending
        // self count.
        if (!uri.toString().contains("content://media/external")) {
            return ChangeType.WAIT;
        }
        ChangeType changeType;
        synchronized (this.changeLock) {
            // Example: count 2 gives SELF and leaves 1; count 0 gives OUTSIDE, the decrement
            // leaves -1, and the next line clamps it back to 0.
            changeType = this.selfChangeCount.getAndDecrement() == 0 ? ChangeType.OUTSIDE : ChangeType.SELF;
            this.selfChangeCount.set(this.selfChangeCount.get() < 0 ? 0 : this.selfChangeCount.get());
        }
        return changeType;
    }

    public Uri insertMedia(Context context, String filePath) {
        // Counted before the insert so the notification it triggers is classified SELF.
        this.selfChangeCount.incrementAndGet();
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", filePath);
        // Inserts into the images table whatever the configured media type.
        Uri insert = context.getContentResolver().insert(MediaDBArgs.IMAGES_URI, contentValues);
        if (insert == null) {
            return insert;
        }
        // The scan runs only after a row was created.
        new MediaScanClient(context, filePath, (byte) 0).scan();
        return insert;
    }

    public void unregisterObserver(Context context) {
        // Both must be present; a null observer or context makes this a no-op.
        if (this.contentObserver != null && context != null) {
            context.getContentResolver().unregisterContentObserver(this.contentObserver);
        }
    }
}
