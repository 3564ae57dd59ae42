package com.mirivo.skyoverlay.editor.ui.filter.p128a.p129a;

/**
 * Plain two-value enum with no fields or behaviour.
 */
public enum Repository {
    HOME,
    PHOTO
}
