/*
 * On click, opens the item's promotion link in WebViewActivity, titled with its promotion name.
 * Clicks that AppUtil.isFastClick flags as too quick are ignored, as are items whose URL or name
 * is null or empty.
 */
package weltevik.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import weltevik.hzy.app.common.WebViewActivity

/**推广事件**/
class VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x7 constructor(
    private val adapter: MainRecyclerAdapter,
    private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        if (info.popularizeUrl.isNullOrEmpty() || info.popularizeName.isNullOrEmpty()) return
        WebViewActivity.newInstance(
            adapter.fragment.mContext!!,
            info.popularizeUrl,
            info.popularizeName
        )
    }
}
