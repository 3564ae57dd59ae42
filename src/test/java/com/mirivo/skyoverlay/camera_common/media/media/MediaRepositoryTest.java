/*
 * Tests the media repository under Robolectric against rows placed in the emulated content
 * resolver. setUp inserts the same five rows before every test, clears the static instance and
 * initialises an image-only repository, so each test starts with no cached state. The tests cover
 * the folder list, content order and caching, the loading notices sent to a MediaChangeListener,
 * and how adding content changes a folder's cover. The notice test polls the main looper, since
 * the listener calls are not heard by the time the triggering call returns.
 */
package com.mirivo.skyoverlay.camera_common.media.media;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;

import com.mirivo.skyoverlay.camera_common.media.listener.MediaChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MediaRepositoryTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The three Camera rows are inserted out of date order (100, 300, 200), so any
        // newest-first result proves a sort and not insertion order.
        add("11", "Camera", "/sdcard/DCIM/Camera/a.jpg", 1, 100);
        add("11", "Camera", "/sdcard/DCIM/Camera/c.jpg", 1, 300);
        add("11", "Camera", "/sdcard/DCIM/Camera/b.jpg", 1, 200);
        add("22", "alpha", "/sdcard/alpha/x.jpg", 1, 50);
        // Media type 3 is the video type in the media store's files table, so the image-only
        // config must leave this row out of every count below.
        add("33", "Movies", "/sdcard/Movies/m.mp4", 3, 400);
        // Without clearing the instance, init would keep the repository and cache from an earlier
        // test, and the deletion check in the contents test would prove nothing.
        MediaRepository.INSTANCE = null;
        // Init runs after the inserts, so whatever the repository reads at start-up already
        // includes all five rows.
        MediaRepository.init(app, MediaConfig.builder().setType(MediaConfig.MediaType.IMAGE));
    }

    /**
     * The column names are the media store file columns, so the rows look like real media entries
     * to the repository's queries.
     */
    private void add(String bucketId, String bucketName, String path, int mediaType, long dateTaken) {
        ContentValues row = new ContentValues();
        row.put("bucket_id", bucketId);
        row.put("bucket_display_name", bucketName);
        row.put("_data", path);
        row.put("media_type", mediaType);
        row.put("datetaken", dateTaken);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaDBArgs.FILES_URI, row);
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
        List<String> firstLoad = paths(repository.getContentsAsList("11"));
        // Newest first: c (300), b (200), a (100).
        assertEquals("[/sdcard/DCIM/Camera/c.jpg, /sdcard/DCIM/Camera/b.jpg, /sdcard/DCIM/Camera/a.jpg]", firstLoad.toString());
        // The total bucket id gathers the images of every bucket: three Camera pictures plus one
        // alpha picture.
        assertEquals(4, repository.getContentsAsList("self.bucket.total").size());
        // Every row is deleted, so the identical second result below can only come from the
        // repository's cache and not from a new query.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaDBArgs.FILES_URI, null, null);
        assertEquals(firstLoad, paths(repository.loadContents("11").toList().blockingGet()));
        // An unknown path yields a content tagged ERROR rather than null.
        assertEquals(MediaConstant.ContentType.ERROR, repository.getContent("/sdcard/none.jpg").getTag());
    }

    @Test
    public void storeChangesReachListenersAsRebuildFromOutsideAndRefreshFromOurSave() throws InterruptedException {
        List<Boolean> heard = new ArrayList<>();
        MediaRepository repository = MediaRepository.getInstance();
        repository.addListener(new MediaChangeListener() {
            @Override
            public void onMediaChanged() {
            }

            @Override
            public void onLoadingChanged(boolean rebuild) {
                heard.add(rebuild);
            }
        });
        ContentValues row = new ContentValues();
        row.put("_data", "/sdcard/Download/d.jpg");
        // An insert made straight into the images table, outside the repository, must be heard as
        // a rebuild (true).
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaDBArgs.IMAGES_URI, row);
        waitUntilHeard(heard, 1);
        // A refresh asked for through the repository must be heard as a plain refresh (false),
        // after the rebuild.
        repository.refreshFolder("/sdcard/DCIM/Camera/e.jpg");
        waitUntilHeard(heard, 2);
        assertEquals("[true, false]", heard.toString());
    }

    @Test
    public void aFoldersOnlyAddedPictureBecomesItsCover() {
        // The folder starts with x.jpg as its cover; adding y.jpg through the wrapper must make
        // y.jpg the cover.
        MediaFolder alpha = MediaFolder.ofType(MediaConstant.FolderState.NORMAL).setBucketId("22").setFirstContentImagePath("/sdcard/alpha/x.jpg");
        new MediaListWrapper(new ArrayList<>(Collections.singletonList(alpha)))
                .addContentByBucketId("22", MediaContent.ofType(MediaConstant.ContentType.IMAGE).setPath("/sdcard/alpha/y.jpg"));
        assertEquals("/sdcard/alpha/y.jpg", alpha.getFirstContentImagePath());
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds in all, idling the main looper
     * each round so callbacks posted there run. On timeout it returns quietly and leaves the
     * failure to the assertion that follows.
     */
    private static void waitUntilHeard(List<Boolean> heard, int count) throws InterruptedException {
        for (int i = 0; i < 500 && heard.size() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static List<String> paths(List<MediaContent> contents) {
        List<String> paths = new ArrayList<>();
        for (MediaContent content : contents) paths.add(content.getPath());
        return paths;
    }
}
