/*
 * Validates a login or registration form for LoginFragment and LoginFragmentInputCode and submits
 * it through that fragment's requestData. Each branch checks, in order, the phone number, the
 * code, a non-empty password and the repeated password, each only when its layout is visible, and
 * stops at the first failure with a toast. It then hides the keyboard, requires isAgreeXieyi on
 * the hosting activity, and updates or clears the remembered account and password before sending
 * the field values. The two branches differ in where the phone passed to requestData comes from.
 */
package weltevik.hzy.app.login

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setLastAccount
import hzy.app.networklibrary.util.setLastPwd
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

// 提交（LoginFragment / LoginFragmentInputCode）
internal class SubmitClickListener(private val rootView: View, private val fragment: BaseFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        when (fragment) {
            is LoginFragment -> {
                // The fast-click check sits inside each branch, so a fragment of any other type
                // does nothing at all.
                if (AppUtil.isFastClick()) {
                    return
                }

                // The checks form an else-if chain in which every branch returns, so only the
                // first failing field is reported. A hidden layout skips its check entirely; for
                // example, with phone_layout not visible, an empty phone_edit passes.
                if (rootView.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE && !AppUtil.isPhoneNo(rootView.findViewById<EditTextApp>(R.id.phone_edit).text.toString())) {
                    fragment.mContext.showToast( "请输入正确的手机号")
                    return
                }else if (rootView.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE &&  TextUtils.isEmpty(rootView.findViewById<EditTextApp>(R.id.code_edit).text.toString())) {
                    fragment.mContext.showToast(  "请输入验证码")
                    return
                }else if (rootView.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility == View.VISIBLE &&  rootView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString().length==0) {
                    fragment.mContext.showToast( "请输入密码")
                    return
                }else if (rootView.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility == View.VISIBLE &&  rootView.findViewById<EditTextApp>(R.id.pwd_edit2).text.toString()!=rootView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()) {
                    fragment.mContext.showToast(  "两次密码不一致")
                    return
                }

                // The keyboard is hidden before the isAgreeXieyi check, so it is closed even when
                // submission stops there.
                AppUtil.hideInput(fragment.mContext)

                // Only LoginLayoutActivity and RegisterLayoutActivity hosts are checked; under any
                // other activity this step is skipped.
                if(fragment.mContext is LoginLayoutActivity&&!(fragment.mContext as LoginLayoutActivity).isAgreeXieyi){
                    fragment.mContext.showToast(  "请阅读并同意协议内容")
                    return
                }else if(fragment.mContext is RegisterLayoutActivity&&!(fragment.mContext as RegisterLayoutActivity).isAgreeXieyi){
                    fragment.mContext.showToast(  "请阅读并同意协议内容")
                    return
                }

                // Stored credentials change only when remeber_me is visible. When it is selected,
                // the current phone and password are saved; when it is unselected, both are
                // overwritten with empty strings; when it is hidden, the stored values stay as
                // they were.
                if(rootView.findViewById<TextViewApp>(R.id.remeber_me).visibility == View.VISIBLE){
                    if(rootView.findViewById<TextViewApp>(R.id.remeber_me).isSelected){
                        fragment.mContext.setLastAccount(rootView.findViewById<EditTextApp>(R.id.phone_edit).text.toString())
                        fragment.mContext.setLastPwd(rootView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString())
                    }else{
                        fragment.mContext.setLastAccount("")
                        fragment.mContext.setLastPwd("")
                    }
                }

                // All four fields are sent whatever their visibility, so a hidden field still
                // contributes its current text; for example, an empty code_edit behind a hidden
                // code_layout is sent as an empty string.
                fragment.requestData(rootView.findViewById<EditTextApp>(R.id.phone_edit).text.toString(),rootView.findViewById<EditTextApp>(R.id.code_edit).text.toString(),rootView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString(),rootView.findViewById<EditTextApp>(R.id.yqm_edit).text.toString())
            }
            is LoginFragmentInputCode -> {
                val root = rootView
                if (AppUtil.isFastClick()) return
                // These are the same checks as in the LoginFragment branch, written as separate
                // ifs. Each one returns on failure, so the first failing visible field still wins.
                if (root.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE) {
                    val phone = root.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
                    if (!AppUtil.isPhoneNo(phone)) {
                        fragment.mContext.showToast("请输入正确的手机号")
                        return
                    }
                }
                if (root.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE) {
                    val codeStr = root.findViewById<EditTextApp>(R.id.code_edit).text.toString()
                    if (TextUtils.isEmpty(codeStr)) {
                        fragment.mContext.showToast("请输入验证码")
                        return
                    }
                }
                if (root.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility == View.VISIBLE) {
                    val pwdStr = root.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
                    if (pwdStr.isEmpty()) {
                        fragment.mContext.showToast("请输入密码")
                        return
                    }
                }
                if (root.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility == View.VISIBLE) {
                    val pwdStr = root.findViewById<EditTextApp>(R.id.pwd_edit2).text.toString()
                    if (pwdStr != root.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()) {
                        fragment.mContext.showToast("两次密码不一致")
                        return
                    }
                }
                AppUtil.hideInput(fragment.mContext)
                if (fragment.mContext is LoginLayoutActivity && !(fragment.mContext as LoginLayoutActivity).isAgreeXieyi) {
                    fragment.mContext.showToast("请阅读并同意协议内容")
                    return
                } else if (fragment.mContext is RegisterLayoutActivity && !(fragment.mContext as RegisterLayoutActivity).isAgreeXieyi) {
                    fragment.mContext.showToast("请阅读并同意协议内容")
                    return
                }
                // The account saved here is read from phone_edit, while the request below uses
                // fragment.title as the phone.
                if (root.findViewById<TextViewApp>(R.id.remeber_me).visibility == View.VISIBLE) {
                    if (root.findViewById<TextViewApp>(R.id.remeber_me).isSelected) {
                        fragment.mContext.setLastAccount(root.findViewById<EditTextApp>(R.id.phone_edit).text.toString())
                        fragment.mContext.setLastPwd(root.findViewById<EditTextApp>(R.id.pwd_edit).text.toString())
                    } else {
                        fragment.mContext.setLastAccount("")
                        fragment.mContext.setLastPwd("")
                    }
                }
                // fragment.title takes the place of phone_edit as the first argument; code_edit,
                // pwd_edit and yqm_edit are read the same way as in the LoginFragment branch.
                fragment.requestData(fragment.title,
                        root.findViewById<EditTextApp>(R.id.code_edit).text.toString(),
                        root.findViewById<EditTextApp>(R.id.pwd_edit).text.toString(),
                        root.findViewById<EditTextApp>(R.id.yqm_edit).text.toString())
            }
        }
    }
}
