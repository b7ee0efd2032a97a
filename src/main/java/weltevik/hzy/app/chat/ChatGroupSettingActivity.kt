/*
 * Shows the settings screen for one Hyphenate chat conversation, whose id comes in as an intent
 * extra. The screen lets the user edit a name alias, toggle a pinned flag and toggle the
 * conversation's membership in a comma-separated id list kept through getGroupMiandarao and
 * setGroupIdMiandarao. The alias and the pinned flag are stored together as a Gson-serialised
 * ConversationExtBean in the conversation's extField, and each change posts a MessageEvent on
 * EventBus. A five-column member grid is loaded through requestData on an ExecutorObj executor.
 * Person-selection results arrive through the main-thread subscriber eventInfo.
 */
package weltevik.hzy.app.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation

import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getGroupMiandarao
import hzy.app.networklibrary.util.setGroupIdMiandarao
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.StringUtil

import java.util.concurrent.atomic.AtomicReference

import kotlinx.android.synthetic.main.chat_activity_chat_group_setting.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.common.InputContentDialogFragment
import weltevik.hzy.app.mine.UserInfoActivity
import weltevik.hzy.app.sort.ContactListFragment
import weltevik.hzy.app.sort.SelectPersonListActivity

class ChatGroupSettingActivity : AppBaseActivity() {

    /**
     * Hyphenate conversation id from the "conversationId" extra; it is the key for getConversation
     * and the entry added to or removed from the comma-separated id list.
     */
    internal var conversationId: String = ""

    companion object {
        /**
         * Puts the id under the same "conversationId" key that onCreate reads back.
         */
        fun newInstance(mContext: Context, conversationId: String) {
            mContext.startActivity(
                Intent(mContext, ChatGroupSettingActivity::class.java)
                    .putExtra("conversationId", conversationId)
            )
        }
    }


    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the id is already set when the base class's setup runs.
        // The extra must be present, because this property is a non-null String.
        conversationId = intent.getStringExtra("conversationId")
        super.onCreate(savedInstanceState)
    }


    override fun getLayoutId(): Int {
        return R.layout.chat_activity_chat_group_setting
    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * Prefills the dialog with the text of textView. On confirm, non-empty content becomes
     * nameAlias in a fresh ConversationExtBean written to extField, a MessageEvent carrying that
     * alias is posted, and textView shows the content. Empty content only shows a toast.
     */
    private fun openInputContentDialog(
        textView: TextView,
        maxLength: Int = 60,
        hint: String = "输入备注",
        isInputNumber: Boolean = false,
        isInputFloat: Boolean = false
    ) {

        // Fast repeated taps are dropped so that only one dialog opens.
        if (AppUtil.isFastClick()) {
            return
        }
        InputContentDialogFragment.newInstance(
            mContext.hashCode().toString(),
            hint,
            textView.text.toString(),
            maxLength,
            isInputNumber,
            isInputFloat
        ).apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // The branch is chosen by the hint text. qunliaomincheng passes "输入群聊名称",
                    // which contains "群聊", while beizhu keeps the default hint. The two branches
                    // store content the same way and differ only in the toast.
                    if (hint.contains("群聊")) {
                        if (content.isNotEmpty()) {
                            conversation?.apply {
                                var bean = ConversationExtBean()
                                // extField is replaced with a new bean, so the current pinned
                                // state has to be copied from zhiding_tip_img or it would be
                                // reset.
                                bean.isTop = this@ChatGroupSettingActivity.zhiding_tip_img.isSelected
                                bean.nameAlias = content
                                extField = Gson().toJson(bean)

                                var event = MessageEvent().apply {
                                    nameAlias = content
                                }
                                EventBus.getDefault().post(event)
                            }
                            textView.text = content
                        } else {
                            this@ChatGroupSettingActivity.mContext.showToast("群聊名称不能为空")
                        }
                    } else {

                        if (content.isNotEmpty()) {
                            conversation?.apply {
                                val bean = ConversationExtBean()
                                bean.isTop = this@ChatGroupSettingActivity.zhiding_tip_img.isSelected
                                bean.nameAlias = content
                                extField = Gson().toJson(bean)

                                val event = MessageEvent().apply {
                                    nameAlias = content
                                }
                                EventBus.getDefault().post(event)
                            }
                            textView.text = content
                        } else {
                            this@ChatGroupSettingActivity.mContext.showToast("备注不能为空")
                        }
                    }
                }
            }
        }.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
    }

    override fun initView() {
        //设置浸染状态栏
        immersionBar()?.statusBarColor(R.color.gray_ed)?.init()

        layout_header.setTitle("聊天详情")
        mAdapter = initMainPhotoRecyclerAdapter(recycler_view, mList)

        beizhu.setOnClickListener {
            // Both editable rows cap input at 12 characters.
            openInputContentDialog(beizhu.getContentText(), 12)
        }
        qunliaomincheng.setOnClickListener {
            openInputContentDialog(qunliaomincheng.getContentText(), 12, "输入群聊名称")
        }

        val conversationIdBlock = getGroupMiandarao(mContext)
        LogUtil.show("==conversationIdBlock:$conversationIdBlock", "message")
        // Selected only when conversationId matches a whole element of the split list. For
        // example, "a1,b2" with id "b2" selects it, but with id "b" it does not.
        if (conversationIdBlock.isNotEmpty()) {
            var conversationIds = conversationIdBlock.split(",")
            miandarao_tip_img.isSelected = conversationIds.contains(conversationId)
        } else {
            miandarao_tip_img.isSelected = false
        }
        miandarao_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The state is flipped first, and the branch below persists whatever the new state is.
            miandarao_tip_img.isSelected = !miandarao_tip_img.isSelected
            if (miandarao_tip_img.isSelected) {
                //开启免打扰
                var conversationIdBlock = getGroupMiandarao(this)
                LogUtil.show("==开启免打扰=====groupIdBlock:$conversationIdBlock", "message")
                // Appends to the stored list: "" becomes "b2", and "a1" becomes "a1,b2".
                var groupIds = if (conversationIdBlock.isEmpty()) "" + conversationId else "$conversationIdBlock,$conversationId"
                LogUtil.show("==开启免打扰====groupIdBlock:$groupIds", "message")
                setGroupIdMiandarao(this, groupIds)
            } else {
                //取消免打扰
                var conversationIdBlock = getGroupMiandarao(this)
                LogUtil.show("=关闭免打扰之前====groupIdBlock:$conversationIdBlock", "message")
                // With nothing stored there is nothing to remove, so nothing is written.
                if (conversationIdBlock.isNotEmpty()) {
                    var conversationIds = ArrayList<String>().apply {
                        addAll(conversationIdBlock.split(","))
                    }
                    // ArrayList.remove drops only the first matching entry. For example,
                    // "a1,b2,c3" minus "b2" rejoins as "a1,c3"; removing the only id writes "".
                    conversationIds.remove(conversationId)
                    var groupIds = ""
                    conversationIds.forEach {
                        groupIds = if (groupIds.isEmpty()) it else "$groupIds,$it"
                    }
                    LogUtil.show("==关闭免打扰之后===${Thread.currentThread().name}===groupIds:$groupIds", "message")
                    setGroupIdMiandarao(this, groupIds)
                }
            }
            // A MessageEvent with no fields is posted after both branches.
            EventBus.getDefault().post(MessageEvent())
        }

        //获取单个会话
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId.toString())
        val currentConversation = conversation
        currentConversation?.apply {
            // An empty extField means the conversation is not pinned and has no stored alias.
            if (TextUtils.isEmpty(extField)) {
                zhiding_tip_img.isSelected = false
            } else {
                var bean = Gson().fromJson<ConversationExtBean>(extField, ChatGroupSettingActivityInitViewBeanClosure().type)
                zhiding_tip_img.isSelected = bean.isTop
                // With no stored alias, a background task is started on ExecutorObj; otherwise the
                // alias is shown directly.
                if (TextUtils.isEmpty(bean.nameAlias)) {
                    ExecutorObj.newExecutorService().execute(ChatGroupSettingActivityInitViewClosure4(this@ChatGroupSettingActivity))
                } else {
                    qunliaomincheng.setContentStr(bean.nameAlias)
                }
            }
        }

        // Both branches rebuild the whole bean from the new pinned flag and the group-name text on
        // screen, so the alias is written back alongside the flag.
        zhiding_tip_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (zhiding_tip_img.isSelected) {
                //关闭置顶
                zhiding_tip_img.isSelected = false
                var bean = ConversationExtBean().apply {
                    isTop = false
                    nameAlias = qunliaomincheng.getContentTextStr()
                }
                var extField: String? = Gson().toJson(bean)
                // Uses the conversation captured during setup; when it is null, only the indicator
                // changes.
                currentConversation?.setExtField(extField)
                EventBus.getDefault().post(MessageEvent())
            } else {
                //开启置顶
                zhiding_tip_img.isSelected = true
                var bean = ConversationExtBean().apply {
                    isTop = true
                    nameAlias = qunliaomincheng.getContentTextStr()
                }
                var extField: String? = Gson().toJson(bean)
                currentConversation?.setExtField(extField)
                EventBus.getDefault().post(MessageEvent())
            }
        }

        jubao.setOnClickListener(ChatGroupSettingActivityInitViewClosure6)

        user_info_layout.setOnClickListener(ChatGroupSettingActivityInitViewClosure7)
        chakanziliao.setOnClickListener(ChatGroupSettingActivityInitViewClosure8)
        delete_conversation.setOnClickListener(ChatGroupSettingActivityInitViewClosure9(this))
        initData()
    }

    /**
     * Shares its steps with retry: show the loading state, then reload.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
    }


    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    private fun initViewData(info: PersonInfoBean) {}

    /**
     * Each call takes a new executor service from ExecutorObj, which onDestroy tears down through
     * ExecutorObj.destroy.
     */
    fun requestData() {
        ExecutorObj.newExecutorService().execute(ChatGroupSettingActivityRequestDataClosure(this))
    }


    internal var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Backing list rendered by the grid adapter; positions in onItemClickListener index into it.
     */
    internal val mList = ArrayList<PersonInfoBean>()

    /**
     * mainRecyclerView
     */
    private fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView , list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // The AtomicReference lets the adapter's constructor receive a handle to the adapter
        // itself, filled by set right after construction.
        val mAdapter = AtomicReference<BaseRecyclerAdapter<PersonInfoBean>?>(null)
        recyclerView.apply {
            this.isNestedScrollingEnabled = false
            // With clipToPadding off, the 6dp top and bottom padding set below scrolls with the
            // items instead of clipping them.
            this.setClipToPadding(false)
            StringUtil.dp2px(6f).apply {
                recyclerView.setPadding(0, this, 0, this)
            }
            mAdapter.set(
                ChatGroupSettingActivityInitMainPhotoRecyclerAdapterClosure(
                    this@ChatGroupSettingActivity,
                    list,
                    StringUtil.dp2px(6f),
                    mAdapter,
                    R.layout.chat_item_group_user_list,
                    list
                )
            )
            mAdapter.get()!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // The last item is treated as the add entry and opens the person selector with
                    // mListMember. Every other position opens that person's UserInfoActivity.
                    if (position == list.size - 1){
                        SelectPersonListActivity.newInstance(mContext , "选择联系人" , 2 , mListMember, 1)

                        return
                    }
                    var bean = list.get(position)
                    UserInfoActivity.newInstance(mContext,bean.userId)
                }
            })

            // Vertical grid with five cells per row.
            val glm = GridLayoutManager(mContext, 5)
                .apply {
                    orientation = GridLayoutManager.VERTICAL
                }

            val animator: RecyclerView.ItemAnimator = this.itemAnimator
            // A zero change duration makes rebinding changed items instant instead of
            // cross-fading.
            animator.changeDuration = 0
            this.layoutManager = glm
            this.adapter = mAdapter.get()
        }
        return mAdapter.get()!!
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ContactListFragment.SelectListEvent) {
        // Only selectType 1 is acted on; other types are ignored.
        when (event.selectType) {
            1 -> {
                //选择人员完成回调
                var list = event.list
                // A null or empty selection starts no loading dialog and no work.
                if (list != null && list.isNotEmpty()) {
                    mContext.showDialogLoading(true)
                    // ownerId stays "0" unless it is assigned, so isOwner holds only when the
                    // current user id also renders as "0" or ownerId has been set.
                    var isOwner = ownerId == getUserId(mContext).toString()
                    ExecutorObj.newExecutorService().execute(ChatGroupSettingActivityEventInfoClosure(this, list, isOwner))
                }
            }

        }
    }



    fun initRequestData( info: List<String>)  {
        // An empty id list returns before any request is made.
        if (info.isEmpty()) return

        // The ids are sent as a JSON array, for example ["u1","u2"]. The result is handled on the
        // main thread, and the subscription is held in mContext.subscription.
        mContext.subscription.add(
            BaseRequestUtil.getHttpApi()
                .getMessageUserInfo(Gson().toJson(info))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChatGroupSettingActivityInitRequestDataClosure(this, mContext))
        )

    }

    /**
     * Assigned in initView and read by the dialog's confirm handler; it stays null when no
     * conversation matches.
     */
    internal var conversation: EMConversation? = null


    var ownerId = "0"

    /**
     * Member ids handed to SelectPersonListActivity when the add entry is tapped.
     */
    val mListMember = ArrayList<String>()


}
