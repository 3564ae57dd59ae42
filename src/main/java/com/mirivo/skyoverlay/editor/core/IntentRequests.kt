/*
 * Maps each screen or system page the app can open to a singleton object that builds its Intent
 * and carries a fixed request code. Callers go through IntentWrapper. It calls buildIntent, or
 * buildIntentWithExtra when a typed extra is given. It then passes requestCode to
 * startActivityForResult so the reply can be matched in onActivityResult. The type parameter names
 * the extra an object accepts. Objects that take none use IntentCallee and inherit the default
 * buildIntentWithExtra, which ignores the extra. Internal objects use codes 1000 to 1009 and
 * external ones use 2000 to 2003 and 3001 to 3006; all twenty codes are distinct, and a new object
 * needs a code not yet taken.
 */
package com.mirivo.skyoverlay.editor.core

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.R
import com.mirivo.skyoverlay.editor.provider.MiriVoFileProvider
import com.mirivo.skyoverlay.editor.ui.front.FrontActivity
import com.mirivo.skyoverlay.editor.ui.gallery.GalleryActivity
import com.mirivo.skyoverlay.editor.ui.home.HomeActivity
import com.mirivo.skyoverlay.editor.ui.photoedit.main.PhotoMainActivity
import com.mirivo.skyoverlay.editor.ui.setting.SettingActivity

/**
 * Abstract class for IntentRequest
 *
 * @param scope whether the target lies inside the app or outside of it.
 * @param requestCode request code passed to startActivityForResult.
 */
sealed class IntentRequests<T : IntentCallee>(private val scope: Scope, val requestCode: Int) {

    /**
     * Assigning flags replaces whatever flags the Intent already had, unlike addFlags in
     * ReviewRequest, which ORs each flag in; here CLEAR_TOP ends up the only flag.
     */
    object ViewDestination : IntentRequests<IntentCallee>(Scope.External, 3003) {
        override fun buildIntent(context: Context): Intent {
            return Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
    }

    object FrontDestination : IntentRequests<IntentCallee>(Scope.Internal, 1000) {
        override fun buildIntent(context: Context): Intent {
            Log.e("buildIntent: ", "IntentCallee")
            return Intent(context, FrontActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
    }

    object CameraTarget : IntentRequests<IntentCallee>(Scope.Internal, 1001) {
        override fun buildIntent(context: Context): Intent {
            return Intent(context, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
    }

    object GalleryRequest :
        IntentRequests<GalleryActivityExtra>(Scope.Internal, 1002) {
        override fun buildIntent(context: Context): Intent {
            return Intent(context, GalleryActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }

        /**
         * Builds on buildIntent and adds the caller class as its one argument.
         */
        override fun buildIntentWithExtra(context: Context, extra: GalleryActivityExtra): Intent {
            return buildIntent(context).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // The key is the name string of the CALLER_CLASS enum constant, so GalleryActivity
                // must read it with that same name; renaming the constant changes the key on both
                // sides.
                putExtra(
                    GalleryActivity.ExtraKey.CALLER_CLASS.name,
                    extra.callerClass
                )
            }
        }
    }

    object DetailTarget : IntentRequests<PictureDetailParams>(Scope.Internal, 1003) {
        override fun buildIntent(context: Context): Intent {
            return Intent(context, PhotoMainActivity::class.java)
        }

        /**
         * Without an extra the detail screen opens with no flags and no arguments. This path adds
         * CLEAR_TOP and five arguments, each keyed by the name of a PhotoMainActivity.Arg
         * constant, so the receiver reads them by the same enum names.
         */
        override fun buildIntentWithExtra(context: Context, extra: PictureDetailParams): Intent {
            return buildIntent(context).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(
                    PhotoMainActivity.Arg.POSITION.name,
                    extra.position
                )
                putExtra(
                    PhotoMainActivity.Arg.FOLDER_BUCKET_ID.name,
                    extra.bucketId
                )
                putExtra(
                    PhotoMainActivity.Arg.IMAGE_PATH.name,
                    extra.firstImagePath
                )
                putExtra(
                    PhotoMainActivity.Arg.CONTENT.name,
                    extra.firstContent
                )
                putExtra(
                    PhotoMainActivity.Arg.CALLER_CLASS.name,
                    extra.callerActivity
                )
            }
        }
    }

    object SettingsTarget : IntentRequests<IntentCallee>(Scope.Internal, 1004) {
        override fun buildIntent(context: Context): Intent {
            return Intent(context, SettingActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
    }

    /**
     * Opens the page at the address the string resource gives, like TermsOfServiceRequest.
     */
    object NoticeRequest : IntentRequests<IntentCallee>(Scope.Internal, 1005) {
        override fun buildIntent(context: Context): Intent? = viewAddress(context, R.string.address_notice)
    }

    /**
     * Follows the same viewAddress pattern as NoticeRequest with its own resource and code;
     * HelpTranslateRequest and SpecialThanksRequest below differ only in those two values as well.
     */
    object ProgramInfoRequest : IntentRequests<IntentCallee>(Scope.Internal, 1006) {
        override fun buildIntent(context: Context): Intent? = viewAddress(context, R.string.address_program_info)
    }

    object NoOpDestination : IntentRequests<IntentCallee>(Scope.Internal, 1007) {
        /**
         * Builds no Intent at all: both buildIntent and the inherited buildIntentWithExtra return
         * null for this object.
         */
        override fun buildIntent(context: Context): Intent? = null
    }

    object HelpTranslateRequest :
        IntentRequests<IntentCallee>(Scope.Internal, 1008) {
        override fun buildIntent(context: Context): Intent? = viewAddress(context, R.string.address_help_translations)
    }

    object SpecialThanksRequest :
        IntentRequests<IntentCallee>(Scope.Internal, 1009) {
        override fun buildIntent(context: Context): Intent? = viewAddress(context, R.string.address_special_thanks)
    }

    object SettingsRequest : IntentRequests<IntentCallee>(Scope.External, 2000) {
        override fun buildIntent(context: Context): Intent {
            // The package: URI, for example package:com.mirivo.skyoverlay, names this app, so the
            // system opens this app's own details page in settings.
            return Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.packageName)
            )
        }
    }

    object StorageSettingsRequest :
        IntentRequests<IntentCallee>(Scope.External, 2001) {
        override fun buildIntent(context: Context): Intent? {
            // Reuses SettingsRequest's intent, so the same app details page opens; only the
            // request code 2001 differs, which lets onActivityResult tell this return apart from a
            // plain settings visit.
            return SettingsRequest.buildIntent(context)
        }
    }

    object LocationRequest :
        IntentRequests<IntentCallee>(Scope.External, 2002) {
        override fun buildIntent(context: Context): Intent? {
            // Same intent as SettingsRequest, told apart only by request code 2002.
            return SettingsRequest.buildIntent(context)
        }
    }

    object PicnicNewsRequest :
        IntentRequests<IntentCallee>(Scope.External, 2003) {
        /**
         * The settings constants used here are compile-time strings inlined into the code, so
         * referencing them does not fail on older releases; the lint warning about that is
         * suppressed.
         */
        @SuppressLint("InlinedApi")
        override fun buildIntent(context: Context): Intent {
            return Intent().apply {
                action = android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
                // From Android O the package name goes under Settings.EXTRA_APP_PACKAGE; before O
                // the package name and the app uid are put under the plain string keys app_package
                // and app_uid instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    putExtra(
                        android.provider.Settings.EXTRA_APP_PACKAGE,
                        context.packageName
                    )
                } else {
                    putExtra("app_package", context.packageName)
                    putExtra("app_uid", context.applicationInfo.uid)
                }
            }
        }
    }

    object TermsOfServiceRequest :
        IntentRequests<IntentCallee>(Scope.External, 3002) {
        override fun buildIntent(context: Context): Intent {
            return Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // The address is read from the string resource each time the Intent is built, and
                // ACTION_VIEW leaves the choice of the app that opens it to the system.
                data = Uri.parse(context.resources.getString(R.string.address_terms_of_service))
            }
        }
    }

    object LocationServiceRequest : IntentRequests<IntentCallee>(Scope.External, 3001) {
        override fun buildIntent(context: Context): Intent? {
            return Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
                this.addCategory(Intent.CATEGORY_DEFAULT)
            }
        }
    }

    object ShareImageAction :
        IntentRequests<UriIntentData>(Scope.External, 3004) {
        /**
         * The bare Intent carries no data or action; a usable share intent only comes from
         * buildIntentWithExtra, which hands the Uri and the share title string to
         * MiriVoFileProvider.
         */
        override fun buildIntent(context: Context): Intent = Intent()
        override fun buildIntentWithExtra(context: Context, extra: UriIntentData): Intent {
            return MiriVoFileProvider.createShareIntent(
                context,
                context.getString(R.string.share),
                extra.uri
            )
        }
    }

    object EmailDestination : IntentRequests<ContractExtra>(Scope.External, 3005) {
        override fun buildIntent(context: Context): Intent = Intent()
        override fun buildIntentWithExtra(context: Context, extra: ContractExtra): Intent {
            // ACTION_SENDTO with a bare mailto: URI limits the handlers to mail apps. EXTRA_EMAIL
            // takes a String array, so the single address is wrapped in a one-element array.
            return Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_TEXT, extra.text)
                putExtra(Intent.EXTRA_EMAIL, arrayOf(extra.email))
                putExtra(Intent.EXTRA_SUBJECT, extra.subject)
            }
        }
    }

    object ReviewRequest : IntentRequests<IntentCallee>(Scope.External, 3006) {
        override fun buildIntent(context: Context): Intent? {
            // Drop the ".test" part so the store page of the release package opens
            val packageName = context.packageName.replace(".test", "")
            // replace removes every ".test" in the name, not just a trailing one:
            // com.mirivo.skyoverlay.test becomes com.mirivo.skyoverlay before it goes into both
            // URIs.
            val uriMarket = Uri.parse("market://details?id=$packageName")
            val uriHttps = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            val marketIntent = Intent(Intent.ACTION_VIEW, uriMarket)
            // Of the activities that resolve the market URI, the first one whose app package is
            // com.android.vending is kept.
            val playStoreInfo =
                context.packageManager.queryIntentActivities(marketIntent, 0)
                    ?.find { it.activityInfo.applicationInfo.packageName == "com.android.vending" }

            if (playStoreInfo != null) {
                // Pinning the component makes the market link open in that app rather than in
                // another handler or a chooser.
                marketIntent.component = ComponentName(
                    playStoreInfo.activityInfo.applicationInfo.packageName,
                    playStoreInfo.activityInfo.name
                )
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                return marketIntent
            }

            // Reached when no com.android.vending activity resolves the market URI; opens the web
            // address of the same details page with the same three flags.
            return Intent(Intent.ACTION_VIEW, uriHttps).apply {
                addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
        }
    }

    enum class Scope {
        Internal, External
    }

    /**
     * build a new Intent instance that can be used with startActivityForResult function.
     */
    abstract fun buildIntent(context: Context): Intent?

    protected fun viewAddress(context: Context, address: Int): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(address)))

    /**
     * This default returns buildIntent's result and ignores the extra, so IntentWrapper's
     * extra-taking methods work with every object, not just those that override it.
     */
    open fun buildIntentWithExtra(context: Context, extra: T): Intent? = buildIntent(context)
}
