/*
 * Shows the settings screen for one chat conversation, keyed by the conversationId extra, which
 * also serves as the other user's numeric id. initView reads the pin flag and alias from the
 * Hyphenate conversation's extField JSON, reads the miandarao id list from app storage, wires the
 * toggles and buttons, then requests the user's profile to fill the header. Every change to
 * extField, to the miandarao list or to the conversation itself is followed by a MessageEvent post
 * on the default EventBus. The profile is fetched again on each resume after the first.
 */
package weltevik.hzy.app.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation

import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getGroupMiandarao
import hzy.app.networklibrary.util.setGroupIdMiandarao
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound

import java.util.ArrayList

import kotlinx.android.synthetic.main.chat_activity_chat_setting.*

import org.greenrobot.eventbus.EventBus

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.common.InputContentDialogFragment
import weltevik.hzy.app.mine.UserInfoActivity

class ChatSettingActivity : AppBaseActivity() {

    /**
     * Empty until onCreate reads the extra. It must parse as an Int wherever it is sent to the
     * profile API or UserInfoActivity, because toInt throws NumberFormatException otherwise.
     */
    private var conversationId = ""

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_chat_setting
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the id is already set when any base-class creation code
        // runs.
        conversationId = intent.getStringExtra("conversationId")
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Opens the text-entry dialog prefilled with the view's current text, debounced by
     * isFastClick. On confirm, empty input only shows a toast. Non-empty input replaces the whole
     * extField JSON, so the current pin state is copied from zhiding_tip_img to keep it. When
     * there is no conversation, only the TextView changes.
     */
    private fun openInputContentDialog(textView: TextView, maxLength: Int = 60,
                                       hint: String = "请输入备注", isInputNumber: Boolean = false, isInputFloat: Boolean = false) {
        if (AppUtil.isFastClick())
            return
        val mShapeDialogFragment: InputContentDialogFragment = InputContentDialogFragment
                .newInstance(mContext.hashCode().toString(), hint, textView.text.toString(), maxLength, isInputNumber, isInputFloat)
        mShapeDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                if (content.isNotEmpty()) {
                    if (conversation != null) {
                        val conversationExtBean = ConversationExtBean()
                        conversationExtBean.isTop = zhiding_tip_img.isSelected
                        conversationExtBean.nameAlias = content
                        conversation?.extField = Gson().toJson(conversationExtBean)
                        EventBus.getDefault().post(MessageEvent().apply { nameAlias = content })
                    }
                    textView.text = content
                } else
                    showToast(mContext, "备注不能为空")
            }
        }
        mShapeDialogFragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
    }

    /**
     * Null when the SDK has no local conversation for this id. Every write goes through ?., so
     * nothing is stored in that case.
     */
    private var conversation: EMConversation? = null
    override fun initView() {
        immersionBar()?.statusBarColor(R.color.gray_ed)?.init()
        layout_header.setTitle("聊天详情")
        beizhu.setOnClickListener {
            // The alias is capped at 12 characters here.
            openInputContentDialog(beizhu.contentText, 12)
        }
        val content = getGroupMiandarao(mContext)
        LogUtil.show("==conversationIdBlock:${content}", "message")
        if (content.isNotEmpty()) {
            // The stored list is comma-joined ids, and contains compares whole elements. With
            // "12,345" stored, an id of "34" is not selected.
            val groupids = content.split(",")
            miandarao_tip_img.isSelected = groupids.contains(conversationId)
        } else {
            miandarao_tip_img.isSelected = false
        }
        miandarao_tip_img.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            miandarao_tip_img.isSelected = !miandarao_tip_img.isSelected
            if (miandarao_tip_img.isSelected) {//开启免打扰
                val groupIdBlock = getGroupMiandarao(this@ChatSettingActivity)
                LogUtil.show("==开启免打扰=====groupIdBlock:${groupIdBlock}", "message")
                // Appends the id to the stored list. For example, stored "12,34" plus id 56 gives
                // "12,34,56", and an empty store gives just "56". The string is not checked for an
                // existing copy of the id.
                val groupIds = if (groupIdBlock.isEmpty()) {
                    conversationId
                } else groupIdBlock + "," + conversationId
                LogUtil.show("==开启免打扰====groupIdBlock:${groupIds}", "message")
                setGroupIdMiandarao(this@ChatSettingActivity, groupIds)
            } else {
                val groupIdBlock = getGroupMiandarao(this@ChatSettingActivity)
                LogUtil.show("=关闭免打扰之前====groupIdBlock:${groupIdBlock}", "message")
                // With an empty store there is nothing to remove and nothing is written, but the
                // event at the end is still posted.
                if (groupIdBlock.isNotEmpty()) {
                    val list = ArrayList<String>()
                    list.addAll(groupIdBlock.split(","))
                    // remove(Object) drops only the first match. For example, "12,34,56" without
                    // 34 becomes [12, 56], which the loop below rejoins as "12,56". Removing the
                    // last id writes an empty string.
                    list.remove(conversationId)
                    var groupIds = ""
                    list.forEachIndexed { index, s ->
                        groupIds = if (groupIds.isEmpty()) {
                            "" + groupIds + s
                        } else {
                            "" + groupIds + "," + s
                        }
                    }
                    LogUtil.show("==关闭免打扰之后===${Thread.currentThread().name}===groupIds:${groupIds}", "message")
                    setGroupIdMiandarao(this@ChatSettingActivity, groupIds)
                }
            }
            EventBus.getDefault().post(MessageEvent())
        }

        conversation = EMClient.getInstance().chatManager().getConversation(conversationId.toString())
        if (conversation != null) {
            // Without extField, the pin image is unselected and the alias row keeps whatever its
            // layout shows by default.
            if (TextUtils.isEmpty(conversation!!.extField)) {
                zhiding_tip_img.isSelected = false
            } else {
                // Parsed as a ConversationExtBean. The pin toggle and the alias dialog write back
                // the same two fields, isTop and nameAlias.
                val conversationExtBean = Gson().fromJson<ConversationExtBean>(conversation!!.extField, object : TypeToken<ConversationExtBean>() {}.type)
                zhiding_tip_img.isSelected = conversationExtBean.isTop
                if (TextUtils.isEmpty(conversationExtBean.nameAlias)) {
                    beizhu.setContentStr("")
                } else {
                    beizhu.setContentStr(conversationExtBean.nameAlias)
                }
            }
        }
        zhiding_tip_layout.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // Both branches flip the pin state and rebuild the full JSON with the alias currently
            // shown, so neither field is lost when the other one changes.
            if (zhiding_tip_img.isSelected) {
                zhiding_tip_img.isSelected = false
                val conversationExtBean = ConversationExtBean()
                conversationExtBean.isTop = false
                conversationExtBean.nameAlias = beizhu.contentTextStr
                val json = Gson().toJson(conversationExtBean)
                conversation?.extField = (json)
                EventBus.getDefault().post(MessageEvent())
            } else {
                zhiding_tip_img.isSelected = true
                val conversationExtBean = ConversationExtBean()
                conversationExtBean.isTop = true
                conversationExtBean.nameAlias = beizhu.contentTextStr
                val json = Gson().toJson(conversationExtBean)
                conversation?.extField = (json)
                EventBus.getDefault().post(MessageEvent())
            }
        }
        jubao.setOnClickListener { }
        lahei_tip_layout.setOnClickListener(LaheiClickListener(this))
        user_info_layout.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // The header row and chakanziliao both open the same profile screen for this id.
            UserInfoActivity.newInstance(mContext, conversationId.toInt())
        }
        chakanziliao.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            UserInfoActivity.newInstance(mContext, conversationId.toInt())
        }
        delete_conversation.setOnClickListener(DeleteConversationClickListener(this))
        // Shows the loading state and makes the first profile request. onResume skips its first
        // call because this request is already made here.
        initData()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    private var isFirstResume = true
    /**
     * Later resumes, such as returning from UserInfoActivity, refresh the profile without showing
     * the loading view.
     */
    override fun onResume() {
        super.onResume()
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }

    /**
     * Called from the empty/error layout to repeat the initial load with the loading state shown.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Fetches the profile for conversationId as an Int. On success the response goes to
     * nextInfoCommon, and the views are filled only when data is non-null. On failure the message
     * is passed to errorInfoCommon.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(conversationId.toInt()),
                mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivity,
                        null)
                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatSettingActivity, errorInfo,
                        null)
            }
        })
    }

    private fun initViewData(info: PersonInfoBean) {
        header_icon_layout.setImageURLRound(info.headIcon, StringUtil.dp2px(6f))
        name_text.text = info.nickname
        // Selected for any nonzero sex. A value of 0 leaves it unselected.
        name_text.isSelected = info.sex != 0
        real_name_text.text = "姓名：${info.name}"
        real_name_text.visibility = View.GONE
        // A hidden number is shown in three parts: the head and tail come from AppUtil, with a
        // fixed "****" in the middle.
        if (info.isHidePhone != 0) {//是否隐藏手机号码
            id_text.visibility = View.GONE
            id_layout.visibility = View.VISIBLE
            id_text1.text = AppUtil.getPhoneFirst(info.account)
            id_text2.text = "****"
            id_text3.text = AppUtil.getPhoneLast(info.account)
        } else {
            id_text.visibility = View.VISIBLE
            id_layout.visibility = View.GONE
            id_text.text = "ID：${info.account}"
        }
        diqu_text.text = "地区：${info.address}"
        diqu_text.visibility = View.GONE
        zhiye_text.text = "职业：${info.occupation}"
        zhiye_text.visibility = View.GONE
        danwei_text.text = "单位：${info.occupation}"
        danwei_text.visibility = View.GONE
    }

    private fun requestLahei() {
    }

    /**
     * Holds the activity to read its conversationId. The call to finish() resolves to the outer
     * activity.
     */
    inner class DeleteConversationClickListener(context: ChatSettingActivity) : View.OnClickListener {
        private var mContext: ChatSettingActivity? = null

        init {
            mContext = context
        }

        override fun onClick(v: View) {
            if (AppUtil.isFastClick())
                return
            val conversation = EMClient.getInstance().chatManager().getConversation(mContext?.conversationId)
            // Only an existing local conversation is deleted. Otherwise the click does nothing and
            // the screen stays open.
            if (conversation != null) {
                // The second argument, true, asks the SDK to remove the stored messages as well.
                EMClient.getInstance().chatManager().deleteConversation(mContext?.conversationId, true)
                EventBus.getDefault().post(MessageEvent())
                finish()
            }
        }
    }

    inner class LaheiClickListener(context: ChatSettingActivity?) : View.OnClickListener {
        private var mContext: ChatSettingActivity? = null

        init {
            mContext = context
        }

        /**
         * Debounced, then forwards to requestLahei on the activity passed in at construction.
         */
        override fun onClick(v: View) {
            if (AppUtil.isFastClick())
                return
            mContext?.requestLahei()
        }

    }

    companion object {
        /**
         * Puts the id under "conversationId", the key onCreate reads. Because the id is later
         * passed through toInt, callers must pass a numeric string.
         */
        fun newInstance(mContext: Context, conversationId: String) {
            mContext.startActivity(Intent(mContext, ChatSettingActivity::class.java)
                    .putExtra("conversationId", conversationId))
        }
    }

}
