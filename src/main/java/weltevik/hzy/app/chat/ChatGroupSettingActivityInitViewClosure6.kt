package weltevik.hzy.app.chat

import android.view.View
import hzy.app.networklibrary.util.AppUtil

internal object ChatGroupSettingActivityInitViewClosure6 : View.OnClickListener {

    /**
     * Calls AppUtil.isFastClick and throws away its result. The click does nothing else.
     */
    override fun onClick(v: View?) {
        AppUtil.isFastClick()
    }
}
