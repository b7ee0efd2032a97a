/*
 * Full-screen video player screen that hosts one VideoPlayFragment in a view pager. Callers go
 * through newInstance, which posts the request parameters as a sticky EventBus event and passes
 * only the entry type in the intent. initView sets up immersion, status-bar padding and the hidden
 * shoot button, then builds the pager. onDestroy calls Jzvd.releaseAllVideos.
 */
package weltevik.hzy.app.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.vodlibrary.custommedia.Jzvd
import kotlinx.android.synthetic.main.video_activity_video_play.*
import org.greenrobot.eventbus.EventBus
import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity

/**
 * 视频播放界面
 */
class VideoPlayFragmentActivity : AppBaseActivity() {

    companion object {

        fun newInstance(
            mContext: Context,
            entryType: Int,
            event: VodRequestParamsEvent
        ) {
            // Sticky posting keeps the event cached in EventBus, so a subscriber that registers
            // after this activity and its fragment are created can still receive it.
            EventBus.getDefault().postSticky(event)
            mContext.startActivity(
                Intent(
                    mContext,
                    VideoPlayFragmentActivity::class.java
                ).putExtra("entryType", entryType)
            )
        }
    }

    private var entryType = 0
    private lateinit var mFragment: VideoPlayFragment
    private val mList = ArrayList<VideoPlayFragment>()
    private lateinit var mAdapter: FragmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the value is already set when the base class's creation
        // steps run; it stays 0 when the extra is missing.
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun getEmptyLayout(): View = viewpager

    override fun getLayoutId(): Int = R.layout.video_activity_video_play

    override fun initView() {
        AppUtil.setFullScreenImmersion(
            immersionBar(),
            mContext,
            true,
            false,
            R.color.black,
            false
        )

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Top padding equal to the status bar height keeps the back button below the status bar in
        // full-screen mode.
        back_img_layout.setPadding(0, AppUtil.getStatusHeight(mContext), 0, 0)
        paishe_text.visibility = View.GONE
        paishe_text.setOnClickListener {
            AppUtil.isFastClick()
        }

        initData()
    }

    private fun initData() = initViewpager()

    private fun initViewpager() {
        mList.clear()
        mFragment = VideoPlayFragment.newInstance(entryType, true)
        mList.add(mFragment)
        // The limit equals the page count, here 1, so every page in the list is kept alive.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    private fun releaseVideo() {
        Jzvd.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseVideo()
    }

    /**********************数据请求参数************************/
    class VodRequestParamsEvent {
        var listInfo: ArrayList<DataInfoBean>? = null//要播放的数据
        var positionInfo = 0//点击是是第几个
        var entryType = 0//类型
        var userId = 0//用户ID
        var categoryId = 0//根据分类id
        var vodId = 0//根据视频Id
        var pageNum = 1//页数
        var isLastPage = true//最后一页
        var isLocalVod = false//是本地视频
        var eventType = ""//事件类型
    }
}
