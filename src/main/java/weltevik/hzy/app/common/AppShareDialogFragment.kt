/*
 * Shows a share dialog with a grid of share targets and, when a friend list is supplied, a
 * horizontal row of friends. newInstance stores the entry type, column count and cancelability in
 * the arguments, and posts the DataInfoBean and friends as a sticky ShareInfoEvent that eventInfo
 * copies into fields. initView then builds the target list through getShareData, which reads info,
 * so the event must arrive before the view is built. A tap on a target runs clickItem, which fills
 * in any missing title, content and link, lets the entry type overwrite them from info, and then
 * shares, copies or hands custom types to mOnDismissListener before dismissing.
 */
package weltevik.hzy.app.common

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ShareBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder

import hzy.app.networklibrary.util.shareContent
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.R
import weltevik.hzy.app.mine.UserInfoActivity

class AppShareDialogFragment : BaseDialogFragment() {
    /**
     * Chooses both the optional collect item in getShareData and how clickItem rebuilds the share
     * text, matched against the ENTRY_TYPE_ constants.
     */
    private var entryType = 0//进入类型
    /**
     * Set only through eventInfo. It stays null when newInstance got a null info, so the collect
     * item is left out and custom types close the dialog without calling the listener.
     */
    private var info: DataInfoBean? = null
    /**
     * When null, initView skips the friend row and mAdapterFriend stays null.
     */
    private var mListFriend: ArrayList<PersonInfoBean>? = null

    private var isCancel = true//是否可取消
    /**
     * Column count of the share grid. newInstance always writes it to the arguments (default 4),
     * so this 6 applies only when there are no arguments.
     */
    private var spanCount = 6//item列表个数
    private var mAdapter: BaseRecyclerAdapter<ShareBean>? = null
    private var mAdapterFriend: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Share fields default to empty strings so clickItem can test isEmpty to pick fallbacks;
     * setShareHtml maps nulls to empty for the same reason.
     */
    private var titleText: String = ""
    private var htmlUrl: String = ""
    private var imageUrl: String = ""
    private var contentText: String = ""


    override fun getEmptyLayout(): View
        = mView.findViewById(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 and getBoolean returns false for missing keys, so arguments
            // without these keys would give spanCount 0 and a dialog that cannot be cancelled.
            spanCount = it.getInt("spanCount")
            entryType = it.getInt("entryType")
            isCancel = it.getBoolean("isCancel")
        }
    }

    /**
     * 传入html分享需要的内容
     */
    fun setShareHtml(htmlUrl: String?, titleText: String?, contentText: String?, imageUrl: String?) {
        this.htmlUrl = htmlUrl ?: ""
        this.titleText = titleText ?: ""
        this.contentText = contentText ?: ""
        this.imageUrl = imageUrl ?: ""
    }


    /**
     * Runs on the main thread. Because the event is sticky, the fragment gets the data newInstance
     * posted before the fragment subscribed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShareInfoEvent) {
        info = event.info
        mListFriend = event.mListFriend
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // Builds the layout once the fragment becomes visible; isInitRoot keeps a later visibility
        // change from building it again.
        if (isUserVisible && !isInitRoot) {//可见&并且没有调用过init初始化方法
            initRootLayout()
            initData()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds the root and data here as well, so the dialog is filled even if setUserVisibleHint
     * never reports visibility.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        // Outside taps and the back key both follow isCancel.
        dialog.setCanceledOnTouchOutside(isCancel)
        //不可取消时拦截返回键
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        //关闭
        mView.findViewById<ImageButton>(R.id.cancel_img).setOnClickListener { dismiss() }
        mView.findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener {
            dismiss()
        }
        // Clearing before adding stops the grid from repeating entries if initView runs again on
        // the same instance.
        mList.clear()
        mList.addAll(getShareData())
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // No friend adapter is made when mListFriend is null, so recycler_view_friend stays empty.
        mListFriend?.let {
            mAdapterFriend = initMainFriendRecyclerAdapter(mView.findViewById(R.id.recycler_view_friend), it)
        }
    }

    private val mList = ArrayList<ShareBean>()

    /**
     * Returns the three fixed targets in the order QQ (4), WeChat (3), Moments (2). For example,
     * with info set and entryType 6, a fourth item of type 7 is added and labelled from
     * info.isCollect.
     */
    private fun getShareData(): ArrayList<ShareBean> {
        val list = ArrayList<ShareBean>()


        val shareBean = ShareBean()//qq
        shareBean.type = 4
        shareBean.imgResource = R.drawable.sy_tc_fx_qq
        shareBean.text = "QQ"
        list.add(shareBean)

        val shareBeanWX = ShareBean()//微信
        shareBeanWX.type = 3
        shareBeanWX.imgResource = R.drawable.sy_tc_fx_wx
        shareBeanWX.text = "微信"
        list.add(shareBeanWX)

        val shareBeanWXFriend = ShareBean()//微信朋友圈
        shareBeanWXFriend.type = 2
        shareBeanWXFriend.imgResource = R.drawable.sy_tc_fx_pyq
        shareBeanWXFriend.text = "朋友圈"
        list.add(shareBeanWXFriend)



        info?.let {
            if (entryType == ENTRY_TYPE_VOD) {//视频的收藏（type 7 由打开分享框的页面处理）
                val shareBeanCollect = ShareBean()
                shareBeanCollect.type = 7
                shareBeanCollect.imgResource = R.drawable.collect_zixun_selector
                // Any non-zero isCollect counts as collected, so the label offers to cancel the
                // collection.
                shareBeanCollect.text = if (it.isCollect != 0) "取消收藏" else "收藏"
                list.add(shareBeanCollect)
            }
        }


        return list
    }


    override fun onStart() {
        // Clears sticky events on every start so this dialog's ShareInfoEvent is not delivered
        // again to a later dialog.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the layout's natural
        // height, which setDialogHeight then applies to the dialog.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    override fun retry() {
        super.retry()
    }

    /**
     * 点击item
     */
    private fun clickItem(type: Int) {
        //获取分享的标题
        if (titleText.isEmpty()) {
            // Each fallback is written back to its field, so once filled it stays in place for
            // later taps on the same dialog.
            titleText = getString(R.string.app_name)
        }
        //获取分享的内容
        if (contentText.isEmpty()) {
            contentText = getString(R.string.app_name)
        }

        //获取分享的html
        if (htmlUrl.isEmpty()) {
            // The fixed download page becomes the link only when neither setShareHtml nor an entry
            // type supplied one.
            htmlUrl = "http://www.app-download.example/yb_download.html"
        }

        // Entry types 1 and 2 overwrite the values from setShareHtml with data from info; the
        // other types keep those values. If info is null, nothing is overwritten.
        when (entryType) {
            ENTRY_TYPE_ZIXUN -> {
                info?.let { info ->
                    titleText = if (info.title.isNullOrEmpty()) {
                        "云资讯"
                    } else {
                        info.title!!
                    }
                    contentText = if (info.content.isNullOrEmpty()) {
                        "云资讯"
                    } else {
                        // The content holds HTML, so it is converted to plain text before sharing.
                        Html.fromHtml(info.content).toString()
                    }
                    // Only the first real photo becomes the image; with no photos, imageUrl keeps
                    // its earlier value.
                    val listPhoto = AppUtil.getPhotoRealList(info.photo)
                    if (listPhoto.isNotEmpty()) {
                        imageUrl = listPhoto[0]
                    }
                    // The link is url_base_format filled with the page path, an empty middle
                    // argument and the item id.
                    htmlUrl = getString(R.string.url_base_format,
                            getString(R.string.zixun_html),
                            "",
                            info.id.toString())
                }
            }
            ENTRY_TYPE_BOLIYUNSHANG -> {
                info?.let { info ->//企业信息
                    titleText = "玻璃云商"
                    // Example: brand A, maker B, and province, city, county and address P, C, D, X
                    // give three lines: 品牌：A, 厂家：B, 地址：PCDX.
                    contentText = "品牌：${info.enterpriseInfo.brandName}"+
                            "\n厂家：${info.enterpriseInfo.name}" +
                            "\n地址：${info.province}${info.city}${info.county}${info.address}"

                    imageUrl = info.enterpriseInfo.logo ?: ""
                    htmlUrl = getString(R.string.url_base_format,
                            getString(R.string.boliyunshang_html),
                            "",
                            info.id.toString())
                }
            }
            ENTRY_TYPE_CAILIAO -> {
            }
            ENTRY_TYPE_YUNYINGYONG -> {
            }
            ENTRY_TYPE_VOD -> {//VOD
            }
            ENTRY_TYPE_SHEBEI -> {
            }
        }

        // Types 2 to 6 go to the matching SHARE_MEDIA platform and type 8 copies the link; each of
        // them closes the dialog afterwards. Any other type, including 7, goes with info to
        // mOnDismissListener.
        when (type) {
            4 -> {//QQ
                mContext.shareContent(SHARE_MEDIA.QQ, htmlUrl, titleText, contentText, imageUrl)
                dismiss()
            }
            3 -> {//微信
                mContext.shareContent(SHARE_MEDIA.WEIXIN, htmlUrl, titleText, contentText, imageUrl)
                dismiss()
            }
            2 -> {//微信朋友圈
                mContext.shareContent(SHARE_MEDIA.WEIXIN_CIRCLE, htmlUrl, contentText, titleText, imageUrl)
                dismiss()
            }
            5 -> {//QQ空间
                mContext.shareContent(SHARE_MEDIA.QZONE, htmlUrl, titleText, contentText, imageUrl)
                dismiss()
            }
            6 -> {//微博
                mContext.shareContent(SHARE_MEDIA.SINA, htmlUrl, titleText, contentText, imageUrl)
                dismiss()
            }
            8 -> {//复制链接
                AppUtil.copy(mContext, htmlUrl, "已复制")
                dismiss()
            }
            else -> {//自定义
                // Without info the custom action is dropped and the dialog only closes.
                info?.let {

                    mOnDismissListener?.onConfirmClick(type, it)
                }
                dismiss()
            }
        }
    }

    /**
     * 初始化分享类型列表
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<ShareBean>): BaseRecyclerAdapter<ShareBean> {
        // Each cell shows the bean's icon and label from common_item_share_app.
        val adapter = object : BaseRecyclerAdapter<ShareBean>(R.layout.common_item_share_app, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    val view = holder.itemView
                    view.findViewById<ImageView>(R.id.share_img).setImageResource(bean.imgResource)
                    view.findViewById<TextViewApp>(R.id.share_text).text = bean.text
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // isFastClick drops quick repeat taps so a single share is not started twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                val shareBean = list[position]
                clickItem(shareBean.type)
            }

        })
        // A vertical grid with spanCount columns; for example, four targets with spanCount 4 fill
        // one row.
        val layoutManager = GridLayoutManager(mContext, spanCount)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val animator = recyclerView.itemAnimator
        // 禁用 刷新动画
        animator.changeDuration = 0
        recyclerView.layoutManager = layoutManager//列表管理者
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 初始化好友
     */
    private fun initMainFriendRecyclerAdapter(recyclerView: RecyclerView, mListFriend: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.common_item_share_friend, mListFriend) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = mListFriend[position]
                    val view = holder.itemView
                    // A bean with a non-zero isShowMoreFriend is a "more" entry that shows a fixed
                    // icon and label instead of a person.
                    if (bean.isShowMoreFriend != 0) {
                        view.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).setHeadIcon(R.drawable.sy_tc_fx_gdhy)
                        view.findViewById<TextViewApp>(R.id.name_text).text = "更多"

                    } else {
                        view.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).setHeadIcon(bean.getHeadIcon())

                        view.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = mListFriend[position]
                if (bean.isShowMoreFriend != 0) {//更多好友入口
                    mContext.showToast("查看更多好友")
                } else {
                    // Opens the tapped friend's profile; the dialog closes in both branches.
                    UserInfoActivity.newInstance(mContext, bean.getUserId())
                }
                dismiss()
            }

        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val animator = recyclerView.itemAnimator
        // 禁用 刷新动画
        animator.changeDuration = 0
        recyclerView.layoutManager = layoutManager//列表管理者
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initData() {


    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_share_app
    }

    /**
     * Carries the data in the sticky event. Both fields may be null, and newInstance posts the
     * event only when info is non-null.
     */
    class ShareInfoEvent {
        var info: DataInfoBean? = null
        var mListFriend: ArrayList<PersonInfoBean>? = null//好友列表
    }

    companion object {
        const val ENTRY_TYPE_SHARE_NORMAL = 0
        const val ENTRY_TYPE_ZIXUN = 1//资讯分享
        const val ENTRY_TYPE_BOLIYUNSHANG = 2//玻璃云商分享
        const val ENTRY_TYPE_SHEBEI = 3//设备分享
        const val ENTRY_TYPE_CAILIAO = 4//材料分享
        const val ENTRY_TYPE_YUNYINGYONG = 5//运营分享
        const val ENTRY_TYPE_VOD = 6//VOD分享

        /**
         * Posts info before it returns, so the event is already waiting when the fragment
         * subscribes, and stores the other settings in the arguments that onCreate reads back. A
         * null info posts nothing.
         */
        fun newInstance(entryType: Int, info: DataInfoBean?, mListFriend: ArrayList<PersonInfoBean>? = null, spanCount: Int = 4, isCancel: Boolean = true): AppShareDialogFragment {
            info?.let {
                val param = ShareInfoEvent()
                param.info = info
                param.mListFriend = mListFriend
                EventBusUtil.postSticky(param)
            }
            val fragment = AppShareDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)//传入是否可取消
            args.putInt("entryType", entryType)//传入类型
            args.putInt("spanCount", spanCount)
            fragment.arguments = args
            return fragment
        }
    }
}
