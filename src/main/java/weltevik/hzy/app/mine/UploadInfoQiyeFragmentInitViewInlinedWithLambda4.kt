/*
 * Click handler for the submit button. It reads the button's current label and then either blocks
 * the edit with a toast, asks for confirmation first, or calls the fragment's uploadInfo directly.
 */
package weltevik.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R
import weltevik.hzy.app.common.AppTipDialogFragment

internal class UploadInfoQiyeFragmentInitViewInlinedWithLambda4(private val root: View,
                                   private val fragment: UploadInfoQiyeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return

        // Any label other than "上传认证" or "认证已通过" is shown in a toast with ",不可修改" appended, and
        // nothing is uploaded.
        if (root.findViewById<TextViewApp>(R.id.confirm_text).text.toString() != "上传认证"
                && root.findViewById<TextViewApp>(R.id.confirm_text).text.toString() != "认证已通过") {
            fragment.mContext.showToast(root.findViewById<TextViewApp>(R.id.confirm_text).text.toString() + ",不可修改")
            return
        } else if (root.findViewById<TextViewApp>(R.id.confirm_text).text.toString() == "认证已通过" && !fragment.isConfirmUpdate) {
            val fragment1 = AppTipDialogFragment.newInstance("认证已通过，确定修改相关信息吗？")
            fragment1.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    fragment.isConfirmUpdate = true
                    fragment.uploadInfo()
                }
            }
            fragment1.show(fragment.childFragmentManager, AppTipDialogFragment::class.java?.getName())
            return
        } else {
            //上传认证信息
        }

        fragment.uploadInfo()
    }
}
