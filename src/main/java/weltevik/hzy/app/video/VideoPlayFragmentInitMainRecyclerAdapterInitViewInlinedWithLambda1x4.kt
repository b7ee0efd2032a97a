/*
 * Opens the comment list for this item as a dialog fragment, keyed by the item id and the
 * adapter's event type, unless isFastClick rejects the tap.
 */
package weltevik.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import weltevik.hzy.app.video.comment.CommentListDialogFragment

class VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x4(private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }

        // The dialog is attached to the fragment's child fragment manager, and its class name is
        // used as the tag.
        CommentListDialogFragment.newInstance(info.id, adapter.eventType,false)
            .show(adapter.fragment.childFragmentManager, CommentListDialogFragment::class.java.name)
    }
}
