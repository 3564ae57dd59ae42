/*
 * Keeps a persisted flag recording whether the picture-folder migration finished, stored under key
 * "AppFolder" in the "AppUpdater" preferences. startFolderCheck starts an AppFolderChangeThread
 * only while the flag is false. The thread calls back here, and success sets and saves the flag,
 * while errors are only logged, so the next start retries. loadChangedFlag must run before
 * startFolderCheck, or the field still holds the builder's value. Lombok generates equals,
 * hashCode, toString and the package-private constructor that the builder calls.
 */
package com.mirivo.skyoverlay.editor.update;

import android.content.SharedPreferences;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.galleryUtils.SharedPreferencesUtil;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.model.UserAgree;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public final class AppUpdateManager implements AppFolderChangeThread.Callback {

    private final static String TAG = "AppUpdateManager";
    /**
     * Fetched once when the class initializes, so the application context must already be
     * available when AppUpdateManager is first used.
     */
    private static final SharedPreferences preferences = SharedPreferencesUtil.getPreferences(MiriVoApp.getContext(), "AppUpdater");
    @Getter
    private boolean changedAppFolder;

    public static AppUpdateManagerBuilder builder() {
        return new AppUpdateManagerBuilder();
    }

    public final void loadChangedFlag() {
        // An absent key reads as false, so the migration runs.
        changedAppFolder = preferences.getBoolean("AppFolder", false);
    }

    public final void startFolderCheck() {
        startFolderChangeThread();
    }

    private void startFolderChangeThread() {
        // The flag changes only in onFinished on the worker thread, so calling again before then
        // starts another thread.
        if (!changedAppFolder) {
            AppFolderChangeThread.create(this).start();
        }
    }


    @Override
    public final void onFinished() {
        this.changedAppFolder = true;
        SharedPreferencesUtil.putValue(preferences, "AppFolder", changedAppFolder, Boolean.class);
        Log.e(TAG, "onFinished: changed folder name PICNIC");
    }

    @Override
    public final void onError(Exception e) {
        if (e instanceof UserAgree.Companion.AgreementException) {
            Log.e(TAG, "onError: Picnic first execute");
        } else if (e instanceof SecurityException) {
            Log.e(TAG, "onError: Denied Storage Permission");
        } else {
            Log.e(TAG, "onError: unknown error");
        }
        e.printStackTrace();
    }

    /**
     * The flag defaults to false unless withChangedAppFolder sets it.
     */
    public static class AppUpdateManagerBuilder {
        private boolean changedAppFolder;

        AppUpdateManagerBuilder() {
        }

        public AppUpdateManagerBuilder withChangedAppFolder(boolean changedAppFolder) {
            this.changedAppFolder = changedAppFolder;
            return this;
        }

        public AppUpdateManager build() {
            return new AppUpdateManager(this.changedAppFolder);
        }

        @Override
        public String toString() {
            return "AppUpdateManager.AppUpdateManagerBuilder(changedAppFolder=" + this.changedAppFolder + ")";
        }
    }

}
