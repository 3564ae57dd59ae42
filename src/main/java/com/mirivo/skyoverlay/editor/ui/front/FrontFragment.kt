/*
 * Shows the front screen with camera, gallery and settings entries, and handles the runtime
 * permissions that the camera path needs. Taps on camera and gallery first show an interstitial ad
 * and continue only once it closes; each open method logs through FrontPresenter and then starts
 * its target through IntentWrapper. The presenter is created and attached in onCreate, detached in
 * onPause and destroyed in onDestroy, while the view cache lasts only as long as the view.
 * Permission results come back through onRequestPermissionsResult, which reopens the camera when
 * request code 1 is fully granted, or offers the app settings screen when a permission can no
 * longer be asked for.
 */
package com.mirivo.skyoverlay.editor.ui.front

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.R
import com.mirivo.skyoverlay.editor.core.GalleryActivityExtra
import com.mirivo.skyoverlay.editor.core.IntentRequests
import com.mirivo.skyoverlay.editor.core.IntentWrapper
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment
import com.mirivo.skyoverlay.editor.utils.AdUtils
import java.io.File

class FrontFragment : BaseFragment(), FrontMvpView {

    /**
     * True while the permission dialog is on screen, so that repeated denial results do not stack
     * several dialogs; each of the dialog's buttons sets it back to false.
     */
    var dialogShown: Boolean = false
    private lateinit var presenter: FrontPresenter
    override fun setLayout(): Int {
        return R.layout.fragment_front
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns null without caching anything while the fragment has no view, so calls made before
     * onViewCreated or after onDestroyView do not store a miss.
     */
    fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val view = viewCache!![id]
        if (view != null) return view
        val root = this.view ?: return null
        val v = root.findViewById<View>(id)
        viewCache!![id] = v
        return v
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    private fun buildResourceUri(id: Int): Uri? {
        return Uri.parse(
            StringBuilder("android.resource:").append(File.separator)
                .append(
                    File.separator
                ).append(context!!.packageName).append("/").append(id)
                .toString()
        )
    }


    private val titles = listOf(
        R.string.front_title_1,
        R.string.front_title_2,
        R.string.front_title_3,
        R.string.front_title_4,
        R.string.front_title_5,
        R.string.front_title_6,
        R.string.front_title_7,
        R.string.front_title_8,
        R.string.front_title_9
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = FrontPresenter()
        presenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Open Camera */
        findView(R.id.camera)!!.setOnClickListener {
            // A new AdUtils is created on each tap, and openCamera runs only from onAdClosed, so
            // the camera opens only after the ad listener reports that the ad has closed.
            AdUtils().showAd(activity, object : AdUtils.OnAdClosedListener {
                override fun onAdClosed() { // Code to be executed when the interstitial ad is closed.
                    openCamera()
                }
            })
        }
        /* Open Gallery */
        findView(R.id.gallery)!!.setOnClickListener {
            AdUtils().showAd(activity, object : AdUtils.OnAdClosedListener {
                override fun onAdClosed() { // Code to be executed when the interstitial ad is closed.
                    openGallery()
                }
            })

        }
        /* Open Settings */
        findView(R.id.setting)!!.setOnClickListener {
            // Settings opens directly, without the ad step that camera and gallery use.
            openSettings()
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Detaching here makes the presenter dispose its subscription each time the screen is
        // paused.
        presenter.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the cached views here keeps a recreated view hierarchy from receiving views
        // from the destroyed one, which findView would otherwise keep returning.
        clearViewCache()

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun updateSettingIcon(hasNewNotice: Boolean) {
        if (isViewAttached()) {
            (findView(R.id.setting) as ImageView).setImageResource(
                R.drawable.ic_setting
            )
        }
    }


    fun openGallery() {
        presenter.prepareGallery()
        Log.e("openGallery: ", "IntentCallee")
        // GalleryActivityExtra carries FrontActivity's class along with the gallery request;
        // prepareGallery has already logged the analytics event before this launch.
        IntentWrapper.startFragmentForResultWithExtra(
            this, IntentRequests.GalleryRequest,
            GalleryActivityExtra(
                FrontActivity::class.java
            )
        )
    }

    fun openCamera() {
        presenter.prepareCamera()
        IntentWrapper.startFragmentForResult(
            this, IntentRequests.CameraTarget
        )
    }

    fun openSettings() {
        presenter.prepareSettings()
        IntentWrapper.startFragmentForResult(
            this, IntentRequests.SettingsTarget
        )
    }

    companion object {
        /**
         * Returns true only when CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE are all
         * granted. If any one is missing, it requests all three at once with the caller's
         * requestCode and returns false, leaving the follow-up to the permission result.
         */
        @JvmStatic
        fun checkAndRequestPermissions(fragment: FrontFragment, requestCode: Int): Boolean {
            if (ContextCompat.checkSelfPermission(
                    fragment.requireActivity(),
                    Manifest.permission.CAMERA
                )
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
                    fragment.requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
                    fragment.requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    fragment.requireActivity(),
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), requestCode
                )

                return false
            }
            return true
        }
    }

    /**
     * Acts on the outcome of a permission request. When everything is granted with request code 1,
     * the camera is reopened; otherwise each permission is sorted into one of three cases:
     * rationale allowed, already granted, or no longer askable.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (permissions.isEmpty())
            return
        var allGranted = true
        // If grantResults is empty, allGranted stays true and the final else branch runs.
        if (grantResults.isNotEmpty()) {
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false
                    break
                }
            }
        }

        if (!allGranted) {
            var deniedResult = false
            for (permission in permissions) {
                Log.e("TAG", "Permisssions==>$permission")
                // For each permission that still allows a rationale, request code 1 asks for all
                // three permissions again, so one pass can issue that request once for every
                // permission that qualifies.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(), permission
                    )
                ) {
                    Log.e("denied", permission)
                    if (requestCode == 1) {
                        ActivityCompat.requestPermissions(
                            requireActivity(), arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ), 1
                        )
                    }
                } else if (ActivityCompat.checkSelfPermission(
                        requireActivity(),
                        permission
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    Log.e("allowed", permission)
                } else {
                    //set to never ask again
                    Log.e("set to never ask again", permission)
                    // A permission that is not granted and allows no rationale is treated as never
                    // ask again; this is the only case that leads to the dialog.
                    deniedResult = true
                }
            }

            if (deniedResult) {
                if (!dialogShown) {
                    // Because of setCancelable(false), back presses and outside touches do not
                    // close the dialog, so it ends through a button, and each button resets
                    // dialogShown.
                    var dialog = AlertDialog.Builder(requireActivity())
                        .setTitle("Permissions Required")
                        .setMessage("Please allow permission for storage & camera.")
                        .setNegativeButton("Ok", object : DialogInterface.OnClickListener {
                            override fun onClick(dialogInterface: DialogInterface, which: Int) {
                                dialogInterface.dismiss()
                                dialogShown = false

                                //permission denied, now go to settings to change the permission
                                val settingsIntent = Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts(
                                        "package",
                                        requireActivity().packageName,
                                        null
                                    )
                                )
                                // NEW_TASK starts the system's app-details screen as a separate
                                // task, where the user can change the permissions.
                                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(settingsIntent)
                            }
                        })
                        .setPositiveButton("Cancel", object : DialogInterface.OnClickListener {
                            override fun onClick(dialogInterface: DialogInterface, which: Int) {
                                dialogShown = false
                            }

                        })

                        .setCancelable(false)
                        .create()
                    dialog.show()


                    // Set after show, so the guard above skips further dialogs until a button is
                    // pressed.
                    dialogShown = true
                }
            }
        } else {
            // Only request code 1 goes on to the camera; any other code that is fully granted does
            // nothing here.
            if (requestCode == 1) {
                openCamera()
            }


        }
    }
}
