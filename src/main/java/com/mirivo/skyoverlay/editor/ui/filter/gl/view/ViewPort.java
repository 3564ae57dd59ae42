package com.mirivo.skyoverlay.editor.ui.filter.gl.view;

/**
 * Viewport of the photo renderer; it holds no values yet.
 */
public class ViewPort {
}
