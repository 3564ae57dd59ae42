/*
 * Adapts the pager's page-selected listener to a PageSelectionCallback, passing each selected page
 * index and its left flag unchanged to the callback given at construction.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.base

import com.mirivo.skyoverlay.editor.ui.photoedit.common.pager.PhotoViewPagerContract
import com.mirivo.skyoverlay.core.function.callback.PageSelectionCallback

internal class PageSelectionAdapter(listener: PageSelectionCallback) : PhotoViewPagerContract.OnPageSelectedListener {

    private val listener: PageSelectionCallback = listener

    override fun onPageSelected(page: Int, left: Boolean) {
        listener.invoke(page, left)
    }
}
