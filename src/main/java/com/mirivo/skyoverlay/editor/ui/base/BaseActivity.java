/*
 * Base for portrait-only activities. onCreate inflates the layout id that the subclass returns,
 * binds views with ButterKnife, registers with the event bus and fills the shared AppInfo values
 * from this activity. onDestroy undoes the binding and the bus registration. Helpers add or look
 * up fragments by container id, and exitApp finishes the activity while starting the front
 * destination. The lifecycle methods log through Log.e.
 */
package com.mirivo.skyoverlay.editor.ui.base;

import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.AppInfo;
import com.mirivo.skyoverlay.camera_common.galleryUtils.DeviceUtil;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.core.IntentRequests;
import com.mirivo.skyoverlay.editor.core.IntentWrapper;
import com.mirivo.skyoverlay.editor.core.Notification;
import com.mirivo.skyoverlay.editor.utils.BusProvider;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public abstract class BaseActivity extends AppCompatActivity {

    private List<Object> observers = new ArrayList<>();
    private Unbinder unbinder;
    private boolean initialized = true;
    private BusProvider.RegistrationFlag busRegistration = new BusProvider.RegistrationFlag();
    private int rootViewId = R.id.root_view;

    public abstract int setLayout();

    private static final String TAG = "BaseActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked before the content view is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            setContentView(setLayout());

            Log.e("onCreate: ",TAG);
            unbinder = ButterKnife.bind(this);
            BusProvider.getInstance().register(this);
            // The flag records the registration, so onDestroy unregisters only once and only if
            // registration happened.
            busRegistration.setRegistered(true);
            // Runs on every activity creation, so AppInfo always holds the most recently created
            // activity as its context.
            initAppInfo();

    }

    @Override
    public void onStart() {
        Log.e("onStart: ",TAG);
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.e("onResume: ",TAG);
        super.onResume();
        Notification.Companion.cancelAll(this);
    }

    @Override
    public void onPause() {
        Log.e("onPause: ",TAG);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.e("onDestroy: ",TAG);
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (busRegistration.isRegistered()) {
            BusProvider.getInstance().unregister(this);
            busRegistration.setRegistered(false);
        }
    }

    /**
     * Real screen width over height, including system bars. For example, 1080x2340 gives about
     * 0.4615.
     */
    public float getAspectRatio() {
        Log.e("getAspectRatio: ",TAG);
        Point screenSize = DeviceUtil.getRealScreenSize(this);
        return ((float) screenSize.x) / ((float) screenSize.y);
    }

    /**
     * Only adds when the container is empty; an existing fragment is left in place and the new one
     * is dropped. allowingStateLoss lets the commit go through even after the activity state has
     * been saved.
     */
    public void addFragment(int containerViewId, BaseFragment fragment, boolean allowingStateLoss) {
        Log.e("addFragment: ",TAG);
        FragmentManager fm = getSupportFragmentManager();
        Fragment oldFragment = fm.findFragmentById(containerViewId);
        if (oldFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(containerViewId, fragment);
            if (allowingStateLoss)
                ft.commitAllowingStateLoss();
            else
                ft.commit();
        }

    }

    public boolean hasFragment(int containerViewId) {
        Log.e("hasFragment: ",TAG);
        return getSupportFragmentManager().findFragmentById(containerViewId) != null;
    }

    /**
     * Returns null when the container is empty; a fragment that is not a BaseFragment fails the
     * cast.
     */
    public BaseFragment findFragment(int containerViewId) {
        Log.e("findFragment: ",TAG);
        return (BaseFragment) getSupportFragmentManager().findFragmentById(containerViewId);
    }

    /**
     * Finishes this activity and starts the front destination for a result.
     */
    public void exitApp() {
        Log.e("exitApp: ",TAG);
        finish();
        IntentWrapper.Companion.startForResult(this, IntentRequests.FrontDestination.INSTANCE);
    }

    private void initAppInfo() {
        Log.e("initAppInfo: ",TAG);
        AppInfo.setAppContext(this);
        AppInfo.setAppName(MiriVoApp.getAppName());
        AppInfo.setAppFolder(MiriVoApp.getAppFolder());
        AppInfo.setMainHandler(MiriVoApp.getHandler());
        // The stored screen size comes from DeviceUtil's reduced-ratio size for this window
        // manager.
        AppInfo.setScreenSize(DeviceUtil.getReducedRatioSize(getWindowManager()));
    }
}
