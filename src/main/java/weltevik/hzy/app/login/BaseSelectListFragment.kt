/*
 * Shows a three-column grid of interest tags that the user taps to select, and opens MainActivity
 * once at least four are selected. requestData rebuilds the shared mListKind from a fixed array of
 * nine names, all with one image URL, and then refreshes the adapter. The adapter renders each
 * KindInfoBean by position, and its click handler flips the bean's isSelectBase flag. That flag is
 * the only selection state: both the grid's tick image and the confirm button's enabled state are
 * derived from it. The root layout is built lazily, only once the fragment is visible to the user.
 */
package weltevik.hzy.app.login

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R

class BaseSelectListFragment : BaseFragment() {
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    private var entryType = 0
    /**
     * This list is owned here and is the same instance the adapter reads by position, so every
     * change must be followed by a notify call.
     */
    private val mListKind = ArrayList<KindInfoBean>()
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            entryType = arguments.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // While hidden, the root layout is not built here; setUserVisibleHint builds it when the
        // page first becomes visible.
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so nothing is built until the
        // view has been initialised.
        if (!isInitView) {
            return
        }
        // isInitRoot keeps the root layout from being built a second time when the fragment
        // becomes visible again.
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.login_fragment_base_select_list
    }

    override fun initView(mView: View) {
        mAdapterKind = initMainKindRecyclerAdapter(mView.findViewById(R.id.recycler_view), mListKind)

        // isLoadMore is false because the tag list has no further pages to pull.
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            isLoadMore = false
        )
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestData(false)
            }
        })
        // The button starts disabled with the prompt text, and only the item click handler
        // re-enables it, once four or more tags are selected.
        mView.findViewById<TextViewApp>(R.id.confirm_text).isEnabled = false
        mView.findViewById<TextViewApp>(R.id.confirm_text).setText("至少选择4个兴趣标签")
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener{
            override         fun onClick(v: View?) {
                // Drops rapid repeat taps so MainActivity is not opened twice.
                if (AppUtil.isFastClick()){
                    return
                }
                MainActivity.newInstance(mContext)
            }
        })
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }


    /**
     * isFirst only resets the page counter to 1. The list is rebuilt on every call, so any refresh
     * discards the old beans together with their selection flags.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            setPageNum(1)
        }

        // Clearing before refilling keeps the list at exactly nine entries instead of growing on
        // each refresh.
        mListKind.clear()
        val mldata = arrayOf("养殖", "种植", "旅行", "彩妆", "食谱", "美发", "护肤", "时尚穿搭", "餐厅")

        mldata.forEach {
            val bean = KindInfoBean()
            bean.url =
                "http://storage.example/webStorage/web_16171849494892318.png"
            bean.name = it
            mListKind.add(bean)
        }
        mAdapterKind?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.findViewById(R.id.srl))
    }


    /**
     * Merges one page of results. A pageNum of 1 or less replaces the list, and a later page is
     * appended. For example, with 9 items held and a second page of 9, the call becomes
     * notifyItemRangeInserted(9, 9).
     */
    private fun initViewData(data: BasePageInfoBean<KindInfoBean>) {
        val isEmpty = data.pageNum <= 1
        setPageNum(getPageNum() + 1)
        setLastPage(data.isIsLastPage)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage())
        if (isEmpty) {
            mListKind.clear()
        }
        val size = mListKind.size
        mListKind.addAll(data.list)
        if (isEmpty) {
            mAdapterKind?.notifyDataSetChanged()
        } else {
            mAdapterKind?.notifyItemRangeInserted(size, data.list.size)
        }
        // The no-data view is shown only when the list is still empty after the merge.
        if (mListKind.isEmpty()) {
            showEmptyNoDataView()
        }
    }


    private fun initMainKindRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {

        recyclerView.isNestedScrollingEnabled = false
        // The sizes fit three columns across the screen. At 1080px wide and density 3, padBig is
        // 24px, giving an item width of (1080 − 48) / 3 = 344 and an image width of 344 − 2 × 12 =
        // 320.
        val padMiddle = AppUtil.dp2px(4f)
        val padSmall = AppUtil.dp2px(6f)
        val imgMiddle = AppUtil.dp2px(6f)

        val padBig = AppUtil.dp2px(8f)
        recyclerView.setPadding(padBig,padBig,padBig,padBig)
        val maxItemWidth = (AppUtil.getDisplayW() - padBig * 2) / 3
        val maxImgWidth = maxItemWidth - padMiddle * 2
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.login_item_select_base_aihao, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // The 4dp horizontal padding on each side matches the padMiddle × 2 subtracted
                    // from maxImgWidth, so the square image fills the item's inner width.
                    itemView.findViewById<LinearLayout>(R.id.select_root_layout).setPadding(
                        padMiddle, padSmall, padMiddle, padSmall
                    )
                    // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so only the width is
                    // fixed and the height follows the content.
                    viewSetLayoutParamsWh(
                        itemView.findViewById<LinearLayout>(R.id.select_root_layout), maxItemWidth, -2
                    )
                    viewSetLayoutParamsWh(
                        itemView.findViewById<FrameLayout>(R.id.img_select_layout), maxImgWidth, maxImgWidth
                    )
                    viewSetLayoutParamsWh(
                        itemView.findViewById<ImageView>(R.id.img_select), maxImgWidth, maxImgWidth
                    )
                    itemView.findViewById<ImageView>(R.id.img_select).setImageURLRound(
                        bean.url, imgMiddle, true, maxImgWidth, maxImgWidth
                    )
                    // The tick image's selected state mirrors the bean flag on every bind, so it
                    // stays correct when views are recycled.
                    itemView.findViewById<ImageView>(R.id.img_select_tip).isSelected = bean.isSelectBase
                    itemView.findViewById<TextViewApp>(R.id.text_select).setText(bean.name)
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            // The handler toggles the flag and rebinds all items, then recounts the selected tags.
            // With three selected, tapping a fourth enables the button and sets "完成". Tapping one
            // of those four again drops the count to three, which disables the button and restores
            // the prompt.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                bean.isSelectBase = !bean.isSelectBase
                mAdapter.notifyDataSetChanged()
                val selectList = list.filter {
                    it.isSelectBase
                }
                if (selectList.size >= 4) {
                    mView.findViewById<TextViewApp>(R.id.confirm_text).isEnabled = true
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text = "完成"
                } else {
                    mView.findViewById<TextViewApp>(R.id.confirm_text).isEnabled = false
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text = "至少选择4个兴趣标签"
                }
                mView.findViewById<TextViewApp>(R.id.confirm_text).setBackgroundResource(R.drawable.maincolor_big_bg_selector)
            }
        })
        // Three columns match the division by 3 used for maxItemWidth.
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        // A change duration of 0 stops the full notifyDataSetChanged on each tap from cross-fading
        // every item. The `!!` throws if the RecyclerView has no item animator.
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {

        /**
         * Stores entryType in the arguments bundle, where onCreate reads it back. Fragment
         * arguments are kept when the fragment is recreated.
         */
        fun newInstance(entryType: Int = 0): BaseSelectListFragment {
            val fragment = BaseSelectListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
