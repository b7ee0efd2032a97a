package weltevik.hzy.app.login

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

class GetCodeClickListener(private val root: View, private val fragment: LoginFragmentInputCode) : View.OnClickListener {

    override fun onClick(view: View?) {
        // 防止快速点击
        if (AppUtil.isFastClick()) return
        val phone = fragment.title
        AppUtil.hideInput(fragment.mContext)
        root.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
        fragment.requestGetCode(phone)
    }

}
