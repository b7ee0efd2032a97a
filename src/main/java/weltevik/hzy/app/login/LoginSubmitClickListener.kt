/*
 * Validates the login form on submit and, when every check passes, hands the field values to
 * AppLoginFragment.requestData. Each field is checked only while its enclosing layout is VISIBLE,
 * so one listener serves form variants that hide some fields. The first failing check shows a
 * toast and stops the submit. After validation it hides the keyboard, enforces the agreement flag
 * for LoginLayoutActivity and RegisterLayoutActivity hosts, and saves or clears the last account
 * and password when remeber_me is shown.
 */
package weltevik.hzy.app.login

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setLastAccount
import hzy.app.networklibrary.util.setLastPwd
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R

class LoginSubmitClickListener(
        private val root:View,
        private val fragment:AppLoginFragment
) :View.OnClickListener{
    override fun onClick(v: View?) {
        // Taps that AppUtil.isFastClick reports as too quick are ignored, so a double tap does not
        // validate and submit twice.
        if (AppUtil.isFastClick()) {
            return
        }
        // The phone is checked only when phone_layout is visible, so forms without a phone row
        // skip this rule.
        if (root.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE) {
            val phone = root.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
            if (!AppUtil.isPhoneNo(phone)) {
                showToast(fragment.mContext,"请输入正确的手机号")
                return
            }
        }
        if (root.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE) {
            val code = root.findViewById<EditTextApp>(R.id.code_edit).text.toString()
            if (TextUtils.isEmpty(code)) {
                showToast(fragment.mContext,"请输入验证码")
                return
            }
        }
        if (root.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility == View.VISIBLE) {
            val pwd = root.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
            // Only empty input is rejected; there is no length or character rule, so a single
            // space passes.
            if (pwd.length == 0) {
                showToast(fragment.mContext,"请输入密码")
                return
            }
        }
        // The confirmation is compared with pwd_edit as typed, case-sensitive; "abc" against "abd"
        // fails with the mismatch toast.
        if (root.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility == View.VISIBLE) {
            val pwd2 = root.findViewById<EditTextApp>(R.id.pwd_edit2).text.toString()
            val pwd = root.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
            if (pwd2 != pwd) {
                showToast(fragment.mContext,"两次密码不一致")
                return
            }
        }
        AppUtil.hideInput(fragment.mContext)
        val tActivity = fragment.mContext
        // Hosts of any other type skip the agreement check and go straight to submitting.
        if (tActivity is LoginLayoutActivity && !tActivity.isAgreeXieyi) {
            showToast(fragment.mContext,"请阅读并同意协议内容")
        } else if (tActivity is RegisterLayoutActivity && !tActivity.isAgreeXieyi) {
            showToast(fragment.mContext,"请阅读并同意协议内容")
        } else {
            // If remeber_me is selected the current phone and password are stored; if not, both
            // are replaced with empty text, so deselecting wipes previously saved credentials.
            if (root.findViewById<TextViewApp>(R.id.remeber_me).visibility == View.VISIBLE) {
                setLastAccount(fragment.mContext,
                        if (root.findViewById<TextViewApp>(R.id.remeber_me).isSelected)
                            root.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
                        else
                            "")
                setLastPwd(fragment.mContext,
                        if (root.findViewById<TextViewApp>(R.id.remeber_me).isSelected)
                            root.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
                        else
                            "")
            }
            // All four fields are read and passed whether or not their layouts are visible, so a
            // hidden field contributes whatever text it still holds.
            fragment.requestData(root.findViewById<EditTextApp>(R.id.phone_edit).text.toString(),
                    root.findViewById<EditTextApp>(R.id.code_edit).text.toString(),
                    root.findViewById<EditTextApp>(R.id.pwd_edit).text.toString(),
                    root.findViewById<EditTextApp>(R.id.yqm_edit).text.toString())
        }
    }

}
