/*
 * Base fragment implementing MvpView. It inflates the subclass layout, binds views with
 * ButterKnife, stays on the event bus from onCreate to onDestroy, and records the root view's size
 * and position after its first layout pass. While resumed it listens to GlobalOrientationListener
 * and turns each device orientation into a rotation angle for two hooks that subclasses override.
 * It also provides MvpView helpers for toasts, show and hide animations and finishing the
 * activity.
 */
package com.mirivo.skyoverlay.editor.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindInt;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.orientation.Orientation;
import com.mirivo.skyoverlay.editor.ui.common.GlobalOrientationListener;
import com.mirivo.skyoverlay.editor.utils.BusProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("unused")
public abstract class BaseFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnWindowFocusChangeListener, MvpView, GlobalOrientationListener.OrientationChangeListener {

    private static final String TAG = "BaseFragment";
    private View rootView;
    private Unbinder unbinder;
    private List<Object> subscriptions = new ArrayList<>();
    private List<Object> pendingTasks = new ArrayList<>();
    private boolean eventBusEnabled = true;
    private BusProvider.RegistrationFlag busRegistration = new BusProvider.RegistrationFlag();
    private Point viewSize;
    private Point viewPosition;
    /**
     * Unique per instance, drawn from the shared static counter; it is the key used to add and
     * remove this fragment from the orientation listener.
     */
    private int instanceId;

    public abstract int setLayout();

    public Point getViewSize() {
        return viewSize;
    }

    public boolean hasFragment(int containerViewId) {
        return getFragmentManager().findFragmentById(containerViewId) != null;
    }

    public BaseFragment findFragment(int containerViewId) {
        return (BaseFragment) getFragmentManager().findFragmentById(containerViewId);
    }

    public boolean hasChildFragment(int containerViewId) {
        return getChildFragmentManager().findFragmentById(containerViewId) != null;
    }

    public BaseFragment findChildFragment(int containerViewId) {
        return (BaseFragment) getChildFragmentManager().findFragmentById(containerViewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceId = idCounter.incrementAndGet();
        BusProvider.getInstance().register(this);
        busRegistration.setRegistered(true);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(setLayout(), container, false);
        // Removed again inside onGlobalLayout, so only the first layout pass is recorded.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        rootView.getViewTreeObserver().addOnWindowFocusChangeListener(this);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment receives orientation changes only between onResume and onPause.
        GlobalOrientationListener.getInstance().addListener(this, instanceId);
    }

    @Override
    public void onPause() {
        super.onPause();
        GlobalOrientationListener.getInstance().removeListener(instanceId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the focus listener needs removing here, because the layout listener removed itself
        // after the first pass.
        rootView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (busRegistration.isRegistered()) {
            BusProvider.getInstance().unregister(this);
            busRegistration.setRegistered(false);
        }
    }

    private static AtomicInteger idCounter = new AtomicInteger();


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * True only while the fragment is added and neither being removed nor detached.
     */
    public boolean isViewAttached() {
        return isAdded() && !isRemoving() && !isDetached();
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public Resources getActivityResources() {
        // Needs an attached activity, because getActivity() is not checked here.
        return getActivity().getResources();
    }

    @Override
    public void runOnUiThread(Runnable action) {
        // The action is dropped when the fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(action);
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(Throwable error) {
        showMessage(error.getMessage());
    }

    @Override
    public void showView(Animation animation) {
        if (isViewAttached() && rootView != null) {
            if (animation != null)
                rootView.startAnimation(animation);
            rootView.setVisibility(View.VISIBLE);

            // On Lollipop and older, a layout request is forced after the visibility change.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
                rootView.requestLayout();
        }
    }

    @Override
    public void hideView(Animation animation) {
        if (isViewAttached() && rootView != null) {
            if (animation != null)
                rootView.startAnimation(animation);
            // INVISIBLE keeps the view's layout space, unlike GONE.
            rootView.setVisibility(View.INVISIBLE);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
                rootView.requestLayout();
        }
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void finishActivityAndRemoveTask() {
        getActivity().finishAndRemoveTask();
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void onGlobalLayout() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // viewSize and viewPosition stay null until this first layout pass has run.
        viewSize = new Point(rootView.getWidth(), rootView.getHeight());
        viewPosition = new Point((int) rootView.getX(), (int) rootView.getY());
    }

    private float rotation = 0.0f;

    /**
     * Filled from the integer resource by BaseFragment_ViewBinding and used as the duration for
     * both rotation hooks.
     */
    @BindInt(com.mirivo.skyoverlay.R.integer.photo_image_rotate_anim_duration)
    public int rotateDuration;

    /**
     * Picks the target angle next to the current one, so the animation turns by 90 or 180 degrees
     * instead of spinning the long way. Examples: from 180 a LEFT turn gives 270 rather than -90,
     * from 270 TOP gives 360, and from -90 BOTTOM gives -180. TOP and LANDING are handled alike.
     * Angles stay within -360 to 360.
     */
    @Override
    public final void onOrientationChanged(Orientation orientation, float tilt, boolean rotationLocked) {
        switch (orientation) {
            case TOP:
            case LANDING:
                if (rotation == 270) {
                    rotation = 360;
                } else if (rotation == -270) {
                    rotation = -360;
                } else {
                    rotation = 0;
                }
                break;
            case LEFT:
                if (rotation == 0 || rotation == -180) {
                    rotation = -90;
                } else if (rotation == 180) {
                    rotation = 270;
                } else {
                    rotation = -90;
                }
                break;
            case BOTTOM:
                if (rotation == 90 || rotation == 270) {
                    rotation = 180;
                } else if (rotation == -90 || rotation == -270) {
                    rotation = -180;
                } else {
                    rotation = 180;
                }
                break;
            case RIGHT:
                if (rotation == 0 || rotation == 180) {
                    rotation = 90;
                } else if (rotation == -180) {
                    rotation = -270;
                } else {
                    rotation = 90;
                }
                break;
        }
        // Both hooks receive the same angle; only animateFilterNameRotation is told whether rotation is locked.
        rotateViews(rotation, rotateDuration);
        animateFilterNameRotation(rotation, rotateDuration, rotationLocked);
    }

    /**
     * Empty hook; subclasses rotate their own views to the given angle.
     */
    public void rotateViews(float rotation, int duration) {
    }


    /**
     * Empty hook; unlike rotateViews, it also receives the rotation-lock state.
     */
    public void animateFilterNameRotation(float rotation, int duration, boolean rotationLocked) {
    }
}
