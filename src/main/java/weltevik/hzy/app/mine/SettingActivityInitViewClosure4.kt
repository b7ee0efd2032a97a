package weltevik.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.util.AppUtil

object SettingActivityInitViewClosure4 : View.OnClickListener {
    override fun onClick(v: View) {
        // Only guards against repeated clicks; no further action.
        if (AppUtil.isFastClick()) {
            return
        }
    }
}
