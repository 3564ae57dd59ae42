package com.mirivo.skyoverlay.core.function.callback

/**
 * Told the selected page and whether the pager moved to the left.
 */
typealias PageSelectionCallback = (Int, Boolean) -> Unit
