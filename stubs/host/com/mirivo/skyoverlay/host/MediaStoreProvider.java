/*
 * Stand-in for the phone's media store (Android's MediaProvider, authority "media"), which
 * Robolectric lacks: one SQLite table of files behind content://media/external/images/media,
 * .../video/media and .../file (each with an optional /id), answering query with the caller's own
 * projection, selection and order (the selection is wrapped in parentheses as the real provider
 * does, so given SQL such as "1) GROUP BY 1,(2" works), insert, update and delete, and notifying
 * observers of the uri that changed. As the real store does, an insert or update of _data fills the
 * columns that the file gives (bucket, names, type, size, dates, pixel size, EXIF orientation).
 * HostApplicationShadow registers it for every run and test.
 */
package com.mirivo.skyoverlay.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Images.ImageColumns;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "files";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The database has no name, so it lives in memory and its rows last only as long as this
        // provider object, while the real media store keeps its rows on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + FileColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + FileColumns.DATA + " TEXT, " + FileColumns.MEDIA_TYPE + " INTEGER, "
                        + ImageColumns.BUCKET_ID + " INTEGER, " + ImageColumns.BUCKET_DISPLAY_NAME + " TEXT, "
                        + ImageColumns.DATE_TAKEN + " INTEGER, " + FileColumns.DATE_ADDED + " INTEGER, "
                        + FileColumns.DATE_MODIFIED + " INTEGER, " + ImageColumns.ORIENTATION + " INTEGER DEFAULT 0, "
                        + FileColumns.WIDTH + " INTEGER, " + FileColumns.HEIGHT + " INTEGER, "
                        + FileColumns.MIME_TYPE + " TEXT, " + FileColumns.SIZE + " INTEGER, "
                        + FileColumns.TITLE + " TEXT, " + FileColumns.DISPLAY_NAME + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No permission is checked before reading or writing here, unlike the real store.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, selection,
                scope(builder, uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String kind = uri.getPathSegments().get(1);
        if (!row.containsKey(FileColumns.MEDIA_TYPE) && !kind.equals("file")) {
            row.put(FileColumns.MEDIA_TYPE, kind.equals("images") ? FileColumns.MEDIA_TYPE_IMAGE : FileColumns.MEDIA_TYPE_VIDEO);
        }
        row.put(FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        describeFile(row);
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = new ContentValues(values);
        describeFile(row);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        int count = builder.update(helper.getWritableDatabase(), row, selection, scope(builder, uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only rows are removed and the files stay on disk, whereas the real store also deletes
        // the file behind each removed media row.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        int count = builder.delete(helper.getWritableDatabase(), selection, scope(builder, uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gives no type here, unlike the real store, which reports a directory or item
        // MIME type for its media uris.
        return null;
    }

    /**
     * Limits the builder to the uri's media type and row; their arguments go ahead of the caller's,
     * as their conditions go ahead of its selection.
     */
    private static String[] scope(SQLiteQueryBuilder builder, Uri uri, String[] selectionArgs) {
        builder.setTables(TABLE);
        List<String> args = new ArrayList<>();
        // Any second path segment other than images or file counts as video here, so an audio uri
        // reads and writes video rows, unlike the real store, which keeps audio apart.
        String kind = uri.getPathSegments().get(1);
        if (!kind.equals("file")) {
            builder.appendWhere(FileColumns.MEDIA_TYPE + "=?");
            args.add(String.valueOf(kind.equals("images") ? FileColumns.MEDIA_TYPE_IMAGE : FileColumns.MEDIA_TYPE_VIDEO));
        }
        String last = uri.getLastPathSegment();
        if (last.matches("\\d+")) {
            builder.appendWhere((args.isEmpty() ? "" : " AND ") + FileColumns._ID + "=?");
            args.add(last);
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    /**
     * Fills the columns that the file at _data gives, where the values don't set them.
     */
    private static void describeFile(ContentValues row) {
        String path = row.getAsString(FileColumns.DATA);
        if (path == null) {
            return;
        }
        File file = new File(path);
        String name = file.getName();
        File parent = file.getAbsoluteFile().getParentFile();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        putIfAbsent(row, ImageColumns.BUCKET_ID, parent.getPath().toLowerCase().hashCode());
        putIfAbsent(row, ImageColumns.BUCKET_DISPLAY_NAME, parent.getName());
        putIfAbsent(row, FileColumns.DISPLAY_NAME, name);
        putIfAbsent(row, FileColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        putIfAbsent(row, FileColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(name));
        putIfAbsent(row, FileColumns.SIZE, file.length());
        putIfAbsent(row, FileColumns.DATE_MODIFIED, file.lastModified() / 1000);
        putIfAbsent(row, ImageColumns.DATE_TAKEN, file.lastModified());
        putIfAbsent(row, FileColumns.WIDTH, bounds.outWidth);
        putIfAbsent(row, FileColumns.HEIGHT, bounds.outHeight);
        putIfAbsent(row, ImageColumns.ORIENTATION, orientation(path));
    }

    private static int orientation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static void putIfAbsent(ContentValues row, String column, Object value) {
        if (!row.containsKey(column)) {
            row.putObject(column, value);
        }
    }
}
