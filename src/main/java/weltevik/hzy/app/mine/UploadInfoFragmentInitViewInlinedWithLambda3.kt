/*
 * Click listener that reads the confirm_text label to decide whether the fragment may submit its
 * info. The upload label submits at once. The verified label first shows a confirmation dialog,
 * unless fragment.isConfirmUpdate is already true. Any other label only shows a toast. The flag is
 * shared fragment state that this listener sets.
 */
package weltevik.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R
import weltevik.hzy.app.common.AppTipDialogFragment

class UploadInfoFragmentInitViewInlinedWithLambda3(private val rootView: View, private val fragment: UploadInfoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // Only "upload" and "verified" states may be submitted; any other state is read-only
        if (rootView.findViewById<TextViewApp>(R.id.confirm_text).text.toString() == "上传认证"||rootView.findViewById<TextViewApp>(R.id.confirm_text).text.toString() == "认证已通过") {
            // In the verified state, upload goes straight through only when the user has already
            // confirmed an update.
            if (rootView.findViewById<TextViewApp>(R.id.confirm_text).text.toString() != "认证已通过"||fragment.isConfirmUpdate) {
                fragment.uploadInfo()
                return
            } else {
                val appTipDialogFragment = AppTipDialogFragment.newInstance("认证已通过，确定修改相关信息吗？")
                appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        // Set before uploading so that later clicks in the verified state skip the
                        // dialog.
                        fragment.isConfirmUpdate = true
                        fragment.uploadInfo()
                    }

                }
                appTipDialogFragment.show(fragment.childFragmentManager, AppTipDialogFragment::class.java.name)
                return
            }

        }
        // Reached only when the label matches neither accepted value; the toast shows the label
        // text followed by a fixed suffix.
        showToast(fragment.mContext,rootView.findViewById<TextViewApp>(R.id.confirm_text).text.toString() + ",不可修改")

    }
}
