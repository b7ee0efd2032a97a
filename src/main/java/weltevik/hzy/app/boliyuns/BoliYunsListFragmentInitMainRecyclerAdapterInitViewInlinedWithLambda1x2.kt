/*
 * Click listener for a row's like control that drops rapid repeat taps and otherwise hands the
 * row's DataInfoBean and id to requestLike, together with the adapter's fragment, its context and
 * the adapter's eventType.
 */
package weltevik.hzy.app.boliyuns

import android.view.View
import android.widget.ImageView

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import weltevik.hzy.app.R
import weltevik.hzy.app.util.requestLike

/**
 * 点赞监听
 */
internal class BoliYunsListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x2(
    private val itemView: View,
    private val adapter: BoliYunsListFragmentInitMainRecyclerAdapterClosure,
    private val info: DataInfoBean
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return

        // The row's dianzan_boli ImageView goes in as the last argument, and the fixed value 3 is
        // passed alongside the item.
        requestLike(adapter
            .fragment.mContext, adapter.fragment, info, 3, info.id,
            null, adapter.eventType, null, itemView.findViewById<ImageView>(R.id.dianzan_boli)
        )
    }
}
