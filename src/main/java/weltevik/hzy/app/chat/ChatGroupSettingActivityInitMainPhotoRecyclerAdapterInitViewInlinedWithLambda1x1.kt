/*
 * Confirms and removes one member from a chat group when their item is clicked. The click opens a
 * confirmation dialog. Confirming runs the removal on a background executor, then updates the
 * shared member list and adapter held by `outer` on the UI thread.
 */
package weltevik.hzy.app.chat

import android.view.View
import com.hyphenate.chat.EMClient
import com.hyphenate.exceptions.HyphenateException
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import weltevik.hzy.app.common.AppTipDialogFragment

internal class ChatGroupSettingActivityInitMainPhotoRecyclerAdapterInitViewInlinedWithLambda1x1(
    private val outer: MainPhotoAdapterHelper,
    private val position: Int,
    private val info: PersonInfoBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        //防止重复点击
        if (AppUtil.isFastClick()) return
        val tipDialogFragment = AppTipDialogFragment.newInstance("确定把 ${info.nickname} 移出群聊吗？")
        tipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // The loading indicator is shown here and hidden on both the failure and the
                // success path.
                outer.activity.mContext.showDialogLoading(true)
                val executorService = ExecutorObj.newExecutorService()
                executorService.execute {
                    try {
                        // This is a blocking call, so it runs off the main thread.
                        EMClient.getInstance().groupManager()
                            .removeUserFromGroup(outer.activity.conversationId, info.userId.toString())
                    } catch (e: HyphenateException) {
                        // On failure only the loading indicator is hidden and the list is left as
                        // it was.
                        outer.activity.mContext.runOnUiThread {
                            outer.activity.mContext.showDialogLoading(false)
                        }
                        return@execute
                    }
                    outer.activity.mContext.runOnUiThread {
                        outer.activity.mContext.showDialogLoading(false)
                        // The item is removed from the list before `notifyItemRemoved`, so the
                        // adapter's item count matches the data.
                        outer.list.removeAt(position)
                        outer.mAdapter.notifyItemRemoved(position)
                        // Each listener stores the position it was given, so the later rebind
                        // gives the shifted items their new positions.
                        ExecutorObj.delayInvoke(outer.activity.mContext, 500, object : ExecutorObj.DelayCallBack{
                            override fun callBack() {
                                outer.mAdapter.notifyDataSetChanged()
                            }
                        })
                    }
                }
            }
        }
        tipDialogFragment.show(
            outer.activity.supportFragmentManager,
            AppTipDialogFragment::class.java.name
        )
    }
}
