/*
 * Tests the steps and whole runs of ImageSaveManager: EXIF orientation and GPS tags, the
 * watermark's place and its use from two threads at once, crop-resizing, the filter chosen for
 * each kind of save request, and full saves. Helpers make black bitmaps and JPEG files in a
 * TemporaryFolder, so drawn marks stand out and every file is removed after each test. The save
 * helper blocks on a latch until success or error arrives and returns the callbacks in the order
 * they were heard. Two further tests check that decoding releases file descriptors and that a disk
 * cache with no folder misses without failing.
 */
package com.mirivo.skyoverlay.editor.skyDetector.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.media.ExifInterface;
import android.util.Size;

import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository;
import com.mirivo.skyoverlay.editor.skyDetector.filter.applied.FilterApplied;
import com.mirivo.skyoverlay.editor.skyDetector.image.ImageSaveManager.SaveRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ImageSaveManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A plain black bitmap makes any pixel the watermark draws show up as not black.
     */
    private static Bitmap black(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    private File writeJpeg(String name, int width, int height) throws Exception {
        File jpeg = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            black(width, height).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return jpeg;
    }

    @Test
    public void exifOrientationFollowsTheAngleAndGpsTagsNeedALocation() throws Exception {
        File jpeg = writeJpeg("saved.jpg", 8, 8);
        ImageSaveManager manager = ImageSaveManager.getInstance();

        // An angle of 450 gives EXIF Orientation 6, the same as 90 degrees (450 mod 360). No
        // location is set and position saving is off, so no GPS tags are written.
        manager.applyExifOrientation(jpeg.getPath(), 450);
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        assertEquals("6", exif.getAttribute("Orientation"));
        assertNull(exif.getAttribute("GPSLatitude"));

        Location location = new Location("gps");
        location.setLatitude(-33.5);
        location.setLongitude(151.25);
        // A location is fed to the app's GPS manager and position saving is turned on. The finally
        // block turns saving off again so later tests that share the config write no GPS tags.
        MiriVoApp.getGPSManager().onLocationChanged(location);
        MiriVoApp.getConfig().setPositionInfoSave(true);
        try {
            manager.applyExifOrientation(jpeg.getPath(), 0);
        } finally {
            MiriVoApp.getConfig().setPositionInfoSave(false);
        }
        exif = new ExifInterface(jpeg.getPath());
        // Angle 0 gives Orientation 1, the upright value.
        assertEquals("1", exif.getAttribute("Orientation"));
        // A negative latitude is stored as S and a positive longitude as E; getLatLong reads them
        // back signed, so -33.5 returns.
        assertEquals("S", exif.getAttribute("GPSLatitudeRef"));
        assertEquals("E", exif.getAttribute("GPSLongitudeRef"));
        float[] latLong = new float[2];
        assertTrue(exif.getLatLong(latLong));
        assertEquals(-33.5f, latLong[0], 1e-3f);
    }

    @Test
    public void watermarkIsASixthOfTheWidthNearTheBottomRight() {
        Bitmap photo = black(600, 400);

        // The watermark is drawn into the bitmap passed in, and that same bitmap is returned.
        assertSame(photo, ImageSaveManager.getInstance().applyWatermark(photo));
        // 100 px wide, drawn from 125 px left of the right edge, 1.5 heights above the bottom.
        assertNotEquals(Color.BLACK, photo.getPixel(525, 365));
        // With a 600 px width the mark spans x 475 to 575, so x 465 and x 585 lie just outside it,
        // and y 340 lies above it.
        assertEquals(Color.BLACK, photo.getPixel(465, 365));
        assertEquals(Color.BLACK, photo.getPixel(585, 365));
        assertEquals(Color.BLACK, photo.getPixel(525, 340));
    }

    @Test
    public void twoSavesOnTheTwoWorkersCanWatermarkAtOnce() throws Exception {
        // A synchronized list, because both threads may add failures.
        List<Throwable> failures = Collections.synchronizedList(new ArrayList<>());
        // Each thread watermarks 50 fresh bitmaps; any exception or error thrown by sharing the
        // manager across threads is collected, and the empty list assertion fails if one was seen.
        Runnable saves = () -> {
            try {
                for (int i = 0; i < 50; i++) {
                    ImageSaveManager.getInstance().applyWatermark(black(600, 400));
                }
            } catch (Throwable e) {
                failures.add(e);
            }
        };
        Thread other = new Thread(saves);
        other.start();
        saves.run();
        other.join();
        assertEquals(new ArrayList<>(), failures);
    }

    @Test
    public void cropKeepsAFittingBitmapAndRecyclesACroppedOne() {
        Bitmap fitting = black(300, 300);
        // A bitmap already at the target size comes back as the same object and is not recycled.
        assertSame(fitting, ImageProcessor.resize(fitting, new Size(300, 300)));
        assertFalse(fitting.isRecycled());

        Bitmap wide = black(400, 300);
        // A 400x300 bitmap cropped to 300x300 gives a new bitmap, and the input is recycled, so
        // callers must not use the input after a crop.
        Bitmap square = ImageProcessor.resize(wide, new Size(300, 300));
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());
        assertTrue(wide.isRecycled());
    }

    @Test
    public void cameraSavesUseTheHomeFilterAndPhotoSavesThePhotoFilter() {
        FilterRepository home = FilterRepository.getHomeInstance();
        FilterApplied homeFilter = home.applyFilter(home.getFilterMap().get("Blossom").second);
        // The reset comes after the home filter was applied, and the camera request below still
        // gets that filter, so the reset does not drop it.
        FilterRepository.reset();
        ImageSaveManager manager = ImageSaveManager.getInstance();
        File out = new File(folder.getRoot(), "out.jpg");

        // The byte-array constructor makes a camera request; the zero-length data is never read,
        // because only the request kind decides the filter.
        assertSame(homeFilter, manager.getFilterForRequest(new SaveRequest(new byte[0], null, null, 0, 0, false, out, null)));
        // A photo request uses the photo instance, which has nothing applied after the reset, so
        // it gets null.
        assertNull(manager.getFilterForRequest(new SaveRequest("in.jpg", out, SaveRequest.SourceType.PHOTO, null)));
        FilterRepository photo = FilterRepository.getPhotoInstance();
        FilterApplied photoFilter = photo.applyFilter(photo.getFilterMap().get("Night").second);
        assertNotNull(photoFilter);
        assertSame(photoFilter, manager.getFilterForRequest(new SaveRequest("in.jpg", out, SaveRequest.SourceType.PHOTO, null)));
    }

    /** Runs a save and returns the callbacks heard, in order. */
    private static List<String> save(Consumer<ImageSaveManager.SaveCallback> start) throws InterruptedException {
        final List<String> events = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        start.accept(new ImageSaveManager.SaveCallback() {
            @Override public void onStart(String path) { events.add("start"); }
            @Override public void onFilteringStart(String path) { events.add("filtering"); }
            @Override public void onWatermarkStart(String path) { events.add("watermark"); }
            @Override public void onSuccess(String path, long time) { events.add("success"); done.countDown(); }
            @Override public void onError(String path, String message) { events.add("error"); done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return events;
    }

    private static List<String> savePhoto(String source, File out) throws InterruptedException {
        return save(callback -> ImageSaveManager.getInstance().savePhoto(source, out, callback));
    }

    private static Size savedSize(File out) {
        // Decoding only the bounds reads the saved file's size without decoding its pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), bounds);
        return new Size(bounds.outWidth, bounds.outHeight);
    }

    @Test
    public void aPictureTakenSidewaysIsTurnedBeforeItIsCroppedToTheTarget() throws Exception {
        File shot = writeJpeg("shot.jpg", 400, 300);
        byte[] jpeg = java.nio.file.Files.readAllBytes(shot.toPath());
        File out = new File(folder.getRoot(), "picture.jpg");
        // The save registers the picture in the media store, so the read permission is granted
        // first, as in the photo test below.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // Index 3 is the fourth callback, which follows start, filtering and watermark in a
        // successful run.
        assertEquals("success", save(callback -> ImageSaveManager.getInstance().saveJpeg(jpeg,
                new Size(400, 300), new Size(225, 400), 0, 90, false, out, callback)).get(3));
        // 400x300 turned to 300x400, then cropped to the 9:16 target.
        assertEquals(new Size(225, 400), savedSize(out));
    }

    @Test
    public void aSavedPhotoIsUprightWithOrientationOne() throws Exception {
        // A 300x200 source tagged Orientation 6 must be saved turned to 200x300 with Orientation
        // 1, so a viewer does not turn it a second time.
        File source = writeJpeg("source.jpg", 300, 200);
        ExifInterface sourceExif = new ExifInterface(source.getPath());
        sourceExif.setAttribute("Orientation", "6");
        sourceExif.saveAttributes();
        File out = new File(folder.getRoot(), "edited.jpg");
        // Applying Sunset on a fresh photo instance makes the save run its filtering step, which
        // the expected callbacks include.
        FilterRepository.reset();
        FilterRepository photo = FilterRepository.getPhotoInstance();
        photo.applyFilter(photo.getFilterMap().get("Sunset").second);
        // The saved picture is registered in the media store, which needs the read permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        assertEquals(Arrays.asList("start", "filtering", "watermark", "success"), savePhoto(source.getPath(), out));
        assertEquals(new Size(200, 300), savedSize(out));
        assertEquals("1", new ExifInterface(out.getPath()).getAttribute("Orientation"));
    }

    @Test
    public void aFailedSaveReportsTheErrorAndRemovesThePartialFile() throws Exception {
        // The output file exists before the save, so its absence afterwards shows the failed save
        // deleted it.
        File out = folder.newFile("out.jpg");

        // The source does not exist, so the run goes from start straight to error, with no
        // filtering or watermark steps.
        assertEquals(Arrays.asList("start", "error"), savePhoto(new File(folder.getRoot(), "missing.jpg").getPath(), out));
        assertFalse(out.exists());
    }

    @Test
    public void decodingAFileClosesIt() throws Exception {
        File jpeg = writeJpeg("decoded.jpg", 8, 8);
        // Each entry under /proc/self/fd is an open descriptor of this process, so the count
        // before and after shows leaks. Forty decodes may add fewer than 20, which leaves room for
        // descriptors opened elsewhere while allowing no one-per-decode leak.
        File descriptors = new File("/proc/self/fd");
        int open = descriptors.list().length;
        for (int i = 0; i < 40; i++) {
            assertNotNull(BitmapFactoryWrapper.decodeFile(jpeg.getPath(), null));
        }
        assertTrue(descriptors.list().length < open + 20);
    }

    @Test
    public void aFilterCacheWhoseFolderCannotBeMadeMissesInsteadOfFailing() throws Exception {
        // A file stands where the cache's folder goes.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "filter_cache").createNewFile());
        // Clearing the static instance makes getInstance build a new cache, which meets the
        // blocking file now; the finally block clears it again so later tests get a cache with a
        // working folder.
        BitmapDiskCache.instance = null;
        try {
            BitmapDiskCache cache = BitmapDiskCache.getInstance(RuntimeEnvironment.getApplication());
            // A read with no folder is a miss (null), and the put after it must not throw.
            assertNull(cache.get("image/sunset.jpg"));
            cache.put("key", black(8, 8), "image/sunset.jpg");
        } finally {
            BitmapDiskCache.instance = null;
        }
    }
}
