/*
 * Extends TextView with two switches: a styleable flag that makes the view always report itself
 * focused, and an opt-in fake-bold style that follows the selected state.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import hzy.app.networklibrary.R

open class TextViewApp(mContext : Context, attributeSet: AttributeSet?=null):TextView(mContext,attributeSet) {

    /**
     * 作用 是否需要设定获取焦点
     */
    private var isFocused = false

    /**
     * 作用 被选中时字体加粗
     */
    var isBoldBySelected = false

    init {
        init(mContext, attributeSet)
    }

    private fun init(mContext : Context, attributeSet: AttributeSet?){
        // is_focused_true is false when the attribute or the AttributeSet is absent.
        val tArr = mContext.obtainStyledAttributes(attributeSet, R.styleable.TextViewApp)
        //是否始终视为获取焦点
        isFocused = tArr.getBoolean(R.styleable.TextViewApp_is_focused_true, false)
        // The TypedArray must be recycled once its value is read.
        tArr.recycle()
        //去除选择后的背景
        setHighlightColor(resources.getColor(R.color.transparent))
    }

    override fun isFocused(): Boolean {
        // With the attribute set, this answers true whatever the real input focus is.
        if (isFocused) {
            return true
        } else {
            return super.isFocused()
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        //item文字加粗
        if (isBoldBySelected) {
            val textPaint = paint
            textPaint?.isFakeBoldText = selected
        }
    }

}
