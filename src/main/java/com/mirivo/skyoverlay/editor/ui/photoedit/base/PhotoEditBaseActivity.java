/*
 * Subclasses supply the four fragments through the setters, and initFragments places each in its
 * container, so the setters must run before it; a field still unset goes to addFragment as null.
 * Storage access is asked for with a single request code. loadSharedImage runs only when that
 * request returns every permission granted. readIntentExtras and loadSharedImage do nothing here
 * and are meant to be overridden.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.base;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.base.BaseActivity;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment;

/**
 * Photo editor screen: top, center (photo), bottom and filter fragments in their containers.
 * Subclasses call readIntentExtras, loadSharedImage and initFragments in their own order.
 */
public abstract class PhotoEditBaseActivity<C extends PhotoBaseCenterMvpView, T extends PhotoBaseTopMvpView, B extends PhotoBaseBottomMvpView> extends BaseActivity {

    /**
     * Lets onRequestPermissionsResult tell this request apart from others the activity makes.
     */
    private static final int REQUEST_STORAGE = 1;

    private BaseFragment topFragment;
    private BaseFragment bottomFragment;
    private BaseFragment centerFragment;
    private BaseFragment filterFragment;

    @Override
    public int setLayout() {
        return R.layout.activity_photo_edit;
    }

    /**
     * Adds the four fragments; a container that already holds one (after recreation) keeps it.
     */
    public void initFragments() {
        addFragment(R.id.topMenuContainer, topFragment, false);
        addFragment(R.id.bottomMenuContainer, bottomFragment, false);
        addFragment(R.id.photoViewContainer, centerFragment, false);
        addFragment(R.id.filterMenuContainer, filterFragment, false);
    }

    public void readIntentExtras() {
    }

    public void loadSharedImage() {
    }

    public void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, so nothing is loaded.
        if (requestCode != REQUEST_STORAGE || grantResults.length == 0) {
            return;
        }
        // A single denial, of either read or write, stops the load.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        loadSharedImage();
    }

    public BaseFragment getTopFragment() {
        return topFragment;
    }

    public void setTopFragment(BaseFragment topFragment) {
        this.topFragment = topFragment;
    }

    public BaseFragment getBottomFragment() {
        return bottomFragment;
    }

    public void setBottomFragment(BaseFragment bottomFragment) {
        this.bottomFragment = bottomFragment;
    }

    public BaseFragment getCenterFragment() {
        return centerFragment;
    }

    public void setCenterFragment(BaseFragment centerFragment) {
        this.centerFragment = centerFragment;
    }

    public BaseFragment getFilterFragment() {
        return filterFragment;
    }

    public void setFilterFragment(BaseFragment filterFragment) {
        this.filterFragment = filterFragment;
    }
}
