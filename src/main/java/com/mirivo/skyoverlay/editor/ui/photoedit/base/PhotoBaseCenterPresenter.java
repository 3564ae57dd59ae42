/*
 * Drives the center area of a photo edit screen: it loads media contents through the subclass's
 * loadContents, hands them to a view pager contract and tracks which page is current. attachView
 * registers it with the app-wide PhotoFunction listener lists and the media repository. Those
 * callbacks then update the view with the current filter, page position, content path or image
 * URI, and start saves of the current content. initialize must run after attachView and before
 * callbacks that read contents, saveProcess or adapterContract, since only initialize sets them.
 * supportInfo records per page whether a toggle is enabled, defaulting to enabled.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.base;

import android.net.Uri;
import android.util.SparseBooleanArray;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.galleryUtils.StorageUtil;
import com.mirivo.skyoverlay.camera_common.media.listener.MediaChangeListener;
import com.mirivo.skyoverlay.camera_common.media.media.MediaConstant;
import com.mirivo.skyoverlay.camera_common.media.media.MediaContent;
import com.mirivo.skyoverlay.camera_common.media.media.MediaRepository;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.provider.MiriVoFileProvider;
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository;
import com.mirivo.skyoverlay.editor.skyDetector.image.ImageSaveManager;
import com.mirivo.skyoverlay.editor.ui.base.BasePresenter;
import com.mirivo.skyoverlay.editor.ui.filter.menu.gesture.FilterMenuGestureEvent;
import com.mirivo.skyoverlay.editor.ui.photoedit.common.PhotoException;
import com.mirivo.skyoverlay.editor.ui.photoedit.common.PhotoFunction;
import com.mirivo.skyoverlay.editor.ui.photoedit.common.PhotoSaveProcess;
import com.mirivo.skyoverlay.editor.ui.photoedit.common.pager.PhotoViewPagerContract;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import java.io.File;
import java.util.List;

/**
 * 기능 : 컨텐츠 목록, 데이터 프로세서, 메인 헬퍼(기능 제어), 뷰 구성
 */
public abstract class PhotoBaseCenterPresenter<T extends PhotoBaseCenterMvpView> extends BasePresenter<T>
        implements MediaChangeListener,
        PhotoFunction.IndexListener, PhotoFunction.PolicyListener, PhotoFunction.FilterListener,
        PhotoFunction.PositionListener, PhotoFunction.PathPairListener,
        PhotoFunction.FilePathListener, PhotoFunction.PathListener, PhotoFunction.ResetListener,
        PhotoFunction.UpdateListener, PhotoFunction.StyleListener {
    /**
     * Shared instance from MiriVoApp; its listener lists deliver the position, policy, filter,
     * path and reset events handled below.
     */
    private final PhotoFunction photoFunction;

    public final List<MediaContent> getContents() {
        return contents;
    }

    /**
     * Replaces the list reference only; the adapter keeps its previous contents until
     * adapterContract.setContents is called.
     */
    public final void setContents(List<MediaContent> contents) {
        this.contents = contents;
    }

    /**
     * Null until initialize or onLoadingChanged loads it; getCurrentContent and the page helpers
     * read it without a null check.
     */
    protected List<MediaContent> contents;

    private PhotoSaveProcess saveProcess;

    protected PhotoViewPagerContract adapterContract;

    /**
     * Index of the shown page; it may point past the end of contents, which getCurrentContent
     * turns into an EMPTY content.
     */
    private int currentPosition;

    public final PhotoViewPagerContract getAdapterContract() {
        return adapterContract;
    }

    public PhotoBaseCenterPresenter() {
        photoFunction = MiriVoApp.getPhotoFunction();
    }

    public final PhotoFunction getPhotoFunction() {
        return photoFunction;
    }

    public final int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void attachView(T mvpView) {
        super.attachView(mvpView);
        // Notify change about page number
        photoFunction.getPositionListeners().add(this);
        // Requires save work
        photoFunction.getResetListeners().add(this);

        photoFunction.getStyleListeners().add(this);

        photoFunction.getPolicyListeners().add(this);

        photoFunction.getUpdateListeners().add(this);

        photoFunction.getIndexListeners().add(this);
        // Notify filter has selected
        photoFunction.getFilterListeners().add(this);

        photoFunction.getPathListeners().add(this);

        photoFunction.getFilePathListeners().add(this);

        photoFunction.getPathPairListeners().add(this);

        // Listen for media content changes
        MediaRepository.getInstance().addListener(this);

        // Starts empty, so applySupportInfo reports enabled for every page until
        // supportInfoArrived supplies values.
        supportInfo = new SparseBooleanArray();
    }

    @Override
    public void detachView() {
        super.detachView();

        photoFunction.getPositionListeners().remove(this);

        photoFunction.getResetListeners().remove(this);
        photoFunction.getStyleListeners().remove(this);
        photoFunction.getPolicyListeners().remove(this);
        photoFunction.getUpdateListeners().remove(this);
        photoFunction.getIndexListeners().remove(this);

        photoFunction.getFilterListeners().remove(this);
        photoFunction.getPathListeners().remove(this);

        photoFunction.getPathListeners().remove(this);
        photoFunction.getFilePathListeners().remove(this);
        photoFunction.getPathPairListeners().remove(this);

        MediaRepository.getInstance().removeListener(this);
    }

    public final void initialize(PhotoViewPagerContract adapterContract, int currentPosition) {
        FilterRepository repository = FilterRepository.getPhotoInstance();
        Filter filter = repository.getSelectedFilter().second;

        contents = loadContents();
        saveProcess = PhotoSaveProcess.create();

        this.currentPosition = currentPosition;

        this.adapterContract = adapterContract;
        // Both adapters wrap Kotlin function objects that call back into photoHolderPrepared and
        // supportInfoArrived on this presenter.
        this.adapterContract.setOnHolderPreparedListener(new PageSelectionAdapter(new PhotoHolderPreparedFunction(this)));
        this.adapterContract.setOnSupportInfoListener(new SelectionArrayAdapter(new SupportInfoFunction(this)));

        // With no contents, the adapter and view keep their previous state and the activity
        // finishes.
        if (contents.isEmpty()) {
            getMvpView().finishActivity();
            return;
        }
        adapterContract.setContents(contents);
        getMvpView().setCurrentFilter(filter);
        getMvpView().setCurrentPosition(currentPosition);
    }

    public final void showCurrentPath() {
        // The path is shown only while the policy latch is open; past the end of contents,
        // getCurrentContent falls back to an EMPTY content.
        if (photoFunction.getPolicy().isOpen()) {
            getMvpView().showContentPath(getCurrentContent().getPath());
        }
    }

    @Override
    public void onMediaChanged() {
    }

    /**
     * Called if content loading state changed
     *
     * @param isLoading loading states
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Only the end of a load matters; contents are reloaded once loading reports false.
        if (isLoading) {
            return;
        }

        contents = loadContents();

        // inform empty state if no contents loaded
        if (contents.isEmpty()) {
            getMvpView().finishActivity();
        } else {
            adapterContract.setContents(contents);
            // Re-announces the unchanged currentPosition with the new size, e.g. position 3 with
            // total 7 after a reload that grew the list to 7.
            updatePages(currentPosition, contents.size());
        }

        // reopen the menu if the shown path no longer matches the current content
        if (isCurrentContentPath(getMvpView().getCurrentPath())) {
            return;
        }

        if (photoFunction.getPolicy().isOpen()) {
            // The dialog is dismissed first, then the policy is set to CLOSE and back to OPEN
            // instead of being left open, so the open state is entered again.
            getMvpView().dismissDialog();
            photoFunction.setPolicy(UIConstant.LatchState.CLOSE);
            photoFunction.setPolicy(UIConstant.LatchState.OPEN);
        }
    }

    @Override
    public void onPosition(int position, int total) {
        Log.e("onPosition: ", "PhotoBaseCenterPresenter no. => " + position + " / " + total);
        // Stored before applySupportInfo, which reads currentPosition to pick the new page's
        // toggle value.
        this.currentPosition = position;
        getMvpView().setCurrentPosition(position);
        applySupportInfo();
    }

    @Override
    public void onReset() {
        MediaContent content = getCurrentContent();
        // getCurrentContent returns EMPTY when currentPosition is outside contents; then nothing
        // is saved and the view gets both an error and a save error.
        if (content.getTag() == MediaConstant.ContentType.EMPTY) {
            getMvpView().showError(new PhotoException.PhotoDecodeException("current content is invalid"));
            getMvpView().showSaveError();
            return;
        }

        // Each reset saves into a newly created image file, using the saveProcess built in
        // initialize.
        File imageFile = StorageUtil.createImageFile();
        ImageSaveManager saveManager = ImageSaveManager.getInstance();

        String sourcePath = content.getPath();
        Log.e("onReset: ", "sourcePath => " + sourcePath);
        saveManager.savePhoto(sourcePath, imageFile, saveProcess);
    }

    @Override
    public void onStyleChanged(UIConstant.FlashState result) {
        // The style's on state becomes the photo filter repository's horizontal flip, then the
        // view is told the filter was saved.
        FilterRepository.getPhotoInstance().setFlipHorizontal(result.isOn());
        getMvpView().onFilterSaved();
    }

    @Override
    public void onPolicyChanged(UIConstant.LatchState result) {
        Log.e("onPolicyChanged: ", "PhotoBaseCenterPresenter if filter ");
        if (result.isOpen()) {
            // The callback reads currentPosition when the pager becomes ready, not when it is
            // queued, so a page change in between shows the newer page's path.
            synchronized (this) {
                adapterContract.runWhenReady(currentPosition,
                        new ContentChangeCallback(this));
            }
        } else {
            getMvpView().showSaveError();
        }
    }

    @Override
    public void onUpdate() {
        String path;
        FilterRepository repository = FilterRepository.getPhotoInstance();
        Filter.Category category = repository.getSelectedFilter().second.getType();
        // The original category shows the current content's own file; any other category,
        // including a null one, needs a non-empty label, otherwise showNoFilterError is called and
        // no image is shown.
        if (category != null && category.isOriginal()) {
            // The original filter uses the unedited content file
            path = getCurrentContent().getPath();
        } else {
            if (this.photoFunction.getLabel().length() > 0) {
                path = photoFunction.getLabel();
            } else {
                getMvpView().showNoFilterError();
                return;
            }
        }

        // Any failure while building the file provider URI is reported as a PhotoFileException
        // instead of propagating.
        try {
            Uri uri = MiriVoFileProvider.getFileUri(getMvpView().getActivityContext(), path);
            getMvpView().showImageUri(uri);
        } catch (Exception e) {
            getMvpView().showError(new PhotoException.PhotoFileException("Probably cause from oreo"));
        }
    }


    @Override
    public void onIndex(int index) {
        Log.e("onIndex: ", "PhotoBaseCenterPresenter index => " + index);
        getMvpView().onFilterSaved();
    }

    @Override
    public void onFilterChanged(int index, Filter filter, FilterMenuGestureEvent.SwipeDirection direction) {
        // The view gets the filter, then the swipe direction, then the filter render; index is not
        // used here.
        getMvpView().setCurrentFilter(filter);
        getMvpView().showGesture(direction);
        getMvpView().showFilter(filter);
    }

    @Override
    public void onPath(String filePath) {
        photoFunction.setReady(true);
    }

    @Override
    public void onPathPair(String filePath, String message) {
        // A path with a message is handled as a failure: the message is shown as a decode error
        // and the shared function is unlocked and marked not ready.
        getMvpView().showError(new PhotoException.PhotoDecodeException(message));
        photoFunction.setLocked(false);
        photoFunction.setReady(false);
    }

    public abstract void photoHolderPrepared(int position, boolean prepared);

    /**
     * Called by initialize and after every finished load; an empty result finishes the activity.
     */
    public abstract List<MediaContent> loadContents();

    /**
     * Queued by onPolicyChanged through runWhenReady; once the pager reports ready it pushes the
     * current content's path to the presenter's view.
     */
    public static final class ContentChangeCallback implements PhotoViewPagerContract.ReadyCallback {
        final PhotoBaseCenterPresenter presenter;

        ContentChangeCallback(PhotoBaseCenterPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void onViewPagerReady() {
            String content = presenter.getCurrentContent().getPath();
            ((PhotoBaseCenterMvpView) presenter.getMvpView()).showContentPath(content);
        }

        @Override
        public final void onViewPagerIdle() {
        }
    }

    // Function reference to photoHolderPrepared(int, boolean)
    static final class PhotoHolderPreparedFunction implements Function2<Integer, Boolean, Unit> {
        private final Object receiver;

        PhotoHolderPreparedFunction(PhotoBaseCenterPresenter presenter) {
            receiver = presenter;
        }

        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(PhotoBaseCenterPresenter.class);
        }

        public final String getName() {
            return "photoHolderPrepared";
        }

        public final String getSignature() {
            return "photoHolderPrepared(IZ)V";
        }

        public final void invokePrepared(int position, boolean prepared) {
            ((PhotoBaseCenterPresenter) receiver).photoHolderPrepared(position, prepared);
        }

        @Override
        public final Unit invoke(Integer position, Boolean prepared) {
            invokePrepared(position, prepared);
            return Unit.INSTANCE;
        }
    }

    // Function reference to supportInfoArrived(SparseBooleanArray)
    static final class SupportInfoFunction implements Function1<SparseBooleanArray, Unit> {
        private final Object receiver;

        SupportInfoFunction(PhotoBaseCenterPresenter presenter) {
            receiver = presenter;
        }

        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(PhotoBaseCenterPresenter.class);
        }

        public final String getName() {
            return "supportInfoArrived";
        }

        public final String getSignature() {
            return "supportInfoArrived(Landroid/util/SparseBooleanArray;)V";
        }

        public final void invokeSupportInfo(SparseBooleanArray array) {
            ((PhotoBaseCenterPresenter) receiver).supportInfoArrived(array);
        }

        @Override
        public final Unit invoke(SparseBooleanArray array) {
            invokeSupportInfo(array);
            return Unit.INSTANCE;
        }
    }

    private SparseBooleanArray supportInfo;

    /**
     * Replaces the whole array, then at once reapplies the value for the current page.
     */
    public final void supportInfoArrived(SparseBooleanArray supportInfo) {
        this.supportInfo = supportInfo;
        applySupportInfo();
    }

    private final void applySupportInfo() {
        // Pages missing from the array count as supported: with entries {2: false}, page 2 sends
        // false and page 3 sends true; a null array sends true for every page.
        photoFunction.notifyToggle(supportInfo != null ? supportInfo.get(currentPosition, true) : true);
    }

    public final MediaContent getCurrentContent() {
        // A size at or below currentPosition yields a new EMPTY content instead of an
        // IndexOutOfBoundsException, e.g. 3 contents and position 3.
        if (contents.size() <= currentPosition) {
            return MediaContent.ofType(MediaConstant.ContentType.EMPTY);
        }
        return contents.get(currentPosition);
    }

    private final boolean isCurrentContentPath(String path) {
        // The size check runs first, so an out-of-range position yields false instead of comparing
        // with the EMPTY content's path; areEqual treats two nulls as equal.
        return contents.size() > currentPosition && Intrinsics.areEqual(getCurrentContent().getPath(), path);
    }

    public final void closeFilterMenu() {
        photoFunction.setPolicy(UIConstant.LatchState.CLOSE);
    }

    public final void preloadAdjacentPages(int position) {
        int before = position - 1;
        int after = position + 1;
        // Only neighbours inside the list are preloaded: position 0 of 5 preloads just 1, and
        // position 4 preloads just 3.
        if (before >= 0) adapterContract.preloadPage(before);
        if (after < contents.size()) adapterContract.preloadPage(after);
    }

    public final void updatePages(int position, int totalSize) {
        // Only forwards to the shared PhotoFunction; currentPosition is not changed here.
        photoFunction.notifyPosition(position, totalSize);
    }
}
