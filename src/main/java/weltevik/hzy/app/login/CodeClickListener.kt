package weltevik.hzy.app.login

import android.view.View

/**
 * 获取验证码，交给 SendCodeClickListener
 */
class CodeClickListener(root: View, fragment: AppLoginFragment) :
    View.OnClickListener by SendCodeClickListener(root, fragment)
