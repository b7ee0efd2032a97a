/*
 * A screen for picking contacts, launched through newInstance, which also posts any existing
 * member ids as a sticky event before it starts. It hosts one ContactListFragment in a view pager.
 * The search box passes its keyword to that fragment. Chosen people are kept in mListPerson, which
 * is shown as a horizontal strip of avatars and exposed through listPerson. Whoever changes that
 * list must call notifyPersonDataSetChanged to refresh the strip and swap it with the search
 * layout. The confirm button posts the chosen list and selectType as a SelectListEvent, then
 * closes the screen.
 */
package weltevik.hzy.app.sort

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRelative
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import kotlinx.android.synthetic.main.sort_activity_select_person_list.*
import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.mine.UserInfoActivity
import weltevik.hzy.app.util.isNoLoginToLogin

/**
 *类描述： 选择联系人
 */
class SelectPersonListActivity : AppBaseActivity() {

    private lateinit var mAdapter: FragmentAdapter
    /**
     * Assigned in initViewpager at the end of initView; the search listeners reach it through
     * insertHistory, so they rely on that call having run first.
     */
    private lateinit var mFragment: ContactListFragment

    private var entryType = 0
    /**
     * Sent back inside SelectListEvent, so the receiver can tell creating a group from inviting or
     * @-mentioning.
     */
    internal var selectType = SELECT_TYPE_CREATE//选择类型=建群
    private var title = ""
    private var groupId = ""
    private val mList = ArrayList<ContactListFragment>()
    /**
     * The same instance backs the avatar adapter and the listPerson getter, so edits made through
     * listPerson show up in the strip after a notify.
     */
    private val mListPerson = ArrayList<PersonInfoBean>()
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null

    companion object {
        const val SELECT_TYPE_CREATE = 0//选择类型=建群
        const val SELECT_TYPE_INVITE = 1//选择类型=邀请人
        const val SELECT_TYPE_ATE = 2//选择类型= @

        /**
         * Nothing happens unless isNoLoginToLogin returns true; the member list, when given,
         * travels by event rather than as an intent extra.
         */
        fun newInstance(mContext: BaseActivity, title: String = "选择联系人", entryType: Int = 2, listMember: ArrayList<String>? = null, selectType: Int = 0, groupId: String = "") {
            if (mContext.isNoLoginToLogin()) {
                listMember?.run {
                    val event = ContactListFragment.GroupMemberListEvent()
                    event.listMember = listMember
                    // Posted sticky so it is still delivered to a subscriber that registers after
                    // this call, once the new activity and its fragment exist.
                    EventBusUtil.postSticky(event)
                }
                mContext.startActivity(Intent(mContext, SelectPersonListActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("entryType", entryType)
                    .putExtra("selectType", selectType)
                    .putExtra("groupId", groupId)
                )
            }
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.sort_activity_select_person_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so title, groupId and both types already hold
        // their passed values when the base class's onCreate runs.
        title = intent.getStringExtra("title")
        groupId = intent.getStringExtra("groupId")
        entryType = intent.getIntExtra("entryType", entryType)
        selectType = intent.getIntExtra("selectType", selectType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {

        layout_header.setTitle(title)
        // The back control is shown as the image only; the text variant is hidden and stripped of
        // drawables.
        layout_header.backText.visibility = View.GONE
        layout_header.backText.text = "取消"
        layout_header.backText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        layout_header.backImg.visibility = View.VISIBLE

        // The header's publish text becomes the confirm button: it wraps its content, has 12dp
        // horizontal padding and margins, and has dp2px(4f) vertical padding.
        layout_header.fabiaoText.run {
            visibility = View.VISIBLE
            text = "确定"
            viewSetLayoutParamsWh(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextColor(resources.getColor(R.color.white))
            setBackgroundResource(R.drawable.maincolor_bg_selector)
            val px12 = StringUtil.dp2px(12f)
            val px6 = StringUtil.dp2px(4f)
            setPadding(px12, px6, px12, px6)
            viewSetLayoutParamsMarginRelative(this, px12, 0, px12, 0)
        }

        // Rejects emoji and caps the keyword at 1000 characters.
        search_edit.filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000))
        (search_imgbtn as ImageButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                AppUtil.hideInput(mContext)
                insertHistory()
            }
        })

        search_edit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Returning false lets the EditText still handle the touch after setRect has
                // looked at it.
                setRect(this@SelectPersonListActivity, search_edit, event!!)
                return false
            }
        })
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Clearing the box runs a search with an empty keyword; the delete icon is
                // refreshed after every change.
                if (search_edit.text.length == 0) {
                    insertHistory()
                }
                setDrawable(this@SelectPersonListActivity, mContext, search_edit, R.drawable.ic_delete_gray)
            }
        })

        search_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(mContext)
                    insertHistory()
                }
                // Returning false leaves the default editor-action handling in place.
                return false
            }
        })
        search_parent_layout.visibility = View.GONE

        mAdapterPerson = initMainPhotoRecyclerAdapter(recycler_view, mListPerson)

        layout_header.fabiaoText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // An empty selection shows a toast and posts nothing.
                if (mListPerson.isEmpty()) {
                    mContext.showToast("请选择联系人")
                    return
                }
                val event = ContactListFragment.SelectListEvent()
                // The event carries the live mListPerson reference, and the screen finishes
                // straight after posting.
                event.list = mListPerson
                event.selectType = selectType
                EventBusUtil.post(event)
                finish()
            }
        })

        initViewpager()
        initData()
    }

    private fun insertHistory() {
        // This only pushes the current text to the fragment as its keyword and asks it to search
        // with true; no history is stored here.
        mFragment.setKeyWord(search_edit.text.toString())
        mFragment.requestSearchData(true)
    }

    // 显示搜索布局
    fun showSoft() {
        search_layout.visibility = View.VISIBLE
        recycler_view.visibility = View.INVISIBLE
        EditTextUtil.showSoft(mContext, search_edit)
    }

    /**
     * Returns the live list, not a copy.
     */
    val listPerson: ArrayList<PersonInfoBean> get() {
        return mListPerson
    }

    /**
     * With an empty selection, the search layout shows in place of the strip; otherwise the strip
     * replaces it. Call this after any change to listPerson.
     */
    fun notifyPersonDataSetChanged() {
        if (mListPerson.isEmpty()) {
            search_layout.visibility = View.VISIBLE
            recycler_view.visibility = View.INVISIBLE
        } else {
            search_layout.visibility = View.INVISIBLE
            recycler_view.visibility = View.VISIBLE
        }
        mAdapterPerson?.notifyDataSetChanged()
    }

    private fun initViewpager() {
        mList.clear()
        // Exactly one page, so offscreenPageLimit becomes 1 and the fragment is kept alive.
        mFragment = ContactListFragment.newInstance(entryType, groupId)
        mList.add(mFragment)
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.setAdapter(mAdapter)
    }

    /**
     * Builds the horizontal strip of 40dp circular avatars over the given list, which is the
     * shared selection list.
     */
    private fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val px40 = StringUtil.dp2px(40f)
        val px4 = StringUtil.dp2px(4f)
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.common_item_photo_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView

                    val data = list[position]
                    val ivTip = itemView.findViewById<ImageView>(R.id.vod_tip_img)
                    // The video tip icon from the shared item layout is hidden for contacts.
                    ivTip.visibility = View.INVISIBLE

                    val rootLayout = itemView.findViewById<FrameLayout>(R.id.image_root_layout)
                    viewSetLayoutParamsWh(rootLayout, px40, px40)

                    val image = itemView.findViewById<ImageView>(R.id.image)
                    image.setCircleImageUrl(data.headIcon)
                }
            }
        }
        // 点击事件 查看用户信息
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // Tapping an avatar opens that person's profile by userId.
                val data = list[position]
                UserInfoActivity.newInstance(mContext, data.userId)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val animator = recyclerView.itemAnimator
        // A change duration of 0 skips the change animation, so notifyDataSetChanged redraws the
        // avatars without a cross-fade.
        animator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initData() {}

}
