/*
 * Adapts the filter menu presenter to photo editing, backed by the photo FilterRepository and the
 * shared PhotoFunction. It adds itself to six PhotoFunction listener lists on attach and removes
 * itself from the same six in onDestroy. Attaching and closing the menu both reset the repository,
 * and each reload of the list sets a disabled style. applyProgress does not write the intensity
 * itself; it calls notifyIndex, and the intensity is written in onIndex, which this presenter
 * receives as a registered index listener. Page gestures act only while the menu is shown.
 */
package com.mirivo.skyoverlay.editor.ui.filter.menu.presenter;

import android.view.animation.AlphaAnimation;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.analytics.FilterAfter;
import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository;
import com.mirivo.skyoverlay.editor.ui.filter.menu.FilterMenuMvpView;
import com.mirivo.skyoverlay.editor.ui.filter.menu.gesture.FilterMenuGestureEvent;
import com.mirivo.skyoverlay.editor.ui.photoedit.common.PhotoFunction;

public class PhotoFilterMenuPresenter extends FilterMenuPresenter implements
        PhotoFunction.IndexListener,
        PhotoFunction.PolicyListener,
        PhotoFunction.FilterListener,
        PhotoFunction.PathPairListener,
        PhotoFunction.FilePathListener,
        PhotoFunction.PathListener {

    private static final String TAG = "PhotoFilterMenuPresenter";

    /**
     * Set once when the class loads, so every instance shares the PhotoFunction that MiriVoApp
     * returned at that time.
     */
    private static final PhotoFunction photoFunction = MiriVoApp.getPhotoFunction();

    @Override
    public void attachView(FilterMenuMvpView mvpView) {
        super.attachView(mvpView);
        photoFunction.getPolicyListeners().add(this);
        photoFunction.getIndexListeners().add(this);
        photoFunction.getFilterListeners().add(this);
        photoFunction.getPathListeners().add(this);
        photoFunction.getFilePathListeners().add(this);
        photoFunction.getPathPairListeners().add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        photoFunction.getPolicyListeners().remove(this);
        photoFunction.getIndexListeners().remove(this);
        photoFunction.getFilterListeners().remove(this);
        photoFunction.getPathListeners().remove(this);
        photoFunction.getFilePathListeners().remove(this);
        photoFunction.getPathPairListeners().remove(this);
    }

    @Override
    public void initRepository() {
        // The reset follows fetching the instance, so each attach and each close starts from the
        // repository's reset state.
        FilterRepository.getPhotoInstance();
        FilterRepository.reset();
    }

    @Override
    public void reloadFilters() {
        super.reloadFilters();
        // After the list is rebuilt, the style is set to a newly created, disabled FlashState.
        photoFunction.setStyle(UIConstant.FlashState.create().disable());
    }

    @Override
    public FilterRepository getRepository() {
        return FilterRepository.getPhotoInstance();
    }

    @Override
    public void showCoachMark() {
        getMvpView().showFilterName(MiriVoApp.getAppString(R.string.coach_mark));
    }

    @Override
    public void updateSlider() {
        super.updateSlider();
        // At the first layout a closed list is hidden, as onPolicyChanged hides it on closing.
        if (photoFunction.getPolicy().isClosed()) {
            getMvpView().hideView(null);
        }
    }

    @Override
    public boolean onFilterSelected(Filter filter, int lastIndex, int newIndex, boolean isJump) {
        // A pick that changes nothing returns true without touching the style, label or listeners.
        if (!super.onFilterSelected(filter, lastIndex, newIndex, isJump)) {
            return true;
        }
        UIConstant.FlashState flashState = photoFunction.getStyle();
        if (filter.getType().isOriginal()) {
            photoFunction.setStyle(flashState.disable());
        } else if (flashState.isDisabled()) {
            photoFunction.setStyle(flashState.enable());
        }
        // The label is cleared before listeners hear of the new filter.
        photoFunction.setLabel("");
        photoFunction.notifyFilter(newIndex, filter, resolveDirection(lastIndex, newIndex));
        FilterAfter.Companion.logFilterCustom(getMvpView().getActivityContext(), filter.getNickname());
        return true;
    }

    @Override
    public void applyProgress(int progress) {
        Log.e("PhotoFilterMenu", "applyProgress: ");
        photoFunction.notifyIndex(progress);
    }

    @Override
    public void onPolicyChanged(UIConstant.LatchState latchState) {
        Log.e("onPolicyChanged: ", "PhotoFilterMenuPresenter Show filters list in gallery ");
        // Opening fades the menu in over 300 ms. Closing rebuilds the repository and list and
        // shows a hidden slider again.
        if (latchState.isOpen()) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(300L);
            getMvpView().showView(alphaAnimation);
        } else {
            // The coach mark is hidden along with the view, after the menu has been rebuilt with
            // item 0 selected.
            resetFilterMenu();
            getMvpView().setCoachMarkVisible(false);
            getMvpView().hideView(null);
        }
    }

    @Override
    public void onIndex(int index) {
        Log.e("onIndex: ", "PhotoFilterMenuPresenter index => " + index);
        // The same value serves as the slider position and as the photo repository's intensity.
        getMvpView().scrollToPosition(index);
        getRepository().setIntensity(index);
    }

    @Override
    public void onFilterChanged(int current, Filter filter, FilterMenuGestureEvent.SwipeDirection direction) {
        // The slider follows the strength of the repository's selected filter, and the list
        // selects the current index.
        getMvpView().scrollToPosition((int) (100.0f * getFilterStrength()));
        getMvpView().selectItem(current, true);
    }

    @Override
    public void onPath(String path) {
        // A new path hides the slider; a file path or a path pair shows it again.
        getMvpView().setSliderVisible(false);
    }

    @Override
    public void onFilePath(String path) {
        getMvpView().setSliderVisible(true);
    }

    @Override
    public void onPathPair(String path, String message) {
        Log.e("PhotoFilterMenuPresenter", "onPathPair: onFilePath");
        // The message is ignored; only the path is handed on.
        onFilePath(path);
    }

    @Override
    public boolean onPageNext(boolean menuShown) {
        // When the menu is hidden this returns false without moving the slider; when shown, it
        // pages and returns true.
        return menuShown && super.onPageNext(true);
    }

    @Override
    public boolean onPagePrevious(boolean menuShown) {
        return menuShown && super.onPagePrevious(true);
    }

    /**
     * The repository is reset and currentIndex re-read before reloadFilters, so the slider selects
     * the reset index. The slider then jumps to the reset filter's strength, and the list to item
     * 0.
     */
    private void resetFilterMenu() {
        initRepository();
        syncCurrentIndex();
        reloadFilters();
        getMvpView().scrollToPosition((int) (100.0f * getFilterStrength()));
        getMvpView().selectItem(0, false);
    }

}
