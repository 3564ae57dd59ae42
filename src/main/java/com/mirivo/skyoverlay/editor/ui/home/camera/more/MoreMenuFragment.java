/*
 * Fragment for the camera's extra menu, with flash, grid and timer buttons, acting as the passive
 * view of MoreMenuPresenter. A button click goes to a presenter toggle, which changes the shared
 * camera state; the presenter then calls this fragment's MoreMenuMvpView setters to update the
 * icons. The presenter is created and attached in onCreate and detached in onDestroy. onCreateView
 * calls refreshView so the icons match the current state. Each setter does nothing unless
 * isViewAttached() is true.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment;

public class MoreMenuFragment extends BaseFragment implements MoreMenuMvpView {
    private static final String TAG = "MoreMenuFragment";
    /**
     * Lives from onCreate to onDestroy, so it outlasts any single view created between them.
     */
    private MoreMenuPresenter presenter;

    /**
     * Set by MoreMenuFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.more_menu_flash)
    public ImageView flash;

    @BindView(R.id.more_menu_grid)
    public ImageView grid;

    @BindView(R.id.more_menu_timer)
    public ImageView timer;

    @Override
    public void rotateViews(float rotation, int duration) {
        super.rotateViews(rotation, duration);
    }

    public void onTimerClick() {
        presenter.toggleTimer();
    }

    public void onFlashClick() {
        presenter.toggleFlash();
    }

    public void onGridClick() {
        presenter.toggleGrid();
    }

    /**
     * Arguments are an empty Bundle; the fragment reads no arguments.
     */
    public static MoreMenuFragment newInstance() {
        MoreMenuFragment fragment = new MoreMenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new MoreMenuPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after super.onCreateView returns, so the presenter attached in onCreate pushes the
        // current flash, timer, grid and facing state into the new view.
        presenter.refreshView();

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

        // The presenter's onPause sets flash mode to OFF, so leaving the screen always turns the
        // flash setting off.
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.detachView();
    }

    @Override
    public int setLayout() {
        return R.layout.home_camera_menu_more;
    }

    @Override
    public void setTimerMode(UIConstant.CountdownTimer countdownTimer) {
        if (isViewAttached()) {
            // Covers the four timer values; for any other value the icon keeps its current image.
            switch (countdownTimer) {
                case ZERO: {
                    timer.setImageResource(R.drawable.btn_timer_off);
                    break;
                }
                case THREE: {
                    timer.setImageResource(R.drawable.btn_timer_3s);
                    break;
                }
                case FIVE: {
                    timer.setImageResource(R.drawable.btn_timer_5s);
                    break;
                }
                case TEN: {
                    timer.setImageResource(R.drawable.btn_timer_10s);
                    break;
                }
            }
        }
    }

    @Override
    public void setFlashOn(boolean isFlashOn) {
        if (isViewAttached()) {
            flash.setImageResource(isFlashOn ? R.drawable.btn_flash_on : R.drawable.btn_flash_off);
        }
    }

    @Override
    public void setGridOn(boolean isOn) {
        if (isViewAttached()) {
            grid.setImageResource(isOn ? R.drawable.btn_grid_on : R.drawable.btn_grid_off);
        }
    }

    @Override
    public void setEnabledState(boolean isEnabledState) {
        isViewAttached();
    }

    @Override
    public void showFlash() {
        if (isViewAttached()) {
            flash.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFlash() {
        // The view field is also null after unbind, while the fragment is still attached.
        if (isViewAttached() && flash != null) {
            flash.setVisibility(View.GONE);
        }
    }

    /**
     * One handler for all three buttons; the binding class installs it through debouncing
     * listeners and dispatches by view id.
     */
    @OnClick({R.id.more_menu_flash, R.id.more_menu_grid, R.id.more_menu_timer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more_menu_flash:
                onFlashClick();
                break;
            case R.id.more_menu_grid:
                onGridClick();
                break;
            case R.id.more_menu_timer:
                onTimerClick();
                break;
        }
    }
}
