/*
 * Click handler for a list row's share button: it ignores rapid repeat taps, then opens
 * AppShareDialogFragment for the row's item, with type 3 for equipment or 4 for material, in the
 * fragment's child fragment manager.
 */
package weltevik.hzy.app.boliyuns

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import weltevik.hzy.app.common.AppShareDialogFragment

internal class ShebeiListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x4(private val adapter: ShebeiListFragmentInitMainRecyclerAdapterClosure, private val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        //列表分享
        AppShareDialogFragment.newInstance(if (adapter.fragment.isShebeiList()) 3 else 4, info).show(adapter.fragment.childFragmentManager, AppShareDialogFragment::class.java.name)
    }
}
