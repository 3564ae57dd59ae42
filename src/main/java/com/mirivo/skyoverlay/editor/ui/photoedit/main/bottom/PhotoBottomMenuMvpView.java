/*
 * View contract for the main bottom menu, with no methods beyond the base.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.main.bottom;

import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseBottomMvpView;

public interface PhotoBottomMenuMvpView extends PhotoBaseBottomMvpView {
}
