/*
 * showSoft makes the field focusable and focused before requesting the keyboard; hideSoft
 * dismisses the keyboard by window token, then clears focus.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 输入框软键盘的显示和隐藏
 */
object EditTextUtil {

    /** 输入框获得焦点并弹出软键盘 */
    fun showSoft(context: Context, editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        // The cursor goes to the end of the text; null text gives 0.
        editText.setSelection(editText.text?.length ?: 0)
        // With no InputMethodManager the field stays focused, but no keyboard is asked for.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /** 收起软键盘并清除焦点 */
    fun hideSoft(context: Context, editText: EditText) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
        editText.clearFocus()
    }
}
