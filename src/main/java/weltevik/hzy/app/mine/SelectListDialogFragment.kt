/*
 * Shows a cancelable or modal dialog that lists KindInfoBean items and lets the user pick from
 * them. The list does not travel in the arguments: newInstance posts it as a sticky EventBus
 * event, eventInfo stores it, and onStart then clears all sticky events. In the
 * ENTRY_TYPE_CHANGSHANG_FENLEI mode only one item can be selected, and parent headings are shown.
 * The other mode lets each item be toggled on and off. Selections are written into each bean's
 * isSelectBase, in the same ArrayList the caller passed in. On confirm, the listener receives only
 * entryType, so the caller reads the selections from its own list.
 */
package weltevik.hzy.app.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.R

class SelectListDialogFragment : BaseDialogFragment() {

    companion object {
        // 可多选
        const val ENTRY_TYPE_JINGYINGSHEBEI = 0

        // 单选，并显示父级标题
        const val ENTRY_TYPE_CHANGSHANG_FENLEI = 1

        /**
         * Posts the list first, then builds the fragment with the title, entryType and isCancel
         * values in its arguments bundle.
         */
        fun newInstance(
            list: ArrayList<KindInfoBean>,
            title: String,
            entryType: Int,
            isCancel: Boolean = true
        ): SelectListDialogFragment {
            val event = SelectListEvent()
            event.list = list
            // A sticky event is kept by EventBus, so a subscriber that registers after this post
            // still receives it.
            EventBusUtil.postSticky(event)
            val dialogFragment = SelectListDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_select_list
    }

    internal var entryType: Int = 0
    private var list: ArrayList<KindInfoBean>? = null
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    private var isCancel = true
    private var title = ""

    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // getBoolean returns false when the key is absent, but newInstance always puts the
            // key, with a default of true.
            this.isCancel = arguments.getBoolean("isCancel")
            this.entryType = arguments.getInt("entryType")
            this.title = arguments.getString("title")
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SelectListEvent) {
        this.list = event.list
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog!!.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so the back key only closes the dialog when
        // isCancel is true.
        dialog!!.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        mView.findViewById<TextViewApp>(R.id.title_text).text = this.title
        mView.findViewById<ImageButton>(R.id.back_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The selections are not passed here; they are already stored in the beans'
            // isSelectBase flags.
            mOnDismissListener?.onConfirmClick(entryType)
            dismiss()
        }
        // The adapter is created only if the sticky event has delivered a list; otherwise the
        // recycler view gets no adapter.
        this.list?.let {
            mAdapterKind = initMainKindRecyclerAdapter(
                mView.findViewById<HeaderRecyclerView>(R.id.recycler_view),
                list!!
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // This clears every sticky event on the bus, not only SelectListEvent.
        EventBusUtil.removeAllSticky()
        // The height is four fifths of the display, for example 1600 px on a 2000 px display.
        setDialogHeight(AppUtil.getDisplayH() * 4 / 5)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    //=============================================主要页面 start================================================
    private fun initMainKindRecyclerAdapter(
        recyclerView: RecyclerView,
        kindList: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
        // 显示数据
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.mine_item_select_list,
            kindList
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun getItemViewType(position: Int): Int {
                return super.getItemViewType(position)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = kindList.get(position)
                    // A heading is shown on row 0 and wherever parentName differs from the
                    // previous row, so the list must be grouped by parent. For example, parents A,
                    // A, B give visible, gone, visible.
                    if (entryType == ENTRY_TYPE_CHANGSHANG_FENLEI) {
                        if (position == 0) {
                            itemView.findViewById<TextViewApp>(R.id.yijifenlei_text).visibility = View.VISIBLE
                        } else {
                            val lastBean = kindList.get(position - 1)
                            if (bean.parentName == lastBean.parentName) {
                                itemView.findViewById<TextViewApp>(R.id.yijifenlei_text).visibility = View.GONE
                            } else {
                                itemView.findViewById<TextViewApp>(R.id.yijifenlei_text).visibility = View.VISIBLE
                            }
                        }
                        itemView.findViewById<TextViewApp>(R.id.yijifenlei_text).text = bean.parentName
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.yijifenlei_text).visibility = View.GONE
                    }
                    itemView.findViewById<TextViewApp>(R.id.title_text_select).text = bean.name
                    itemView.findViewById<ImageView>(R.id.select_tip_img).isSelected = bean.isSelectBase
                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = kindList[position]
                if (entryType == ENTRY_TYPE_CHANGSHANG_FENLEI) {
                    // Tapping the row that is already selected returns early, so once an item is
                    // chosen, one item always stays selected.
                    if (bean.isSelectBase) {
                        return
                    }
                    kindList.forEach {
                        it.isSelectBase = false
                    }
                    bean.isSelectBase = true
                } else {
                    // In multi-select mode each tap flips only that bean.
                    bean.isSelectBase = !bean.isSelectBase
                }
                // A full refresh is needed because single-select mode can clear the flag on rows
                // other than the tapped one.
                mAdapter.notifyDataSetChanged()
            }
        })
        // 设置管理器
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        //添加分割线
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        val itemAnimator = recyclerView.itemAnimator
        // Setting the change duration to 0 makes rebound rows update without the change animation.
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    //=============================================主要页面 end================================================

    private fun initData() {

    }

    /**
     * Carries the list from newInstance to eventInfo through the sticky event.
     */
    class SelectListEvent {
        var list: ArrayList<KindInfoBean>? = null
    }
}
