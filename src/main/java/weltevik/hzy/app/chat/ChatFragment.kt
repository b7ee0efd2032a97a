/*
 * Builds the chat list: the contacts and system-notice entries, then each Hyphenate conversation
 * that has a last message. requestData starts a MessageReadTask, which builds MessageBean rows off
 * the main thread through conversationInfo. dealData then swaps those rows into mList and
 * refreshes the adapter. Nothing loads until the root layout is set up, and that happens only once
 * the fragment is visible. After that, loading repeats on later resumes, on every MessageEvent and
 * on retry. Only the newest read task is kept; starting one cancels the previous, so an older
 * result is never applied.
 */
package weltevik.hzy.app.chat

import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage

import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.chatlibrary.chat.MessageExtBean.AteInfoBean
import hzy.app.chatlibrary.chat.MessageListComparator
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

import weltevik.hzy.app.R

/**
 * 会话列表：通讯录、系统通知入口，以及环信的全部会话（最后一条消息、时间、未读数；置顶的在前）
 */
class ChatFragment : BaseFragment() {

    /**
     * Rows shown by the adapter; dealData replaces them all and requestDeleteData removes one in
     * place.
     */
    private val mList = ArrayList<MessageBean>()
    private var mAdapter: BaseRecyclerAdapter<MessageBean>? = null
    /**
     * Skips the first onResume, since initData already starts the first load.
     */
    private var isFirstResume = true
    /**
     * Latest read task, kept so a newer request or onDestroy can cancel it.
     */
    private var readTask: MessageReadTask? = null

    companion object {
        fun newInstance(): ChatFragment {
            val fragment = ChatFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_chat
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built only when the fragment is visible; otherwise setUserVisibleHint
        // or onHiddenChanged builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes before the view exists are ignored; the root is built on the first
        // visible change after that.
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Nothing reloads before the root layout exists.
        if (!isInitRoot) return
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel(true) may interrupt the background thread. A cancelled AsyncTask skips
        // onPostExecute, so dealData is not reached after destroy.
        readTask?.cancel(true)
    }

    // 收到新消息、会话设置改变、会话删除时刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        requestData()
    }

    /**
     * 读取会话列表
     */
    fun requestData() {
        // Ignored until the root layout exists, so early events and resumes load nothing.
        if (!isInitRoot) return
        // cancel(false) does not interrupt the old task. Its loop still checks isCancelled, and
        // its result is dropped, so only the newest task updates the list.
        readTask?.cancel(false)
        val task = MessageReadTask(this)
        readTask = task
        task.execute()
    }

    /**
     * 删除会话及其聊天记录
     */
    internal fun requestDeleteData(userId: String?, position: Int) {
        if (userId.isNullOrEmpty()) return
        EMClient.getInstance().chatManager().deleteConversation(userId, true)
        // The row is removed only when position falls inside mList; with a stale position the list
        // is left alone, but the conversation is still deleted.
        if (position >= 0 && position <= mList.size - 1) {
            mList.removeAt(position)
            mAdapter?.notifyItemRemoved(position)
        }
        // Half a second later, once the removal animation has had time to run, every row is
        // rebound, so the remaining rows get listeners built for their current data.
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun dealData(list: ArrayList<MessageBean>) {
        if (!isInitRoot) return
        // The content view is shown first, and the no-data view replaces it only when the new list
        // is empty.
        showEmptyContentView()
        mList.clear()
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    internal fun getConversationExt(info: String?): ConversationExtBean? {
        // Text without '{' is treated as no settings and is not parsed; bad JSON is logged and
        // also gives null.
        return if (info.isNullOrEmpty() || info.contains("{").not()) null else try {
            Gson().fromJson<ConversationExtBean>(info, ChatFragmentGetConversationExtClosure().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getMessageExt(info: String?): MessageExtBean? {
        return if (info.isNullOrEmpty() || info.contains("{").not()) null else try {
            Gson().fromJson(info, MessageExtBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getMessageAteInfoExt(info: String?): ArrayList<AteInfoBean>? {
        // Requires both '[' and '{', so only a JSON array of objects is parsed; "[]" and plain
        // text give null.
        return if (info.isNullOrEmpty() || info.contains("[").not() || info.contains("{").not()) null else try {
            Gson().fromJson<ArrayList<AteInfoBean>>(info, ChatFragmentMessageReadTaskDoInBackgroundListAteClosure1x1().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 一个会话在列表里的数据
     */
    private fun conversationInfo(id: String, conversation: EMConversation, myUserId: String): MessageBean? {
        // A conversation without a last message yields null and is left out of the list.
        val last = conversation.lastMessage ?: return null
        val isGroup = conversation.isGroup
        val info = MessageBean()
        info.userId = id
        info.conversationId = id
        info.isGroup = isGroup
        info.type = conversation.type
        // "gc_" marks a group conversation and "c_" a one-to-one chat.
        info.conversationChatType = if (isGroup) "gc_" else "c_"
        info.unReadNum = conversation.unreadMsgCount
        info.lastTime = last.msgTime
        info.msgId = last.msgId
        info.emMessage = last
        // Only text messages go through StringUtil.encode; other types keep the text from
        // NotifyUtil.getMessageText unchanged.
        info.lastMessage = if (last.type == EMMessage.Type.TXT) {
            StringUtil.encode(NotifyUtil.getMessageText(last))
        } else {
            NotifyUtil.getMessageText(last)
        }

        // 消息里携带的会话信息（对方或群的昵称头像）
        val ext = getMessageExt(last.getStringAttribute("isMsgExt", ""))
        if (ext != null) {
            // In a group the name and icon are the group's. When someone else sent the last
            // message, their name goes before the text, as in "sender name：text".
            if (isGroup) {
                info.nickName = ext.groupName
                info.headIcon = ext.groupHeadIcon
                if (!ext.userName.isNullOrEmpty() && last.from != myUserId) {
                    info.lastMessage = StringUtil.encode(ext.userName + "：" + NotifyUtil.getMessageText(last))
                }
            } else if (last.from == myUserId) {
                info.nickName = ext.toUserName
                info.headIcon = ext.toUserHeadIcon
            } else {
                info.nickName = ext.userName
                info.headIcon = ext.userHeadIcon
            }
        }
        // A group still without a name falls back to the group name from Hyphenate's group
        // manager, or stays null if the group is unknown there.
        if (isGroup && info.nickName.isNullOrEmpty()) {
            info.nickName = EMClient.getInstance().groupManager().getGroup(id)?.groupName
        }

        // 本地缓存的会话信息优先；没有缓存则缓存消息里携带的
        val litePal = LitePal.where("userId=?", id).findFirst(PersonInfoLitePal::class.java)
        // Non-empty cached name and icon replace those from the message; vipStatus comes only from
        // the cache.
        if (litePal != null) {
            if (!litePal.nickname.isNullOrEmpty()) info.nickName = litePal.nickname
            if (!litePal.headIcon.isNullOrEmpty()) info.headIcon = litePal.headIcon
            info.vipStatus = litePal.vipStatus
        } else if (!info.nickName.isNullOrEmpty()) {
            // With no cache entry but a known name, a background job is started for this row;
            // groups and one-to-one chats use different jobs.
            if (isGroup) {
                ExecutorObj.newExecutorService().execute(ChatFragmentMessageReadTaskDoInBackgroundClosure1x2(info))
            } else {
                ExecutorObj.newExecutorService().execute(ChatFragmentMessageReadTaskDoInBackgroundClosure1x1(info))
            }
        }

        // 会话设置：置顶、备注
        val conversationExt = getConversationExt(conversation.extField)
        // Pin, alias and looked flags come from the conversation's ext field; without it they keep
        // MessageBean's defaults.
        if (conversationExt != null) {
            info.isTop = conversationExt.isTop
            info.nickNameAlias = conversationExt.nameAlias
            info.isLooked = conversationExt.isLooked
        }

        // 群里未读的消息中是否有@我的
        if (isGroup && info.unReadNum > 0) {
            val messages = conversation.allMessages ?: ArrayList<EMMessage>()
            for (message in messages) {
                if (!message.isUnread) continue
                val messageExt = getMessageExt(message.getStringAttribute("isMsgExt", "")) ?: continue
                val listAte = getMessageAteInfoExt(messageExt.ateInfo) ?: continue
                // Ids are compared as strings, so an id that prints as 123 matches myUserId "123".
                if (listAte.any { it.userId.toString() == myUserId }) {
                    info.isAte = true
                    info.listAte = listAte
                    break
                }
            }
        }
        return info
    }

    /**
     * 后台读取环信的全部会话
     */
    private class MessageReadTask(fragment: ChatFragment) : AsyncTask<Void, Void, ArrayList<MessageBean>>() {
        /**
         * Weak reference, so a running task does not keep a closed fragment alive; if the fragment
         * is gone, an empty list is returned and nothing is applied.
         */
        private val weakReference = WeakReference(fragment)
        /**
         * Read on the main thread when the task is created, so the background code needs only this
         * string.
         */
        private val myUserId = getUserId(fragment.mContext).toString()

        override fun doInBackground(vararg params: Void?): ArrayList<MessageBean> {
            val result = ArrayList<MessageBean>()
            val fragment = weakReference.get() ?: return result

            // 固定入口：通讯录、系统通知
            val txl = MessageBean()
            txl.isTxl = true
            txl.nickName = "通讯录"
            txl.lastMessage = "查看我的联系人"
            txl.imgResources = R.drawable.chat_ic_contacts
            result.add(txl)
            val notify = MessageBean()
            notify.isNotify = true
            notify.notifyType = ChatTabFragment.ENTRY_TYPE_XITONG
            notify.nickName = "系统通知"
            notify.lastMessage = "查看系统通知"
            notify.imgResources = R.drawable.chat_ic_notice
            result.add(notify)

            val listTop = ArrayList<MessageBean>()
            val list = ArrayList<MessageBean>()
            try {
                val conversations = EMClient.getInstance().chatManager().allConversations
                for ((id, conversation) in conversations) {
                    // Stops early when cancelled; the partial list is never shown, because
                    // cancelled tasks skip onPostExecute.
                    if (isCancelled) return result
                    val info = fragment.conversationInfo(id, conversation, myUserId) ?: continue
                    // Rows are split by the pin flag so pinned conversations end up before the
                    // others.
                    if (info.isTop) listTop.add(info) else list.add(info)
                }
            } catch (e: Exception) {
                LogUtil.show("读取会话列表异常", "环信")
                e.printStackTrace()
            }
            // Each part is sorted on its own with MessageListComparator. The result is the two
            // fixed entries, then pinned rows, then the rest, even when reading conversations
            // failed.
            Collections.sort(listTop, MessageListComparator())
            Collections.sort(list, MessageListComparator())
            result.addAll(listTop)
            result.addAll(list)
            return result
        }

        override fun onPostExecute(result: ArrayList<MessageBean>) {
            weakReference.get()?.dealData(result)
        }
    }

    /**
     * 会话列表适配器
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<MessageBean>): BaseRecyclerAdapter<MessageBean> {
        // Set right after the adapter is built; the row click handlers receive this holder and
        // reach the adapter through it.
        val mAdapter = AtomicReference<BaseRecyclerAdapter<MessageBean>?>(null)
        val adapter = object : BaseRecyclerAdapter<MessageBean>(R.layout.chat_item_chat_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    val headView = itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon)
                    val groupHeader = itemView.findViewById<LayoutGroupHeader>(R.id.group_header)
                    // Fixed entries use a local drawable, groups use a combined group header 46 dp
                    // in size, and one-to-one rows use the contact's icon.
                    if (info.isTxl || info.isNotify) {
                        headView.visibility = View.VISIBLE
                        groupHeader.visibility = View.GONE
                        headView.setHeadIcon(info.imgResources)
                    } else if (info.isGroup) {
                        headView.visibility = View.GONE
                        groupHeader.visibility = View.VISIBLE
                        groupHeader.setHeader(info, StringUtil.dp2px(46f))
                    } else {
                        headView.visibility = View.VISIBLE
                        groupHeader.visibility = View.GONE
                        headView.setHeadIcon(info.headIcon)
                    }
                    // The shown name is the alias first, then the nickname, then the raw user id.
                    val name = if (!info.nickNameAlias.isNullOrEmpty()) info.nickNameAlias else info.nickName
                    itemView.findViewById<TextViewApp>(R.id.name_text).text =
                            if (name.isNullOrEmpty()) info.userId else name
                    itemView.findViewById<TextViewApp>(R.id.content_text).text = info.lastMessage
                    itemView.findViewById<TextViewApp>(R.id.ate_tip_text).visibility =
                            if (info.isAte) View.VISIBLE else View.GONE
                    // A time of 0, as on the fixed entries, shows no time text.
                    itemView.findViewById<TextViewApp>(R.id.time_text).text =
                            if (info.lastTime > 0) info.lastTime.toSumTime2() else ""
                    val unread = itemView.findViewById<TextViewApp>(R.id.circle_red_message)
                    unread.visibility = if (info.unReadNum > 0) View.VISIBLE else View.GONE
                    // Counts above 99 are capped in the text, so 150 shows as "99+".
                    unread.text = if (info.unReadNum > 99) "99+" else info.unReadNum.toString()
                    // Pinned rows get a light grey background, all others white.
                    itemView.findViewById<LinearLayout>(R.id.content_layout).setBackgroundColor(
                            if (info.isTop) 0xFFF5F5F5.toInt() else 0xFFFFFFFF.toInt())
                    val deleteText = itemView.findViewById<TextViewApp>(R.id.delete_text)
                    // The fixed entries cannot be deleted.
                    deleteText.visibility = if (info.isTxl || info.isNotify) View.GONE else View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener(
                            ChatFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x1(
                                    itemView, this@ChatFragment, mAdapter, list, info, holder))
                    deleteText.setOnClickListener(
                            ChatFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x2(
                                    this@ChatFragment, mAdapter, list, mContext, info, holder))
                }
            }
        }
        mAdapter.set(adapter)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // No change animation, so full refreshes from dealData redraw rows without cross-fading.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
