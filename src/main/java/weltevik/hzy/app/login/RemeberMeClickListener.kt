package weltevik.hzy.app.login

import android.view.View

/**
 * 记住密码（LoginFragmentSetPayPwd 的写法），交给 RememberMeClickListener
 */
class RemeberMeClickListener(root: View, fragment: LoginFragmentSetPayPwd) :
    View.OnClickListener by RememberMeClickListener(root, fragment)
