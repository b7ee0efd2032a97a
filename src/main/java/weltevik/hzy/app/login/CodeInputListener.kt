/*
 * Mirrors the digits typed into the code_view verification-code field into the fragment's
 * inputContent, so the fragment always holds the field's current value. Both callbacks log the
 * length and copy the content, whether a digit was removed or the field was filled.
 */
package weltevik.hzy.app.login

import android.widget.FrameLayout
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.codeview.VerificationCodeView
import weltevik.hzy.app.R

class CodeInputListener(root: FrameLayout, fragment: LoginFragmentSetPayPwd) : VerificationCodeView.InputCompleteListener {
    private val fragment: LoginFragmentSetPayPwd = fragment
    private var root: FrameLayout = root

    /**
     * The view is looked up again on each call, so a shortened value replaces the old one right
     * after a deletion.
     */
    override fun deleteContent() {
        LogUtil.show("delete========" + root.findViewById<VerificationCodeView>(R.id.code_view).inputContent.length)
        fragment.inputContent = root.findViewById<VerificationCodeView>(R.id.code_view).inputContent
    }

    override fun inputComplete() {
        LogUtil.show("input==========" + root.findViewById<VerificationCodeView>(R.id.code_view).inputContent.length)
        fragment.inputContent = root.findViewById<VerificationCodeView>(R.id.code_view).inputContent
    }
}
