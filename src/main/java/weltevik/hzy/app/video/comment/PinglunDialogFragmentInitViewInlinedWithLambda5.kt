/*
 * Click handler for the comment dialog's send action: it takes the comment_edit text, rejects an
 * empty one with a toast, and otherwise passes it to the fragment's requestSendCommentReply.
 */
package weltevik.hzy.app.video.comment

import android.text.TextUtils
import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText

import weltevik.hzy.app.R

internal class PinglunDialogFragmentInitViewInlinedWithLambda5(
    val root: View,
    val fragment: PinglunDialogFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Clicks that AppUtil.isFastClick flags are dropped before any text is read or sent.
        if (AppUtil.isFastClick()) return
        val content = root.findViewById<MsgEditText>(R.id.comment_edit).text.toString()

        if (TextUtils.isEmpty(content)) {
            fragment.mContext.showToast("评论内容不能为空")
            return
        }
        fragment.requestSendCommentReply(content)
    }

}
