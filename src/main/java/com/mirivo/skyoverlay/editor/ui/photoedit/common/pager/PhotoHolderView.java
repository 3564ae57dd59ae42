/*
 * Marker view type for PhotoHolderFragment that adds nothing to MvpView.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.common.pager;

import com.mirivo.skyoverlay.editor.ui.base.MvpView;

public interface PhotoHolderView extends MvpView {
}
