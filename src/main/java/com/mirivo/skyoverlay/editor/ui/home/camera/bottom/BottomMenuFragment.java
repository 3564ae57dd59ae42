/*
 * Bottom camera menu with filter, gallery, shutter and timer controls.
 * BottomMenuFragment_ViewBinding fills the public view fields and routes every click to
 * onViewClicked. A BottomMenuPresenter is created and attached in onCreate, receives the resume,
 * pause and layout events, and drives the fragment back through the BottomMenuMvpView methods.
 * Those methods reposition the main and timer containers, swap icons, scale the shutter and switch
 * between the main and timer layouts. Several of them return early when isViewAttached is false.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.core.GalleryActivityExtra;
import com.mirivo.skyoverlay.editor.core.IntentRequests;
import com.mirivo.skyoverlay.editor.core.IntentWrapper;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment;
import com.mirivo.skyoverlay.editor.ui.home.HomeActivity;
import com.mirivo.skyoverlay.editor.ui.home.camera.ShutterView;
import com.mirivo.skyoverlay.editor.utils.AdUtils;

import java.util.List;

public class BottomMenuFragment extends BaseFragment implements BottomMenuMvpView {
    @BindView(R.id.bottom_menu_filter) public ImageView filter;
    @BindView(R.id.bottom_menu_gallery) public ImageView gallery;
    @BindView(R.id.bottom_menu_filter_opened_guideline_top) public Guideline guideTopOnOpenedFilter;
    @BindView(R.id.bottom_menu_main_container) public ConstraintLayout mainContainer;
    @BindView(R.id.bottom_menu_shutter) public ShutterView shutter;
    @BindView(R.id.bottom_menu_timer_container) public ConstraintLayout timerContainer;
    /**
     * Bound only to the gallery view, so the list holds that single view.
     */
    @BindViews(R.id.bottom_menu_gallery) public List<View> icons;
    /**
     * Shared animation length read from resources, used by every animate() call in this class.
     */
    @BindInt(R.integer.base_view_anim_duration) public int animDuration;
    private BottomMenuPresenter presenter;
    private final int mainContainerId = R.id.bottom_menu_main_container;
    private final int timerContainerId = R.id.bottom_menu_timer_container;

    private final static String TAG = "BottomMenuFragment";


    /**
     * The arguments bundle is empty.
     */
    public static BottomMenuFragment newInstance() {
        Bundle args = new Bundle();

        BottomMenuFragment fragment = new BottomMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter lives from onCreate to onDestroy, longer than the view itself, which is
        // why several callbacks below check isViewAttached before touching bound fields.
        presenter = new BottomMenuPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Called once the base class has returned the view, so the presenter can push the initial
        // menu state.
        presenter.refreshMenuState();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.detachView();
    }

    /**
     *  Event called after menu layout is measured.
     */
    @Override
    public void onGlobalLayout() {
        super.onGlobalLayout();

        // The offset setters read the guideline's Y, which is only set after layout. Refreshing
        // here lets the presenter act on measured positions.
        presenter.refreshBottomButtons();
    }

    @Override
    public void rotateViews(float rotation, int duration) {
        super.rotateViews(rotation, duration);
    }

    public void tryCapture() {
        // A disabled shutter ignores the capture. Otherwise the request is flagged as coming from
        // tryCapture (true) rather than from a shutter tap (false).
        if(!shutter.isEnabled()) return;

        requestCapture(true);
    }

    /**
     * Moves menu container to the opened-filter guideline or back to the top.
     * @param isOpened True if container opened.
     * @param animate Animate menu container offset.
     */
    @Override
    public void setMainContainerOffset(boolean isOpened, boolean animate) {
        // An offset of 0 puts the container back at its top. When opened, it uses the guideline's
        // Y truncated to int, so 240.7f gives 240.
        int offset = 0;
        if(isOpened) {
            offset = (int) guideTopOnOpenedFilter.getY();
        }

        // Animated moves run over animDuration. The other branch jumps to the offset at once.
        if(animate) {
            mainContainer.animate().y(0).translationY(offset).setDuration(animDuration);
        } else {
            mainContainer.setY(offset);
        }
    }

    @Override
    public void setTimerContainerOffset(boolean isOpened) {
        int offset = 0;
        if(isOpened) {
            offset = (int) guideTopOnOpenedFilter.getY();
        }

        timerContainer.setY(offset);
    }

    @Override
    public void setShutterScale(boolean state, boolean animate) {
        // A true state shrinks the shutter to 62.5%, so an 80 px button becomes 50 px; false
        // restores full size.
        float s = state ? 0.625f : 1;
        if(animate) {
            shutter.animate().scaleX(s).scaleY(s).setDuration(animDuration);
        } else {
            shutter.setScaleX(s);
            shutter.setScaleY(s);
        }
    }

    @Override
    public void onCaptureStarted() {
        // The guard skips the shutter animation when the view is detached.
        if(!isViewAttached()) return;

        shutter.startShutterAnimation();
    }

    /**
     * @param path Resulting file path.
     */
    @Override
    public void onCaptureComplete(String path) {
        Log.e("onCaptureComplete: ", "capture complete");
        if(!isViewAttached()) return;

        shutter.stopShutterAnimation();
    }


    /**
     * @param isLight Gallery icon tint used to fit current screen theme.
     */
    @Override
    public void setGalleryIconTheme(boolean isLight) {
        if(!isViewAttached()) return;

        gallery.setImageResource(isLight ? R.drawable.ic_camera_album : R.drawable.ic_camera_album_w);
    }

    /**
     * @param isFilterMode True if menu opened.
     * @param isFilterEnable True if button enable.
     * @param isLight Filter icon tint used to fit current screen theme.
     */
    @Override
    public void setFilterIcon(boolean isFilterMode, boolean isFilterEnable, boolean isLight) {
        if(!isViewAttached()) return;

        // The light theme maps to ic_camera_filter and the other theme to ic_filter_camera_w.
        int src = R.drawable.ic_camera_filter;
        if(isFilterEnable) {
            filter.setImageResource(isLight ? src : R.drawable.ic_filter_camera_w);
            return;
        }

        if(isFilterMode) {
            filter.setImageResource(isLight ? src : R.drawable.ic_filter_camera_w);
        } else {
            filter.setImageResource(isLight ? src : R.drawable.ic_filter_camera_w);
        }
    }

    /**
     *
     * @param isEnable True if enabled.
     */
    @Override
    public void onCaptureModeChanged(boolean isEnable) {
        if(!isViewAttached()) return;
    }


    @Override
    public void showTimerMode() {
        // The main controls hide, the timer container shows, and it slides to y 0 over
        // animDuration, undoing any offset set by setTimerContainerOffset.
        mainContainer.setVisibility(View.INVISIBLE);
        timerContainer.setVisibility(View.VISIBLE);
        timerContainer.animate().y(0).setDuration(animDuration);
    }

    @Override
    public void showMainMode() {
        mainContainer.setVisibility(View.VISIBLE);
        timerContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Forwards a capture request to the presenter.
     * */
    private void requestCapture(boolean asTryCapture) {
        presenter.closeCameraMenu(asTryCapture);
    }

    /**
     * Opens the gallery screen with HomeActivity as the extra's activity class.
     */

    public void onGalleryClick() {
        // The presenter is told first. Then the gallery screen is started for a result, with
        // HomeActivity as the extra's activity class.
        presenter.openGallery();
        GalleryActivityExtra extra = new GalleryActivityExtra(HomeActivity.class);
        IntentWrapper.Companion.startFragmentForResultWithExtra(this,
                IntentRequests.GalleryRequest.INSTANCE,
                extra);
    }

    /**
     * Interface for capture feature.
     */
    public void onShutterClick() {
        requestCapture(false);
    }

    /**
     * Interface for filter feature.
     */
    public void onFilterClick() {
        presenter.switchCameraMode();
    }

    /**
     * Interface for timer feature.
     */
    public void onTimerClick() {
        presenter.flipCamera();

    }

    /**
     * One handler serves all four controls and dispatches by view id. The binding class wires each
     * control's click to it.
     */
    @OnClick({R.id.bottom_menu_filter, R.id.bottom_menu_gallery, R.id.bottom_menu_shutter, R.id.bottom_menu_timer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bottom_menu_filter:
                onFilterClick();
                break;
            case R.id.bottom_menu_gallery:
                // The gallery opens only from the ad-closed callback, so it waits until the ad is
                // dismissed.
                AdUtils adUtils = new AdUtils();
                adUtils.showAd(getActivity(), new AdUtils.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        onGalleryClick();
                    }
                });
                break;
            case R.id.bottom_menu_shutter:
                onShutterClick();
                break;
            case R.id.bottom_menu_timer:
                onTimerClick();
                break;
        }
    }
    @Override
    public int setLayout() {
        return R.layout.home_camera_menu_bottom;
    }
}
