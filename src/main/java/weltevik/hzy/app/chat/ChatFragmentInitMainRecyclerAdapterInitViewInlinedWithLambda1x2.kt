/*
 * Delete handler for a conversation row: after a fast-click guard it shows an AppTipDialogFragment
 * asking for confirmation. Only when the user confirms does it look up the row's current position
 * and ask the fragment to delete that conversation. The position is read inside the confirm
 * callback, not at click time, so it reflects the holder's position at the moment of confirmation.
 */
package weltevik.hzy.app.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference
import weltevik.hzy.app.common.AppTipDialogFragment

internal class ChatFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x2(
    private val fragment: ChatFragment,
    private val mAdapter: AtomicReference<BaseRecyclerAdapter<MessageBean>?>,
    private val list: ArrayList<MessageBean>,
    private val baseActivity: BaseActivity,
    private val info: MessageBean,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        var confirmDialog = AppTipDialogFragment.newInstance("确定删除聊天记录吗?")
        confirmDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                super.onConfirmClick()
                // the adapter is set late by the enclosing adapter setup
                val adapter = mAdapter.get() ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
                val realPosition = adapter.getRealPosition(holder)
                // A negative position, or one past the end such as 3 in a 3-item list, cancels the
                // delete without any message.
                if (realPosition < 0) return

                if (realPosition > list.size - 1) return

                val info = list.get(realPosition)
                // The deletion itself is handled by ChatFragment.requestDeleteData, which receives
                // the entry's userId and its list position.
                fragment.requestDeleteData(info.userId, realPosition)
            }
        }
        confirmDialog.show(baseActivity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
