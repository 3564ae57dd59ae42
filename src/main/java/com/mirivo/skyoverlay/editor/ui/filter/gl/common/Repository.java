/*
 * Two constants, HOME and PHOTO, with no fields or methods.
 */
package com.mirivo.skyoverlay.editor.ui.filter.gl.common;

public enum Repository {
    HOME,
    PHOTO
}
