/*
 * Handles a tap on the follow control by sending the follow request for this item's author through
 * requestCareMainVod. It passes the fragment as the BaseView, the item, the author's user id, the
 * follow icon view and the adapter's event type.
 */
package weltevik.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import weltevik.hzy.app.R
import weltevik.hzy.app.util.requestCareMainVod

class VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x10(private val itemView: View, private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Returns early when AppUtil.isFastClick reports true, so a rapid repeat tap sends no
        // second request.
        if (AppUtil.isFastClick()) {
            return
        }
        requestCareMainVod(
            adapter.fragment.mContext,
            adapter.fragment as BaseView,
            info as BaseDataBean,
            0,
            info.userInfo.userId,
            itemView.findViewById(R.id.guanzhu_img_person),adapter.eventType
        )
    }
}
