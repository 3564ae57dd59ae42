package com.mirivo.skyoverlay.editor.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Each constant is a single shared instance, so the listeners and disposable set below are shared
 * by every caller that uses the same constant.
 */
enum class Permission(private val manifest: Array<String>) {

    CAMERA(arrayOf(Manifest.permission.CAMERA)),

    STORAGE(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)),

    LOCATION(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)),

    /**
     * Camera and storage permissions together.
     */
    ESSENTIAL(CAMERA.manifest + STORAGE.manifest);


    /**
     * Set through withGrantListener so calls can be chained on the constant.
     */
    var grantListener: GrantListener? = null
    var revokeListener: RevokeListener? = null
    /**
     * Only withDoNotRequestListener can change this from outside.
     */
    var doNotRequestListener: DoNotRequestListener? = null
        private set
    /**
     * A non-null disposable that is not yet disposed blocks requestPermissions from building a new
     * request.
     */
    var disposable: Disposable? = null


    /**
     * Sets the [grantListener].
     */
    fun withGrantListener(grantListener: GrantListener): Permission {
        this.grantListener = grantListener
        return this
    }

    /**
     * Sets the [revokeListener].
     */
    fun withRevokeListener(revokeListener: RevokeListener): Permission {
        this.revokeListener = revokeListener
        return this
    }

    /**
     * Sets the [doNotRequestListener].
     */
    fun withDoNotRequestListener(doNotRequestListener: DoNotRequestListener): Permission {
        this.doNotRequestListener = doNotRequestListener
        return this
    }

    /**
     * Requests [manifest] through RxPermissions when no request is active; the answer goes to the
     * grant, revoke or do-not-request listener.
     *
     * @param activityContext [Context] of the caller [FragmentActivity].
     */
    fun requestPermissions(activityContext: Context) {
        Log.e("requestPermissions: ", "Disposable ==> $disposable")
        // A new request is built only when none is held or the held one is disposed.
        if (disposable == null || disposable!!.isDisposed) {
            val single = Observable.just(Any())
                    .compose(RxPermissions(activityContext as FragmentActivity).ensureEach(*manifest))
                    .toList()
            for (i in 0 until manifest.size) {
                Log.e("requestPermissions: ", "i => $i, manifest ==> ${manifest[i]}")
            }
            Log.e("requestPermissions: ", "list ==> ${single.toString()}")
            disposable = single.subscribe(RequestResultHandler(this)::invoke, PrintStackTrace.instance::invoke)
        }
    }

    /**
     * Checks whether all permissions in [manifest] are granted.
     *
     * @param context [Context] of the caller.
     *
     * @return *true* When all the permissions are granted; *false*
     * when at least one permission isn't granted.
     */
    fun hasPermissions(context: Context): Boolean {
        // True only if every entry of manifest is granted; for ESSENTIAL that means all four
        // camera and storage entries.
        return manifest.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    /**
     * Negation of hasPermissions, for call sites that act when something is missing.
     */
    fun lacksPermissions(context: Context) = !hasPermissions(context)

    interface GrantListener {
        fun onGranted()
    }

    interface RevokeListener {
        fun onRevoked()
    }

    interface DoNotRequestListener {
        fun onDoNotRequest(permissions: List<String>)
    }

    private class RequestResultHandler(private val permission: Permission) : (List<com.tbruyelle.rxpermissions2.Permission>) -> Unit {

        override fun invoke(list: List<com.tbruyelle.rxpermissions2.Permission>) {
            Log.e("invoke: ", "list ==> $list")
            handlePermissions(list)
        }

        /**
         * All granted tells the grant listener; a refusal marked "don't ask again" tells the
         * do-not-request listener those names; any other refusal tells the revoke listener.
         */
        fun handlePermissions(list: List<com.tbruyelle.rxpermissions2.Permission>) {
            val refused = list.filter { !it.granted }
            val doNotRequest = refused.filter { !it.shouldShowRequestPermissionRationale }.map { it.name }
            when {
                refused.isEmpty() -> permission.grantListener?.onGranted()
                doNotRequest.isNotEmpty() -> permission.doNotRequestListener?.onDoNotRequest(doNotRequest)
                else -> permission.revokeListener?.onRevoked()
            }
        }
    }

    companion object {
        /**
         * True when either the GPS or the network provider is on; both off gives false.
         */
        fun isLocationEnabled(context: Context): Boolean {
            val locationManager: LocationManager =
                    context.getSystemService( Context.LOCATION_SERVICE ) as LocationManager
            return ( locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ||
                    locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) )
        }
    }

    private class PrintStackTrace : (Throwable) -> Unit {

        override fun invoke(throwable: Throwable) {
            printStackTrace(throwable)
        }

        fun printStackTrace(throwable: Throwable) {
            throwable.printStackTrace()
        }

        companion object {
            val instance = PrintStackTrace()
        }
    }
}
