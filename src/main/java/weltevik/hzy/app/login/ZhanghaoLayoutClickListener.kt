package weltevik.hzy.app.login

import android.view.View

/**
 * 点击账号栏切换账号，交给 ZhanghaoTipClickListener
 */
class ZhanghaoLayoutClickListener(root: View, fragment: AppLoginFragment) :
    View.OnClickListener by ZhanghaoTipClickListener(root, fragment)
