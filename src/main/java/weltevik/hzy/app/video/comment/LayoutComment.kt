/*
 * Binds one comment into an inflated row and routes its gestures outward. setData fills the time,
 * the content text and its clickable spans, then wires taps to post a ReplyEvent and long presses
 * to open an OperateDialogFragment. For a top-level comment it also shows the reply count, a
 * nested RecyclerView over commentList, and a "more replies" button that posts a ReplyListEvent.
 * The constructor's init must run before setData, because it assigns view, which every lookup in
 * setData reads.
 */
package weltevik.hzy.app.video.comment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.TextViewWithTime
import org.greenrobot.eventbus.EventBus
import weltevik.hzy.app.R

/**
@Description:   评论的布局
 */
class LayoutComment : FrameLayout {

    /**
     * Taken from the LayoutComment styleable by position: index 0 here and index 1 for
     * isFirstComment. Each stays false when the attribute is absent.
     */
    private var isCommentDetail = false
    private var isFirstComment = false
    /**
     * Assigned once in init during construction, so reading it earlier throws. Inflating with this
     * as root returns this, so view is the layout itself.
     */
    private lateinit var view:View

    constructor(mContext: Context, attributeSet: AttributeSet? = null) : super(mContext, attributeSet) {
        init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        // The getBoolean reads must come before recycle, which hands the TypedArray back for
        // reuse.
        val array = mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutComment)
        isCommentDetail = array.getBoolean(0, isCommentDetail)
        isFirstComment = array.getBoolean(1, isFirstComment)
        array.recycle()

        view = LayoutInflater.from(mContext).inflate(R.layout.comment_layout_pinglun_bot, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    }
    
    //做一些相关的点击事件
    private fun reply(mContext: BaseActivity, data: DataInfoBean) {
        // The hint shown for the reply is "回复:" plus the author's nickname, and replyId targets
        // this comment.
        val replyEvent = CommentListFragment.ReplyEvent()
        replyEvent.replyId = data.id
        replyEvent.contentHint = "回复:${data.userInfo.nickname}"
        EventBus.getDefault().post(replyEvent)
    }

    private fun onLongClickOperate(mContext: BaseActivity, data: DataInfoBean, isCommentDetail: Boolean, isFirstComment: Boolean, isReply: Boolean) {
        // The dialog's flag is true when the signed-in user wrote the comment or owns the
        // informationInfo item it belongs to.
        val fragment = OperateDialogFragment.newInstance(
                data.userInfo.userId == getUserId(mContext) || data.informationInfo.userId == getUserId(mContext)
        )
        // The listener is set before show, so it is already in place when the dialog is dismissed.
        fragment.mOnDismissListener = LayoutCommentOnLongClickOperateClosure(
                data, isCommentDetail, isFirstComment, isReply, mContext
        )
        fragment.show(mContext.supportFragmentManager, OperateDialogFragment::class.java.name)

    }

    /**
     * @Description 初始化数据
     */
    fun setData(
            data: BaseDataBean,
            mContext: BaseActivity,
            eventType: String,
            isReply: Boolean = false,
            isRenwu: Boolean = false,
            userInfoView: View? = null
    ) {
        // Any other BaseDataBean is ignored, and the row keeps whatever texts and listeners an
        // earlier call bound.
        if (data is DataInfoBean) {
            view.findViewById<TextViewApp>(R.id.time_text_comment).text = data.createTime.toSumTime()
            if (isReply) {
                // A reply sits inside the nested list, so the width loses 98dp: 54dp for the row's
                // own insets, 12dp, and the 28dp+4dp item insets passed at 215. For example, with
                // a 1080px screen at density 3 that leaves about 1080−294 = 786px.
                view.findViewById<TextViewWithTime>(R.id.content_text_comment).initWidth(
                        AppUtil.displayW - (StringUtil.dp2px(38f) + StringUtil.dp2px(4f) + StringUtil.dp2px(12f)
                                ) - (StringUtil.dp2px(12f)
                                ) - (
                                StringUtil.dp2px(28f) +
                                        StringUtil.dp2px(4f) + 0
                                ) -
                                (0)
                )
            } else {
                // A top-level row loses 66dp (12+38+4+12); with a 1080px screen at density 3 that
                // is about 882px.
                view.findViewById<TextViewWithTime>(R.id.content_text_comment).initWidth(
                        AppUtil.displayW - (StringUtil.dp2px(12f) + StringUtil.dp2px(38f) + StringUtil.dp2px(4f) + StringUtil.dp2px(12f))
                )
            }

            //评论与回复的点击事件
            userInfoView?.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    // When isRenwu is set, taps do nothing. The same guard is repeated on the root
                    // and on the content view.
                    if (isRenwu) {
                        return
                    } else
                        reply(mContext, data)
                }
            })
            view.findViewById<LinearLayout>(R.id.comment_layout_root).setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    if (isRenwu) return
                    else
                        reply(mContext, data)
                }
            })
            view.findViewById<TextViewWithTime>(R.id.content_text_comment).setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    if (isRenwu) return
                    else
                        reply(mContext, data)
                }
            })

            //评论与回复的长按点击事件
            userInfoView?.setOnLongClickListener(object : OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    // The press is consumed even when isRenwu blocks the dialog, so it never falls
                    // through to a click. Both dialog flags are passed as false, whatever the
                    // fields of those names hold.
                    if (!isRenwu) 
                        onLongClickOperate(mContext, data, false, false, isReply)
                    return true
                }
            })
            view.findViewById<LinearLayout>(R.id.comment_layout_root).setOnLongClickListener(object : OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    if (!isRenwu)
                        onLongClickOperate(mContext, data, false, false, isReply)
                    return true
                }
            })
            view.findViewById<TextViewWithTime>(R.id.content_text_comment).setOnLongClickListener(object : OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    if (!isRenwu)
                        onLongClickOperate(mContext, data, false, false, isReply)
                    return true
                }
            })

            /*内容*/
            if (data.type == 2) {
                // Type 2 shows "回复 nickname：content" and makes the target nickname a gray_c1 link
                // that carries its userId and eventType.
                view.findViewById<TextViewWithTime>(R.id.content_text_comment).text = AppUtil.SingleKeyWordClickToUserInfo(view.findViewById<TextViewWithTime>(R.id.content_text_comment),mContext, data.replyUserInfo.nickname, "回复 ${data.replyUserInfo.nickname}：${data.content}", R.color.gray_c1, data.replyUserInfo.nickname, data.replyUserInfo.userId, eventType)
            } else {
                view.findViewById<TextViewWithTime>(R.id.content_text_comment).text = data.content
            }

            // This step must run after the text is set above, because it layers mention spans onto
            // whatever is already there, including the type-2 prefix.
            if (data.atInfo.isNotEmpty()) {
                val keywords = arrayListOf<String>() //要点击的关键字
                val userIds = arrayListOf<Int>()
                // The two lists stay parallel, so keyword i ("@nickname") maps to userIds[i].
                data.atInfo.forEach {
                    keywords.add("@${it.userInfo.nickname}")
                    userIds.add(it.userInfo.userId)
                }
                view.findViewById<TextViewWithTime>(R.id.content_text_comment).text = AppUtil.putStrMultiAte(view.findViewById<TextViewWithTime>(R.id.content_text_comment),mContext, keywords.toTypedArray(), userIds.toTypedArray(), view.findViewById<TextViewWithTime>(R.id.content_text_comment).text, eventType, R.color.main_color)

            }

            // This call runs last, so it re-sets the fully spanned text together with the time
            // string.
            view.findViewById<TextViewWithTime>(R.id.content_text_comment).setTextWithTime(view.findViewById<TextViewWithTime>(R.id.content_text_comment).text, data.createTime.toSumTime());

            if (!isReply) {      //如果不是回复
                view.findViewById<TextViewApp>(R.id.huifu_text_comment).setBackgroundResource(R.drawable.corner_big_bg_grayeb)
                val paddingHAndV = StringUtil.dp2px(6f)
                val paddingHAndV2 = StringUtil.dp2px(1f)
                view.findViewById<TextViewApp>(R.id.huifu_text_comment).setPadding(paddingHAndV, paddingHAndV2, paddingHAndV, paddingHAndV2)
                // The count is compared as a string. "0" gives just "回复", while "5" gives "5回复".
                view.findViewById<TextViewApp>(R.id.huifu_text_comment).text = "${if (data.commentNum == "0") "" else data.commentNum}回复"
                // The nested list appears only when replies came preloaded in commentList. A new
                // adapter is built on each call.
                if (data.commentList.isNotEmpty()) {
                    view.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.VISIBLE
                    view.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).text = "查看更多回复"
                    initMainRecyclerAdapter(mContext, view.findViewById<RecyclerView>(R.id.recycler_view_comment), data, eventType, isRenwu)
                } else {
                    view.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.GONE
                }

                // Any nonzero isHasMore shows the container. isLoading swaps the label (made
                // INVISIBLE, so it keeps its space) for the loading indicator.
                view.findViewById<FrameLayout>(R.id.chakan_huifu_text_comment_layout).visibility = if (data.isHasMore != 0) View.VISIBLE else View.GONE
                view.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).visibility = if (data.isLoading) View.INVISIBLE else View.VISIBLE
                view.findViewById<LinearLayout>(R.id.loading_text_comment_layout).visibility = if (data.isLoading) View.VISIBLE else View.INVISIBLE
                view.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        // Rapid repeat taps are dropped. The event carries both the comment id and
                        // the whole bean.
                        if (AppUtil.isFastClick())
                            return
                        else {
                            val replyListEvent = CommentListFragment.ReplyListEvent()
                            replyListEvent.commentId = data.id
                            replyListEvent.datainfo = data
                            EventBusUtil.post(replyListEvent)
                        }
                    }
                })
            } else {
                // Hiding this section here keeps a reply row from showing another comment's nested
                // list.
                view.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.GONE
            }
        }
    }

    /**
     * @Description 初始化主要列表的适配器
     */
    private fun initMainRecyclerAdapter(
            baseActivity: BaseActivity,
            recyclerView: RecyclerView,
            data: DataInfoBean,
            eventType: String,
            isRenwu: Boolean
    ): BaseRecyclerAdapter<DataInfoBean> {

        // This keeps the inner list from taking scroll gestures from the outer scrolling
        // container.
        recyclerView.setNestedScrollingEnabled(false);
        // The 28dp and 4dp insets passed here match the ones subtracted for reply width at 86.
        // Each item uses comment_item_comment and reads data.commentList.
        val mainAdapter = LayoutCommentInitMainRecyclerAdapterClosure(
                data,
                StringUtil.dp2px(28f),
                baseActivity, StringUtil.dp2px(4f), 0, eventType, isRenwu, R.layout.comment_item_comment, data.commentList
        )
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        //        解决刷新闪烁
        val itemAnimator = recyclerView.getItemAnimator()
        // With a zero change duration, an updated item is redrawn without the default cross-fade.
        itemAnimator.setChangeDuration(0)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mainAdapter
        return mainAdapter
    }
    /**
     * The name is bold and followed by "：", and both name and content are white. The color ints
     * are joined into the markup as decimal numbers.
     */
    private fun setFirstCommentContent(textView: TextView, name: String, content: String) {
        textView.text = Html.fromHtml("<strong><font color=" + resources.getColor(R.color.white) + ">$name：</font></strong><font color=" + resources.getColor(R.color.white) + ">$content</font>")
    }

    private fun setSecondCommentContent(textView: TextView, content: String, name: String, content2: String) {
        textView.text = Html.fromHtml("<font color=" + resources.getColor(R.color.white) + ">$content </font>" +
                "<font color=" + resources.getColor(R.color.gray_9) + ">//@$name：</font>" +
                "<font color=" + resources.getColor(R.color.white) + ">$content2 </font>")
    }
}
