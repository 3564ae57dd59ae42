/*
 * Reads the device's external images from MediaStore into an in-memory folder list and answers
 * whether a directory path is among them. A scan puts one TOTAL entry first, counting all images
 * with the most recently modified one as cover. It then adds one NORMAL entry per bucket, sorted
 * by lowercase name. scanFolders and findFolder share that list under one lock, and findFolder
 * scans on first use if initialize has not run. initialize rescans on every call and replaces the
 * list. The foreground callbacks do nothing.
 */
package com.mirivo.skyoverlay.editor.repository;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.editor.Foreground;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.model.PictureFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class PictureRepositoryV2 implements Foreground.ForegroundListener {

    private final static String TAG = "PictureRepositoryV2";
    /**
     * Used by the bucket query. queryImages names the same MediaStore constant directly.
     */
    private static final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Of these columns, only DATA is read, by buildTotalFolder.
     */
    private static final String[] projection = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.ORIENTATION,
    };
    private static final String[] folderProjection = {
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PictureRepositoryV2 instance;
    /**
     * Guards folders. Both scanFolders and findFolder hold it, and Java monitors are re-entrant,
     * so findFolder may call scanFolders while already holding it.
     */
    private final Object lock = new Object[0];
    /**
     * Null until the first scan. After a scan, index 0 is the TOTAL entry and the rest are the
     * sorted buckets.
     */
    private List<PictureFolder> folders;

    private PictureRepositoryV2() {
    }

    public static PictureRepositoryV2 getInstance() {
        if (instance == null) {
            instance = new PictureRepositoryV2();
        }
        return instance;
    }

    /**
     * backgroundEvent is only logged. Each call runs a full new scan.
     */
    public void initialize(Context context, Class<?> backgroundEvent) {
        Log.e(TAG, "initialize: " + backgroundEvent);
        scanFolders(context);
    }

    /**
     * True whenever a folder with exactly this path is listed, whatever its count. The TOTAL key
     * "PictureRepository.newest" therefore answers true even when there are no images.
     */
    public boolean hasPictures(String folderPath) {
        return !isFolderEmpty(folderPath);
    }

    /**
     * No selection, so every external image is returned in the given order. The resolver may
     * return null, and callers check for that.
     */
    private Cursor queryImages(Context context, String sortOrder) {
        ContentResolver contentResolver = context.getContentResolver();
        return contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
    }

    /**
     * The new list is assigned and filled under the lock, so findFolder waits instead of seeing a
     * half-built list.
     */
    private void scanFolders(Context context) {
        synchronized (lock) {
            long start = System.currentTimeMillis();
            folders = new ArrayList<>();
            folders.add(buildTotalFolder(context));
            long finish = System.currentTimeMillis();
            Log.e(TAG, "SCAN TIME : TOTAL FOLDER END AT " + (finish - start) + "ms");
            folders.addAll(queryBucketFolders(context));
            long finish2 = System.currentTimeMillis();
            Log.e(TAG, "SCAN TIME : LOCAL FOLDER END AT " + (finish2 - start) + "ms");
            // Divides milliseconds by 1000f to log seconds, so 2500 ms prints as 2.5s.
            long finish3 = System.currentTimeMillis();
            Log.e(TAG, "SCAN TIME : TOTALLY CONSUMED TIME " + (finish3 - start) / 1000f + "s");
        }
    }

    /**
     * The count is the number of rows in the query. Because rows are sorted by DATE_MODIFIED
     * descending, the cover is the newest image. A null or empty cursor leaves count 0 and cover
     * null, and both branches close the cursor.
     */
    private PictureFolder buildTotalFolder(Context context) {
        int pictureNumber = 0;
        String firstImagePath = null;
        Cursor cursor = queryImages(context, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null && cursor.moveToFirst()) {
            pictureNumber = cursor.getCount();
            firstImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        // This path is a fixed lookup key, not a directory. findFolder matches it as a plain
        // string.
        return PictureFolder.builder()
                .withFolderName(MiriVoApp.getAppString(R.string.all_picture))
                .withFolderPath("PictureRepository.newest")
                .withFirstImagePath(firstImagePath)
                .withPictureNumber(pictureNumber)
                .withTag(PictureFolder.FolderType.TOTAL)
                .build();
    }

    /**
     * Makes two passes over one cursor: the first counts rows per bucket id, and the second builds
     * one folder per bucket. The buckets come back sorted case-insensitively.
     */
    private List<PictureFolder> queryBucketFolders(Context context) {
        List<PictureFolder> folders = new ArrayList<>();
        long start = System.currentTimeMillis();
        Log.e(TAG, "SCAN TIME : Query Start");

        ContentResolver resolver = context.getContentResolver();
        // One row per picture: Android 10 and later take no GROUP BY in the selection, so each
        // bucket's rows are counted here.
        Cursor cursor = resolver.query(imageUri, folderProjection, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        long finish = System.currentTimeMillis();
        Log.e(TAG, "SCAN TIME : Query End at : " + (finish - start) + "ms");
        // A bucket's folder is built at its first row, and DATA comes from that image; nothing
        // chooses which one.
        if (cursor != null && cursor.moveToFirst()) {
            String folderId;
            String folderName;
            String folderPath;
            String imagePath;
            Integer pictureNumber;
            // Maps bucket id to row count. For example, rows A, A, B give {A=2, B=1}.
            Map<String, Integer> counts = new HashMap<>();
            do {
                folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                counts.put(folderId, counts.containsKey(folderId) ? counts.get(folderId) + 1 : 1);
            } while (cursor.moveToNext());
            // Rewinds for the second pass. The first moveToFirst succeeded, so the cursor has
            // rows.
            cursor.moveToFirst();
            do {
                folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                // The count is taken at the bucket's first row; its later rows are passed over.
                pictureNumber = counts.remove(folderId);
                // Tracing rows A, A, B: the first row removes A and gets 2, then builds a folder.
                // The second row gets null and is skipped. The third removes B and gets 1.
                if (pictureNumber == null) continue;
                folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // The folder path is the parent directory of that image's file path, which is what
                // findFolder and the migration thread compare against. A null DATA makes new File
                // throw NullPointerException.
                folderPath = new File(imagePath).getParent();
                folders.add(PictureFolder.builder()
                        .withBucketId(folderId)
                        .withFolderName(folderName)
                        .withFolderPath(folderPath)
                        .withFirstImagePath(imagePath)
                        .withPictureNumber(pictureNumber)
                        .withTag(PictureFolder.FolderType.NORMAL)
                        .build());
            } while (cursor.moveToNext());
            finish = System.currentTimeMillis();
            Log.e(TAG, "SCAN TIME : Folder End at : " + (finish - start) + "ms");
            finish = System.currentTimeMillis();
            Log.e(TAG, "SCAN TIME : Folder Number End at : " + (finish - start) + "ms");
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        // Sorts only the buckets, so the TOTAL entry, added separately in scanFolders, stays
        // first. toLowerCase uses the default locale, and a null bucket name throws
        // NullPointerException here.
        Collections.sort(folders, new Comparator<PictureFolder>() {
            @Override
            public int compare(PictureFolder lhs, PictureFolder rhs) {
                return lhs.getFolderName().toLowerCase().compareTo(rhs.getFolderName().toLowerCase());
            }
        });
        return folders;
    }

    /**
     * Returns the first listed folder whose path equals folderPath exactly. On a miss it builds a
     * new EMPTY folder outside the lock, so each miss gets its own object.
     */
    private PictureFolder findFolder(String folderPath) {
        synchronized (lock) {
            if (folders == null) {
                scanFolders(MiriVoApp.getContext());
            }
            for (PictureFolder folder : folders) {
                if (folder.getFolderPath().equals(folderPath)) {
                    return folder;
                }
            }
        }
        return emptyFolder();
    }

    /**
     * A sentinel: callers detect it by its EMPTY tag, not by its placeholder strings.
     */
    private PictureFolder emptyFolder() {
        return PictureFolder.builder()
                .withFolderName("PictureRepository.empty")
                .withFolderPath("PictureRepository.empty")
                .withPictureNumber(0)
                .withFirstImagePath("PictureRepository.empty")
                .withPictureList(null)
                .withTag(PictureFolder.FolderType.EMPTY)
                .build();
    }

    /**
     * Decides only by whether the path was found, not by picture count.
     */
    private boolean isFolderEmpty(String folderPath) {
        return findFolder(folderPath).getTag() == PictureFolder.FolderType.EMPTY;
    }

    @Override
    public void onBecameForeground() {

    }

    @Override
    public void onBecameBackground() {

    }
}
