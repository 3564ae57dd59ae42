/*
 * Carries the Uri that ShareImageAction passes to createShareIntent.
 */
package com.mirivo.skyoverlay.editor.core

import android.net.Uri

data class UriIntentData(val uri: Uri) : IntentCallee {

    override fun toString(): String = "PhotoShareExtra(uri=$uri)"
}
