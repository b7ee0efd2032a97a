/*
 * Click handler for a conversation row: notify rows open NotifyListActivity, isTxl rows open the
 * contact list, and any other row looks up its current item by adapter position, clears its unread
 * count and red badge, then opens ChatActivity. The adapter arrives through a shared
 * AtomicReference that is filled in after this listener is built, so it is read only at click
 * time.
 */
package weltevik.hzy.app.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference
import weltevik.hzy.app.R
import weltevik.hzy.app.sort.ContactListActivity

internal class ChatFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x1(
    private val rootView: View,
    private val fragment: ChatFragment,
    private val mAdapter: AtomicReference<BaseRecyclerAdapter<MessageBean>?>,
    private val list: ArrayList<MessageBean>,
    private val info: MessageBean,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        if (info.isNotify) {
            NotifyListActivity.newInstance(fragment.mContext, info.notifyType, info.nickName ?: "")
            return
        } else if (info.isTxl) {
            ContactListActivity.newInstance(fragment.mContext)
            return
        }
        // the adapter is set late by the enclosing adapter setup
        val adapter = mAdapter.get() ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
        val realPosition = adapter.getRealPosition(holder)
        if (realPosition < 0) return

        // Positions past the end of list, such as 5 when list holds 5 items, are ignored.
        if (realPosition > list.size - 1) return

        val info = list.get(realPosition)
        info.unReadNum = 0
        rootView.findViewById<TextViewApp>(R.id.circle_red_message).visibility = View.GONE

        var nickName = info.nickName
        if (nickName.isNullOrEmpty())
            nickName = rootView.resources.getString(R.string.app_name)

        // The id prefix comes from the constructor's info, not the list entry read above: a group
        // item gives "gc_", any other gives "c_".
        ChatActivity.newInstance(fragment.mContext, nickName, info.userId, if (this.info.isGroup) "gc_" else "c_")
    }
}
