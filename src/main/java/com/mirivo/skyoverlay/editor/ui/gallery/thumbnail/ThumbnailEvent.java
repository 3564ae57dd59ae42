/*
 * Carries one gallery thumbnail action as an EventType, plus a folder id such as a bucket id; the
 * folder stays null unless setFolder is called.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail;

public class ThumbnailEvent {
    private EventType type;
    private String folder;

    public EventType getType() {
        return this.type;
    }

    public ThumbnailEvent(EventType type) {
        this.type = type;
    }

    public void setFolder(String bucketId) {
        this.folder = bucketId;
    }

    public String getFolder() {
        return this.folder;
    }

    public enum EventType {
        FOLDER_SELECT,
        FOLDER_REFRESH,
        SCROLL_UP,
        SHOW_SHADOW,
        HIDE_SHADOW
    }
}
