package com.mirivo.skyoverlay.editor.ui.filter.p128a.p131c;

/**
 * Viewport of the photo renderer; it holds no values yet.
 */
public class ViewPort {
}
