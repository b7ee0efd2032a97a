package weltevik.hzy.app.login

import android.app.Activity
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

// 获取验证码
class GetCodeClickListener(private var root: View, fragment: LoginFragmentSetPayPwd) : View.OnClickListener {
    private val fragment: LoginFragmentSetPayPwd = fragment
    override fun onClick(v: View?) {

        if (AppUtil.isFastClick()) {
            return
        }

        val title = fragment.title
        AppUtil.hideInput(fragment.mContext as Activity)
        root.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
        fragment.requestGetCode(title)

    }
}
