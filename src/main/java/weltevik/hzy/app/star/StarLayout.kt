/*
 * Shows a read-only star rating beside its numeric score. Construction inflates the layout and
 * switches off touch on the Star. After that, showScore pushes one Double into both the star marks
 * and the score text.
 */
package weltevik.hzy.app.star

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

/**
 *  评星组件
 */
class StarLayout(mContext: Context, attributeSet: AttributeSet? = null)
    : FrameLayout(mContext, attributeSet) {
    private lateinit var view: View

    init {
        init(mContext)
    }

    /**
     * 初始化
     */
    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.star_item_star_layout, this)
        // Because inflate is given a non-null root, it attaches the layout to this frame and
        // returns the frame itself, so this line makes the whole component wrap its content.
        view.layoutParams=ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        val star= findViewById<Star>(R.id.star)
        star.allowTouch=false
    }

    /**
     * 显示分数
     * @param score 分数
     */
    fun showScore(score:Double) {
        val star= findViewById<Star>(R.id.star)
        star.setMark(score.toFloat())
        val app= findViewById<TextViewApp>(R.id.star_num_text)
        app.text=AppUtil.formatPrice(score)
    }
}
