package com.mirivo.skyoverlay.editor.ui.photoedit.share.center;

import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseCenterMvpView;

/**
 * Adds no methods to the base center view contract.
 */
public interface CenterMenuMvpView extends PhotoBaseCenterMvpView {
}
