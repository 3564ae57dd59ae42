/*
 * Wraps the Class of a BaseActivity subclass as an IntentCallee value.
 */
package com.mirivo.skyoverlay.editor.core

import com.mirivo.skyoverlay.editor.ui.base.BaseActivity

data class GalleryActivityExtra(val callerClass: Class<out BaseActivity>) : IntentCallee
