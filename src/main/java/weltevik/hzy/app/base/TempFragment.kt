/*
 * Demonstrates lazy loading. Arguments from newInstance set the shown text, whether a top spacer
 * takes the status bar height, and whether building the root layout waits until the page is
 * visible. onCreateView builds the root at once, or only if the page is already visible. Otherwise
 * setUserVisibleHint builds it later, once the view exists, the page is visible and the root is
 * not yet built. When mContext.isNoLoginToLogin() returns true, tapping the text opens a logout
 * confirmation; confirming clears login data, opens the login screen and finishes the host
 * activity.
 */
package weltevik.hzy.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R
import weltevik.hzy.app.common.AppTipDialogFragment
import weltevik.hzy.app.login.LoginLayoutActivity
import weltevik.hzy.app.login.LoginUtil
import weltevik.hzy.app.util.isNoLoginToLogin

/**
 * 演示 懒加载 的fragment
 */
class TempFragment : BaseFragment() {
    private var entryType = 0//跳转类型，是否是主界面，主界面要预留statusbar高度
    private var text = ""//显示的文字
    private var isDelayLoad = true//是否开启懒加载

    override fun getLayoutId(): Int {
        return R.layout.temp_fragment_temp
    }

    override fun getEmptyLayout(): View {
        val emptyLayout = mView.findViewById<LinearLayout>(R.id.root_layout)
        return emptyLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // Missing keys fall back to Bundle defaults of false and 0, which turn lazy loading
            // off and select ENTRY_TYPE_NORMAL; without any arguments, the field defaults stay.
            isDelayLoad = arguments.getBoolean("isDelayLoad")
            entryType = arguments.getInt("entryType")
            text = arguments.getString("text")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // With lazy loading on and the page hidden, the root stays unbuilt here and is left to
        // setUserVisibleHint.
        if (isDelayLoad) {
            if (isUserVisible) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }

        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onCreateView, for example from a ViewPager, so nothing is
        // built until the view exists.
        if (!isInitView) {//如果未初始化布局文件直接返回
            return
        }
        if (!isUserVisible) {//如果不显示给用户,直接返回
            return
        }
        // The empty branch keeps a page that is shown again from building its root a second time.
        if (isInitRoot) {//如果已经初始化过根布局直接返回
        } else {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        if (entryType == ENTRY_TYPE_MAIN) {//是否是主界面
            mView.findViewById<View>(R.id.view_temp).visibility = View.VISIBLE
            // The spacer's top margin becomes the status bar height, so main-page content starts
            // below the bar.
            viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        } else {
            mView.findViewById<View>(R.id.view_temp).visibility = View.GONE
        }

        mView.findViewById<TextViewApp>(R.id.temp_text).text = text
        mView.findViewById<TextViewApp>(R.id.temp_text).setOnClickListener {
            // Drops rapid repeat taps so that one tap opens only one dialog.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mContext.isNoLoginToLogin()) {
                val fragment = AppTipDialogFragment.newInstance("确定退出当前账号吗？")
                fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        super.onConfirmClick()
                        LoginUtil.clearLoginInfo(mContext)
                        LoginLayoutActivity.newInstance(mContext, 1, 0, false, false)
                        // Finishing the host activity keeps Back from returning to it after
                        // logout.
                        mContext.finish()
                    }

                    override fun onDismissClick() {
                    }
                })
                fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name);
            }
        }
    }

    override fun initData() {

    }

    companion object {
        const val ENTRY_TYPE_MAIN = 1//主页fragment
        const val ENTRY_TYPE_NORMAL = 0//普通的fragment
        /**
         * The defaults give a lazy-loading main-page fragment; newInstance("A") stores text "A",
         * entryType 1 and isDelayLoad true, which onCreate reads back.
         */
        fun newInstance(text: String, entryType: Int = ENTRY_TYPE_MAIN, isDelayLoad: Boolean = true): TempFragment {
            val fragment = TempFragment()
            val args = Bundle()
            args.putString("text", text)
            args.putInt("entryType", entryType)
            args.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = args
            return fragment
        }
    }
}
