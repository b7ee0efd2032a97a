/*
 * Provides a header bar that inflates common_header_activity into itself, with full width and a
 * fixed dp_48 height. The white-font mode is read from the is_white_font_header attribute and kept
 * as the selected state of the header. The accessors look each child up by id on every call. The
 * property forms wrap those accessors for Kotlin callers.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import hzy.app.networklibrary.R

/**
 *
 * @Description:     顶部layout
 */
class LayoutHeader constructor(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    private var isWhite = false
    private lateinit var view: View

    init {
        init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        // The styled attributes are read once, and the array is recycled right after the boolean
        // is taken out.
        val array = mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutHeader)
        isWhite = array.getBoolean(R.styleable.LayoutHeader_is_white_font_header, false)
        array.recycle()

        // Inflating with this as root attaches the layout and returns the root, so view is this
        // header itself. The next line therefore replaces the header's own layout params.
        view = LayoutInflater.from(mContext).inflate(R.layout.common_header_activity, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.dp_48))
        // On a ViewGroup, setSelected passes the state on to every child.
        view.isSelected = isWhite
    }

    /**
     * Unlike setWhiteFont and setBlackFont, this leaves isWhite unchanged, so the flag can differ
     * from the state shown.
     */
    fun setSelect(isSelected: Boolean) {
        view.isSelected = isSelected
    }

    fun setWhiteFont() {
        isWhite = true
        view.isSelected = isWhite
    }

    fun setBlackFont() {
        isWhite = false
        view.isSelected = isWhite
    }

    fun getTitle(): TextView {
        return view.findViewById(R.id.biaoti_text)
    }

    fun getTitleBot(): TextView {
        return view.findViewById(R.id.biaoti_text_bot)
    }

    fun getBackImg(): ImageButton {
        return view.findViewById(R.id.back_img_layout)
    }

    fun getBackText(): TextView {
        return view.findViewById(R.id.back_text_layout)
    }

    fun getHeadLayout(): RelativeLayout {
        return view.findViewById(R.id.header_layout)
    }

    fun getBianjiImg(): ImageButton {
        return view.findViewById(R.id.bianji_img)
    }

    fun getMoreImg(): ImageButton {
        return view.findViewById(R.id.more_img)
    }

    fun getFabiaoText(): TextView {
        return view.findViewById(R.id.fabiao_text)
    }

    fun getViewLineShade(): View {
        return view.findViewById(R.id.view_line_title)
    }

    fun getViewLine(): View {
        return view.findViewById(R.id.view_line_title_line)
    }

    /**
     * A null title is shown as empty text.
     */
    fun setTitle(title: String?) {
        view.findViewById<TextView>(R.id.biaoti_text).text = title ?: ""
    }

    // 属性写法（调用处用 layout_header.moreImg / fabiaoText / title = "..." 等）
    val backImg: ImageButton @JvmName("backImgView") get() = getBackImg()
    val backText: TextView @JvmName("backTextView") get() = getBackText()
    val bianjiImg: ImageButton @JvmName("bianjiImgView") get() = getBianjiImg()
    val moreImg: ImageButton @JvmName("moreImgView") get() = getMoreImg()
    val fabiaoText: TextView @JvmName("fabiaoTextView") get() = getFabiaoText()
    val viewLine: View @JvmName("viewLineView") get() = getViewLine()
    /**
     * Reading returns the current text of biaoti_text. Setting converts the value with toString(),
     * so spans are lost and null clears the text.
     */
    var title: CharSequence?
        @JvmName("titleValue") get() = getTitle().text
        @JvmName("setTitleValue") set(value) = setTitle(value?.toString())

}
