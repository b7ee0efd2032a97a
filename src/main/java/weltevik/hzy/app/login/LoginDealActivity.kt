/*
 * Shows a single login-flow fragment in a view pager, chosen by the entryType extra. The
 * companion's newInstance starts the activity with the title, entryType, dealType and
 * isShowRightText extras. onCreate reads them before calling super.onCreate, so the fields already
 * hold them when the base class's onCreate runs. initView sets immersive full-screen spacing and
 * the header, then builds the pager, handing entryType, dealType and title on to the chosen
 * fragment's factory.
 */
package weltevik.hzy.app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader

import kotlinx.android.synthetic.main.login_activity_login_deal.*

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity

class LoginDealActivity : AppBaseActivity() {
    /**
     * Selects the fragment in initViewpager; stays 0 when the extra is missing.
     */
    private var entryType = 0
    private var dealType = 0
    private var title = ""
    private var isShowRightText = false
    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each field's initial value serves as the default when its extra is absent.
        dealType = intent.getIntExtra("dealType",dealType)
        isShowRightText = intent.getBooleanExtra("isShowRightText",isShowRightText)
        entryType = intent.getIntExtra("entryType",entryType)
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }
    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_login_deal
    }

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mFragment: BaseFragment
    private lateinit var mAdapter: FragmentAdapter
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext, findViewById(R.id.view_temp_login_deal), true,false
        )

        findViewById<LayoutHeader>(R.id.layout_header).backImg.visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).backText.visibility = View.GONE
        // The text button is hidden, yet it still gets text, an end drawable and a click listener
        // that finishes the activity.
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "登录"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.dl_xyb,
            0
        )

        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
            // Ignores a tap that follows the previous one too quickly.
            if (AppUtil.isFastClick()) return@setOnClickListener
            finish()
        }



        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first keeps the list at exactly one fragment if this runs again.
        mList.clear()

        // For example, entryType 10 gives LoginFragmentInputCode, 14 or 15 give
        // LoginFragmentSetPayPwd, and any other value, including the default 0, gives
        // LoginFragment.
        when(entryType){
            10 -> {
                mFragment = LoginFragmentInputCode.newInstance(entryType,dealType,title)
            }
            14, 15 -> {
                mFragment = LoginFragmentSetPayPwd.newInstance(entryType,dealType,title)
            }
            else ->{
                mFragment = LoginFragment.newInstance(entryType,dealType,title)
            }
        }

        mList.add(mFragment)



        // The limit equals the list size, here 1, so the pager keeps every page alive.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    private fun initData() {


    }

    companion object {
        /**
         * Starts the activity directly and returns nothing; isShowRightText defaults to false.
         */
        fun newInstance(mContext: Context,title:String,entryType:Int,dealType:Int,isShowRightText:Boolean = false) {
            mContext.startActivity(
                Intent(
                    mContext,
                    LoginDealActivity::class.java
                )
                .putExtra("entryType",entryType)
                .putExtra("title",title)
                .putExtra("isShowRightText",isShowRightText)
                .putExtra("dealType",dealType)
            )

        }
    }

}
