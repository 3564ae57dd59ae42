/*
 * Shows the camera screen's top bar of five image buttons and keeps their icons in step with the
 * presenter. The presenter is created and attached in onCreate, asked for a full icon pass in
 * onCreateView, told to show the bar in onResume and detached in onDestroy. Clicks arrive from the
 * generated binding at onViewClicked, which routes each button id to a method that forwards to the
 * presenter. Each update method swaps a drawable, picking the _w variant when the square flag is
 * set, and returns early when no view is attached.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.top;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.ui.base.BaseActivity;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment;

import java.util.List;

public class TopMenuFragment extends BaseFragment implements TopMenuMvpView {
    private static final String TAG = "TopMenuFragment";

    /**
     * Holds only the sky button; the binding class fills and clears it together with the single
     * fields.
     */
    @BindViews({R.id.top_menu_sky})
    public List<ImageView> icons;

    @BindView(R.id.top_menu_sky)
    public ImageView sky;

    @BindView(R.id.top_menu_more_menu)
    public ImageView more;

    @BindView(R.id.top_menu_rotate)
    public ImageView rotate;

    @BindView(R.id.top_menu_back)
    public ImageView close;

    @BindView(R.id.top_menu_aspect_ratio)
    public ImageView aspectRatio;

    /**
     * Created in onCreate and never replaced, so every click and update goes to the same instance
     * until onDestroy detaches it.
     */
    private TopMenuPresenter presenter;

    /**
     * Attaches an empty Bundle so getArguments does not return null for this fragment.
     */
    public static TopMenuFragment newInstance() {
        TopMenuFragment fragment = new TopMenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching registers the presenter with the shared camera listeners before any view
        // exists, so callbacks can reach the update methods early; each of them checks
        // isViewAttached before touching a view.
        presenter = new TopMenuPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after the base class has returned the view, so the presenter's first pass over the
        // sky, more, rotate, close and ratio icons can reach the bound buttons.
        presenter.updateView();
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the presenter from every camera listener list; skipping it would leave the
        // shared camera function calling into a destroyed fragment.
        presenter.detachView();
    }

    @Override
    public int setLayout() {
        return R.layout.home_camera_menu_top;
    }

    @Override
    public void rotateViews(float rotation, int duration) {
        super.rotateViews(rotation, duration);
    }

    @Override
    public void updateSky(boolean on, boolean square) {
        if (!isViewAttached()) return;


        if(on) {
            sky.setImageResource(square ? R.drawable.btn_cloud_on_w : R.drawable.ic_cloud_on);
        }
        else {
            sky.setImageResource(square ? R.drawable.btn_cloud_off_w : R.drawable.btn_cloud_off);
        }
    }

    @Override
    public void updateMore(boolean opened, boolean square) {
        if (!isViewAttached()) return;
        // The more button gets an extra null check on top of the attachment test.
        if (more == null) return;

        if(opened) {
            more.setImageResource(square ? R.drawable.btn_menu_off_on_w : R.drawable.btn_menu_on);
        }
        else {
            more.setImageResource(square ? R.drawable.btn_menu_off_on_w : R.drawable.btn_menu_off);
        }
    }

    @Override
    public void updateRotate(boolean square) {
        if (!isViewAttached()) return;

        rotate.setImageResource(square ? R.drawable.ic_flip_w : R.drawable.ic_flip_camera);
    }

    @Override
    public void updateClose(boolean square) {
        if (!isViewAttached()) return;

        close.setImageResource(square ? R.drawable.ic_camera_back_w : R.drawable.ic_camera_back);
    }

    @Override
    public void updateAspectRatio(UIConstant.AspectRatio style, boolean square) {
        if (!isViewAttached()) return;

        // RATIO_3_4 shows the 4:3 drawable and RATIO_FULL the 16:9 one; a value not listed leaves
        // the current icon, and a null style throws NullPointerException.
        switch (style) {
            case RATIO_1_1:
                aspectRatio.setImageResource(square ? R.drawable.btn_ratio_1_1_w : R.drawable.btn_ratio_1_1);
                break;

            case RATIO_3_4:
                aspectRatio.setImageResource(square ? R.drawable.btn_ratio_4_3_w : R.drawable.btn_ratio_4_3);
                break;

            case RATIO_FULL:
                aspectRatio.setImageResource(square ? R.drawable.btn_ratio_16_9_w : R.drawable.btn_ratio_16_9);
                break;
        }
    }

    // Only queries the attachment state; no view is changed here.
    @Override
    public void updateSkyVisible(boolean visible) {
        isViewAttached();
    }

    // Only queries the attachment state; no view is changed here.
    @Override
    public void updateActive(boolean active) {
        isViewAttached();
    }

    public void onSkyClick() {
        presenter.onSkyClick();
    }

    public void onMoreMenuClick() {
        presenter.onMoreMenuClick();
    }

    public void onRotateClick() {
        presenter.onRotateClick();
    }

    public void onAspectRatioClick() {
        presenter.onAspectRatioClick();
    }

    /**
     * The presenter records the exit first, then the hosting BaseActivity is asked to exit the
     * app.
     */
    public void onCloseClick() {
        presenter.onCloseClick();
        ((BaseActivity)getActivity()).exitApp();
    }

    /**
     * The generated binding calls this for each of the five buttons; an id not listed falls
     * through and does nothing.
     */
    @OnClick({R.id.top_menu_sky, R.id.top_menu_more_menu, R.id.top_menu_rotate, R.id.top_menu_back, R.id.top_menu_aspect_ratio})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_menu_sky:
                onSkyClick();
                break;
            case R.id.top_menu_more_menu:
                onMoreMenuClick();
                break;
            case R.id.top_menu_rotate:
                onRotateClick();
                break;
            case R.id.top_menu_back:
                onCloseClick();
                break;
            case R.id.top_menu_aspect_ratio:
                onAspectRatioClick();
                break;
        }
    }
}
