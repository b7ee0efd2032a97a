/*
 * Shows the people the current user has had one-to-one chats with, sorted by the first letter of
 * their pinyin nickname, with a floating letter header over the list and a side letter index.
 * onCreate reads the entry type and group id from the arguments, and the root view is built lazily
 * once the fragment is visible. initView then wires both adapters and the refresh listeners.
 * initData, retry and requestSearchData all go through requestData, which collects the chat
 * partners' ids, asks the server for their profiles and hands the result to initViewData.
 * initViewData drops anyone listed by a sticky GroupMemberListEvent, assigns and sorts letters,
 * syncs selection flags with a hosting SelectPersonListActivity, then rebuilds the letter index
 * and the header text. mListTemp accumulates raw rows, mList is what the main list displays and
 * mListLetter feeds the side index; for the exclusion to apply, listMember must be set before
 * initViewData runs.
 */
package weltevik.hzy.app.sort

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import java.util.Collections
import java.util.Random

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import weltevik.hzy.app.R

class ContactListFragment : BaseFragment() {
    /**
     * Adapter for the main list, bound to mList; it is notified after every rebuild in
     * initViewData.
     */
    internal var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    class SelectListEvent {
        var selectType = 0
        var list: ArrayList<PersonInfoBean>? = null
    }

    /**
     * Carries the user ids to hide from the list; it is received by eventInfo.
     */
    class GroupMemberListEvent {
        var listMember: ArrayList<String>? = null
    }

    /**
     * Decides the behaviour: SEARCH skips the first request in initData, SELECT makes isSelectList
     * true, and NORMAL also triggers requestGroupList after each data load.
     */
    private var entryType = ENTRY_TYPE_NORMAL// 入口类型

    /**
     * Compared against userId.toString() in initViewData; while it is null, nobody is filtered
     * out.
     */
    private var listMember: ArrayList<String>? = null// 排除已经群成员
    private var groupId = ""// 群ID

    /**
     * True only for the search entry type until requestSearchData clears it; initData skips
     * loading while it is set.
     */
    private var isSearch = false

    /**
     * Position of the first visible row when the header was last updated; onScrolled compares
     * against it to detect a section change.
     */
    internal var mCurrentPosition = 0

    internal var titleLayout: LinearLayout? = null

    private var titleText: TextView? = null

    /**
     * Threshold in pixels for pushing the floating header; it stays 0 unless it is assigned
     * elsewhere.
     */
    internal var titleLayoutHeight = 0
    /**
     * Sorted rows that are displayed, rebuilt from mListTemp on every response.
     */
    internal val mList = ArrayList<PersonInfoBean>()
    /**
     * Raw rows accumulated across responses; it is cleared on a first page so that a refresh
     * replaces the data instead of appending.
     */
    private val mListTemp = ArrayList<PersonInfoBean>()
    /**
     * Side index rows: one blank entry, then one entry per distinct letter, in the order the
     * letters first occur in mList.
     */
    private val mListLetter = ArrayList<PersonInfoBean>()
    private var mAdapterLetter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * A to Z plus "#", the same set of buckets that initViewData assigns to people.
     */
    private val letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")

    override fun getEmptyLayout(): View {
        return getMView().findViewById<FrameLayout>(R.id.root_layout)
    }

    companion object {
        const val ENTRY_TYPE_NORMAL = 0// 通讯录
        const val ENTRY_TYPE_SELECT = 2// 选择
        const val ENTRY_TYPE_SEARCH = 1// 搜索

        /**
         * groupId defaults to an empty string; both values go into the arguments so onCreate can
         * restore them.
         */
        fun newInstance(entryType: Int, groupId: String = ""): ContactListFragment {
            val fragment = ContactListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("groupId", groupId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundleUse = arguments
        if (bundleUse != null) {
            entryType = bundleUse.getInt("entryType")
            groupId = bundleUse.getString("groupId")
            isSearch = entryType == ENTRY_TYPE_SEARCH
        }
    }


    /**
     * 接收需要排除的群成员列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: GroupMemberListEvent) {
        // Being sticky, the last posted event is delivered even if it was posted before this
        // fragment subscribed.
        this.listMember = event.listMember;
    }

    /**
     * 清空粘性消息
     */
    override fun onStart() {
        super.onStart()
        // Sticky events are cleared once the fragment starts, so a group member list that is still
        // pending will not reach later subscribers.
        EventBusUtil.removeAllSticky()
    }

    //选择列表
    internal val isSelectList: Boolean get() {
        return entryType == ENTRY_TYPE_SELECT
    }

    //通讯录
    private fun isTongxunlu(): Boolean {
        return entryType == ENTRY_TYPE_NORMAL
    }

    /**
     * 点击底部刷新
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // 根布局未初始化时不处理
        if (!isInitRoot()) {
            return
        }
        // 回到顶部
        getMView().findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(
            0
        )
        // Drag rate is lowered to 1 for the programmatic refresh, autoRefresh(0) starts it without
        // delay, and the rate is then restored to 2.5 for manual pulls.
        getMView().findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        getMView().findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        getMView().findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists; building the root here happens only after
        // initView and only if it has not been built yet.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                // 懒加载
                initRootLayout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is hidden at creation, the root is built later from setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }


    /**
     * 初始化view
     */
    override fun initView(mView: View) {
        titleLayout = mView.findViewById<LinearLayout>(R.id.title_tip_text_layout)
        titleText = mView.findViewById<TextViewApp>(R.id.title_tip_text)
        // post runs after the layout pass, when the title layout has been measured.
        mView.findViewById<LinearLayout>(R.id.title_tip_text_layout)
            .post(ContactListFragmentInitViewInlinedWithLambda1(mView, this))

        mAdapter = initMainRecyclerAdapter(
            mView.findViewById<View>(R.id.recycler_view) as RecyclerView,
            mList
        )
        mAdapterLetter = initLetterRecyclerAdapter(
            mView.findViewById(R.id.recycler_view_letter),
            mListLetter
        )
        initLetter()

        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requestData(true)
                }
            })
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnLoadmoreListener(object : OnLoadmoreListener {
                override fun onLoadmore(refreshLayout: RefreshLayout) {
                    requestData(false)
                }
            })
        // Refresh and load-more start disabled; initViewData turns load-more on whenever the page
        // is not the last.
        ViewUtil.initSrlRecycler(
            mView.findViewById<SmartRefreshLayout>(R.id.srl),
            mView.findViewById<HeaderRecyclerView>(R.id.recycler_view),
            isRefresh = false,
            isLoadMore = false
        )
        mView.findViewById<LinearLayout>(R.id.letter_parent_layout).setOnClickListener(ContactListFragmentInitViewClosure1x4)
    }

    /**
     * 搜索时不请求数据
     */
    override fun initData() {
        // Search entries wait for requestSearchData instead of loading at once.
        if (!isSearch) {
            showEmptyLoading()
            // 请求数据
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // 当fragment从后台重新回到前台时被调用
        if (!isInitRoot()) {
            return
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * 搜索
     */
    override fun requestSearchData(isFirst: Boolean) {
        // From here on the fragment loads like a normal list; the loading animation is shown only
        // when nothing is displayed yet.
        isSearch = false
        if (!isInitRoot()) {
            return
        }
        if (mList.isEmpty()) {
            // 显示动画loading
            showEmptyLoading()
        }
        requestData(isFirst)
    }

    /***
     * 处理分页数据
     */
    private fun initViewData(data: BasePageInfoBean<PersonInfoBean>) {
        // 是否第一页
        val isFirstPage = data.pageNum <= 1
        // 页码
        setPageNum(getPageNum() + 1)
        // 最后一页
        setLastPage(data.isIsLastPage)
        // 有更多，开启上拉加载
        getMView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(
            !isLastPage()
        )
        // For a first page, earlier rows are dropped so that a refresh replaces them.
        if (isFirstPage) {
            mListTemp.clear()
        }
        // 剔除本群已有群成员
        listMember?.let { listMemberUse ->
            for (index in (data.list.size - 1) downTo 0) {
                val personInfo = data.list[index]
                var isHataMember = false// 是否已是群成员
                for (userId in listMemberUse) {
                    // Ids are compared as strings, so the numeric userId is converted before
                    // matching.
                    if (userId == personInfo.userId.toString()) {
                        isHataMember = true
                    }
                }
                if (isHataMember) {
                    data.list.removeAt(index)
                }
            }
        }
        mListTemp.addAll(data.list)
        // mList is rebuilt from every accumulated row, so letters are reassigned for all of them
        // each time.
        mList.clear()
        for (index in 0 until mListTemp.size) {
            val personBean =
                mListTemp[index]
            val name = PinyinUtil.getFirstLetter(personBean.nickname)
            // matches needs the whole string to be one uppercase letter: "Z" stays "Z", while a
            // lowercase, multi-character, digit or empty result falls into "#".
            if (Regex("[A-Z]").matches(name)) {
                personBean.letter = name//第一个拼音的根据正则表达式匹配出大写字符串，也就是a-z的大写A-Z
            } else {
                personBean.letter = "#"
            }
            mList.add(personBean)
        }
        //数据源按照a-z进行排序
        Collections.sort(mList,
            PinyinComparator()
        )
        // 若存在已经选择的数据，则重置状态
        listPerson?.let { listUse ->
            for (selPerson in mList) {
                // Flags are set in both directions, so a person who has been removed from the
                // activity's selection is unticked as well.
                selPerson.selectBase = listUse.any { person -> selPerson.userId == person.userId }
            }
        }
        // Runs after sorting, so the side index follows the sorted order of the letters.
        initLetterByContactList()
        mAdapter?.notifyDataSetChanged()
        // 初始化标题
        updateTitleTip()
        // An empty result after filtering shows the no-data view instead of a blank list.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // 请求群列表
        if (isTongxunlu()) {
            requestGroupList()
        }
    }

    private fun requestGroupList(){
        // The group list work runs on a new executor thread, away from the main thread.
        ExecutorObj.newExecutorService().execute(ContactListFragmentRequestGroupListClosure)
    }

    internal val listPerson: ArrayList<PersonInfoBean>? get() {
        // Null unless the host is SelectPersonListActivity; initViewData then skips selection
        // syncing.
        return if (mContext is SelectPersonListActivity) {
            (mContext as SelectPersonListActivity).listPerson
        } else {
            null
        }
    }

    internal fun notifyPersonDataSetChanged() {
        if (mContext is SelectPersonListActivity) {
            (mContext as SelectPersonListActivity).notifyPersonDataSetChanged()
        }
    }

    /**
     * 请求数据，加载控件
     */
    private fun requestData(isFirst: Boolean) {
        // Only a refresh resets the page to 1; initViewData increments it after each response.
        if (isFirst) {
            setPageNum(1)
        }
        // 通讯录：聊过天的用户（环信单聊会话），资料向服务器请求
        val ids = EMClient.getInstance().chatManager().allConversations.filterValues { !it.isGroup }.keys.toList()
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getMessageUserInfo(Gson().toJson(ids)), mContext, this,
            object : HttpObserver<List<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<List<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ContactListFragment, getMView().findViewById(R.id.srl))
                    // The whole response is wrapped as one page marked last, so load-more is
                    // disabled afterwards; null data becomes an empty list and leads to the
                    // no-data view.
                    initViewData(BasePageInfoBean<PersonInfoBean>().apply { list = ArrayList(t.data ?: listOf()); setIsLastPage(true) })
                }

                override fun error(errorInfo: String?) {
                    // Errors go through the shared handler, which receives the refresh layout.
                    BaseRequestUtil.errorInfoCommon(mContext, this@ContactListFragment, errorInfo, getMView().findViewById(R.id.srl))
                }
            })
    }

    /**
     * 显示联系人
     */
    private fun initLetterByContactList() {
        // 联系人分组
        if (!mList.isEmpty()) {
            // groupBy keeps the order in which keys first appear, and mList is sorted, so the
            // groups come out in letter order.
            val groupList = mList.groupBy {
                // 键（Key）：分组依据
                // 用于决定如何将集合中的元素分配到组中。这是一个 lambda 表达式，它接受当前遍历的元素 it，并返回一个用于分组的键。
                it.letter
            }

            mListLetter.clear()
            // Because of this leading blank entry, letter entries start at index 1 of mListLetter.
            mListLetter.add(PersonInfoBean())
            for (entry in groupList.entries) {
                val personBeanFan = PersonInfoBean()
                personBeanFan.letter = entry.key
                mListLetter.add(personBeanFan)
            }
            mAdapterLetter?.notifyDataSetChanged()
        }
    }

    /**
     * 初始化群组列表
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        AppUtil.dp2px(6f)
        // Two pixel offsets, 60dp and 88dp, which are passed to the item adapter.
        val offsetNormal = StringUtil.dp2px(60f)
        val offsetTitle = StringUtil.dp2px(88f)
        val adapter =
            ContactListFragmentInitMainRecyclerAdapterClosure(this, list, offsetTitle, offsetNormal, R.layout.sort_item_sort_list, list)

        // 监听滚动事件
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Nothing to track until both lists have data.
                if (mList.isEmpty() || mListLetter.isEmpty()) {
                    return
                }
                val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // 控制首屏标题
                    val nextView = layoutManager.findViewByPosition(mCurrentPosition + 1)
                    if (nextView != null && nextView.top <= titleLayoutHeight && nextView.findViewById<LinearLayout>(
                            R.id.title_tip_text_layout
                        ).visibility == View.VISIBLE
                    ) {
                        LogUtil.show(
                            "====nextView.top=======" + nextView.top
                                    + "========titleLayoutHeight======" + titleLayoutHeight
                            , "manager"
                        )
                        titleLayout?.y = -(titleLayoutHeight - nextView.top).toFloat()
                    } else {
                        titleLayout?.y = 0f
                    }

                    // When a new row becomes the first visible one, the offset is reset and the
                    // header letter is updated.
                    val currentPosition = layoutManager.findFirstVisibleItemPosition()
                    if (mCurrentPosition != currentPosition) {
                        titleLayout?.y = 0f
                        updateTitleTip()
                    }
                }
            }
        })

        val linearLayoutManager = ScrollLinearLayoutManager(mContext)
        // 垂直方向
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // 关闭item变化动画
        val itemAnimator =  recyclerView.getItemAnimator()
        // A change duration of 0 stops rows from cross-fading on notifyDataSetChanged.
        itemAnimator.setChangeDuration(0)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 初始侧边导航
     */
    private fun initLetterRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        val adapter = ContactListFragmentInitLetterRecyclerAdapterClosure(
            list,R.layout.sort_item_letter,list)
        // The click handler receives the same list that backs the letter adapter.
        adapter.setOnItemClickListener(ContactListFragmentInitLetterRecyclerAdapterClosure2(this,list))
        val linearLayoutManager = LinearLayoutManager(mContext)
        // 垂直方向
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // 关闭item变化动画
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 更新顶部悬停的字母标题
     */
    private fun updateTitleTip() {
        // findFirstVisibleItemPosition returns -1 (NO_POSITION) when nothing is laid out, which is
        // why the bounds check below guards the lookup.
        val layoutManager = getMView().findViewById<HeaderRecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
        // 获取当前第一个可见的ITEM位置
        mCurrentPosition = layoutManager.findFirstVisibleItemPosition()
        // 防止数组越界
        if (mCurrentPosition >= 0 && mCurrentPosition <= mList.size - 1) {
            // 顶部悬停的字母
            titleText?.text = mList.get(mCurrentPosition).letter
        }
    }

    private fun initLetter() {
    }

    private fun scrollToPositionLetter(position: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.sort_fragment_contact_list
    }

    /**
     * 请求用户信息
     */
    private fun initRequestData(list: List<String>) {
        // No request is made for an empty id list.
        if (list.isEmpty()) {
            return
        }
        val perfectList = Gson().toJson(list)
        // The response is observed on the main thread so that the closure can update the UI; the
        // subscription is kept in the context's subscription set.
        mContext.subscription.add(BaseRequestUtil.httpApi.getMessageUserInfo(perfectList)
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(ContactListFragmentInitRequestDataClosure(this,
                mContext
            ))
        )
    }

}
