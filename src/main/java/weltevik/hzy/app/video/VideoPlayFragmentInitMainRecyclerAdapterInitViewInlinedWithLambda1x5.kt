/*
 * Handles a tap on the share control by opening AppShareDialogFragment for this item, together
 * with the fragment's friend list. The dialog's confirm callback reports an action type. Only type
 * 7 with a DataInfoBean triggers anything: a collect request through requestCollectContent. All
 * other types are ignored.
 */
package weltevik.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import weltevik.hzy.app.common.AppShareDialogFragment
import weltevik.hzy.app.util.requestCollectContent

class VideoPlayFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x5(private val adapter: MainRecyclerAdapter,private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }

        // The dialog is created with type 6, the item, and the fragment's mListFriend.
        val fragmentDialog = AppShareDialogFragment.newInstance(
            6,
            info,
            adapter.fragment.mListFriend
        )
        fragmentDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // Inside this callback, info is the bean that the dialog passes back, not the
            // constructor's info, because the parameter shadows it.
            override fun onConfirmClick(type: Int, info: BaseDataBean) {
                //点击分享按钮处理回调
                when (type) {

                    // The is-check narrows info to DataInfoBean, so info.id can be read. A bean of
                    // any other type does nothing.
                    7 -> if (info is DataInfoBean) {

                        requestCollectContent(
                            adapter.fragment.mContext,
                            adapter.fragment as BaseView,
                            info,
                            0,
                            info.id,
                            null,
                            adapter.eventType
                        )
                    }

                    else -> {
                    }
                }
            }
        }
        // The listener is set before show, so the confirm callback is in place when the dialog
        // appears.
        fragmentDialog.show(
            adapter.fragment.getChildFragmentManager(),
            AppShareDialogFragment::class.java.name
        )
    }
}
