package com.mirivo.skyoverlay.editor.ui.gallery.top;

/**
 * Bus event for the top menu. Only FOLDER_REFRESH reads folderName.
 */
public class TopMenuEvent {
    private MenuAction action;
    private String folderName;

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

    public void setFolderName(String str) {
        this.folderName = str;
    }

    public String getFolderName() {
        return this.folderName;
    }

    public TopMenuEvent(MenuAction menuAction) {
        this.action = menuAction;
    }
}
