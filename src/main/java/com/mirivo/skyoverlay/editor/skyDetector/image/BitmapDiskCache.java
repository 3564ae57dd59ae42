/*
 * Process-wide, lazily created cache that stores decoded bitmaps as JPEG files in a DiskLruCache
 * under the app cache directory's "filter_cache" folder. Entries are keyed by the hex hash of the
 * source path. get() decodes a stored entry back at full size. putAsync() compresses and writes on
 * a thread pool, so a put made just before a get may not be visible yet. If the cache cannot be
 * opened, the cache field stays null, get() returns null and put() does nothing.
 */
package com.mirivo.skyoverlay.editor.skyDetector.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.disklrucache.DiskLruCache.Editor;
import com.bumptech.glide.disklrucache.DiskLruCache.Value;
import com.estsoft.turbojpegwrapper.TurboJpegWrapper;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapDiskCache {
    public static BitmapDiskCache instance;
    private static final String TAG = "BitmapDiskCache";
    private DiskLruCache diskLruCache;
    private Context context;
    /**
     * A cached pool creates threads as needed, so several puts can write at the same time.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();

    public static BitmapDiskCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapDiskCache(context);
        }
        return instance;
    }

    private BitmapDiskCache(Context context) {
        this.context = context;
        try {
            // Each entry holds one value, and the cache is capped at 10485760 bytes (10 MiB). The
            // second argument is the cache's app version, and changing it makes DiskLruCache
            // discard the entries already stored.
            this.diskLruCache = DiskLruCache.open(getCacheDirectory(context), 18, 1, 10485760L);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap get(String path) {
        if (this.diskLruCache == null) {
            return null;
        }
        try {
            // A null Value means a miss. Paths whose String.hashCode values are equal share one
            // entry.
            Value value = this.diskLruCache.get(hashKey(path));
            if (value == null) {
                return null;
            }
            File file = value.getFile(0);
            // readFileBounds sets inSampleSize to 1, so the stored JPEG is decoded at its full
            // stored size, and because its mime type is JPEG the wrapper takes the TurboJpeg path.
            Options readFileBounds = BitmapFactoryWrapper.readFileBounds(file.getPath());
            readFileBounds.inJustDecodeBounds = false;
            return BitmapFactoryWrapper.decodeFile(file.getPath(), readFileBounds);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void putAsync(final Bitmap bitmap, final String path) {
        this.executorService.execute(new Runnable() {
            @Override
            public void run() {
                BitmapDiskCache cache = BitmapDiskCache.this;
                // The key is hashed on the worker thread. The bitmap is compressed there too,
                // after the caller has already moved on.
                cache.put(cache.hashKey(path), bitmap, path);
            }
        });
    }

    public final void put(String key, Bitmap bitmap, String path) {
        Log.e("put: ", "key ==> " + key);
        Log.e("put: ", "path ==> " + path);
        if (this.diskLruCache == null) {
            return;
        }
        try {
            // edit() returns null while another edit of the same key is open, and in that case
            // nothing is written.
            Editor editor = this.diskLruCache.edit(key);
            if (editor != null) {
                // Only a complete write is committed. A failed write aborts the edit so no partial
                // file stays as an entry.
                if (writeBitmapToFile(bitmap, editor)) {
                    this.diskLruCache.flush();
                    editor.commit();
                    Log.e(TAG, "put: making cache for " + path + " is succeed");
                    return;
                }
                editor.abort();
                Log.e(TAG, "put: making cache for " + path + " is failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "put: caching failed for " + path, e);
            try {
                // On an I/O error the code asks for the key's editor again so it can abort it. A
                // null editor leaves nothing to abort.
                Editor editor = this.diskLruCache.edit(key);
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    private boolean writeBitmapToFile(Bitmap bitmap, Editor editor) {
        try {
            // Compresses at quality 90. The buffer's bytes from index 0 up to its limit are
            // written as the entry's only file.
            ByteBuffer buffer = TurboJpegWrapper.compressToJpeg(bitmap, 90, true);
            FileOutputStream stream = new FileOutputStream(editor.getFile(0));
            stream.write(buffer.array(), 0, buffer.limit());
            stream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("BitmapDiskCache", "writeBitmapToFile: " + e.getMessage());
            Log.d("BitmapDiskCache", "writeBitmapToFile: os closing failed");
            return false;
        }
    }

    private File getCacheDirectory(Context context) {
        return new File(context.getCacheDir(), "filter_cache");
    }

    private String hashKey(String path) {
        // Negative hash codes come out in two's-complement hex; for example -1 becomes "ffffffff".
        return Integer.toHexString(path.hashCode());
    }
}
