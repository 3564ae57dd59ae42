/*
 * Runs the gallery and photo-editor flows under Robolectric. Before each test, setUp writes three
 * small JPEGs, two in DCIM/Camera and one in the app's picture folder, and registers them with
 * MediaStore, so the gallery finds three pictures in two folders. openGallery and openEditor walk
 * from the front screen to the gallery to the editor, clicking and building each next activity
 * from the intent the click started. start records every controller, and tearDown pauses, stops
 * and destroys them newest first. settle and nextStarted combine real sleeps with main-looper
 * runs, waiting for work the app does on other threads. filterRow and
 * assertADragAtTheSlidersPlaceSetsNightsStrength are public static so CameraScreenTest can run
 * them on the camera screen.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.app.Dialog;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.media.media.MediaConfig;
import com.mirivo.skyoverlay.camera_common.media.media.MediaRepository;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.provider.MiriVoFileProvider;
import com.mirivo.skyoverlay.editor.glide.PicnicGlideModule;
import com.mirivo.skyoverlay.editor.glide.PicnicGlideResourceDecoder;
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository;
import com.mirivo.skyoverlay.editor.ui.common.CharacterWrapTextView;
import com.mirivo.skyoverlay.editor.ui.filter.gl.view.PhotoGLTView;
import com.mirivo.skyoverlay.editor.ui.filter.menu.FilterMenuFragment;
import com.mirivo.skyoverlay.editor.ui.photoedit.common.zoomlayout.ZoomLayoutWrapper;
import com.mirivo.skyoverlay.editor.ui.photoedit.share.PhotoShareActivity;
import com.mirivo.skyoverlay.editor.ui.share.SavedShareActivity;
import com.mirivo.skyoverlay.host.HostApplicationShadow;
import com.mirivo.skyoverlay.host.Start;
import com.mirivo.skyoverlay.editor.ui.front.FrontActivity;
import com.mirivo.skyoverlay.editor.ui.gallery.GalleryActivity;
import com.mirivo.skyoverlay.editor.ui.photoedit.main.PhotoMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.time.Duration;

/**
 * The gallery and photo editor jobs, each started from the front screen as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    /**
     * Controllers in the order their activities were started, kept for tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private Application app;
    private File appFolder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test is a new process on the phone: the media repository, made once a process, is
        // made anew.
        renew(MediaRepository.class, "INSTANCE", null);
        // Set up for images only, and enabled.
        MediaRepository.init(app, MediaConfig.builder().setType(MediaConfig.MediaType.IMAGE).setEnabled(true));
        // Read and write storage are granted, so the gallery can list the pictures and the editor
        // can save.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // Each picture gets its own solid colour.
        addPicture(camera, "a.jpg", Color.BLUE);
        addPicture(camera, "b.jpg", Color.CYAN);
        appFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), MiriVoApp.getAppFolder());
        // appFolder is also where the save and share tests expect new files.
        addPicture(appFolder, "c.jpg", Color.RED);
        // The filter list's open state is the app's, kept from one editor to the next; each test
        // starts with the list closed.
        MiriVoApp.getPhotoFunction().setPolicy(UIConstant.LatchState.CLOSE);
    }

    @After
    public void tearDown() {
        // Reversed so the newest activity ends first, as a back stack would unwind.
        Collections.reverse(started);
        for (ActivityController<?> controller : started) {
            // Each activity is taken through pause, stop and destroy, so none stays running into
            // the next test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void galleryListsTheMediaStoreFolders() throws Exception {
        GalleryActivity gallery = openGallery();
        RecyclerView folders = gallery.findViewById(R.id.gallery_folder_recycler);
        RecyclerView thumbnails = gallery.findViewById(R.id.gallery_thumbnail_recycler);
        // "all pictures" first, then each folder
        assertEquals(3, folders.getAdapter().getItemCount());
        // Three thumbnails: a.jpg, b.jpg and c.jpg.
        assertEquals(3, thumbnails.getAdapter().getItemCount());
    }

    @Test
    public void folderRowShowsOnlyThatFolder() throws Exception {
        GalleryActivity gallery = openGallery();
        RecyclerView folders = gallery.findViewById(R.id.gallery_folder_recycler);
        // folderRow matches on startsWith, so a row whose label begins with the folder's name is
        // found.
        folderRow(folders, MiriVoApp.getAppFolder()).findViewById(R.id.gallery_holder_container).performClick();
        settle();
        RecyclerView thumbnails = gallery.findViewById(R.id.gallery_thumbnail_recycler);
        // Only c.jpg is in the app's folder.
        assertEquals(1, thumbnails.getAdapter().getItemCount());
        assertEquals(MiriVoApp.getAppFolder(), text(gallery, R.id.gallery_top_folder_name));
    }

    @Test
    public void thumbnailDecoderTakesAPictureThatArrivesInPiecesAndTheCacheHoldsAnEighthOfTheHeap() throws Exception {
        // noise on top, red below: a picture cut short loses the red
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // The whole picture starts red; the loop below paints over the top part.
        picture.eraseColor(Color.RED);
        // 240 × 200 = 48000 pixels, the first 200 rows, get varied values; rows 200 to 239 stay
        // red.
        for (int i = 0; i < 240 * 200; i++) {
            picture.setPixel(i % 240, i / 240, i * 7919);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 keeps the red band close enough to red for the masked check below.
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // At most 100 bytes per read, and at most 100 reported as available, so the decoder gets
        // the JPEG in many small pieces.
        InputStream pieces = new ByteArrayInputStream(jpeg.toByteArray()) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 100));
            }

            @Override
            public synchronized int available() {
                return Math.min(super.available(), 100);
            }
        };
        // The decoder is asked for 240 × 240, the picture's own size.
        Bitmap bitmap = new PicnicGlideResourceDecoder(app, 1).decode(pieces, 240, 240).get();
        // The mask keeps alpha and the top four bits of each colour channel, then sets red's low
        // four bits; a pixel with full alpha, red of at least 0xF0 and green and blue below 0x10
        // therefore equals Color.RED, which a picture cut short above row 239 would not.
        assertEquals(Color.RED, bitmap.getPixel(239, 239) & 0xfff0f0f0 | 0x000f0000);

        GlideBuilder builder = new GlideBuilder(app);
        // applyOptions sets up the builder as the app's Glide module does.
        new PicnicGlideModule().applyOptions(app, builder);
        // memoryCache is a private field of GlideBuilder, so it is read by reflection.
        Field cache = GlideBuilder.class.getDeclaredField("memoryCache");
        cache.setAccessible(true);
        // The cache must be an eighth of the heap limit, within 1024 bytes.
        assertEquals(Runtime.getRuntime().maxMemory() / 8, ((LruResourceCache) cache.get(builder)).getMaxSize(), 1024);
    }

    @Test
    public void thumbnailOpensThePictureInTheEditor() throws Exception {
        PhotoMainActivity editor = openEditor();
        ViewPager pager = editor.findViewById(R.id.photoViewPager);
        // Opening the first thumbnail gives a pager of all three pictures.
        assertEquals(3, pager.getAdapter().getCount());
        // The indicator counts from 1, so position 0 reads "1 / 3".
        assertEquals("1 / 3", text(editor, R.id.indexIndicator));
    }

    @Test
    public void pagingMovesTheIndex() throws Exception {
        PhotoMainActivity editor = openEditor();
        ViewPager pager = editor.findViewById(R.id.photoViewPager);
        // Position 1 reads "2 / 3".
        pager.setCurrentItem(1);
        settle();
        assertEquals("2 / 3", text(editor, R.id.indexIndicator));
    }

    @Test
    public void editorOpenedWithTheListOpenShowsItAndTheFilterIconToggles() throws Exception {
        // As a new user's: the stored state is open.
        MiriVoApp.getPhotoFunction().setPolicy(UIConstant.LatchState.OPEN);
        // With the stored state open, the editor must show the list and the GL view as soon as it
        // starts.
        PhotoMainActivity editor = openEditor();
        ViewGroup gls = editor.findViewById(R.id.glsContainer);
        assertTrue(gls.getChildAt(0) instanceof PhotoGLTView);
        assertTrue(editor.findViewById(R.id.filter_menu_recycler).isShown());
        // The tap closes the list, stores CLOSE and removes the GL view, leaving the container
        // empty.
        tap(editor.findViewById(R.id.filterIcon));
        assertEquals(UIConstant.LatchState.CLOSE, MiriVoApp.getPhotoFunction().getPolicy());
        assertEquals(0, gls.getChildCount());
        // Reopening checks that the icon toggles back, adding the GL view again.
        openFilterMenu(editor);
    }

    @Test
    public void filterRowAppliesThatFilter() throws Exception {
        PhotoMainActivity editor = openEditor();
        pickFilter(editor, "Blossom");
        // The name label shows the picked filter.
        assertEquals("Blossom", text(editor, R.id.filterNameE));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.filterCloud).getVisibility());
    }

    @Test
    public void aDragAtTheSlidersPlaceSetsTheFiltersStrength() throws Exception {
        PhotoMainActivity editor = openEditor();
        pickFilter(editor, "Night");
        // Same check as the camera screen, against the editor's name view and the photo filter
        // repository.
        assertADragAtTheSlidersPlaceSetsNightsStrength(editor, R.id.filterNameE, FilterRepository.getPhotoInstance());
    }

    /**
     * With Night picked on the screen, its slider floats above the filter list and is drawn whole,
     * and a drag at its place on the screen, sent to the window, moves it and sets Night's strength.
     */
    public static void assertADragAtTheSlidersPlaceSetsNightsStrength(Activity screen, int filterNameId, FilterRepository repository) throws Exception {
        SeekBar slider = screen.findViewById(R.id.filter_menu_slider);
        // Night's slider must start at 90.
        assertEquals(90, slider.getProgress());
        Rect seen = new Rect();
        // The visible rect must be as tall as the slider, so nothing above it clips it.
        assertTrue(slider.getGlobalVisibleRect(seen) && seen.height() == slider.getHeight());
        Start.drag(slider, 0.8f, 0.3f);
        // Lets the drag's clicks and posted work run before the checks.
        settle();
        assertEquals("Night", text(screen, filterNameId));
        // The drag must leave the slider under 50.
        int strength = slider.getProgress();
        assertTrue(strength < 50);
        assertEquals(String.valueOf(strength), text(screen, R.id.filter_menu_slider_value));
        // The repository's mix is the slider's value over 100, so a value of 30 must give 0.30
        // within 1e-6.
        assertEquals(strength / 100f, repository.getSelectedFilter().second.getFirstOperationMix(), 1e-6f);
    }

    @Test
    public void skyIconTogglesTheSky() throws Exception {
        PhotoMainActivity editor = openEditor();
        pickFilter(editor, "Blossom");
        // The sky flag is read from the photo function before and after the click.
        boolean skyOn = MiriVoApp.getPhotoFunction().getStyle().isOn();
        editor.findViewById(R.id.skyIcon).performClick();
        settle();
        assertEquals(!skyOn, MiriVoApp.getPhotoFunction().getStyle().isOn());
    }

    @Test
    public void saveWritesAJpegAndOpensTheSavedShareScreen() throws Exception {
        PhotoMainActivity editor = openEditor();
        pickFilter(editor, "Blossom");
        // The save icon is looked up inside the top menu container.
        editor.findViewById(R.id.topMenuContainer).findViewById(R.id.saveIcon).performClick();
        // nextStarted waits, since the save can finish on another thread.
        Intent saved = nextStarted(editor);
        assertEquals(SavedShareActivity.class.getName(), saved.getComponent().getClassName());
        // The path extra names the saved file: in the app's folder, ending in .jpg, and decodable
        // as a bitmap.
        File file = new File(saved.getStringExtra("path"));
        assertEquals(appFolder, file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg"));
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));

        SavedShareActivity share = start(SavedShareActivity.class, saved);
        // The saved-share screen's button must share to the other app as the editor does.
        share.findViewById(R.id.savedShareButton).performClick();
        assertSharedToTheOtherApp(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void shareIconSharesThePicture() throws Exception {
        PhotoMainActivity editor = openEditor();
        editor.findViewById(R.id.shareIcon).performClick();
        assertSharedToTheOtherApp(nextStarted(editor));
    }

    @Test
    public void premiumFilterIsSelectedAfterItsAd() throws Exception {
        PhotoMainActivity editor = openEditor();
        pickFilter(editor, "Sunset");
        // Picking Sunset shows a dialog, and the name label does not change yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse("Sunset".equals(text(editor, R.id.filterNameE)));
        // Watch selects Sunset once the click's work has run.
        dialog.findViewById(R.id.btnWatch).performClick();
        settle();
        assertEquals("Sunset", text(editor, R.id.filterNameE));
    }

    @Test
    public void sharedPictureOpensInTheShareScreen() throws Exception {
        File picture = new File(appFolder, "c.jpg");
        // A SEND of c.jpg as a file uri, as another app would share it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        List<String> targets = new ArrayList<>();
        // Lists the activities the package manager resolves for the SEND; PhotoShareActivity must
        // be among them.
        for (ResolveInfo target : app.getPackageManager().queryIntentActivities(send, 0)) {
            targets.add(target.activityInfo.name);
        }
        assertTrue(targets.contains(PhotoShareActivity.class.getName()));
        PhotoShareActivity share = start(PhotoShareActivity.class, send);
        settle();
        ViewPager pager = share.findViewById(R.id.photoViewPager);
        // The share screen pages only the one shared picture.
        assertEquals(1, pager.getAdapter().getCount());
        pickFilter(share, "Blossom");
        assertEquals("Blossom", text(share, R.id.filterNameE));
    }

    @Test
    public void anEditorRestoredAfterTheCameraMadeItsListRestartsOnceWithThePhotoList() throws Exception {
        PhotoMainActivity editor = openEditor();
        // The last recorded controller is the editor's, since openEditor starts it last.
        ActivityController<?> controller = started.get(started.size() - 1);
        // As the camera screen does when it starts.
        FilterMenuFragment.createWithTarget(FilterMenuFragment.SelectionTarget.FRAGMENT_CAMERA);
        // recreate destroys the activity and builds it again from its saved state.
        controller.recreate();
        PhotoMainActivity restored = (PhotoMainActivity) controller.get();
        // The photo list's own layout, black under the filters, not the camera's clear one
        View list = restored.getSupportFragmentManager().findFragmentById(R.id.filterMenuContainer).getView();
        // The list's background must be black, the photo list's layout.
        assertEquals(Color.BLACK, ((ColorDrawable) list.getBackground()).getColor());
        Intent again = shadowOf(restored).getNextStartedActivity();
        assertEquals(PhotoMainActivity.class.getName(), again.getComponent().getClassName());
        // The restored editor starts a new PhotoMainActivity and finishes itself, a single
        // restart.
        assertTrue(restored.isFinishing());
    }

    @Test
    public void theGlViewIsBuiltAnewWhenTheEditorsViewIs() throws Exception {
        // The open state is stored, so the editor builds its GL view.
        MiriVoApp.getPhotoFunction().setPolicy(UIConstant.LatchState.OPEN);
        PhotoMainActivity editor = openEditor();
        Fragment center = editor.getSupportFragmentManager().findFragmentById(R.id.photoViewContainer);
        // Detaching and reattaching the centre fragment destroys and rebuilds its view; commitNow
        // runs each step at once.
        editor.getSupportFragmentManager().beginTransaction().detach(center).commitNow();
        editor.getSupportFragmentManager().beginTransaction().attach(center).commitNow();
        settle();
        // The rebuilt view must hold a new GL view as the container's first child.
        assertTrue(((ViewGroup) editor.findViewById(R.id.glsContainer)).getChildAt(0) instanceof PhotoGLTView);
    }

    /** One tap on the filter icon shows the closed list and the GL view of the picture. */
    private static void openFilterMenu(Activity editor) throws Exception {
        View list = editor.findViewById(R.id.filter_menu_recycler);
        // The list must start hidden, as setUp stored CLOSE.
        assertFalse(list.isShown());
        tap(editor.findViewById(R.id.filterIcon));
        // The tap stores OPEN and adds exactly one GL view.
        assertEquals(UIConstant.LatchState.OPEN, MiriVoApp.getPhotoFunction().getPolicy());
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.glsContainer)).getChildCount());
        assertTrue(list.isShown());
    }

    // The rules those jobs rest on.

    @Test
    public void folderNameViewTakesNullAsEmptyText() {
        CharacterWrapTextView name = new CharacterWrapTextView(app);
        name.setText((CharSequence) null);
        // A null text is shown as an empty string.
        assertEquals("", name.getText().toString());
    }

    /** Android 7 (API 24) on refuses a file uri handed to another app. */
    @Test
    public void sharedPictureGoesAsAContentUriOnAndroid7() {
        int sdk = Build.VERSION.SDK_INT;
        // The real SDK level is saved and set back in finally, since the static field is shared by
        // later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            // With SDK_INT at 25, at least 24, getFileUri must give a content uri.
            assertEquals("content", MiriVoFileProvider.getFileUri(app, new File(appFolder, "c.jpg").getPath()).getScheme());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void shareOfAFilteredPictureSavesItFirst() throws Exception {
        PhotoMainActivity editor = openEditor();
        pickFilter(editor, "Blossom");
        editor.findViewById(R.id.shareIcon).performClick();
        Intent chooser = nextStarted(editor);
        // Skips started intents other than the chooser; nextStarted returns null once nothing more
        // is started.
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = nextStarted(editor);
        }
        assertSharedToTheOtherApp(chooser);
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared uri's last segment names the file the share saved.
        String savedName = ((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
        assertTrue(new File(appFolder, savedName).isFile());
        // The file is new, not the original c.jpg.
        assertFalse(savedName.equals("c.jpg"));
    }

    @Test
    public void premiumDialogCancelKeepsTheFilter() throws Exception {
        PhotoMainActivity editor = openEditor();
        pickFilter(editor, "Blossom");
        tap(filterRow(editor, "Sunset"));
        // Cancel dismisses the dialog, and the filter picked before stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Blossom", text(editor, R.id.filterNameE));
    }

    @Test
    public void doubleTapOnTheGlViewZoomsInAndOut() throws Exception {
        PhotoMainActivity editor = openEditor();
        openFilterMenu(editor);
        ZoomLayoutWrapper gls = editor.findViewById(R.id.glsContainer);
        doubleTap(gls);
        // The first double tap zooms to 3, within 0.01.
        assertEquals(3f, gls.getRealZoom(), 0.01f);
        doubleTap(gls);
        // The second double tap goes back to the fit zoom.
        assertTrue(gls.isAtFitZoom());
    }

    /** Opens the filter menu and taps the filter's row. */
    private static void pickFilter(Activity editor, String name) throws Exception {
        openFilterMenu(editor);
        tap(filterRow(editor, name));
    }

    /** A finger's tap at the view's place on the screen, dispatched to its window. */
    private static void tap(View view) throws Exception {
        // Start.tap sends the touch to the view's window at its place on the screen.
        Start.tap(view);
        // The click runs and the menu ends its slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** The filter list's row of the filter with that name, on the camera and the photo screens. */
    public static View filterRow(Activity editor, String name) {
        // Only rows the list has laid out have holders; the others give null and are skipped, so a
        // row outside the laid-out part is reported missing.
        RecyclerView filters = editor.findViewById(R.id.filter_menu_recycler);
        for (int i = 0; i < filters.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = filters.findViewHolderForAdapterPosition(i);
            if (holder != null && name.equals(((TextView) holder.itemView.findViewById(R.id.filter_item_name)).getText().toString())) {
                return holder.itemView;
            }
        }
        // Fails the test when no laid-out row shows that name.
        throw new AssertionError("no filter " + name);
    }

    private static void doubleTap(View view) {
        // Two taps 150 ms apart, each up 50 ms after its down, well inside the platform's
        // double-tap window; each down starts its own gesture time.
        long now = SystemClock.uptimeMillis();
        touch(view, now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f);
        touch(view, now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f);
        touch(view, now + 150, now + 150, MotionEvent.ACTION_DOWN, view.getWidth() / 2f);
        touch(view, now + 150, now + 200, MotionEvent.ACTION_UP, view.getWidth() / 2f);
        // One second on the looper clock lets the double-tap and zoom work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(View view, long down, long at, int action, float x) {
        // Every touch lands at the view's vertical middle.
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, view.getHeight() / 2f, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertSharedToTheOtherApp(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped SEND must name HostApplicationShadow.SHARE_TARGET as its component and carry
        // a stream.
        assertEquals(HostApplicationShadow.SHARE_TARGET, shared.getComponent());
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private PhotoMainActivity openEditor() throws Exception {
        GalleryActivity gallery = openGallery();
        RecyclerView thumbnails = gallery.findViewById(R.id.gallery_thumbnail_recycler);
        // Clicks the first thumbnail through its listener.
        thumbnails.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gallery_thumbnail_container).performClick();
        settle();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        // The thumbnail click must start PhotoMainActivity.
        assertEquals(PhotoMainActivity.class.getName(), intent.getComponent().getClassName());
        PhotoMainActivity editor = start(PhotoMainActivity.class, intent);
        settle();
        return editor;
    }

    private static View folderRow(RecyclerView folders, String name) {
        for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
            View row = folders.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.gallery_folder_name)).getText().toString().startsWith(name)) {
                return row;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    private GalleryActivity openGallery() throws Exception {
        // Started without an intent, and recorded for tearDown.
        Activity front = start(FrontActivity.class, null);
        settle();
        front.findViewById(R.id.gallery).performClick();
        Intent intent = shadowOf(front).getNextStartedActivity();
        // The gallery button must start GalleryActivity.
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        GalleryActivity gallery = start(GalleryActivity.class, intent);
        settle();
        return gallery;
    }

    private static void renew(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField reaches a private static field; set with a null target writes the
        // static value.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Recorded before setup, so tearDown still reaches a controller whose setup fails.
        started.add(controller);
        return controller.setup().get();
    }

    /** The next activity the screen starts, waiting for work handed to other threads. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent intent = null;
        // Up to 100 rounds of settle, about 30 seconds of sleeps; returns null if nothing is
        // started by then.
        for (int i = 0; i < 100 && intent == null; i++) {
            settle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private static void settle() throws InterruptedException {
        // Ten rounds of idling and a 30 ms sleep, about 300 ms, give other threads time to post
        // results.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        // A last idle runs what was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addPicture(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // A 120 × 80 picture of one colour is enough for the gallery and the editor.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        // The DATA column holds the file's path, so MediaStore queries, and the gallery, find the
        // new picture.
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
