/*
 * Handles the delete button on one product row: after a fast-click check it asks for confirmation
 * in a tip dialog, and on confirm removes the row's product from the shared list and refreshes the
 * whole adapter.
 */
package weltevik.hzy.app.publish

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.bean.ChanpinInfo
import hzy.app.networklibrary.util.AppUtil

import weltevik.hzy.app.common.AppTipDialogFragment

internal class DeleteClickListener(private val adapter: FabuChangshangInfoFragmentInitMainChapinRecyclerAdapterClosure, private val info: ChanpinInfo, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        val fragment = AppTipDialogFragment.newInstance("确定删除该产品吗?")
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Removes by the position captured when the row was bound; the full refresh
                // rebinds every row, so later listeners get current positions.
                adapter.mListInfo.removeAt(position)
                (adapter.mAdapter.get() ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")).notifyDataSetChanged()
            }
        }
        fragment.show(adapter.fragment.childFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
