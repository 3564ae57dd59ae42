/*
 * Steers a shared-element transition between the center menu and fakeRoleFragment.
 * onMapSharedElements replaces the framework's mapping with the center fragment's current cell and
 * fakeRoleFragment's view. onSharedElementStart paints that view's background white for the
 * transition, and onSharedElementEnd clears it to transparent afterwards. The container is raised
 * above its siblings so that the mapped view draws on top.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.main.transition

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment
import com.mirivo.skyoverlay.editor.ui.photoedit.main.center.CenterMenuFragment

class ExitSharedTransition(
    private val context: Context,
    private val fakeRoleContainer: FrameLayout,
    private val fakeRoleFragment: BaseFragment,
    private val transitionRoleFragment: CenterMenuFragment
) : SharedElementCallback() {

    override fun onSharedElementStart(
        sharedElementNames: MutableList<String>?,
        sharedElements: MutableList<View>?,
        sharedElementSnapshots: MutableList<View>?
    ) {
        fakeRoleFragment.view?.apply {
            this.setBackgroundColor(ContextCompat.getColor(this@ExitSharedTransition.context, android.R.color.white))
        }
    }

    override fun onSharedElementEnd(
        sharedElementNames: MutableList<String>?,
        sharedElements: MutableList<View>?,
        sharedElementSnapshots: MutableList<View>?
    ) {
        fakeRoleFragment.view?.apply {
            this.setBackgroundColor(ContextCompat.getColor(this@ExitSharedTransition.context, android.R.color.transparent))
        }
    }

    override fun onMapSharedElements(
        names: MutableList<String>?,
        sharedElements: MutableMap<String, View>?
    ) {
        // Both collections are cleared first, so only the views added below are shared. Each view
        // is keyed by its own transition name, which must be set.
        names?.clear()
        sharedElements?.clear()

        // The nullable View returned by disablePaging is used as the center cell; if it is null,
        // only fakeRoleFragment's view is mapped.
        transitionRoleFragment.disablePaging()?.let { currentCell ->
            names?.add(ViewCompat.getTransitionName(currentCell)!!)
            sharedElements?.set(ViewCompat.getTransitionName(currentCell)!!, currentCell)
        }


        fakeRoleFragment.view?.let { fakeRole ->
            names?.add(ViewCompat.getTransitionName(fakeRole)!!)
            sharedElements?.set(ViewCompat.getTransitionName(fakeRole)!!, fakeRole)
        }


        //to bring front
        fakeRoleContainer.bringToFront()
    }
}
