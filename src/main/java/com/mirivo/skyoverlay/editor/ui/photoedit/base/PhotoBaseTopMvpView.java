package com.mirivo.skyoverlay.editor.ui.photoedit.base;

import com.mirivo.skyoverlay.editor.ui.base.MvpView;

public interface PhotoBaseTopMvpView extends MvpView {
    void setTitle(String title);
    void showBackButton();

    /**
     * Progress is given as a count out of a total, for example 3 of 10.
     */
    void setProgress(int progress, int total);
    void setTopVisible(boolean isVisible);
    void setTopEnabled(boolean isEnabled);

    /**
     * completed turns true once the save is done; path is the saved file's path.
     */
    void setSaveCompleted(boolean completed, String path);
    void showSaveButton();
    void hideSaveButton();
}
