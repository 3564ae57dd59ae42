/*
 * Carries one gallery notification: a Type fixed at construction plus optional data that the
 * sender fills through setters, such as a list position, a path string, a media item, and a view
 * with its location and size. Any field not set stays null, or zero for position.
 */
package com.mirivo.skyoverlay.editor.ui.gallery;

import android.graphics.Point;
import android.view.View;

import com.mirivo.skyoverlay.camera_common.media.media.MediaContent;

public class GalleryEvent {

    private Type type;
    private int position;
    private String path;
    private MediaContent content;

    private Point location;
    private Point size;
    private View view;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition(){
      return position;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath(){
      return this.path;
    }

    public void setContent(MediaContent content) {
        this.content = content;
    }

    public MediaContent getContent(){
        return content;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public void setSize(Point size) {
        this.size = size;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView(){
      return this.view;
    }

    public GalleryEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /**
     * In FolderPresenter, FOLDER_SELECT events put a folder bucket id into path rather than a file
     * path.
     */
    public enum Type {
        TOP_CLICK,
        CLOSE,
        FOLDER_SELECT,
        PICTURE_SELECT,
        SCROLL,
        INVISIBLE;

    }
}
