/*
 * On tap, opens the author's profile screen through UserInfoActivity.newInstance with the
 * adapter's activity, the author's user id and the event type, unless isFastClick rejects the tap.
 */
package weltevik.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import weltevik.hzy.app.mine.UserInfoActivity

class VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x11(private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        UserInfoActivity.newInstance(adapter.baseActivity, info.userInfo.userId,adapter.eventType)
    }
}
