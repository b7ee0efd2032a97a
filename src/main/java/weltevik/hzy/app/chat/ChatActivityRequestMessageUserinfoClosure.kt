/*
 * Fills each message's sender avatar, name and VIP status from the locally cached person records,
 * then merges the messages into the chat list on the UI thread and updates the adapter, the
 * refresh layout and the scroll position. The database lookups run on whichever thread calls
 * run(). For senders with no cached row, the message's own sender data is saved on a background
 * thread. When isReceiver is true the messages are appended at the end; otherwise they are
 * inserted at the top as older history. When the list was empty beforehand, it does a full refresh
 * and, for a kefu conversation, adds a one-time greeting.
 */
package weltevik.hzy.app.chat

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import org.litepal.LitePal
import weltevik.hzy.app.R

/**
 * 读取本地缓存的用户信息并刷新消息列表
 */
internal
class ChatActivityRequestMessageUserinfoClosure(private val activity: ChatActivity,
                              private val info: List<MessageBean>,
                              // 是否在末尾添加数据
                              // isFirst: 首次加载时滚动到最后一条
                              private val isReceiver: Boolean, private val isFirst: Boolean) : Runnable {

    override fun run() {

        // 1. 查询本地缓存的用户数据；没有则缓存消息里的用户数据
        // 2. 设置消息里面的 用户数据
        for (bean in info) {
            // Matches the cached row on the sender id and takes the first result.
            val litePal = LitePal.where("userId=?", bean.fromId)
                    .findFirst(PersonInfoLitePal::class.java)
            if (litePal != null) {
                bean.fromHeadIcon = litePal.headIcon
                bean.fromName = litePal.nickname
                bean.vipStatus = litePal.vipStatus
            } else {
                // Messages missing an icon or a name are left unchanged and are not cached, so no
                // incomplete row is written.
                if (bean.fromHeadIcon.isNullOrEmpty() ||
                        bean.fromName.isNullOrEmpty()) continue
                // Each uncached message starts its own save thread, so two messages from the same
                // unknown sender each start one.
                Thread(Runnable {
                    val litePal1 = PersonInfoLitePal()
                    litePal1.userId = bean.fromId
                    litePal1.headIcon = bean.fromHeadIcon
                    litePal1.nickname = bean.fromName
                    litePal1.vipStatus = bean.vipStatus
                    litePal1.saveOrUpdate()
                }).start()
            }
        }
        activity.mContext.runOnUiThread {
            activity.showEmptyContentView()
            // The size is read before adding so the inserted range starts correctly. For example,
            // 10 existing and 5 new messages are announced as 5 items from position 10.
            val before = activity.mList.size
            if (isReceiver) {
                activity.mList.addAll(info)
                if (before != 0) {
                    activity.mAdapter?.notifyItemRangeInserted(before, info.size)
                    activity.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                            .smoothScrollToPosition(activity.mAdapter!!.itemCount - 1)
                } else {
                    activity.notifyDataSetChanged()
                }
            } else {
                // Older messages go to the top. With 20 loaded, the list scrolls to position 19,
                // the newest of that batch.
                activity.mList.addAll(0, info)
                if (before != 0) {
                    activity.mAdapter?.notifyItemRangeInserted(0, info.size)
                    activity.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                            .smoothScrollToPosition(info.size - 1)
                } else {

                    // The isAddKefuTipMsg flag limits the greeting to one insertion, placed at
                    // index 0 ahead of the loaded messages.
                    if (activity.isKefu && !activity.isAddKefuTipMsg) {
                        activity.toUserName = "客服中心"
                        activity.toUserHeadIcon =
                                "https://assets.example/android" +
                                        "/image/service_avatar.png"
                        activity.isAddKefuTipMsg = true
                        val bean = MessageBean()
                        bean.fromId = activity.conversationId
                        bean.fromHeadIcon =
                                "https://assets.example/android" +
                                        "/image/service_avatar.png"
                        bean.fromName = "客服中心"
                        // The greeting text is stored through StringUtil.encode, the same as
                        // message content.
                        bean.lastMessage = StringUtil.encode("hi~你遇到什么问题了呢？很高兴为您服务。")
                        bean.lastTime = System.currentTimeMillis()

                        activity.mList.add(0, bean)
                    }
                    activity.notifyDataSetChanged()
                }
            }

            LogUtil.show(
                    "==========count====" + activity.mList.size + "==============" + activity.allMsgCount,
                    "环信")

            // Both load-more and refresh are finished here, whichever one started this load.
            activity.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            activity.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            // On the first load, the list jumps without animation to the last item, after any
            // smooth scroll above.
            if (isFirst && activity.mAdapter != null) {
                activity.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                        .scrollToPosition(activity.mAdapter!!.itemCount - 1)
            }
        }
    }
}
