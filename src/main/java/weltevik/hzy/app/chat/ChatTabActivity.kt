/*
 * Shows the conversation list as the only page of a ViewPager holding ChatTabFragment, under a
 * "消息" header. newInstance starts the screen only when isNoLoginToLogin on the caller returns
 * true.
 */
package weltevik.hzy.app.chat

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity

import kotlinx.android.synthetic.main.common_activity_viewpager.*

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.util.isNoLoginToLogin

/**
 * 消息：会话列表页，装载 ChatTabFragment（“我的”里的“我的消息”进入）
 */
class ChatTabActivity : AppBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initView() {
        layout_header.setTitle("消息")
        viewpager.adapter = FragmentAdapter(supportFragmentManager, arrayListOf(ChatTabFragment.newInstance()))
    }

    companion object {
        fun newInstance(mContext: BaseActivity) {
            // When the check returns false, nothing is started here.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, ChatTabActivity::class.java))
            }
        }
    }
}
