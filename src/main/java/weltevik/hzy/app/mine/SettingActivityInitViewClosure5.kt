/*
 * Stateless shared click listener that ignores rapid repeat clicks and otherwise opens
 * LoginLayoutActivity from the clicked view's context with Constant.ENTRY_TYPE_QIEHUAN_ZHANGHAO.
 */
package weltevik.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil

import weltevik.hzy.app.login.LoginLayoutActivity

object SettingActivityInitViewClosure5 : View.OnClickListener {
    override fun onClick(v: View) {
        // Only guards against repeated clicks; no further action.
        if (AppUtil.isFastClick()) {
            return
        }
        LoginLayoutActivity.newInstance(v.context, Constant.ENTRY_TYPE_QIEHUAN_ZHANGHAO, 0)
    }
}
