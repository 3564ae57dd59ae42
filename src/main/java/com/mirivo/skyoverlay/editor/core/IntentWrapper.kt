/*
 * Launches an IntentRequests object for a result from an Activity or a Fragment. Each method
 * builds the Intent, with or without a typed extra, and passes the object's requestCode so
 * onActivityResult can match the reply. The in-projection lets a request declared for a supertype
 * of T accept an extra of type T.
 */
package com.mirivo.skyoverlay.editor.core

import android.app.Activity
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment

class IntentWrapper {
    companion object {
        fun <T : IntentCallee> startForResult(
            activity: Activity,
            callee: IntentRequests<in T>
        ) {
            val intent = callee.buildIntent(activity)
            activity.startActivityForResult(intent, callee.requestCode)
        }

        fun <T : IntentCallee> startForResultWithOptions(
            activity: Activity,
            callee: IntentRequests<in T>,
            extra: T,
            activityOptionsCompat: ActivityOptionsCompat
        ) {
            activity.startActivityForResult(
                callee.buildIntentWithExtra(activity, extra = extra),
                callee.requestCode,
                activityOptionsCompat.toBundle()
            )
        }

        fun <T : IntentCallee> startFragmentForResult(
            fragment: Fragment,
            callee: IntentRequests<in T>
        ) {
            // The fragment must be attached when this runs, because activity!! throws
            // NullPointerException otherwise; the same holds for the extra variant below.
            val intent = callee.buildIntent(fragment.activity!!)
            fragment.startActivityForResult(intent, callee.requestCode)
        }

        fun <T : IntentCallee> startFragmentForResultWithExtra(
            fragment: Fragment,
            callee: IntentRequests<in T>,
            extra: T
        ) {
            val intent = callee.buildIntentWithExtra(fragment.activity!!, extra = extra)
            fragment.startActivityForResult(intent, callee.requestCode)
        }
    }
}
