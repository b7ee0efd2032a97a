/*
 * When the address view is clicked, opens the map choice dialog and gives its listener this
 * closure, so the listener can reach the activity and the event.
 */
package weltevik.hzy.app.chat

import android.view.View
import hyz.app.gaodemaplibrary.MapSelectTipDialogFragment
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.util.AppUtil

internal class ShowMapAddressActivityInitViewClosure(
    val activity: ShowMapAddressActivity,
    val info: SearchAddressEvent
) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // Drops a click that AppUtil judges too soon after the last one, so repeated taps don't
        // stack choice dialogs.
        if (AppUtil.isFastClick()) return

        val dialog = MapSelectTipDialogFragment.newInstance()
        dialog.mOnDismissListener = MapSelectDismissListener(this)
        dialog.show(
            activity.supportFragmentManager,
            MapSelectTipDialogFragment::class.java.name
        )
    }
}
