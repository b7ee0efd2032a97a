/*
 * Handles a tap on the like control by calling requestLike with the fragment as the BaseView, the
 * item, its id, the like-count text view and the adapter's event type.
 */
package weltevik.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R
import weltevik.hzy.app.util.requestLike

class VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x3(private val itemView: View, private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Taps that isFastClick flags are dropped, so rapid repeats send no duplicate like
        // requests.
        if (AppUtil.isFastClick()) {
            return
        }

        requestLike(
            adapter.fragment.mContext,
            adapter.fragment as BaseView,
            info as BaseDataBean,
            0,
            info.id,
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_part),adapter.eventType
        )
    }
}
