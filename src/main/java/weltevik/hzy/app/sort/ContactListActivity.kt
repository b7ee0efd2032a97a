/*
 * Hosts a searchable contact list: a header button that opens SearchActivity, a search field, and
 * a ViewPager holding one ContactListFragment. Title and entryType arrive as extras from
 * newInstance. Each search trigger (the search button, the keyboard search action, and clearing
 * the field) goes through insertHistory. insertHistory hands the current text to the fragment and
 * asks it to reload. The fragment is created in initViewpager at the end of initView, after the
 * listeners are attached, and those listeners fire only on later user input.
 */
package weltevik.hzy.app.sort

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.common.SearchActivity
import weltevik.hzy.app.util.isNoLoginToLogin

class ContactListActivity : AppBaseActivity() {

    companion object {

        /**
         * Starts the activity only when isNoLoginToLogin(mContext) returns true; entryType
         * defaults to 0.
         */
        fun newInstance(mContext: BaseActivity, title: String = "通讯录", entryType: Int = 0) {
            if (isNoLoginToLogin(mContext))
                mContext.startActivity(Intent(mContext, ContactListActivity::class.java)
                        .putExtra("title", title)
                        .putExtra("entryType", entryType))
        }

    }

    override fun getLayoutId(): Int = R.layout.sort_activity_contact_list

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    private var title = ""//页面标题
    private var entryType = 0//页面进入类型

    private lateinit var mFragment: ContactListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so both fields are set before any setup that call
        // triggers; a missing entryType keeps 0.
        title = intent.getStringExtra("title")
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
    }

    fun showSoft(){
        EditTextUtil.showSoft(mContext, findViewById<EditTextApp>(R.id.search_edit))
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.setImageResource(R.drawable.tjpy)
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener

            SearchActivity.newInstance(mContext)
        }
        // Input passes through the filter from AppUtil.getInputFilterEmoji and is capped at 1000
        // characters.
        findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf<InputFilter>(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(1000))
        findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener

            AppUtil.hideInput(mContext)
            insertHistory()
        }
        // Returning false lets the touch continue to the field's normal handling after setRect
        // runs.
        findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            setRect(this, findViewById<EditTextApp>(R.id.search_edit), event)

            false
        }
        findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Emptying the field reruns the search with an empty keyword; setDrawable runs on
                // every change.
                if (findViewById<EditTextApp>(R.id.search_edit).text.isEmpty()){
                    insertHistory()
                }
                setDrawable(this@ContactListActivity, mContext, findViewById<EditTextApp>(R.id.search_edit), R.drawable.ic_delete_gray)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Only the IME search action triggers a search; returning false leaves the default editor
        // handling in place.
        findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                insertHistory()
            }

            false
        }

        initViewpager()
        initData()
    }

    /**
     * Passes the raw field text, which may be empty, to the fragment and requests a reload with
     * true; mFragment must already be set by initViewpager.
     */
    private fun insertHistory(){
        mFragment.setKeyWord(findViewById<EditTextApp>(R.id.search_edit).text.toString())
        mFragment.requestSearchData(true)
    }

    private val mList = ArrayList<ContactListFragment>()

    private lateinit var mAdapter: FragmentAdapter

    private fun initViewpager() {
        mList.clear()

        mFragment = ContactListFragment.newInstance(entryType)
        mList.add(mFragment)

        // With one page the limit is 1; the adapter gets no title list.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size

        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

    }

    private fun initData() {

    }

}
