package com.mirivo.skyoverlay.camera_common.media.media;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MediaRepositoryTest {

    /**
     * The media store's files table, queried the way the media provider builds its SQL.
     */
    public static class FilesProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT,"
                    + " _data TEXT, media_type INTEGER, date_modified INTEGER, datetaken INTEGER, orientation INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.rawQuery("SELECT " + String.join(",", projection) + " FROM files"
                    + (selection == null ? "" : " WHERE (" + selection + ")") + " ORDER BY " + sortOrder, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private FilesProvider provider;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        provider = Robolectric.buildContentProvider(FilesProvider.class).create("media").get();
        add("b1", "Camera", "/sdcard/DCIM/Camera/a.jpg", 1, 100);
        add("b1", "Camera", "/sdcard/DCIM/Camera/c.jpg", 1, 300);
        add("b1", "Camera", "/sdcard/DCIM/Camera/b.jpg", 1, 200);
        add("b2", "alpha", "/sdcard/alpha/x.jpg", 1, 50);
        add("b3", "Movies", "/sdcard/Movies/m.mp4", 3, 400);
        MediaRepository.INSTANCE = null;
        MediaRepository.init(app, MediaConfig.builder().setType(MediaConfig.MediaType.IMAGE));
    }

    private void add(String bucketId, String bucketName, String path, int mediaType, long dateTaken) {
        ContentValues row = new ContentValues();
        row.put("bucket_id", bucketId);
        row.put("bucket_display_name", bucketName);
        row.put("_data", path);
        row.put("media_type", mediaType);
        row.put("datetaken", dateTaken);
        provider.db.insert("files", null, row);
    }

    @Test
    public void foldersListTheTotalFirstThenImageBucketsByNameWithCountAndNewestCover() {
        List<String> folders = new ArrayList<>();
        for (MediaFolder folder : MediaRepository.getInstance().getFolders()) {
            folders.add(folder.getFolderName() + " " + folder.getContentCount() + " " + folder.getFirstContentImagePath());
        }
        assertEquals("[self.display_name.total 4 /sdcard/DCIM/Camera/c.jpg, alpha 1 /sdcard/alpha/x.jpg,"
                + " Camera 3 /sdcard/DCIM/Camera/c.jpg]", folders.toString());
    }

    @Test
    public void contentsComeNewestFirstAndReplayFromTheCacheOnceLoaded() {
        MediaRepository repository = MediaRepository.getInstance();
        List<String> firstLoad = paths(repository.getContentsAsList("b1"));
        assertEquals("[/sdcard/DCIM/Camera/c.jpg, /sdcard/DCIM/Camera/b.jpg, /sdcard/DCIM/Camera/a.jpg]", firstLoad.toString());
        assertEquals(4, repository.getContentsAsList("self.bucket.total").size());
        provider.db.delete("files", null, null);
        assertEquals(firstLoad, paths(repository.loadContents("b1").toList().blockingGet()));
        assertEquals(MediaConstant.ContentType.ERROR, repository.getContent("/sdcard/none.jpg").getTag());
    }

    private static List<String> paths(List<MediaContent> contents) {
        List<String> paths = new ArrayList<>();
        for (MediaContent content : contents) paths.add(content.getPath());
        return paths;
    }
}
