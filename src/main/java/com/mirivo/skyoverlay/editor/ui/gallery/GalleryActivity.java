/*
 * Gallery screen that holds three fragments (top menu, folder list, thumbnail grid) and reacts to
 * GalleryEvent messages from the bus. A folder panel slides in and out, and after each toggle the
 * top-menu arrow, and on top clicks the thumbnail shadow, are sent events matching the new state.
 * Storage permission is requested on every start through the Permission helper and the listener
 * classes; separately, a lasting refusal reported to onRequestPermissionsResult raises a dialog
 * that leads to settings or closes the screen. Picking a picture opens the detail screen for a
 * result, passing along the caller class read from the intent.
 */
package com.mirivo.skyoverlay.editor.ui.gallery;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.core.IntentRequests;
import com.mirivo.skyoverlay.editor.core.IntentWrapper;
import com.mirivo.skyoverlay.editor.core.PictureDetailParams;
import com.mirivo.skyoverlay.editor.core.Permission;
import com.mirivo.skyoverlay.editor.analytics.Gallery;
import com.mirivo.skyoverlay.editor.skyDetector.image.OrientationStorage;
import com.mirivo.skyoverlay.editor.ui.base.BaseActivity;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment;
import com.mirivo.skyoverlay.editor.ui.front.FrontActivity;
import com.mirivo.skyoverlay.editor.ui.gallery.folder.FolderFragment;
import com.mirivo.skyoverlay.editor.ui.gallery.thumbnail.ThumbnailEvent;
import com.mirivo.skyoverlay.editor.ui.gallery.thumbnail.ThumbnailFragment;
import com.mirivo.skyoverlay.editor.ui.gallery.top.TopMenuEvent;
import com.mirivo.skyoverlay.editor.ui.gallery.top.TopMenuFragment;
import com.mirivo.skyoverlay.editor.ui.gallery.transition.ExitSharedTransition;
import com.mirivo.skyoverlay.editor.utils.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.List;

public class GalleryActivity extends BaseActivity {
  @BindView(R.id.gallery_top_menu_container)
  public FrameLayout menuContainer;

  @BindView(R.id.gallery_folder_container)
  public FrameLayout folderContainer;

  @BindView(R.id.gallery_thumbnail_container)
  public FrameLayout galleryContainer;

  @BindView(R.id.gallery_permission_rational_container)
  public ConstraintLayout permissionRationalContainer;

  @BindView(R.id.gallery_root_view)
  public View rootView;

  @BindView(R.id.permission_rational_title)
  public TextView permissionRationalTitle;

  @BindView(R.id.permission_rational_desc)
  public TextView permissionRationalDesc;

  @BindString(R.string.error_load_picture)
  public String loadErrorMsg;

  @BindInt(R.integer.base_view_anim_duration)
  public int animDuration;

  /**
   * Container ids that setupFragments uses to place each fragment.
   */
  private final int topMenuContainerId = R.id.gallery_top_menu_container;
  private final int folderContainerId = R.id.gallery_folder_container;
  private final int thumbnailContainerId = R.id.gallery_thumbnail_container;
  private final int permissionContainerId = R.id.gallery_permission_rational_container;
  /**
   * True only until the first toggleFolderPanel call, which hides the panel without animating it.
   */
  private boolean firstLaunch = true;
  /**
   * Whether the folder panel is open. toggleFolderPanel flips it after animating, and back, scroll
   * and picture selection close the panel only while it is true.
   */
  private boolean folderExpanded = true;
  /**
   * Class of the calling activity, read from the intent and handed to the detail screen with each
   * selected picture.
   */
  private Class<? extends BaseActivity> callerClass;
  BaseFragment topMenuFragment;
  ThumbnailFragment thumbnailFragment;
  BaseFragment folderFragment;
  /**
   * Stops the never-ask-again dialog from showing more than once; only openAppSettings clears it.
   */
  boolean permissionDialogShown = false;
  private static final String TAG = "GalleryActivity";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.e(TAG, "onCreate: ");
    // The fragments must exist before the first toggle and before the exit transition callback,
    // which is built around thumbnailFragment.
    setupFragments();
    // On this first call the panel is only hidden and the collapsed arrow event is posted.
    toggleFolderPanel();
    readCallerClass();

    // With the overlay off, shared elements are drawn inside the window's own views during the
    // transition.
    getWindow().setSharedElementsUseOverlay(false);
    setExitSharedElementCallback(
            ExitSharedTransition.builder()
                    .setTransitionRoleFragment(thumbnailFragment)
                    .build());
  }

  @Override
  public void onStart() {
    super.onStart();
    // Asked on every start, so coming back from settings or from the background checks access
    // again.
    requestStoragePermission();
    // Resets the stored orientation to 0 each time the gallery starts.
    OrientationStorage.Companion.setOrientation(0);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Undoes the INVISIBLE event, which sets the root alpha to 0.
    this.rootView.setAlpha(1.0f);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Back from the storage settings screen the request is repeated. Here a grant refreshes the
    // folder list directly, and a lasting refusal closes the gallery instead of showing a toast.
    if (requestCode == IntentRequests.StorageSettingsRequest.INSTANCE.getRequestCode()) {
      Permission.STORAGE
              .withGrantListener(GalleryFolderPermissionGrant.of((FolderFragment) folderFragment))
              .withRevokeListener(new GalleryPermissionDenyFinish(this))
              .withDoNotRequestListener(new GalleryPermissionListDenied(this))
              .requestPermissions(this);
    }
  }

  /**
   * The list is ignored; any lasting refusal closes the gallery.
   */
  public final void closeOnPermissionDenied(List deniedList) {
    finish();
  }

  private void setupFragments() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();

    thumbnailFragment = ThumbnailFragment.newInstance();
    folderFragment = FolderFragment.newInstance();
    topMenuFragment = TopMenuFragment.newInstance();
    transaction
            .replace(topMenuContainerId, topMenuFragment)
            .replace(thumbnailContainerId, thumbnailFragment)
            .replace(folderContainerId, folderFragment);
    transaction.commit();

  }

  /**
   * Example: with the panel open, animateFolder(true) slides it up by its height, folderExpanded
   * becomes false and ARROW_DOWN is posted.
   */
  private void toggleFolderPanel() {
    Log.e("toggleFolderPanel: ", "firstLaunch ==> " + firstLaunch);
    if (firstLaunch) {
      folderContainer.setVisibility(View.INVISIBLE);
      firstLaunch = false;
      folderExpanded = false;
    } else {
      animateFolder(folderExpanded);
      folderExpanded = !folderExpanded;
    }

    postTopMenuEvent();
  }

  /**
   * Matches the state after toggling: an open panel posts ARROW_UP and a closed one ARROW_DOWN.
   */
  private void postTopMenuEvent() {
    if (folderExpanded) {
      BusProvider.getInstance().post(new TopMenuEvent(TopMenuEvent.MenuAction.ARROW_UP));
    } else {
      BusProvider.getInstance().post(new TopMenuEvent(TopMenuEvent.MenuAction.ARROW_DOWN));
    }
  }

  /**
   * Called after a toggle, so an open panel posts SHOW_SHADOW to the thumbnails and a closed one
   * HIDE_SHADOW.
   */
  private void postThumbnailEvent() {
    if (folderExpanded) {
      BusProvider.getInstance().post(new ThumbnailEvent(ThumbnailEvent.EventType.SHOW_SHADOW));
    } else {
      BusProvider.getInstance().post(new ThumbnailEvent(ThumbnailEvent.EventType.HIDE_SHADOW));
    }
  }

  /**
   * needHide moves the container to minus the fragment's view height, for example -600 for a 600
   * px panel; otherwise it moves to 0. A container that is still invisible is first placed at that
   * negative height, so its first opening slides in from above.
   */
  private void animateFolder(boolean needHide) {
    float finalY = 0.0f;
    if (needHide) {
      finalY = -folderFragment.getViewSize().y;
    }

    if (folderContainer.getVisibility() == View.INVISIBLE) {
      folderContainer.setY(-folderFragment.getViewSize().y);
    }

    folderContainer.setVisibility(View.VISIBLE);
    folderContainer.animate().translationY(finalY).setDuration(animDuration);
  }

  /**
   * A grant loads the folders, a refusal closes the gallery, and a refusal for good lists what is
   * missing.
   */
  private void requestStoragePermission() {
    Permission.STORAGE
            .withGrantListener(new GalleryPermissionGrant(this))
            .withRevokeListener(new GalleryPermissionDenyFinish(this))
            .withDoNotRequestListener(new GalleryPermissionListToast(this))
            .requestPermissions(this);
  }

  /**
   * Asks for both storage permissions, and returns false, only when neither is granted; if either
   * one is granted it returns true without asking.
   */
  private boolean checkAndRequestPermissions(int permissionId) {
    if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
    ) {
      ActivityCompat.requestPermissions(GalleryActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.READ_EXTERNAL_STORAGE}, permissionId);
      return false;
    }
    return true;

  }

  /**
   * Hides the rationale, then has the folder fragment reload its list.
   */
  public final void onStoragePermissionGranted() {
    permissionRationalContainer.setVisibility(View.INVISIBLE);
    ((FolderFragment) folderFragment).refresh();
  }

  /**
   * The denied names are joined with a comma and a space into one short toast.
   */
  public final void showPermissionToast(List deniedList) {
    Toast.makeText(getApplicationContext(), TextUtils.join(", ", deniedList), Toast.LENGTH_SHORT).show();
  }

  /**
   * Clearing the flag lets the never-ask-again dialog appear again after the settings screen
   * returns.
   */
  public final void openAppSettings(DialogInterface dialog, int which) {
    permissionDialogShown = false;
    IntentWrapper.Companion.startForResult(this, IntentRequests.SettingsRequest.INSTANCE);
  }

  public final void finishOnDialogClick(DialogInterface dialog, int which) {
    this.finish();
  }

  /**
   * An open panel is closed first. A tapped view with a transition name gets a shared-element
   * transition, otherwise basic options are used. The detail screen then starts for a result with
   * the position, both paths, the content and the caller class, and the opening is logged.
   */
  public void onPictureSelected(GalleryEvent event) {
    if (folderExpanded) {
      toggleFolderPanel();
    }

    ActivityOptionsCompat transOptions = null;

    if (ViewCompat.getTransitionName(event.getView()) != null) {
      transOptions = ActivityOptionsCompat
              .makeSceneTransitionAnimation(this,
                      event.getView(),
                      ViewCompat.getTransitionName(event.getView()));
    }
    IntentWrapper.Companion.startForResultWithOptions(this, IntentRequests.DetailTarget.INSTANCE,
            new PictureDetailParams(
                    event.getPosition(),
                    event.getPath(),
                    event.getContent().getPath(),
                    event.getContent(),
                    callerClass),
            transOptions != null ? transOptions : ActivityOptionsCompat.makeBasic());

    Gallery.Handler.openPicture(this);
  }

  /**
   * A missing extra leaves callerClass null, because casting null does not throw. Only a value
   * that is not a Class falls back to FrontActivity, since the generic type is not checked at run
   * time.
   */
  private void readCallerClass() {
    try {
      callerClass = (Class<? extends BaseActivity>) getIntent().getSerializableExtra(ExtraKey.CALLER_CLASS.name());
    } catch (ClassCastException ex) {
      ex.printStackTrace();
      callerClass = FrontActivity.class;
    }
  }

  /**
   * TOP_CLICK toggles and then updates the thumbnail shadow, FOLDER_SELECT only toggles, and
   * SCROLL only closes an open panel. CLOSE leaves through the plain back behaviour, and INVISIBLE
   * hides the root until the next onResume.
   */
  @Subscribe
  public void onEvent(GalleryEvent event) {
    switch (event.getType()) {
      case TOP_CLICK:
        toggleFolderPanel();
        postThumbnailEvent();
        break;
      case PICTURE_SELECT:
        onPictureSelected(event);
        break;
      case FOLDER_SELECT:
        toggleFolderPanel();
        break;
      case SCROLL:
        if (folderExpanded) {
          toggleFolderPanel();
        }
        break;
      case CLOSE:
        defaultBackPress();
        break;
      case INVISIBLE:
        rootView.setAlpha(0.0f);
        break;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Answers to the Permission helper's own request go on to its fragment.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Nothing is decided when no permissions come back.
    if (permissions.length == 0) return;

    // A single result that is not granted marks the whole request as not granted.
    boolean allPermissionsGranted = true;
    if (grantResults.length > 0) {
      for (int grantResult : grantResults) {
        if (grantResult != PackageManager.PERMISSION_GRANTED) {
          allPermissionsGranted = false;
          break;
        }
      }
    }


    if (!allPermissionsGranted) {
      boolean somePermissionsForeverDenied = false;
      for (String permission : permissions) {
        Log.e("TAG", "Permisssions==>" + permission);
        // A permission that can still be explained was declined this time, so the gallery closes
        // as on the Permission helper's refusal; one that cannot and is still not granted is
        // treated as never ask again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
          //denied
          Log.e("denied", permission);
          if (requestCode == 1) {
            finish();
          }
        } else {
          if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            //allowed
            Log.e("allowed", permission);
          } else {
            //set to never ask again
            Log.e("set to never ask again", permission);
            somePermissionsForeverDenied = true;
          }
        }
      }
      // The dialog cannot be dismissed by back or by touching outside it. The negative button,
      // labelled Ok, opens app settings, and the positive one, labelled Cancel, closes the
      // gallery.
      if (somePermissionsForeverDenied) {
        if (!permissionDialogShown) {
          final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
          alertDialog.setTitle("Permissions Required")
                  .setMessage("Please allow permission for storage.")
                  .setNegativeButton("Ok", new GalleryDialogSettingsClick(this))
                  .setPositiveButton("Cancel", new GalleryDialogFinishClick(this))
                  .setCancelable(false)
                  .create()
                  .show();
          permissionDialogShown = true;
        }
      }
    } else {
      // A full grant on request code 1 goes back through the Permission helper, so its grant
      // listener hides the rationale and loads the folders.
      if (requestCode == 1) {
        requestStoragePermission();
      }
    }

  }


  /**
   * Bypasses this class's onBackPressed, so CLOSE leaves even while the folder panel is open.
   */
  private void defaultBackPress() {
    super.onBackPressed();
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open panel and hides the thumbnail shadow; it leaves the screen only
    // when the panel is already closed.
    if (folderExpanded) {
      toggleFolderPanel();
      thumbnailFragment.setShadowVisible(false);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public int setLayout() {
    return R.layout.activity_gallery;
  }

  /**
   * Its name() is the intent extra key that readCallerClass reads.
   */
  public enum ExtraKey {
    CALLER_CLASS
  }
}
