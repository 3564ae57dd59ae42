/*
 * View contract for the main top menu, with no methods beyond the base.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.main.top;

import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseTopMvpView;

public interface TopMenuMvpView extends PhotoBaseTopMvpView {
}
