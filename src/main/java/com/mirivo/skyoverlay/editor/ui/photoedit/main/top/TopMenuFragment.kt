/*
 * Builds the top-bar fragment for a photo bucket. The factory stores the bucket id and index as
 * arguments. initViews reads them back and passes them to the TopMenuPresenter created here, and
 * the back icon forwards to the activity's back handling.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.main.top

import android.os.Bundle
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseTopFragment
import com.mirivo.skyoverlay.editor.ui.photoedit.base.PhotoBaseTopPresenter

class TopMenuFragment : PhotoBaseTopFragment<TopMenuMvpView>(), TopMenuMvpView {

    /**
     * The enum names are used as the Bundle keys, so the factory and initViews always write and
     * read the same keys.
     */
    enum class Arg {
        BUCKET_ID,
        BUCKET_INDEX
    }

    companion object {
        val factory = TopMenuFactory()
    }

    class TopMenuFactory {
        fun newInstance(
            bucketId: String,
            index: Int
        ): TopMenuFragment {
            val fragment = TopMenuFragment()

            val args = Bundle()
            args.putString(Arg.BUCKET_ID.name, bucketId)
            args.putInt(Arg.BUCKET_INDEX.name, index)
            fragment.arguments = args

            return fragment
        }
    }

    override fun initViews() {
        arguments?.let { args ->
            val id = args.getString(Arg.BUCKET_ID.name)!!
            val index = args.getInt(Arg.BUCKET_INDEX.name)
            (presenter as TopMenuPresenter).loadBucket(id, index)
        }
    }

    override fun createPresenter(): PhotoBaseTopPresenter<TopMenuMvpView> {
        return TopMenuPresenter()
    }

    override fun onBackIconClick() {
        activity!!.onBackPressed()
    }
}
