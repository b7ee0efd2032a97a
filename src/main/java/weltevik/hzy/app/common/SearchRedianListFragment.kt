/*
 * Fragment showing a ranked list of hot items or topics, with the layout chosen by entryType from
 * its arguments. Setup can wait until the fragment becomes visible: onCreateView or
 * setUserVisibleHint then calls initRootLayout. requestData fills the shared mListKind with eight
 * locally built items and refreshes the adapter. initViewData can merge a paged server response
 * into the same list. Tapping a row posts a RedianHuatiInfoEvent on the event bus.
 */
package weltevik.hzy.app.common

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.common_item_search_huati_list.view.*
import kotlinx.android.synthetic.main.common_item_search_redian_list.view.*

import weltevik.hzy.app.R

class SearchRedianListFragment : BaseFragment() {

    /**
     * Defaults to true, so a fragment built without arguments still waits until it is visible
     * before setting up its root.
     */
    private var isDelayLoad = true
    /**
     * Picks both the row layout and the generated texts. It stays 0 (ENTRY_TYPE_NORMAL) when no
     * arguments are set.
     */
    internal var entryType = 0


    override fun getEmptyLayout(): View {
        return mView!!.root_layout
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            isDelayLoad = bundle.getBoolean("isDelayLoad")
            entryType = bundle.getInt("entryType")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        // With delayed loading, root setup runs here only if the fragment is already visible;
        // otherwise setUserVisibleHint handles it later.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }

        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before the view exists, so nothing happens until then.
        // isInitRoot stops a repeated visible hint from initializing the root twice.
        if (!isInitView()) {
            return
        }

        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }


    private var mAdapterKind: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mListKind = arrayListOf<DataInfoBean>()

    override fun initView(view: View) {
        // The third argument is true only for ENTRY_TYPE_NORMAL.
        ViewUtil.initSrlRecycler(
                view.srl, view.recycler_view,
                entryType == ENTRY_TYPE_NORMAL)

        mAdapterKind = initMainKindRecyclerAdapter(view.recycler_view, mListKind)


        // Pull-to-refresh resets paging to page 1, while load-more leaves the page number as it
        // is.
        view.srl.setOnRefreshListener {
            requestData(true)
        }

        view.srl.setOnLoadmoreListener {
            requestData(false)
        }

    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            setPageNum(1)
        }

        // Whatever isFirst is, the list is replaced by items i = 0..7. Each gets the hot-list or
        // topic label followed by i + 1, so the texts run from 1 to 8. All share one photo and one
        // count text chosen by entryType.
        mListKind.clear()
        for (i in 0..7) {
            val bean = DataInfoBean()
            bean.content = "${if (entryType == ENTRY_TYPE_APPBAR_BOT_REDIAN) {
                "热点"
            } else {
                "#话题"
            }}${i + 1}"
            bean.photo = "http://cdn.example/webStorage/web_16171849494892318.png"
            bean.commentNum = if (entryType == ENTRY_TYPE_APPBAR_BOT_REDIAN) {
                // 热点
                "944.2w"
            } else {
                "1421人参与"
            }
            mListKind.add(bean)
        }
        mAdapterKind?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(mContext, this, mView!!.srl)
        return
    }

    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // A response for page 0 or 1 is treated as the first page, and the page counter advances
        // on every response.
        val isFirst = data.pageNum <= 1
        setPageNum(getPageNum() + 1)
        setLastPage(data.isIsLastPage)
        mView!!.srl.setEnableLoadmore(!isLastPage())


        if (isFirst) {
            mListKind.clear()
        }
        // Taken after any clearing, so a later page appends after existing rows. For example, 8
        // rows plus 8 new ones gives notifyItemRangeInserted(8, 8).
        val oldSize: Int = mListKind.size
        mListKind.addAll(data.list)
        if (isFirst) {
            mAdapterKind?.notifyDataSetChanged()
        } else {
            mAdapterKind?.notifyItemRangeInserted(oldSize, data.list.size)
        }


        if (mListKind.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView,
                                            list: ArrayList<DataInfoBean>):
            BaseRecyclerAdapter<DataInfoBean> {
        // Corner radius for the topic thumbnails, converted from 6 dp to pixels.
        val dp10 = AppUtil.dp2px(6f)
        recyclerView.clipToPadding = false

        this.hashCode().toString()
        // Only ENTRY_TYPE_APPBAR_BOT_REDIAN gets the hot-list row; ENTRY_TYPE_NORMAL and
        // ENTRY_TYPE_APPBAR_BOT_HUATI both use the topic row.
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
                if (entryType == ENTRY_TYPE_APPBAR_BOT_REDIAN) {
                    R.layout.common_item_search_redian_list
                } else {
                    R.layout.common_item_search_huati_list
                },
                list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder2: RecyclerView.ViewHolder, position2: Int) {
                if (holder2 is MainViewHolder) {
                    val holder = holder2
                    val itemView = holder.itemView


                    val bean = list[position2]
                    if (entryType == ENTRY_TYPE_APPBAR_BOT_REDIAN) {
                        // Positions 0, 1 and 2 are drawn in red and the rest in gray. The rank
                        // shown is position + 1, so position 0 reads 1.
                        itemView.position_text_redian.setTextColor(
                                if (position2 <= 2) {
                                    itemView.resources.getColor(R.color.red_ff4457)
                                } else {
                                    itemView.resources.getColor(R.color.gray_82)
                                })
                        itemView.position_text_redian.text = "${position2 + 1}"
                        itemView.text_item_redian.text = bean.content
                        itemView.redu_text_redian.text = bean.commentNum
                    } else {
                        itemView.position_text_huati.setTextColor(
                                if (position2 <= 2) {
                                    itemView.resources.getColor(R.color.red_ff4457)
                                } else {
                                    itemView.resources.getColor(R.color.gray_82)
                                })
                        itemView.position_text_huati.text = "${position2 + 1}"
                        // Only the topic row loads an image, rounded with the dp10 radius computed
                        // above.
                        itemView.img_tip_huati.setImageURLRound(bean.photo,dp10)
                        itemView.text_item_huati.text = bean.content
                        itemView.redu_text_huati.text = bean.commentNum
                    }
                }
            }

        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(i, holder)
            }
            override fun onItemClickListener(position: Int,
                                             holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }

                // Reads from the same list the adapter renders and hands the item to event-bus
                // subscribers. The fast-click guard above drops rapid repeat taps.
                val bean = list[position]
                EventBusUtil.post(RedianHuatiInfoEvent().apply {
                    info = bean
                })

            }
        })


        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator =
                recyclerView.itemAnimator
        // A zero change duration makes rebinds from notifyDataSetChanged appear without the change
        // animation.
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter




        return adapter
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Stores both options under the keys onCreate reads back, so renaming a key means changing
         * both places.
         */
        fun newInstance(entryType: Int, isDelayLoad: Boolean = true):
                SearchRedianListFragment {
            val fragment = SearchRedianListFragment()
            val bundle = Bundle()
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }

        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_APPBAR_BOT_REDIAN = 1
        const val ENTRY_TYPE_APPBAR_BOT_HUATI = 2
    }

    /**
     * Event payload posted on item click; info holds the tapped DataInfoBean.
     */
    class RedianHuatiInfoEvent {
        var info: DataInfoBean? = null
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }
}
