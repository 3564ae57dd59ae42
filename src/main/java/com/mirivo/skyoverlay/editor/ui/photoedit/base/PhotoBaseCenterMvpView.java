/*
 * Declares the center view calls that PhotoBaseCenterPresenter drives: image URI, filter, swipe
 * gesture, current filter, content path and page position, save and no-filter errors, and the
 * filter-saved notice. It also declares getCurrentPath, which the presenter compares with the
 * current content's path after a reload.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.base;

import android.net.Uri;

import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.ui.base.MvpView;
import com.mirivo.skyoverlay.editor.ui.filter.menu.gesture.FilterMenuGestureEvent;

/**
 * 부모 뷰에서 처리되어야 하는 것들 (상속 관계에서 겹칩)
 */
public interface PhotoBaseCenterMvpView extends MvpView {
    void showImageUri(Uri uri);

    void showFilter(Filter filter);

    void showGesture(FilterMenuGestureEvent.SwipeDirection direction);

    void setCurrentFilter(Filter filter);

    void showContentPath(String path);

    void setCurrentPosition(int currentPosition);

    void showSaveError();

    void onFilterSaved();

    String getCurrentPath();

    void showNoFilterError();
}
