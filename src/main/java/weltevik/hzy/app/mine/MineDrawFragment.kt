/*
 * Drawer screen fragment that reads an entryType from its arguments, inflates the drawer layout
 * and builds its root layout only once the fragment is visible to the user. onCreateView builds it
 * at once if the fragment is already visible; otherwise setUserVisibleHint builds it the first
 * time visibility arrives after the view exists. Pull-to-refresh and initData both go through
 * requestData.
 */
package weltevik.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.ViewUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.R

class MineDrawFragment : BaseFragment() {
    /**
     * Set from the "entryType" argument in onCreate; stays 0 when no arguments were given.
     */
    private var entryType = 0

    override fun getEmptyLayout(): View {
        return getMView().findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is absent, which matches the newInstance default.
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Lazy setup: build now only if already visible, otherwise setUserVisibleHint does it
        // later.
        if (isUserVisible()) initRootLayout()
        return getMView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can fire before the view exists, so it must return early then.
        if (!isInitView()) return
        // The isInitRoot check keeps later visibility changes from building the root layout again.
        if (isUserVisible() && !isInitRoot()) initRootLayout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        isInitRoot()
    }

    override fun getLayoutId() = R.layout.mine_fragment_drawer

    override fun initView(mView: View) {
        ViewUtil.initSrlNestScroll(mView.findViewById(R.id.srl), mView.findViewById(R.id.nest_scroll_view), false, false)
        // A top margin equal to the status bar height keeps the content below the status bar.
        mView.findViewById<View>(R.id.view_temp).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(getMContext()), 0, 0)
        // Consume clicks so they don't pass through the drawer
        mView.findViewById<LinearLayout>(R.id.root_layout).setOnClickListener { }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData() }
    }

    override fun initData() {
        requestData()
    }

    private fun initViewData(info: PersonInfoBean) {

    }

    private fun requestData() {

    }

    companion object {
        /**
         * The arguments bundle keeps entryType across fragment re-creation, and onCreate reads it
         * back under the same key.
         */
        fun newInstance(entryType: Int = 0): MineDrawFragment {
            val fragment = MineDrawFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }
}
