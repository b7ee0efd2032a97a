/*
 * Input box used across the app. An XML flag can make it report itself focused no matter what, and
 * getTextStr returns the typed text trimmed.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

import hzy.app.networklibrary.R

/**
 * 应用统一使用的输入框
 */
open class EditTextApp(mContext: Context, attributeSet: AttributeSet? = null) : EditText(mContext, attributeSet) {

    /**
     * 作用 是否需要设定获取焦点
     */
    private var isFocusedAlways = false

    init {
        init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        // Reads the EditTextApp styleable from the view's XML attributes; the array is released
        // once the single flag is read.
        val tArr = mContext.obtainStyledAttributes(attributeSet, R.styleable.EditTextApp)
        //是否始终视为获取焦点
        isFocusedAlways = tArr.getBoolean(R.styleable.EditTextApp_is_focused_true, false)
        tArr.recycle()
    }

    override fun isFocused(): Boolean {
        return if (isFocusedAlways) {
            true
        } else {
            super.isFocused()
        }
    }

    /**
     * 输入的文字（去掉首尾空白）
     */
    fun getTextStr(): String {
        // A null text yields an empty string, so callers never receive null.
        return text?.toString()?.trim() ?: ""
    }
}
