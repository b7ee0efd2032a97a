/*
 * Tab listener that only logs: each of the three callbacks writes the tab's position under the
 * tabLayout tag, and prints null when no tab is passed.
 */
package weltevik.hzy.app.main

import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.xtablayout.XTabLayout

/**
 * 选项卡监听类 - 日志
 */
class MainFragmentInitViewClosure1x3 : XTabLayout.OnTabSelectedListener {
	override fun onTabSelected(tab: XTabLayout.Tab?) {
		LogUtil.show("onTabSelected===tab.position:${tab?.position}", "tabLayout")
	}
	
	override fun onTabUnselected(tab: XTabLayout.Tab?) {
		LogUtil.show("onTabUnselected===tab.position:${tab?.position}", "tabLayout")
	}
	
	override fun onTabReselected(tab: XTabLayout.Tab?) {
		LogUtil.show("onTabReselected===tab.position:${tab?.position}", "tabLayout")
	}
}
