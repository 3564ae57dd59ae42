/*
 * Adapts the pager's selection-changed listener to a Callback, forwarding each SparseBooleanArray
 * of selections unchanged to the callback given at construction.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.base

import android.util.SparseBooleanArray

import com.mirivo.skyoverlay.editor.ui.photoedit.common.pager.PhotoViewPagerContract
import com.mirivo.skyoverlay.core.function.callback.Callback

internal class SelectionArrayAdapter(listener: Callback) : PhotoViewPagerContract.OnSelectionChangedListener {

    private val listener: Callback = listener

    override fun onSelectionChanged(selections: SparseBooleanArray) {
        listener.invoke(selections)
    }
}
