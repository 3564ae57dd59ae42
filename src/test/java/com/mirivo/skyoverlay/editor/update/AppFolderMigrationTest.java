/*
 * Robolectric tests for the folder move run by AppFolderChangeThread and for PictureFolder
 * equality. The first test writes real JPEG files under the public Pictures directory and adds
 * matching media store rows for both the old folder and the app folder. It then runs the thread on
 * the test thread and checks the callback result, the file on disk and the media store row for the
 * new path. The second test checks that two folders built with the same name and path count as one
 * entry in a HashSet, which needs equals and hashCode to agree.
 */
package com.mirivo.skyoverlay.editor.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.model.PictureFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The move of the old "Sky Editor" picture folder into the app folder, over the picture folders
 * that the media store lists.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFolderMigrationTest {

    /**
     * The Robolectric application whose content resolver holds the media store rows the migration
     * reads and updates.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void picturesOfTheOldFolderMoveIntoAnAppFolderThatAlreadyExists() throws Exception {
        // Permissions are granted on the shadow application before any file or media store work.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File appFolder = new File(pictures, MiriVoApp.getAppFolder());
        addPicture(new File(pictures, "Sky Editor"), "a.jpg");
        // Placing b.jpg first means the destination folder already exists when the move runs,
        // which is the case this test covers.
        addPicture(appFolder, "b.jpg");
        List<String> told = new ArrayList<>();
        // Calling run() instead of starting a thread runs the move synchronously, so every
        // callback has fired before the assertions.
        AppFolderChangeThread.create(new AppFolderChangeThread.Callback() {
            @Override
            public void onFinished() {
                told.add("finished");
            }

            @Override
            public void onError(Exception e) {
                told.add(e.toString());
            }
        }).run();

        File moved = new File(appFolder, "a.jpg");
        // Exactly one "finished" and nothing else; any onError would add the exception text and
        // change the list.
        assertEquals("[finished]", told.toString());
        assertTrue(moved.exists());
        // A count of 1 for the new path shows the media store row was moved along with the file.
        try (Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[]{moved.getPath()}, null)) {
            assertEquals(1, row.getCount());
        }
    }

    @Test
    public void equalPictureFoldersAreOneInASet() {
        PictureFolder camera = PictureFolder.builder().withFolderName("Camera").withFolderPath("/sdcard/DCIM/Camera").build();
        PictureFolder same = PictureFolder.builder().withFolderName("Camera").withFolderPath("/sdcard/DCIM/Camera").build();
        // Two separately built objects collapse to one set entry only if equals and hashCode both
        // match on the same fields.
        assertEquals(1, new HashSet<>(Arrays.asList(camera, same)).size());
    }

    /**
     * Writes a real 40x30 JPEG and registers its path in the media store, so the picture appears
     * among the listed folders.
     */
    private void addPicture(File dir, String name) throws Exception {
        // mkdirs returns false when the folder already exists, and that result is ignored, so
        // calling this twice for one folder is harmless.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
