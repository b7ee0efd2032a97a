/*
 * Handles the next-step tap by running checks in a fixed order, each of which shows a toast and
 * stops on failure. It checks only the visible form fields, then hides the keyboard, enforces the
 * agreement flag for login or register hosts, and saves or clears the remembered account. Last, it
 * checks the six-digit pay password. Depending on the fragment's entryType, it either opens
 * LoginDealActivity or compares two entries before opening MainActivity.
 */
package weltevik.hzy.app.login

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.setLastAccount
import hzy.app.networklibrary.util.setLastPwd
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R

// 下一步
class NextStepClickListener(private var root: View, fragment: LoginFragmentSetPayPwd) : View.OnClickListener {
    private val fragment: LoginFragmentSetPayPwd = fragment
    override fun onClick(v: View?) {

        // Taps arriving too soon after the previous one are dropped, so a double tap cannot launch
        // a screen twice.
        if (AppUtil.isFastClick()) {
            return
        }
        // Each field is validated only when its layout is visible, letting one listener serve
        // layouts with different field sets.
        if (root.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE) {
            val telPhone = root.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
            if (!AppUtil.isPhoneNo(telPhone)) {
                showToast(fragment.mContext, "请输入正确的手机号")
                return
            }
        }
        if (root.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE) {
            val code = root.findViewById<EditTextApp>(R.id.code_edit).text.toString()
            if (TextUtils.isEmpty(code)) {
                showToast(fragment.mContext, "请输入验证码")
                return
            }
        }
        if (root.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility == View.VISIBLE) {
            val pwd = root.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
            if (pwd.isEmpty()) {
                showToast(fragment.mContext, "请输入密码")
                return
            }
        }
        // The confirmation in pwd_edit2 must equal pwd_edit exactly; a hidden confirmation layout
        // skips the comparison.
        if (root.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility == View.VISIBLE) {
            val pwd = root.findViewById<EditTextApp>(R.id.pwd_edit2).text.toString()
            val pwd2 = root.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
            if (pwd != pwd2) {
                showToast(fragment.mContext, "两次密码不一致")
                return
            }
        }
        // The keyboard is hidden before the agreement checks, so it closes even when one of those
        // checks then fails.
        AppUtil.hideInput(fragment.mContext as Activity)
        if (fragment.mContext is LoginLayoutActivity) {
            val loginLayoutActivity = fragment.mContext as LoginLayoutActivity
            if (!loginLayoutActivity.isAgreeXieyi) {
                showToast(fragment.mContext, "请阅读并同意协议内容")
                return
            }
        }
        if (fragment.mContext is RegisterLayoutActivity) {
            val registerLayoutActivity = fragment.mContext as RegisterLayoutActivity
            if (!registerLayoutActivity.isAgreeXieyi) {
                showToast(fragment.mContext, "请阅读并同意协议内容")
                return
            }
        }

        // The remembered values are written before the pay-password check, so they are saved or
        // cleared even if that check later rejects the tap.
        if (root.findViewById<TextViewApp>(R.id.remeber_me).visibility == View.VISIBLE) {
            val remebe = root.findViewById<TextViewApp>(R.id.remeber_me)
            if (remebe.isSelected) {
                setLastAccount(fragment.mContext, root.findViewById<EditTextApp>(R.id.phone_edit).text.toString())
                setLastPwd(fragment.mContext, root.findViewById<EditTextApp>(R.id.pwd_edit).text.toString())
            } else {
                // Storing empty strings overwrites any previously saved account and password.
                setLastAccount(fragment.mContext, "")
                setLastPwd(fragment.mContext, "")
            }
        }

        // inputContent comes from CodeInputListener; for example, five entered digits give length
        // 5 and stop here.
        if (fragment.inputContent.length != 6) {
            showToast(fragment.mContext, "请设置6位数的支付密码")
            return
        }
        // The first entry is passed on with 15 and 1; when entryType is 15, fragment.title must
        // equal the new input before MainActivity opens.
        if (fragment.entryType != 15) {
            LoginDealActivity.newInstance(fragment.mContext, fragment.inputContent, 15, 1)
            return
        } else {
            if (fragment.title == fragment.inputContent) {
                MainActivity.newInstance(fragment.mContext)
            } else {
                showToast(fragment.mContext, "两次密码不一致")
            }
            return
        }

    }
}
