package weltevik.hzy.app.login

import android.widget.FrameLayout

import hzy.app.networklibrary.view.codeview.VerificationCodeView

/**
 * 支付密码输入完成/删除的监听，交给 CodeInputListener
 */
class CodeInputCompleteListener(root: FrameLayout, fragment: LoginFragmentSetPayPwd) :
    VerificationCodeView.InputCompleteListener by CodeInputListener(root, fragment)
