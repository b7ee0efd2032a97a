/*
 * Scrolls the chat RecyclerView to its last item 200 ms after the observed view's bottom edge
 * moves up.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 布局底部上移时，延迟滚动到最后一条消息
 */
class ChatRecyclerDataInitDataClosure2 internal constructor(private val data: ChatRecyclerData, private val recyclerView: RecyclerView) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (bottom < oldBottom && data.mAdapter != null && data.mAdapter!!.itemCount > 0) {
            // The delay lets the new layout settle, and the item count is read again when the
            // runnable runs.
            recyclerView.postDelayed({ recyclerView.smoothScrollToPosition(data.mAdapter!!.itemCount - 1) }, 200)
        }
    }
}
