/*
 * Shows a feed of video items in a RecyclerView that pages vertically, one item per screen, and
 * plays the video on the current page while pausing, resuming or releasing it as the fragment's
 * visibility and lifecycle change. Items come from locally built sample entries (requestData), or,
 * when isFromActivity is set, from a sticky VodRequestParamsEvent whose entryType matches this
 * fragment. ViewPagerLayoutManager callbacks update mCurrentPostion and call playVideo. The pause
 * and resume helpers find the current item's view by subtracting the first visible adapter
 * position from mCurrentPostion. AdapterRefreshEvent messages tagged with this fragment's hashCode
 * string, or with the request event's eventType, change follow state or comment counts, or remove
 * items. A nested gesture listener sends single taps to pause/resume, and double taps to a timer
 * that briefly blocks single-tap handling.
 */
package weltevik.hzy.app.video

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.florent37.viewanimator.ViewAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.finishSrl
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.getIsGifWH
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.TextWithTimeSpan
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.layoutmanage.OnViewPagerListener
import hzy.app.networklibrary.view.layoutmanage.ViewPagerLayoutManager
import hzy.app.vodlibrary.custommedia.JZMediaManager
import hzy.app.vodlibrary.custommedia.Jzvd
import hzy.app.vodlibrary.custommedia.MyVodPlayer
import hzy.app.vodlibrary.musicanim.MusicalNoteLayout

import java.lang.ref.WeakReference
import java.util.Random
import java.util.Timer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.R
import weltevik.hzy.app.common.AppTipDialogFragment
import weltevik.hzy.app.mine.UserInfoActivity
import weltevik.hzy.app.util.isNoLoginToLogin

/**
 * Depends on BaseFragment for mView, mContext, pageNum, isLastPage and the
 * isInitView/isInitRoot/isUserVisible checks. Every method that touches views or the layout
 * manager first checks isInitRoot, or is only reached after initView has run.
 */
class VideoPlayFragment : BaseFragment() {

    companion object {
        /**
         * Puts both options in the fragment arguments, and onCreate reads them back, so they
         * survive when the system recreates the fragment. isFromActivity defaults to false, which
         * selects the local sample data path.
         */
        fun newInstance(entryType: Int, isFromActivity:Boolean = false): VideoPlayFragment {
            val fragment = VideoPlayFragment()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putBoolean("isFromActivity",isFromActivity)
            fragment.arguments = bundle
            return fragment
        }
        /**
         * Feed categories. entryType is matched against sticky request events, and only
         * ENTRY_TYPE_GUANZHU shows zhibo_parent_layout.
         */
        const val ENTRY_TYPE_NORMAL = 0//普通
        const val ENTRY_TYPE_FAXIAN = 1//发现
        const val ENTRY_TYPE_GUANZHU = 2//关注
        const val ENTRY_TYPE_TUIJIAN = 3//推荐
    }
    private var entryType = 0//类型
    override fun getLayoutId(): Int {
        return R.layout.video_fragment_video_play
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Set to true when a tap pauses playback, and back to false when a tap resumes it or playVideo
     * starts a new page.
     */
    private var isClicked = false
    /**
     * Adapter position of the page treated as current. It starts at 0 and is changed only by
     * onPageSelected and requestDetailData. Every play/pause helper turns it into a child index,
     * so it must stay in step with the layout manager.
     */
    private var mCurrentPostion = 0
    private var isRequesting = false
    private val mList=ArrayList<DataInfoBean>()
    /**
     * Handles for the current page's note animation and player. playVideo/startAnim set them, and
     * releaseAnim cancels and nulls them, so a newly selected page never drives the previous
     * page's views.
     */
    private var musicNoteLayout: MusicalNoteLayout? = null
    private var myVodPlayer: MyVodPlayer? = null
    private var viewAnimatorRotation: ViewAnimator? = null
    private var viewAnimMusic1: ValueAnimator? = null
    private var viewAnimMusic2: ValueAnimator? = null
    private var viewAnimMusic3: ValueAnimator? = null
    /**
     * Assigned in initMainRecyclerAdapter during initView. Code that reads it is guarded by
     * isInitRoot, or runs from layout-manager callbacks that can only fire after it exists.
     */
    internal lateinit var viewPagerLayoutManager: ViewPagerLayoutManager
    private lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    //是否从需要从activity获取数据
    internal var isFromActivity = false

    /**
     * Filled by the sticky subscriber below. When it is non-null, requestDetailData has something
     * to load, and AdapterRefreshEvent accepts events carrying its eventType as well as this
     * fragment's own tag.
     */
    internal var vodRequestEvent: VideoPlayFragmentActivity.VodRequestParamsEvent?=null

    /**
     * Reads the arguments before super.onCreate, so entryType is already set when base-class setup
     * and event delivery start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            isFromActivity=it.getBoolean("isFromActivity")
            entryType=it.getInt("entryType")
        }
        super.onCreate(savedInstanceState)
    }
    /**
     * Sticky delivery hands over an event that was posted before this subscriber registered. The
     * entryType check lets several feed fragments each keep only the parameters meant for their
     * own category.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun eventInfo(event:VideoPlayFragmentActivity.VodRequestParamsEvent){
        if (entryType==event.entryType) vodRequestEvent=event
    }
    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the default bus once this fragment starts. Parameters
        // consumed here are then not handed again to subscribers that register later.
        EventBus.getDefault().removeAllStickyEvents()
    }
    /**
     * Scrolls to the top and starts a refresh at once. It sets the header drag rate to 1 only for
     * the autoRefresh call and then restores 2.5. It does nothing when the view is not built or
     * refresh is disabled on the layout.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (!mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) return
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }
    /**
     * Before initView has run, this does nothing. After that, becoming visible builds the root
     * layout if needed and resumes or starts the current video, and becoming hidden pauses it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) initRootLayout()
            resumeVideo()
        }else{
            pauseVideo()
        }
    }
    /**
     * Builds the root layout immediately only if the fragment is already visible. Otherwise
     * setUserVisibleHint builds it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }
    /**
     * Loads the items handed over by the activity. When listInfo has entries, it replaces the
     * list, jumps to positionInfo, makes that the current page, and posts playVideo so it runs
     * after the RecyclerView has laid out the target child. With no list but a non-zero vodId, it
     * goes to requestVodDetail instead. With neither, the list is left as it was.
     */
    private fun requestDetailData(){
        val data=vodRequestEvent
        if (data!=null){
            //从activity中获取数据
            mListFriend.clear()
            // 0..9 is inclusive, so 10 placeholder entries are added. Because 10 > 8 always holds
            // here, an 11th entry with isShowMoreFriend = 1 is always appended.
            for (index in 0..9){
                val info=PersonInfoBean()
                mListFriend.add(info)
            }
            if (mListFriend.size>8){
                val info1=PersonInfoBean()
                info1.isShowMoreFriend=1
                mListFriend.add(info1)
            }
            // Comparing with false makes a null listInfo count as not non-empty (null == false is
            // false), so the !! on the next lines cannot fail.
            if (data.listInfo?.isEmpty()==false){
                showEmptyContentView()
                mList.clear()
                mList.addAll(data.listInfo!!)
                mAdapter.notifyDataSetChanged()
                mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(data.positionInfo)
                mCurrentPostion = data.positionInfo
                mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).post {
                    playVideo(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view))
                }
            }else if (data.vodId!=0){
                //有vodid时
                requestVodDetail(data.vodId)
            }
        }
    }
    /**
     * Makes the first onResume skip resumeVideo, because the first playback is started by
     * onInitComplete or the posted playVideo.
     */
    private var isFirstResume = true
    /**
     * Pads view_temp_zhibo down by the status-bar height, gives the empty/loading layout a black
     * background, and creates the adapter and paging layout manager. It then wires pull-to-refresh
     * to the same data source that initData uses.
     */
    override fun initView(mView: View) {
        val view_temp_zhibo = mView.findViewById<View>(R.id.view_temp_zhibo)
        viewSetLayoutParamsMarginLinear(view_temp_zhibo, 0, AppUtil.getStatusHeight(mContext), 0, 0)

        emptyLayout()?.setWhiteBg(false)
        emptyLayout()?.setDefaultColor(R.color.black)
        val recycler_view = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(mContext,recycler_view, mList)

       val srl =mView.findViewById<SmartRefreshLayout>(R.id.srl)
        // The third argument is !isFromActivity, so the two sources set up the refresh layout
        // differently.
        ViewUtil.initSrlRecycler(srl,mView.findViewById<HeaderRecyclerView>(R.id.recycler_view),!isFromActivity,false)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (isFromActivity){
                    requestDetailData()
                }else {
                    requestData(true)
                }
            }
        })
        mView.findViewById<LinearLayout>(R.id.zhibo_parent_layout).visibility= if (entryType==ENTRY_TYPE_GUANZHU) View.VISIBLE else View.GONE

    }

    /**
     * Shows the loading state, then fills the list from the activity's request event or from the
     * local sample generator.
     */
    override fun initData() {
        showEmptyLoading()
        if (isFromActivity){
            requestDetailData()
        }else{
            requestData(true)
        }
    }

    /**
     * Same branching as initData, so a retry from the error view reloads from the same source the
     * fragment started with.
     */
    override fun retry() {
        showEmptyLoading()
        if (isFromActivity){
            requestDetailData()
        }else{
            requestData(true)
        }
    }

    /**
     * Ignored until the root layout exists. A response without data is dropped silently.
     */
    override fun getUserInfo(t: BaseResponse<PersonInfoBean>?, errorInfo: String?) {
        if (!isInitRoot()) return
        if (t?.data!=null){
            setUserInfo(mContext,t.data)
        }
    }
    /**
     *  生成本地测试数据
     */
    private fun requestData(isFirst: Boolean, pageSize:Int=10){
        // Only a first-page call resets pageNum. However, mList is cleared on every call, so a
        // load-more call from onPageSelected replaces the 20 entries instead of appending to them.
        // The friend list is rebuilt the same way as in requestDetailData, giving 11 entries.
        if (isFirst){
            pageNum=1
        }
        mListFriend.clear()
        for (index in 0..9){
            val info=PersonInfoBean()
            mListFriend.add(info)
        }
        if (mListFriend.size>8){
            val info1 = PersonInfoBean()
            info1.isShowMoreFriend = 1
            mListFriend.add(info1)
        }
        mList.clear()
        val ss= arrayOf("演唱会","现场")
        // Builds 20 entries, each stamped with the current time and city and given one topic entry
        // (id 1) per string in ss. popularizeId is the index for odd indices and 0 for even ones,
        // for example index 3 gets 3 and index 4 gets 0, so every second item carries a non-zero
        // value.
        for (index in 0..19){
            val bean= DataInfoBean()
            bean.createTime=System.currentTimeMillis()
            bean.localCity=getCityLocation(mContext)
            for (s in ss) {
                val tempBean1 = DataInfoBean()
                tempBean1.id=1
                tempBean1.title=s
                bean.topicList.add(tempBean1)
            }
            bean.popularizeId=if (index%2==1) index else 0
            bean.popularizeUrl="http://www.baidu.com"
            bean.url= "https://media.example/android/video/sample_video.mp4"
            mList.add(bean)
        }
        // Does a full refresh, then stops the refresh/load animation and hides the loading view.
        mAdapter.notifyDataSetChanged()
        finishSrl(mContext, mView.findViewById(R.id.srl))
        showEmptyContentView()
    }

    //获取数据成功
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // A response with pageNum <= 1 counts as the first page. Load-more is disabled once the
        // server reports the last page.
        val isFirst=data.pageNum<=1
        pageNum++

        isLastPage=data.isIsLastPage
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage())
        if (isFirst) mList.clear()
        // On later pages, only the new range is announced. For example, with 10 items held and a
        // page of 10 arriving, notifyItemRangeInserted(10, 10) runs and the existing rows are not
        // rebound.
        val insertPosition=mList.size
        mList.addAll(data.list)
        if (isFirst){
            mAdapter.notifyDataSetChanged()
        }else{
            mAdapter.notifyItemRangeInserted(insertPosition, data.list.size)
        }
        if (mList.isEmpty())showEmptyNoDataView()
    }

    /**
     * Only handled while the view exists and is visible. The adapter is created with this
     * fragment's hashCode string as its eventType, so only link clicks from this fragment's own
     * items match. A plain match opens the user page for objectId, and the "topic" suffix is
     * accepted but ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event:ClickLinkTextViewEvent){
        if (!isInitRoot()) return
        if (!isUserVisible()) return
        if (event.eventType==hashCode().toString()){
            UserInfoActivity.newInstance(mContext,event.objectId)
        }else if (event.eventType==hashCode().toString()+"topic"){
            //话题点击不做处理
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent){
        LogUtil.show("=====AppManager.isForeground(mContext, mContext::class.java.name):" + AppManager.isForeground(mContext, mContext::class.java.name) + "=====mContext::class.java.name====" + mContext::class.java.name + "===","appmanager")
        // Accepts events tagged with this fragment's hashCode string, or with the eventType of the
        // activity's request event when there is one. Everything else returns at once.
        if (event.eventType!=hashCode().toString()&&(vodRequestEvent==null||vodRequestEvent?.eventType!=event.eventType)) return
        when(event.operateType){
            // Follow state changed: the first item whose author has operateId gets both isCare
            // fields updated. When this activity is not in the foreground, the row is only marked
            // changed for a later rebind. Otherwise the visible row's button is patched in place
            // and the adapter is not notified.
            2 -> {//关注状态变化
                val listSize=mList.size
               for (position in 0 until listSize){
                   val info=mList[position]
                   val listUserInfo=info.userInfo
                   if (listUserInfo.userId==event.operateId){
                       listUserInfo.isCare=event.resultBean.result
                       info.isCare=event.resultBean.result
                       if (!AppManager.isForeground(mContext, mContext::class.java.name)){
                           mAdapter.notifyItemChanged(position)
                           return
                       }
                       val layoutManager=mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
                       val firstVisibleItemPosition= layoutManager.findFirstVisibleItemPosition()
                       // The child index is the adapter position minus the first visible position,
                       // for example position 5 with first visible 4 gives child 1. An item off
                       // screen gives a null child, and then only the data is changed.
                       val itemView=mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).getChildAt(position-firstVisibleItemPosition)
                       if (itemView!=null){
                           val position_imagebutton=itemView.findViewById<ImageButton>(R.id.guanzhu_img_person)
                           // The button is selected whenever either flag is non-zero, and it stays
                           // visible only while both flags are 0.
                           position_imagebutton.isSelected=!(info.isCare == 0 && info.userInfo.isCare == 0)
                           itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).visibility= if (info.isCare == 0 && info.userInfo.isCare == 0) View.VISIBLE else View.INVISIBLE
                       }
                       break
                   }
               }
            }
            // Comment count changed: the first item whose id equals operateId takes resultBean.no.
            // Its count text is rewritten in place, or the row is marked changed when the activity
            // is in the background.
            3 -> {//评论数变化
                val listSize=mList.size
               for (position in 0 until listSize){
                   val info=mList[position]
                   if (info.id==event.operateId){
                       info.commentNum=event.resultBean.no
                       if (!AppManager.isForeground(mContext, mContext::class.java.name)){
                           mAdapter.notifyItemChanged(position)
                           return
                       }
                       val layoutManager=mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
                       val firstVisibleItemPosition= layoutManager.findFirstVisibleItemPosition()
                       val itemView=mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).getChildAt(position-firstVisibleItemPosition)
                       if (itemView!=null){
                           val pinglun_text_part=itemView.findViewById<TextViewApp>(R.id.pinglun_text_part)
                           pinglun_text_part.text=info.commentNum
                       }
                       break
                   }
               }
            }
            // Delete: scans from the end and removes only the last item whose id matches, then
            // rebinds everything. The empty view appears if nothing is left.
            4->{//删除
               for (index in mList.size-1 downTo 0){
                   if (mList[index].id==event.operateId){
                       mList.removeAt(index)
                       break
                   }
               }
                mAdapter.notifyDataSetChanged()
                if (mList.isEmpty()) showEmptyNoDataView()
            }
            // Same removal as type 4, but only when resultBean.result is non-zero.
            6->{//结果不为0时移除
                if (event.resultBean.result!=0){
                   for (index in mList.size-1 downTo 0){
                       if (mList[index].id==event.operateId){
                           mList.removeAt(index)
                           break
                       }
                   }
                    mAdapter.notifyDataSetChanged()
                    if (mList.isEmpty()) showEmptyNoDataView()
                }
            }

            else->{

            }
        }
    }
    /**
     * Creates the item adapter with this fragment and its hashCode tag, and sets up a vertical
     * ViewPagerLayoutManager. Its callbacks drive playback and paging. keepScreenOn stops the
     * display from sleeping while this list is shown.
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView:HeaderRecyclerView, list:ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val eventType=hashCode().toString()
        recyclerView.keepScreenOn = true
        AppUtil.dp2px(50f)
        val adapter: BaseRecyclerAdapter<DataInfoBean> = VideoPlayFragmentInitMainRecyclerAdapterClosure(this, list, baseActivity, eventType,R.layout.video_item_video_play, list)

        viewPagerLayoutManager = ViewPagerLayoutManager(baseActivity,OrientationHelper.VERTICAL)
        viewPagerLayoutManager.setAllowScrollSelect(false)
        viewPagerLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            // Runs once the first page has been laid out, which starts the first video.
            override fun onInitComplete() {
                Log.e("video","onInitComplete")
                playVideo(recyclerView)
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                Log.e("video","释放位置:$position 下一页:$isNext")
            }

            // Playback restarts only when the selected position actually differs from
            // mCurrentPostion. Reporting the same page again leaves the running video alone.
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                Log.e("video","选中位置:$position  是否是滑动到底部:$isBottom")
                if (position!=mCurrentPostion){
                    LogUtil.show("选中位置:$position  是否是滑动到底部:$isBottom=======position发生了变化","video")
                    mCurrentPostion = position
                    playVideo(recyclerView)
                }
                // Asks for more items when the page is within the last three or at the bottom. For
                // example, with 20 items, position 17 triggers (17 >= 17). isLastPage is set first
                // so further page changes do not fire duplicate requests.
                if (list.isNotEmpty()&&(position >= list.size-3||isBottom)&&!isLastPage()){
                    isLastPage=true
                    if (isFromActivity){
                        requestVodList()
                    }else{
                        requestData(false)
                    }
                }
            }

        })
        val animator = recyclerView.itemAnimator
        // Makes item-change animations instant, so notifyItemChanged from the event handlers swaps
        // the row without a cross-fade.
        animator.changeDuration = 0
        recyclerView.layoutManager = viewPagerLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }
    /**
     *  播放视频
     */
    private fun playVideo(recyclerView: HeaderRecyclerView) {
        // Releases every player and its animations first, so at most one video runs. Then it
        // starts the current page only when the fragment is visible. A first visible position of
        // -1 (no children yet) is treated as 0. For example, mCurrentPostion 7 with first visible
        // 7 gives child 0.
        releaseVideo()
        if (isUserVisible()){
            isClicked = false
            var firstVisibleItemPosition = viewPagerLayoutManager.findFirstVisibleItemPosition()
            LogUtil.show("==firstVisiblePos:" + firstVisibleItemPosition + "=====mCurrentPostion:" + mCurrentPostion + "===", "visiblePos")
            if (firstVisibleItemPosition == -1) {
                firstVisibleItemPosition = 0
            }
            val position = mCurrentPostion - firstVisibleItemPosition
            LogUtil.show("==firstVisiblePos:" + firstVisibleItemPosition + "=====mCurrentPostion:" + mCurrentPostion + "=position:" + position + "====", "visiblePos")

            val itemView = recyclerView.getChildAt(position)
            //状态0:未播放
            if (itemView != null && itemView.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 0) {
                myVodPlayer = itemView.findViewById(R.id.vod_player)
                myVodPlayer?.startVideo()
                myVodPlayer?.setLoadingGravity()
                startAnim(itemView)
            }
        }

    }

    /**
     * 开启动画
     */
    private fun startAnim(itemView:View) {
        // Remembers the page's note layout, so releaseAnim can cancel it when the page changes.
        musicNoteLayout = itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout)
        musicNoteLayout?.start()
        LogUtil.show("viewAnimatorRotation:" + viewAnimatorRotation + "\nviewAnimMusic1:" + viewAnimMusic1 + "\nviewAnimMusic2:" + viewAnimMusic2 + "\nviewAnimMusic3:" + viewAnimMusic3, "viewAnim")
    }

    /**
     * Before the root layout exists, this only clears the first-resume flag. After that, each
     * resume except the very first continues or restarts the current video.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            isFirstResume = false
            return
        }
        if (!isFirstResume) resumeVideo()
        isFirstResume = false
    }

    /**
     * Pausing the fragment always pauses a playing video. It does not release the video, so
     * resumeVideo can continue from the same point.
     */
    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    /**
     * 获取当前视频
     */
    fun getCurrentVod(): DataInfoBean? {
        // Returns null before the view is built, or when mCurrentPostion is outside the list. For
        // example, an empty list gives 0 <= -1, which is false.
        if (!isInitRoot()) return null
        return if (mCurrentPostion >= 0 && mCurrentPostion <= mList.size - 1) mList[mCurrentPostion] else null
    }

    /**
     * 暂停视频
     */
    fun pauseVideo() {
        // Acts only when the current child's player reports state 3. It then notifies the player,
        // pauses the shared JZMediaManager, and switches the player's UI to paused. Any other
        // state, or a missing child, is left alone.
        if(!isInitRoot()) return
        var firstVisibleItemPosition = viewPagerLayoutManager.findFirstVisibleItemPosition()
        LogUtil.show("==firstVisiblePos:" + firstVisibleItemPosition + "=====mCurrentPostion:" + mCurrentPostion + "===", "visiblePos")
        if (firstVisibleItemPosition == -1) {
            firstVisibleItemPosition = 0
        }
        val position = mCurrentPostion - firstVisibleItemPosition
        LogUtil.show("==firstVisiblePos:" + firstVisibleItemPosition + "=====mCurrentPostion:" + mCurrentPostion + "=position:" + position + "====", "visiblePos")

        val itemView = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).getChildAt(position)

        if (itemView != null) {
            LogUtil.show("===pauseVideo---start======" + itemView.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState + "===", "vod_player")
            //状态3:播放中
            if (itemView.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 3) {
                itemView.findViewById<MyVodPlayer>(R.id.vod_player)?.onEvent(3)
                JZMediaManager.pause()
                itemView.findViewById<MyVodPlayer>(R.id.vod_player)?.onStatePause()
            }
            LogUtil.show("====pauseVideo----end=====" + itemView.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState + "===", "vod_player")
        }
    }

    /**
     * 暂停|继续播放视频
     */
    private fun pauseOrResumeVideo() {
        // Tap toggle: state 3 is paused and state 5 is resumed through the shared media manager.
        // Any other state goes through playVideo, which releases everything and starts this page
        // fresh.
        if(!isInitRoot()) return
        var firstVisibleItemPosition = viewPagerLayoutManager.findFirstVisibleItemPosition()
        LogUtil.show("==firstVisiblePos:" + firstVisibleItemPosition + "=====mCurrentPostion:" + mCurrentPostion + "===", "visiblePos")
        if (firstVisibleItemPosition == -1) {
            firstVisibleItemPosition = 0
        }
        val position = mCurrentPostion - firstVisibleItemPosition
        LogUtil.show("==firstVisiblePos:" + firstVisibleItemPosition + "=====mCurrentPostion:" + mCurrentPostion + "=position:" + position + "====", "visiblePos")
        val itemView = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).getChildAt(position)
        if (itemView != null) {
            LogUtil.show("====pauseOrResumeVideo---start=====" + itemView.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState + "===", "vod_player")
            //状态3:播放中 状态5:已暂停
            if (itemView.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 3) {
                itemView.findViewById<MyVodPlayer>(R.id.vod_player)?.onEvent(3)
                JZMediaManager.pause()
                itemView.findViewById<MyVodPlayer>(R.id.vod_player)?.onStatePause()
                isClicked = true
            } else if (itemView.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 5) {
                itemView.findViewById<MyVodPlayer>(R.id.vod_player)?.onEvent(4)
                JZMediaManager.start()
                itemView.findViewById<MyVodPlayer>(R.id.vod_player)?.onStatePlaying()
                isClicked = false
            } else {
                playVideo(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view))
            }
            LogUtil.show("===pauseOrResumeVideo--end======" + itemView.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState + "===", "vod_player")

        }
    }

    /**
     * 继续播放视频
     */
    fun resumeVideo() {
        // Does nothing before the view exists or while hidden. A paused player continues where it
        // stopped. A missing child or any other state goes through playVideo, which starts from
        // the beginning.
        if(!isInitRoot()) return
        if (!isUserVisible()) return
        var firstVisibleItemPosition = viewPagerLayoutManager.findFirstVisibleItemPosition()
        LogUtil.show("==firstVisiblePos:" + firstVisibleItemPosition + "=====mCurrentPostion:" + mCurrentPostion + "===", "visiblePos")
        if (firstVisibleItemPosition == -1) {
            firstVisibleItemPosition = 0
        }
        val position = mCurrentPostion - firstVisibleItemPosition
        LogUtil.show("==firstVisiblePos:" + firstVisibleItemPosition + "=====mCurrentPostion:" + mCurrentPostion + "=position:" + position + "====", "visiblePos")
        val itemView = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).getChildAt(position)

        LogUtil.show("==resumeVideo--start=======" + itemView?.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState + "===", "vod_player")

        //状态5:已暂停
        if (itemView != null&&itemView.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 5) {
            itemView.findViewById<MyVodPlayer>(R.id.vod_player)?.onEvent(4)
            JZMediaManager.start()
            itemView.findViewById<MyVodPlayer>(R.id.vod_player)?.onStatePlaying()
        } else {
            playVideo(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view))
        }

        LogUtil.show("====resumeVideo---end=====" + itemView?.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState + "===", "vod_player")

    }

    /**
     * 释放视频
     */
    private fun releaseVideo() {
        // Stops the page animations before releasing all players, so no animation keeps pointing
        // at a released page.
        releaseAnim()
        Jzvd.releaseAllVideos()
    }
    /**
     * Cancels the double-tap timer, so its task cannot run after the fragment is destroyed, then
     * releases playback.
     */
    override fun onDestroy() {
        super.onDestroy()

        timer.cancel()
        releaseVideo()
    }

    /**
     * Shows a confirmation dialog in the child fragment manager, and only the confirm button goes
     * on to requestDeleteData with the same id.
     */
    private fun deleteTip(objectId:Int) {
        val dialogFragment= AppTipDialogFragment.newInstance("确定删除该数据吗？")
       dialogFragment.setMOnDismissListener(object :BaseDialogFragment.OnDismissListener{
           override fun onConfirmClick() {
               requestDeleteData(objectId)
           }
       })
        dialogFragment.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestDeleteData(objectId: Int) {
    }

    /**
     * Looks up the image size only while the item has no stored width. The closure gets the item
     * and the thumbnail view, so a size found later can be written back to both.
     */
    internal fun getImgInfo(info: DataInfoBean, photo:String, thumbImageView: ImageView) {
        if (info.imgWidth==0) {
            getIsGifWH(mContext, photo, VideoPlayFragmentGetImgInfoClosure(info,thumbImageView))
        }
    }

    /**添加广告水印标识文字*/
    internal fun initAdSpan(textView: TextView, timeText: CharSequence="广告") {
        // The leading space separates the label from the existing text. Both spans cover the whole
        // label, space included, and append adds it after the text already in the view.
        val handledText=" $timeText"
        val mSpannableString = SpannableString(handledText)
        //设置标识背景样式
        mSpannableString.setSpan(TextWithTimeSpan(mContext,R.color.white_alpha_20), 0, handledText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        //设置字体大小为12dp
        mSpannableString.setSpan(AbsoluteSizeSpan( StringUtil.dp2px(12f)), 0, handledText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        //追加到原有文字后面
        textView.append(mSpannableString)
    }
    internal fun requestGuankanVodSuccess(objectId:Int) {
    }

    private fun requestVodDetail(vodId: Int) {
    }

    /**
     * Rebuilt on every load by requestData and requestDetailData, each time as 10 blank entries
     * plus one show-more marker.
     */
    internal val mListFriend=ArrayList<PersonInfoBean>()
    private fun requestLikeDouble(objectId: Int, textView: TextView, info: DataInfoBean) {
    }
    private fun requestVodList() {
    }

    /**
     * Holds one page of items with its page number and last-page flag. It defaults to page 1,
     * marked as the last page, with no list.
     */
    class VodAddListEvent{
        var listVod:ArrayList<DataInfoBean>?=null
        var pageNum=1;
        var isLastPage=true
    }
    //双击次数
    val COUNTS = 2
    //双击间隔限定值
    val DURATION = 500L
    /**
     * Keeps the last COUNTS tap times, oldest first. continuousClick shifts this window by one on
     * each tap.
     */
    var mHits = LongArray(COUNTS) //双击判断
    /**
     * 爱心图标的随机旋转角度
     */
    val num= floatArrayOf(-35f, -25f, 0f, 25f, 35f)
    /**
     * 视频条目的手势监听
     */
    internal class GestureListener(root_view: RelativeLayout,fragment: VideoPlayFragment,val info: DataInfoBean,val dianzan_text_part: TextView): GestureDetector.SimpleOnGestureListener() {
        // Held through weak references, so a listener kept by an item view does not keep the
        // fragment or its layout in memory.
        val weakReference:WeakReference<VideoPlayFragment> = WeakReference(fragment)
        val weakReferenceLayout:WeakReference<RelativeLayout> = WeakReference(root_view)
        override fun onDown(e:MotionEvent?):Boolean {
            val layout = weakReferenceLayout.get()
            val  m_this = weakReference.get()
            if (m_this != null && layout != null) {
                m_this.vodRequestEvent?.isLocalVod
            }
            LogUtil.show("===onDown=====","GestureListener")
            return super.onDown(e)
        }

        override  fun onShowPress(e:MotionEvent?) {
            LogUtil.show("===onShowPress=====","GestureListener")
            super.onShowPress(e)
        }

        // GestureDetector delivers this only after the double-tap timeout passes without a second
        // tap. A double tap therefore never also toggles playback, and isInvokeSingleClick can
        // block taps for a short time after one.
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            LogUtil.show("===onSingleTapConfirmed=====","GestureListener")
            val  m_this = weakReference.get()
            if (m_this != null&&m_this.isInvokeSingleClick) m_this.pauseOrResumeVideo()
            return super.onSingleTapConfirmed(e)
        }
        override fun onSingleTapUp(e:MotionEvent?):Boolean {
            val  m_this = weakReference.get()
            LogUtil.show("===onSingleTapUp=====","GestureListener")
            return super.onSingleTapUp(e)
        }

        // Locks vertical paging, blocks single-tap toggling, and schedules the timer task to run
        // after DURATION.
        override fun onDoubleTap(e:MotionEvent?):Boolean {
            LogUtil.show("===onDoubleTap=====","GestureListener")
            val  m_this = weakReference.get()
            if (m_this != null) {
                m_this.viewPagerLayoutManager.setIsCanScrollVertical(false)
                //防止双击点赞然而暂停了视频的行为
                m_this.isInvokeSingleClick=false
                m_this.multiClickTimer()
            }
            return super.onDoubleTap(e)
        }
        //双击手势中的DOWN、MOVE、UP事件都会回调
        override  fun onDoubleTapEvent(e:MotionEvent?):Boolean {
            LogUtil.show("===onDoubleTapEvent=====","GestureListener")
            return super.onDoubleTapEvent(e)
        }
    }

    /**
     * Checks whether the COUNTS taps in mHits fall within DURATION, and if so floats a heart from
     * the touch point. The array copy shifts every entry one slot left, dropping the oldest, and
     * the current time goes into the last slot.
     */
    private fun continuousClick(event: MotionEvent?, root_view: RelativeLayout, info: DataInfoBean, dianzan_text_part: TextView) {
        //连续点击 点击判断
        //src 拷贝的源数组
        //srcPos 从源数组的那个位置开始拷贝.
        //dst 目标数组
        //dstPos 从目标数组的那个位置开始写数据
        //length 拷贝的元素的个数
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        //SystemClock类中的uptimeMillis()方法  开机到现在的毫秒数（不含深度睡眠时间）
        //实现双击方法
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        // With COUNTS = 2, mHits[0] is the previous tap. For example, a previous tap at 10,000 ms
        // and the current one at 10,300 ms gives 10,000 >= 9,800, so it counts as a double tap.
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            LogUtil.show("=======连续点击屏幕" + COUNTS + "次===", "multiClick")
            LogUtil.show("=======连续点击屏幕" + COUNTS + "次===", "multiClick")
            /**
             * 多次点击后干的事情
             */
            if (!isNoLoginToLogin(mContext)) return
            // A 300×300 px heart is placed so that its horizontal centre sits on the touch x and
            // its bottom edge on the touch y (left = x − 150, top = y − 300). It then pops from 2×
            // to 0.9× while fading in to half opacity, settles at 1× around 150 ms, and from 400
            // ms rises 600 px while fading out and growing to 3×.
            val img = ImageView(mContext)
            val params = RelativeLayout.LayoutParams(300, 300)
            //获取触摸的x
            val x = event?.x
            val y = event?.y
            //设置ImageView的左x
            params.leftMargin = (x!! - 150).toInt()
            //设置ImageView的上y
            params.topMargin = (y!! - 300).toInt()
            //设置图片
            img.setImageDrawable(resources.getDrawable(R.drawable.xihuan_2))
            //设置参数
            img.layoutParams = params
            //初始化透明度
            img.alpha = 0.5f
            //把爱心ImageView加到Root里面去
            root_view.addView(img)
            //使用开源框架
            ViewAnimator.animate(img)
                    .scaleX(2f, 0.9f)
                    .duration(100)
                    .startDelay(0)
                    .interpolator(LinearInterpolator())
                    .andAnimate(img)
                    .scaleY(2f, 0.9f)
                    .duration(100)
                    .startDelay(0)
                    .interpolator(LinearInterpolator())
                    .andAnimate(img)
                    .rotation(num[Random().nextInt(4)])
                    .duration(0)
                    .startDelay(0)
                    .interpolator(LinearInterpolator())
                    .andAnimate(img)
                    .alpha(0.0f, 0.5f)
                    .duration(100)
                    .startDelay(0)
                    .interpolator(LinearInterpolator())
                    .andAnimate(img)
                    .scaleX(0.9f, 1.0f)
                    .duration(50)
                    .startDelay(150)
                    .interpolator(LinearInterpolator())
                    .andAnimate(img)
                    .scaleY(0.9f, 1.0f)
                    .duration(50)
                    .startDelay(150)
                    .interpolator(LinearInterpolator())
                    .andAnimate(img)
                    .translationY(0f, -600f)
                    .duration(800)
                    .startDelay(400)
                    .interpolator(LinearInterpolator())
                    .andAnimate(img)
                    .alpha(0.5f, 0.0f)
                    .duration(300)
                    .startDelay(400)
                    .interpolator(LinearInterpolator())
                    .andAnimate(img)
                    .scaleX(1.0f, 3.0f)
                    .duration(700)
                    .startDelay(400)
                    .interpolator(LinearInterpolator())
                    .andAnimate(img)
                    .scaleY(1.0f, 3.0f)
                    .duration(700)
                    .startDelay(400)
                    .interpolator(LinearInterpolator())
                    .onStart { viewPagerLayoutManager.setIsCanScrollVertical(false) }
                    .onStop {
                        // Paging is allowed again and the heart view is removed only when the
                        // animation ends. Until then, the page cannot be scrolled away from under
                        // the animation.
                        viewPagerLayoutManager.setIsCanScrollVertical(true)
                        root_view.removeViewInLayout(img)
                    }
                    .start()
        }
    }

    /**
     * A java.util.Timer cannot accept new tasks after cancel, so a fresh Timer is created. Each
     * new double tap also drops the pending task and restarts the DURATION wait.
     */
    private fun multiClickTimer() {
        timer.cancel()
        timer = Timer()
        timer.schedule(VideoPlayFragmentMultiClickTimerTimerTaskClosure(this), DURATION)
    }
    /**
     * Cleared by onDoubleTap. While it is false, onSingleTapConfirmed does not pause or resume the
     * video.
     */
    internal var isInvokeSingleClick =true
    //timer
    private  var timer = Timer()
    /**
     * A Handler bound to the main looper, so work posted to it runs on the UI thread rather than
     * on a Timer thread.
     */
    object TimerHandler:Handler(Looper.getMainLooper());
    /**
     * Cancels each animation, the note layout and the player's loading animation that are still
     * set, then nulls all the handles. Calling it twice is harmless, because the second call finds
     * nothing to cancel.
     */
    private fun releaseAnim() {
        if (viewAnimatorRotation != null) viewAnimatorRotation!!.cancel()
        if (viewAnimMusic1 != null) viewAnimMusic1!!.cancel()
        if (viewAnimMusic2 != null) viewAnimMusic2!!.cancel()
        if (viewAnimMusic3 != null) viewAnimMusic3!!.cancel()
        if (musicNoteLayout != null)musicNoteLayout!!.cancel()
        if (myVodPlayer != null) myVodPlayer!!.stopLoadingAnim()
        viewAnimatorRotation = null
        viewAnimMusic1 = null
        viewAnimMusic2 = null
        viewAnimMusic3 = null
        myVodPlayer = null
        musicNoteLayout = null
    }
}
