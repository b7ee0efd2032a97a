/*
 * On click, opens UserInfoActivity for the item's user, passing the adapter's host activity and
 * event type. Clicks that AppUtil.isFastClick flags as too quick are dropped.
 */
package weltevik.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import weltevik.hzy.app.mine.UserInfoActivity

/**点头像跳详情**/
class VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x9 constructor(
    private val adapter: MainRecyclerAdapter,
    private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(p0: View?) {
        if (AppUtil.isFastClick()) return
        val userInfo = info.userInfo
        UserInfoActivity.newInstance(adapter.baseActivity, userInfo.userId, adapter.eventType)
    }
}
