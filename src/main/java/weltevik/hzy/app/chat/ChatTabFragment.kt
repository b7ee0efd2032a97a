package weltevik.hzy.app.chat

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.requestSimpleNotifyList
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R

/*消息列表*/
class ChatTabFragment : BaseFragment() {

    private var isFirstResume = true
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    companion object {
        const val ENTRY_TYPE_DIANZAN = 0     //点赞
        const val ENTRY_TYPE_GUANZHU = 1     //关注
        const val ENTRY_TYPE_PINGLUN = 2     //评论
        const val ENTRY_TYPE_WULIU = 3        //物流
        const val ENTRY_TYPE_XITONG = 4       //系统通知（会话列表的“系统通知”）

        fun newInstance(entryType: Int = ENTRY_TYPE_DIANZAN): ChatTabFragment  {
            val fragment = ChatTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    //聊天部分
    private var entryType = 0               //0点赞  //1关注   //2评论    //3物流

    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<ChatFragment>()
    private var mAdapterKind: BaseRecyclerAdapter<SimpleNotifyInfoBean>? = null
    private val mListKind = ArrayList<SimpleNotifyInfoBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_chat_tab
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //首先判断视图是否已经初始化完毕，未初始化完毕则直接返回
        if (!isInitView) return
        //如果用户可见，即切换到此Fragment
        if (isUserVisible) {
            if (!isInitRoot) {
                initRootLayout()
            } else { //已初始化完毕则刷新数据
                requestData()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) return
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        //顶部留出状态栏高度
        val mToolbar = mView.findViewById<View>(R.id.view_temp)
        viewSetLayoutParamsMarginLinear(mToolbar, 0, AppUtil.getStatusHeight(mContext!!), 0, 0)

        //初始化列表类型
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapterKind = initMainKindRecyclerAdapter(recyclerView, mListKind)

        //设置下滑高度按理中间的linearlayout高度相同，重新设置toolbar高度与中间layout一致
        val linearTop = mView.findViewById<LinearLayout>(R.id.layout_top)
        linearTop.post {
            val toolbar = mView.findViewById<MyToolbar>(R.id.toolbar)
            viewSetLayoutParamsWh(toolbar, ViewGroup.LayoutParams.MATCH_PARENT, linearTop.height)
        }
        //首先处理appbarLayout滑动与srl滑动冲突问题
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val mAppBarLayout: AppBarLayout = mView.findViewById(R.id.appBarLayout)
        ViewUtil.initCoordinatorRecycler(srl, mAppBarLayout, true, false)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).let {
            it.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requestData()
                    mList[0].requestData()
                }
            })
        }

        //好友添加
        mView.findViewById<TextViewApp>(R.id.add_haoyou_text).setOnClickListener {
            AppUtil.isFastClick()
        }
    }

    override fun initData() {
        requestData()
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }

    private fun getListKind(): ArrayList<SimpleNotifyInfoBean> {
        val list = ArrayList<SimpleNotifyInfoBean>()
        val ss = arrayOf("点赞", "关注", "评论", "物流")
        val integers = arrayOf(R.drawable.xx_dz, R.drawable.xx_dz, R.drawable.xx_dz, R.drawable.xx_dz)
        val integers1 = arrayOf(0, 1, 2, 3)
        for (i in ss.indices) {
            val bean = SimpleNotifyInfoBean()
            bean.title = ss[i]
            bean.imgResources = integers[i]
            bean.type = integers1[i]
            list.add(bean)
        }
        return list
    }

    private fun requestData() {
        mListKind.clear()
        mListKind.addAll(getListKind())
        mAdapterKind?.notifyDataSetChanged()
        requestSimpleNotifyList(mContext, this)
    }

    override fun getSimpleNotifyList(t: BaseResponse<List<SimpleNotifyInfoBean>>?, errorInfo: String?) {
        t?.data?.forEach { info -> mListKind.find { it.type == info.type }?.notReadNum = info.notReadNum }
        mAdapterKind?.notifyDataSetChanged()
    }

    private fun initViewpager() {
        mList.clear()
        val fragment1 = ChatFragment.newInstance()
        mList.add(fragment1)
        mView.findViewById<ViewPager>(R.id.viewpager)!!.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager)!!.adapter = mAdapter
    }
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<SimpleNotifyInfoBean>)
            : BaseRecyclerAdapter<SimpleNotifyInfoBean> {
        //消息类型菜单
        val adapter = object : BaseRecyclerAdapter<SimpleNotifyInfoBean>(R.layout.chat_item_kind_type_notify, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.apply {
                        findViewById<ImageView>(R.id.kind_img).setBackgroundResource(bean.imgResources)
                        findViewById<TextViewApp>(R.id.kind_text).text = bean.title
                        findViewById<TextViewApp>(R.id.not_read_text_message).visibility = if(bean.notReadNum > 0) View.VISIBLE else View.INVISIBLE
                        findViewById<TextViewApp>(R.id.not_read_text_message).text = "${bean.notReadNum}"
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                NotifyListActivity.newInstance(mContext, bean.type, bean.title ?: "")
            }
        })

        val manager = GridLayoutManager(mContext!!, 4)
        manager.orientation = GridLayoutManager.VERTICAL

        val itemAnimator = recyclerView.itemAnimator!!
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }
}
