/*
 * Click handler for a list row's collect button: it drops rapid repeat taps, then calls
 * requestCollectContent with the row's item and id, type 1 for equipment or 4 for material, the
 * adapter's eventType and the row's shoucang_boli view.
 */
package weltevik.hzy.app.boliyuns

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import weltevik.hzy.app.R
import weltevik.hzy.app.util.requestCollectContent

internal class ShebeiListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x3(private val view: View, private val adapter: ShebeiListFragmentInitMainRecyclerAdapterClosure, private val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        //列表收藏
        requestCollectContent(adapter.fragment.mContext, adapter.fragment, info, if (adapter.fragment.isShebeiList()) 1 else 4,
                info.id, null, adapter.eventType, null, this.view.findViewById(R.id.shoucang_boli))
    }
}
