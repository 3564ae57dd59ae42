package com.mirivo.skyoverlay.core.function.callback

import android.util.SparseBooleanArray

/**
 * Told the current selection, one flag a position.
 */
typealias Callback = (SparseBooleanArray) -> Unit
