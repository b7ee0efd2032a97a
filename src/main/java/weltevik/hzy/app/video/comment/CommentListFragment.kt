/*
 * Shows a paged list of comments for one object, identified by objectId and objectType, and keeps
 * that list in step with comment, reply, like, follow and delete actions. Arguments written by
 * newInstance are read in onCreate. onCreateView builds the root layout, initView attaches the
 * load-more footer, the adapter and the scroll listener, and initData loads page 1. Each network
 * result comes back on the main thread to a nested HttpObserver that holds the fragment and
 * activity weakly, changes the shared mList and then notifies mAdapter. EventBus handlers route
 * delete, reply, profile-click and refresh events, and the handlers for clicks and refreshes match
 * events to this list by the mAdapter.hashCode() string.
 */
package weltevik.hzy.app.video.comment

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import weltevik.hzy.app.R
import weltevik.hzy.app.mine.UserInfoActivity
import weltevik.hzy.app.util.isNoLoginToLogin

class CommentListFragment : BaseFragment() {
    /**
     * Read from the isRenwu argument; requestData branches on it.
     */
    internal var isRenwu = false
    /**
     * Decides whether the bottom comment bar, which opens the comment dialog, is shown.
     */
    private var isShowComment = false
    /**
     * Footer row shown while a further page loads; it is lateinit and assigned in initView, so
     * touching it earlier throws.
     */
    private lateinit var mViewBotLoadMore: View
    private var objectId = 0
    private var objectType = 0
    private lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    /**
     * Copied into the count event posted after each page load, so the receiving listener can tell
     * which list the total belongs to.
     */
    private var eventType = ""
    /**
     * Passed through unchanged to PinglunDialogFragment.
     */
    private var isClearAlpha = true
    /**
     * Unsent draft text: the dialog's onConfirmClick(content) stores it and a successful add
     * clears it, so reopening the dialog restores what was typed.
     */
    private var content = ""
    /**
     * Backing list shared with the adapter by reference; every change to it is followed by a
     * notify call on mAdapter.
     */
    private val mList = ArrayList<DataInfoBean>()

    /**
     * The recycler view is the view the base class swaps for its loading and empty states; mView
     * must already be inflated.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys must match those written in newInstance; without arguments all fields keep
        // their defaults.
        arguments?.let {
            objectId = it.getInt("objectId")
            objectType = it.getInt("objectType")
            isShowComment = it.getBoolean("isShowComment")
            isRenwu = it.getBoolean("isRenwu")
            isClearAlpha = it.getBoolean("isClearAlpha")
            eventType = it.getString("eventType")
        }
    }

    /**
     * True when the list cannot scroll further up (direction -1), and also true before the root
     * layout exists.
     */
    private fun isSlideTop(): Boolean {
        if (!isInitRoot()) return true
        return !mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view).canScrollVertically(-1)
    }

    /**
     * True when the list cannot scroll further down (direction 1); the scroll listener uses this
     * to start loading the next page.
     */
    private fun isSlideBottom(): Boolean {
        if (!isInitRoot()) return true
        return !mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view).canScrollVertically(1)
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
    }


    /**
     *删除评论
     */
    class DeleteCommentEvent {
        /**
         * isReply chooses whether commentId is matched against nested replies or top-level
         * comments; events with isCommentDetail set are ignored by this list.
         */
        var isReply = false
        var commentId = 0
        var isCommentDetail = false
        var isFirstComment = false
    }

    /**
     * The server delete runs first; the list itself is only changed in MyHttpObserverDelete once
     * the call succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: DeleteCommentEvent) {
        if (!isInitRoot()) return
        if (!event.isCommentDetail) {
            requestDeleteData(event.commentId, event.isReply)
        }
    }

    /**
     * Event with no fields; its handler here only shows a toast.
     */
    class ZhidingCommentEvent

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ZhidingCommentEvent) {
        if (!isInitRoot()) return
        mContext!!.showToast("置顶")
    }

    private fun requestDeleteData(commentId: Int, isReply: Boolean) {
        // Opens the loading dialog; MyHttpObserverDelete.next closes it.
        mContext!!.showDialogLoading(true)
        BaseRequestUtil.getHttpApi().deleteComment(commentId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserverDelete(isReply, commentId, mContext, this))
    }


    /**
     * 用户信息跳转
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        if (!isInitRoot()) return
        // The adapter's hashCode string serves as a tag, so clicks from other lists are ignored;
        // the profile opened is for event.objectId.
        if (event.eventType == mAdapter.hashCode().toString()) {
            UserInfoActivity.newInstance(mContext, event.objectId)
        }
    }

    /**
     * Builds the root layout lazily once the fragment becomes visible, but only after the view
     * exists and only if the root is not yet built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        if (!isInitRoot()) return
        // operateType picks the change: 1 like, 2 follow, 3 add, 4 delete. operateId holds a
        // comment id for 1 and 4 and a user id for 2.
        if (event.eventType == mAdapter.hashCode().toString()) {
            when (event.operateType) {
                1 -> {//点赞
                    // Scans from the end and stops at the first match, so only the last row with
                    // that id is updated.
                    var i = mList.size - 1
                    while (i >= 0) {
                        val bean = mList[i]
                        if (bean.id == event.operateId) {
                            bean.isPraise = event.resultBean.result
                            bean.praiseNum = event.resultBean.no
                            // When the host activity is not reported as foreground, the row is
                            // rebound now and the handler returns. Otherwise only the bean changes
                            // and no notify call is made here.
                            if (!AppManager.isForeground(mContext, mContext::class.java.name)) {
                                mAdapter.notifyItemChanged(i)
                                return
                            }
                            break
                        }
                        i--
                    }
                }
                2 -> {//关注
                    var i = mList.size - 1
                    while (i >= 0) {
                        val bean = mList[i]
                        // Matches on the author's user id, so if one user wrote several loaded
                        // comments, only the last one found gets the new isCare value.
                        if (bean.userInfo.userId == event.operateId) {
                            bean.userInfo.isCare = event.resultBean.result
                            if (!AppManager.isForeground(mContext, mContext::class.java.name)) {
                                mAdapter.notifyItemChanged(i)
                                return
                            }
                            break
                        }
                        i--
                    }
                }
                3 -> {//添加
                    val dataInfo = event.dataInfoBean
                    if (dataInfo != null) {
                        // The new comment goes to the top, and showEmptyContentView replaces any
                        // empty placeholder.
                        mList.add(0, dataInfo)
                        mAdapter.notifyDataSetChanged()

                        showEmptyContentView()
                    }
                }
                4 -> {//删除
                    var i = mList.size - 1
                    while (i >= 0) {
                        val bean = mList[i]
                        if (bean.id == event.operateId) {
                            // After the row is removed, the empty view is shown if nothing is
                            // left, and requestDataTemp posts a blank AdapterRefreshEvent.
                            mList.removeAt(i)
                            mAdapter.notifyDataSetChanged()
                            if (mList.isEmpty()) showEmptyNoDataView()
                            requestDataTemp()
                            return
                        }
                        i--
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base call sets up mView, which initRootLayout then fills before it is returned.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Inflated with no parent, so layout params are set by hand: -1 is MATCH_PARENT width and
        // -2 is WRAP_CONTENT height. INVISIBLE keeps its space reserved in the list.
        mViewBotLoadMore = layoutInflater.inflate(R.layout.comment_loadmore_footer, null)
        mViewBotLoadMore.layoutParams = ViewGroup.LayoutParams(-1, -2)
        mViewBotLoadMore.findViewById<TextViewApp>(R.id.load_tip_text).text = "正在加载..."
        mViewBotLoadMore.visibility = View.INVISIBLE
        val recyclerview = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
        recyclerview.addFooterView(mViewBotLoadMore, true)

        val viewDialog = mView.findViewById<LinearLayout>(R.id.pinglun_bot_root_layout_dialog)
        // The bottom comment bar shows only when the isShowComment argument was true.
        viewDialog.visibility = if (isShowComment) View.VISIBLE else View.GONE
        // The adapter is built after the footer is attached, using the same mList the observers
        // change.
        mAdapter = initMainRecyclerAdapter(mContext, mView.findViewById(R.id.recycler_view), mList)

        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // setLastPage(true) is called before the request so that further scroll events
                    // cannot start duplicate loads. MyHttpObserver.next then sets the real
                    // last-page flag from the response.
                    if (!isLastPage() && isSlideBottom()) {
                        (mViewBotLoadMore.findViewById<TextViewApp>(R.id.load_tip_text)).text = "正在加载..."
                        mViewBotLoadMore.visibility = View.VISIBLE
                        setLastPage(true)
                        requestData(false)
                    }
                }
            })

        viewDialog.setOnClickListener {
            initPinglunDialog()
        }

    }

    override fun initData() {
        // The first load passes isFirst true, which resets the page to 1 and replaces the list.
        showEmptyLoading()
        requestData(true)
    }


    override fun onResume() {
        super.onResume()
        if(!isInitRoot()) return
    }

    override fun getLayoutId(): Int {
        return R.layout.comment_fragment_comment_list
    }

    /**
     * Called from the error view; it reloads from page 1 the same way initData does.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }


    /**
     * 评论
     */
    private fun initPinglunDialog(replyId: Int = 0, contentHint: String = "留下你的精彩评论...") {
        // Returns early unless isNoLoginToLogin reports true, and rapid repeat taps are dropped.
        // replyId 0 means a top-level comment.
        if (!mContext.isNoLoginToLogin()) return
        if (AppUtil.isFastClick()) return
        // The saved draft is passed in so the dialog reopens with the earlier text.
        val dialog = PinglunDialogFragment.newInstance(0, objectId, replyId, content, contentHint,isClearAlpha)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // This callback only stores the draft; the five-argument callback below is the one
            // that submits.
            override fun onConfirmClick(content: String) {
                this@CommentListFragment.content = content
            }

            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
                requestAddComment(objectId, replyId, content, ateId, objectType)
            }
        }
        dialog.show(childFragmentManager, PinglunDialogFragment::class.java.name)
    }

    class ReplyEvent {
        /**
         * A non-zero replyId makes the dialog post a reply rather than a new top-level comment.
         */
        var replyId = 0
        var contentHint = ""
    }

    //二级评论
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ReplyEvent) {
        if (!isInitRoot()) return
        initPinglunDialog(event.replyId, event.contentHint)
    }

    /**
     *  添加评论
     */
    fun requestAddComment(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
        mContext!!.showDialogLoading(true)
        // mContext is cast to Activity so the soft keyboard can be hidden before the request.
        AppUtil.hideInput(mContext as Activity)
        BaseRequestUtil.getHttpApi()
            .addComment(objectId, replyId, content, ateId, objectType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserverAdd(replyId, mContext, this))
    }

    /**
     * Both the fragment and the activity are held weakly, so a pending request does not keep them
     * alive; if either has been collected, the result is dropped.
     */
    private class MyHttpObserverAdd(
        val replyId: Int,
        mContext: BaseActivity,
        mFragment: CommentListFragment
    ) : HttpObserver<DataInfoBean>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<DataInfoBean>) {
            (weakReferenceActivity.get())?.let {
                (weakReferenceFragment.get())?.let { fragment ->
                    it.showDialogLoading(false)
                    // The draft is cleared only after the server accepts the comment.
                    fragment.content = ""
                    it.showToastCenterText(if (replyId != 0) "回复成功" else "评论成功")
                    val data = t.data
                    data?.let { bean ->
                        if (replyId != 0) {
                            var i = 0
                            val size = fragment.mList.size
                            while (i < size) {
                                val commentsParent = fragment.mList[i]
                                if (commentsParent.id == bean.commentId) {
                                    commentsParent.commentList.add(0, bean)
                                    fragment.mAdapter.notifyItemChanged(i)
                                    break
                                }
                                i++
                            }
                        } else {

                            fragment.mList.add(0, bean)
                            fragment.mAdapter.notifyDataSetChanged()

                            fragment.showEmptyContentView()
                        }
                        // Scrolls to the top after both replies and new comments are added.
                        fragment.mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
                    }
                    // Runs even when the response has no data.
                    fragment.requestDataTemp()
                    return
                }
            }
        }

        /**
         * Passes 1 as the last argument to errorInfoCommon, as the reply and delete paths do; the
         * page-load path does not.
         */
        override fun error(errorInfo: String?) {
            (weakReferenceActivity.get())?.let {
                (weakReferenceFragment.get())?.let { fragment ->
                    BaseRequestUtil.errorInfoCommon(it, fragment, errorInfo, null, 1)
                }
            }
        }
    }

    private fun requestData(isFirst: Boolean) {
        // Only the first load resets to page 1. Later pages use the stored page number, which
        // moves on only when a load succeeds.
        if (isFirst) {
            setPageNum(1)
        }
        if (isRenwu) {
            BaseRequestUtil.getHttpApi()
                .vodCommentList(objectId, objectType, getPageNum())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserver(isFirst, mContext, this))
        } else {
            BaseRequestUtil.getHttpApi()
                .vodCommentList(objectId, objectType, getPageNum())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserver(isFirst, mContext, this))
        }
    }

    private fun requestDataTemp() {
        // Posts an AdapterRefreshEvent with default fields; every subscriber gets it, including
        // this fragment's own handler.
        EventBus.getDefault().post(AdapterRefreshEvent())
    }

    private class MyHttpObserver(
        val isFirst: Boolean,
        mContext: BaseActivity,
        mFragment: CommentListFragment
    ) : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
            (weakReferenceActivity.get())?.let {
                (weakReferenceFragment.get())?.let { fragment ->
                    fragment.showEmptyContentView()
                    val data = t.data
                    data?.let { bean ->
                        val refreshEvent = AdapterRefreshEvent()
                        refreshEvent.eventType = fragment.eventType
                        refreshEvent.operateId = fragment.objectId
                        refreshEvent.operateType = 3
                        refreshEvent.resultBean.no = bean.total.toString()
                        EventBus.getDefault().post(refreshEvent)

                        // The page moves on only after a success; after page 1 loads, the next
                        // request asks for page 2.
                        fragment.setPageNum(fragment.getPageNum() + 1)
                        // Sets the flag from the response, which re-enables scroll loading that
                        // the listener had turned off.
                        fragment.setLastPage(bean.isIsLastPage)
                        if (isFirst) {
                            // Clearing on the first page makes a refresh or retry replace the list
                            // instead of adding to it.
                            fragment.mList.clear()
                        }
                        // The old size is taken before addAll so the insert range starts just
                        // after it; 20 existing and 10 new give notifyItemRangeInserted(20, 10).
                        val pizelibListsize = fragment.mList.size
                        fragment.mList.addAll(bean.list)

                        if (isFirst) {
                            fragment.mAdapter.notifyDataSetChanged()
                        } else {
                            if (bean.list != null) {
                                fragment.mAdapter.notifyItemRangeInserted(pizelibListsize, bean.list.size)
                            }
                        }
                        // An empty first page shows the no-data view instead of an empty list.
                        if (fragment.mList.isEmpty()) fragment.showEmptyNoDataView()

                        (fragment.mViewBotLoadMore.findViewById<TextViewApp>(R.id.load_tip_text)).text = "加载完成"
                        // The footer text changes but the footer is hidden, keeping its space.
                        fragment.mViewBotLoadMore.visibility = View.INVISIBLE
                    }
                    return
                }
            }
        }

        /**
         * The footer is hidden, and errorInfoCommon is called without the trailing argument the
         * other observers pass.
         */
        override fun error(errorInfo: String?) {
            (weakReferenceActivity.get())?.let {
                (weakReferenceFragment.get())?.let { fragment ->
                    (fragment.mViewBotLoadMore.findViewById<TextViewApp>(R.id.load_tip_text)).text = "加载失败"
                    fragment.mViewBotLoadMore.visibility = View.INVISIBLE

                    BaseRequestUtil.errorInfoCommon(it, fragment, errorInfo, null)
                }
            }
        }
    }

    private fun initMainRecyclerAdapter(
        mContext: BaseActivity,
        recyclerview: HeaderRecyclerView,
        mList: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Pixel sizes converted from 12dp, 6dp and 38dp, handed to CommentMainAdapter together
        // with the item layout.
        val margin12 = StringUtil.dp2px(12f)
        val margin6 = StringUtil.dp2px(6f)
        val recyclerviewLeftMargin = StringUtil.dp2px(38f)

        var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
        mAdapter = CommentMainAdapter(
            this,
            mList,
            recyclerviewLeftMargin,
            margin6,
            margin12,
            mContext,
            mAdapter,
            R.layout.comment_item_comment,
            mList
        )

        //列表
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = OrientationHelper.VERTICAL
        // Draws 0.5dp gray dividers inset by 12dp on each side, with no line after the last row.
        recyclerview.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A change duration of 0 stops the cross-fade when a row is rebound by notifyItemChanged,
        // which happens often here after likes, follows and reply pages.
        recyclerview.getItemAnimator().setChangeDuration(0)
        recyclerview.layoutManager = linearLayoutManager
        recyclerview.adapter = mAdapter!!
        return mAdapter
    }

    class ReplyListEvent {
        /**
         * commentId is used for the reply request, and datainfo is the parent comment whose reply
         * pages are added.
         */
        var commentId = 0
        var datainfo: DataInfoBean? = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ReplyListEvent) {
        if (!isInitRoot()) return
        event.datainfo?.let { datainfo ->
            if (datainfo.isLoading) {
                return
            }
            // The flag is set and the row is rebound before the request, so the row is drawn with
            // isLoading true while the page loads.
            datainfo.isLoading = true
            var i = 0
            val size = mList.size
            while (i < size) {
                val bean = mList[i]
                if (bean.id == datainfo.id) {
                    mAdapter.notifyItemChanged(i)
                    break
                }
                i++
            }
            // Requests the page stored in the bean's own pageNum.
            requestReplyList(event.commentId, datainfo)
        }
    }

    /**
     * Changes the same parent bean it was given, and holds it strongly, so the new replies show
     * once its row is rebound.
     */
    private class MyHttpObserverReply(
        val dataInfoBean: DataInfoBean,
        mContext: BaseActivity,
        mFragment: CommentListFragment
    ) : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
            (weakReferenceActivity.get())?.let {
                (weakReferenceFragment.get())?.let { fragment ->
                    val data = t.data
                    data?.let { bean ->
                        dataInfoBean.isLoading = false
                        // With pageNum 1 and a page that is not the last, the bean ends at pageNum
                        // 2 and isHasMore 1. On the last page isHasMore becomes 0.
                        dataInfoBean.pageNum++
                        dataInfoBean.isHasMore = if (data.isIsLastPage) 0 else 1
                        dataInfoBean.commentList.addAll(data.list)

                        // The row is found again by id because its position may have changed while
                        // the request ran. If the comment was removed meanwhile, no row is
                        // notified.
                        var i = 0
                        val size = fragment.mList.size
                        while (i < size) {
                            val bean = fragment.mList[i]
                            if (bean.id == dataInfoBean.id) {
                                fragment.mAdapter.notifyItemChanged(i)
                                break
                            }
                            i++
                        }
                    }
                    return
                }
            }
        }

        override fun error(errorInfo: String?) {
            (weakReferenceActivity.get())?.let {
                (weakReferenceFragment.get())?.let { fragment ->
                    dataInfoBean.isLoading = false
                    var i = 0
                    val size = fragment.mList.size
                    while (i < size) {
                        val bean = fragment.mList[i]
                        if (bean.id == dataInfoBean.id) {
                            fragment.mAdapter.notifyItemChanged(i)
                            break
                        }
                        i++
                    }
                    BaseRequestUtil.errorInfoCommon(it, fragment, errorInfo, null, 1)
                }
            }
        }
    }


    private fun requestReplyList(commentId: Int, dataInfoBean: DataInfoBean) {
        // Asks for reply page dataInfoBean.pageNum of the given comment.
        BaseRequestUtil.getHttpApi()
            .vodReplyList(commentId, dataInfoBean.pageNum)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserverReply(dataInfoBean, mContext, this))
    }

    /**
     * Removes a comment only after the server confirms the delete; isReply decides whether nested
     * replies or top-level rows are searched.
     */
    private class MyHttpObserverDelete(
        val isReply: Boolean,
        val commentId: Int,
        mContext: BaseActivity,
        mFragment: CommentListFragment
    ) : HttpObserver<String>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<String>) {
            (weakReferenceActivity.get())?.let {
                (weakReferenceFragment.get())?.let { fragment ->
                    it.showDialogLoading(false)
                    // Scans parents from the end. For a reply, break leaves only the inner loop,
                    // so the remaining parents are still searched.
                    var i = fragment.mList.size - 1
                    while (i >= 0) {
                        val commentsParent = fragment.mList[i]
                        if (isReply) {
                            var j = commentsParent.commentList.size - 1
                            while (j >= 0) {
                                val commentsChild = commentsParent.commentList[j]
                                if (commentsChild.id == commentId) {
                                    commentsParent.commentList.removeAt(j)
                                    fragment.mAdapter.notifyDataSetChanged()
                                    fragment.requestDataTemp()
                                    break
                                }
                                j--
                            }
                        } else {
                            // A top-level comment is removed and the handler returns, after
                            // showing the empty view if the list is now empty.
                            if (commentsParent.id == commentId) {
                                fragment.mList.removeAt(i)
                                fragment.mAdapter.notifyDataSetChanged()
                                if (fragment.mList.isEmpty()) fragment.showEmptyNoDataView()
                                fragment.requestDataTemp()
                                return
                            }
                        }
                        i--
                    }
                }
            }
        }

        override fun error(errorInfo: String?) {
            (weakReferenceActivity.get())?.let {
                (weakReferenceFragment.get())?.let { fragment ->
                    BaseRequestUtil.errorInfoCommon(it, fragment, errorInfo, null, 1)
                }
            }
        }
    }




    /**
     * 获取视频信息，用于更新标题评论条数
     */
    private class MyHttpObserverDataInfo(
        mContext: BaseActivity,
        mFragment: CommentListFragment
    ) : HttpObserver<DataInfoBean>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        /**
         * Publishes bean.commentNum as the count through the same operateType 3 event that
         * MyHttpObserver posts; the error path does nothing.
         */
        override fun next(t: BaseResponse<DataInfoBean>) {
            (weakReferenceActivity.get())?.let {
                (weakReferenceFragment.get())?.let { fragment ->
                    fragment.showEmptyContentView()
                    val data = t.data
                    data?.let { bean ->
                        val refreshEvent = AdapterRefreshEvent()
                        refreshEvent.eventType = fragment.eventType
                        refreshEvent.operateId = fragment.objectId
                        refreshEvent.operateType = 3
                        refreshEvent.resultBean.no = bean.commentNum
                        EventBus.getDefault().post(refreshEvent)
                    }
                }
            }
        }

        override fun error(errorInfo: String?) {

            (weakReferenceActivity.get())?.let {
                (weakReferenceFragment.get())?.let { fragment ->

                }
            }
        }
    }
    companion object {
        /**
         * Packs the arguments under the keys onCreate reads; by default the comment bar is hidden,
         * isClearAlpha is true and isRenwu is false.
         */
        fun newInstance(
            eventType:String, objectId: Int, objectType: Int, isShowComment: Boolean = false,isClearAlpha:Boolean=true,
            isRenwu: Boolean = false
        ): CommentListFragment = CommentListFragment().apply {
            arguments = Bundle().apply {
                putString("eventType", eventType)
                putInt("objectId", objectId)
                putInt("objectType", objectType)
                putBoolean("isRenwu", isRenwu)
                putBoolean("isShowComment", isShowComment)
                putBoolean("isClearAlpha", isClearAlpha)
            }
        }
    }
}
