package com.mirivo.skyoverlay.editor.ui.photoedit.common;

import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.analytics.Edit;
import com.mirivo.skyoverlay.editor.analytics.FilterAfter;
import com.mirivo.skyoverlay.editor.skyDetector.image.ImageSaveManager;

/**
 * Relays image save events to the app's photo function on the main thread; the filtering and
 * watermark steps are not reported.
 */
public class PhotoSaveProcess implements ImageSaveManager.SaveCallback {
    private static final String TAG = "PhotoSaveProcess";

    public static PhotoSaveProcess create() {
        return new PhotoSaveProcess();
    }

    @Override
    public void onSuccess(String path, long length) {
        //切换到主线程处理保存结果
        MiriVoApp.getHandler().post(new Runnable() {
            @Override
            public void run() {
                PhotoSaveProcess.applySavedPhoto(path);
            }
        });
    }

    /**
     * Call only on the main thread. The saved path is reported first, then the save, its sky state,
     * the filter strength and the filter are logged.
     */
    static final void applySavedPhoto(String path) {
        MiriVoApp.getPhotoFunction().onPhotoSaved(path);
        Edit.Companion.logSave(MiriVoApp.getContext());
        Edit.Companion.logSkySs(MiriVoApp.getContext());

        FilterAfter.Companion.logAdjust(MiriVoApp.getContext());
        FilterAfter.Companion.logFilterSelected(MiriVoApp.getContext());
    }

    @Override
    public void onStart(String path) {
        // Posted to the main handler because save callbacks may arrive off the UI thread.
        MiriVoApp.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MiriVoApp.getPhotoFunction().onPhotoSaveStarted(path);
            }
        });
    }

    @Override
    public void onError(String path, String message) {
        MiriVoApp.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MiriVoApp.getPhotoFunction().onPhotoSaveUpdated(path, message);
            }
        });
    }

    @Override
    public void onFilteringStart(String path) {

    }

    @Override
    public void onWatermarkStart(String path) {

    }

}
