/*
 * Turns the type code picked from a comment's long-press menu into an action on that comment.
 * Deleting shows a second confirmation dialog, and only after confirmation does it post
 * DeleteCommentEvent for an EventBus subscriber to act on. Code 4 likewise only posts an event.
 * The other codes act at once through the held activity, using the comment's id, author or
 * content.
 */
package weltevik.hzy.app.video.comment

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import org.greenrobot.eventbus.EventBus
import weltevik.hzy.app.chat.ChatActivity
import weltevik.hzy.app.common.AppTipDialogFragment
import weltevik.hzy.app.mine.YijianfankuiActivity

/**
 * Holds one comment and the flags describing where it is shown, all fixed when the menu is built.
 */
class LayoutCommentOnLongClickOperateClosure internal constructor(
    private val data: DataInfoBean,
    private val isCommentDetail: Boolean,
    private val isFirstComment: Boolean,
    private val isReply: Boolean,
    private val mContext: BaseActivity
) : BaseDialogFragment.OnDismissListener {
    /**
     * Codes 1 to 5 each start one action below, and any other code is ignored.
     */
    override fun onConfirmClick(type: Int) {
        when (type) {
            1 -> {
                val fragment = AppTipDialogFragment.newInstance("确定删除该评论吗？")
                fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        val event = CommentListFragment.DeleteCommentEvent()
                        // The id and the three constructor flags are all the subscriber learns
                        // about the deleted comment.
                        event.commentId = data.id
                        event.isCommentDetail = isCommentDetail
                        event.isFirstComment = isFirstComment
                        event.isReply = isReply
                        EventBus.getDefault().post(event)
                    }
                }
                fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
            2 -> YijianfankuiActivity.newInstance(mContext, true, data.id, 0)
            // The author's numeric user id is passed as a string.
            3 -> ChatActivity.newInstance(mContext, data.userInfo.nickname, data.userInfo.userId.toString())
            4 -> {
                // This event is posted with no fields set, so unlike the delete event it carries
                // no comment id.
                val event = CommentListFragment.ZhidingCommentEvent()
                EventBusUtil.post(event)
            }
            5 -> AppUtil.copy(mContext, data.content, "已复制")
        }
    }
}
