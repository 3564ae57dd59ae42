/*
 * Carries one menu action, fixed at construction, and an optional bucket id that is set afterward,
 * across the event bus.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.top;

/**
 * Bus event for the top menu. Only FOLDER_REFRESH reads bucketId.
 */
public class TopMenuEvent {
    private MenuAction action;
    private String bucketId;

    public enum MenuAction {
        FOLDER_REFRESH,
        DROP_BOX_DISABLE,
        DROP_BOX_ENABLE,
        ARROW_UP,
        ARROW_DOWN
    }

    public MenuAction getAction() {
        return this.action;
    }

    /**
     * The top menu fragment passes this id to the repository lookup when handling FOLDER_REFRESH.
     */
    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketId() {
        return this.bucketId;
    }

    public TopMenuEvent(MenuAction menuAction) {
        this.action = menuAction;
    }
}
