/*
 * While a finger is down on the attached view, the fragment's pager cannot scroll vertically, so a
 * drag on that view does not switch items.
 */
package weltevik.hzy.app.video

import android.view.MotionEvent
import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean

class VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x1(private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) :
    View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            adapter.fragment.viewPagerLayoutManager.setIsCanScrollVertical(false)
        }
        // CANCEL is handled as well as UP; otherwise vertical paging could stay disabled after an
        // interrupted gesture.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            adapter.fragment.viewPagerLayoutManager.setIsCanScrollVertical(true)
        }
        // The event is not consumed, so the view's own touch handling still runs.
        return false
    }
}
