/*
 * Moves the app's pictures from a "Sky Editor" directory to the app-named directory, both under
 * the public Pictures directory. It also rewrites each moved image's DATA path in MediaStore, then
 * reports through Callback. The run first rescans PictureRepositoryV2, so the move happens only
 * when MediaStore lists an image directly in the old directory. The whole directory is renamed
 * when possible, and otherwise files are moved one by one. A NullPointerException is reported as
 * an agreement error or a permission error when those checks fail.
 */
package com.mirivo.skyoverlay.editor.update;

import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;

import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.core.Permission;
import com.mirivo.skyoverlay.editor.model.UserAgree;
import com.mirivo.skyoverlay.editor.repository.PictureRepositoryV2;

import java.io.File;
import java.io.IOException;

public final class AppFolderChangeThread extends Thread {

    private final static String TAG = "AppFolderChangeThread";
    /**
     * Set only by create. run calls it unconditionally, so a thread built another way has no
     * callback to report to.
     */
    private Callback callback;

    public static AppFolderChangeThread create(Callback callback) {
        AppFolderChangeThread thread = new AppFolderChangeThread();
        thread.callback = callback;
        return thread;
    }

    @Override
    public final void run() {
        final File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File beforeFile = new File(picturesDirectory, "Sky Editor");
        final File picnicFile = new File(picturesDirectory, MiriVoApp.getAppFolder());

        try {
            boolean moved = true;
            // Rescans so that the check below reflects the current MediaStore rather than a list
            // from an earlier scan.
            PictureRepositoryV2.getInstance().initialize(MiriVoApp.getContext(), this.getClass());
            if (PictureRepositoryV2.getInstance().hasPictures(beforeFile.getPath())) {
                // An app folder that already exists can't be renamed over, so then each file
                // moves into it alone; one whose name is taken there stays.
                boolean renamed = beforeFile.renameTo(picnicFile);
                // After a rename the files sit under picnicFile, so they are listed there.
                // listFiles returns null for an unreadable directory, and the loop then throws the
                // NullPointerException handled below.
                File[] childs = (renamed ? picnicFile : beforeFile).listFiles();
                for (File child : childs) {
                    // Always uses the old directory, because MediaStore still holds each image's
                    // old path whichever way the file moved.
                    File oldFile = new File(beforeFile, child.getName());
                    File newFile = new File(picnicFile, child.getName());
                    // After a whole-directory rename the files have already moved, so only the
                    // MediaStore update remains.
                    if (!renamed && (newFile.exists() || !child.renameTo(newFile))) {
                        moved = false;
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, newFile.getPath());
                    // Changes the DATA path of rows that held the old path. A child that is not an
                    // indexed image matches no row.
                    MiriVoApp.getContext().getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values,
                            MediaStore.Images.Media.DATA + "=?",
                            new String[]{oldFile.getPath()});
                }
            }
            // Also reached when there was nothing to move, so that case counts as finished; a
            // file left behind keeps the migration for the next start.
            if (moved) {
                callback.onFinished();
            } else {
                callback.onError(new IOException("Files left in " + beforeFile));
            }
        } catch (NullPointerException e) {
            if (!MiriVoApp.getUserAgree().getPermission()) {
                callback.onError(new UserAgree.Companion.AgreementException());
            } else if (Permission.STORAGE.lacksPermissions(MiriVoApp.getContext())) {
                callback.onError(new SecurityException());
            } else {
                callback.onError(e);
            }
        } catch (SecurityException e) {
            // A new exception without the original message is passed, since AppUpdateManager
            // checks only the type.
            callback.onError(new SecurityException());
        }
    }

    public interface Callback {
        void onFinished();

        void onError(Exception e);
    }
}
