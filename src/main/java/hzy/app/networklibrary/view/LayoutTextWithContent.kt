/*
 * Builds a horizontal title-and-content row from XML attributes by inflating a fixed layout into
 * itself, then setting up the title, the tip, the divider and one of two content widgets. The
 * view_is_edit attribute is read once into editVisibility and decides whether the EditText or the
 * TextView is shown. Every later setter, getter and emptiness check branches on that flag so it
 * only touches the visible widget. The is_must attribute is kept in mustText and affects both how
 * the title is drawn and the required-field check. Child views are looked up by id on each call
 * rather than cached, so they resolve only after init has inflated the layout.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.showToast

/**
 * Horizontal row with a title and a content value; the content is shown either as
 * plain text or as an editable field, and can be marked as required.
 */
class LayoutTextWithContent(mContext: Context,attributeSet: AttributeSet?=null):FrameLayout(mContext,attributeSet){
    /**
     * inflate with a non-null root attaches the layout to this and returns that root, so view is
     * this row itself; every findViewById below searches the inflated children.
     */
    private lateinit var view: View
    /**
     * Nullable copy of the constructor context; init assigns it before any other method can run,
     * and setTitleStr skips all work while it is null.
     */
    private var mContext: Context? = null
    /**
     * Fixed at construction with no setter, so a row built as display-only cannot later switch to
     * editing, and the other way round.
     */
    private var editVisibility = false
    private var mustText = false
    /**
     * Declared after the field initializers, so those defaults run first; if this block moved
     * above them, their initializers would overwrite the values init read from attributes.
     */
    init {
        init(mContext,attributeSet)
    }
    private fun init(mContext: Context, attrs: AttributeSet?) {
        // The TypedArray is recycled at the end of the reads, so every attribute has to be pulled
        // out before that point.
        val a = mContext.obtainStyledAttributes(attrs, R.styleable.LayoutTextWithContent)
        val titleText = a.getString(R.styleable.LayoutTextWithContent_title_text) ?:""
        val tipText = a.getString(R.styleable.LayoutTextWithContent_tip_text) ?:""
        val contentHint = a.getString(R.styleable.LayoutTextWithContent_content_text_hint) ?:""
        val contentText = a.getString(R.styleable.LayoutTextWithContent_content_text) ?:""
        // content_gravity 0 (the default) right-aligns the content and any other value left-aligns
        // it; for example, 1 gives CENTER_VERTICAL or LEFT.
        val contentGravity = a.getInteger(R.styleable.LayoutTextWithContent_content_gravity, 0)
        // A resource id of 0 means no drawable when passed to
        // setCompoundDrawablesWithIntrinsicBounds, so a missing attribute leaves that side empty.
        val resourceRightHorid = a.getResourceId(R.styleable.LayoutTextWithContent_content_right_resource, 0)
        val resourceLeftHorid = a.getResourceId(R.styleable.LayoutTextWithContent_title_left_resource, 0)

        val tipIsShow = a.getBoolean(R.styleable.LayoutTextWithContent_tip_text_is_show, false)
        // Unlike the tip text, the divider line defaults to visible and is hidden only when
        // view_tip_is_show is false.
        val viewTipIsShow = a.getBoolean(R.styleable.LayoutTextWithContent_view_tip_is_show, true)
        editVisibility = a.getBoolean(R.styleable.LayoutTextWithContent_view_is_edit, false)
        mustText = a.getBoolean(R.styleable.LayoutTextWithContent_is_must, false)
        val titleIsBold = a.getBoolean(R.styleable.LayoutTextWithContent_title_is_bold, false)
        val contentIsBold = a.getBoolean(R.styleable.LayoutTextWithContent_content_is_bold, false)
        val tipColor = a.getColor(R.styleable.LayoutTextWithContent_tip_text_color, resources.getColor(R.color.gray_82))
        var contentColor = a.getColor(R.styleable.LayoutTextWithContent_content_text_color, resources.getColor(R.color.black))
        var titleColor = a.getColor(R.styleable.LayoutTextWithContent_title_text_color, resources.getColor(R.color.black))
        var contentHintColor = a.getColor(R.styleable.LayoutTextWithContent_content_hint_color, resources.getColor(R.color.gray_82))
        a.recycle()

        this.mContext = mContext
        view = LayoutInflater.from(mContext).inflate(R.layout.view_layout_text_with_content_hor, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.findViewById<TextViewApp>(R.id.title_text_hor).text = titleText
        // For required rows the plain title set just above is replaced by what
        // AppUtil.putStrSearch builds from "*", the title and red_f0.
        if (mustText){
            view.findViewById<TextViewApp>(R.id.title_text_hor).text = AppUtil.putStrSearch(mContext, "*", titleText, R.color.red_f0)
        }
        view.findViewById<TextViewApp>(R.id.title_text_hor).paint.isFakeBoldText = titleIsBold
        view.findViewById<TextViewApp>(R.id.title_text_hor).setTextColor(titleColor)
        view.findViewById<TextViewApp>(R.id.tip_text_hor).text = tipText
        view.findViewById<TextViewApp>(R.id.tip_text_hor).visibility = if(tipIsShow)View.VISIBLE else View.GONE
        view.findViewById<TextViewApp>(R.id.tip_text_hor).setTextColor(tipColor)
        view.findViewById<TextViewApp>(R.id.title_text_hor).setCompoundDrawablesWithIntrinsicBounds(resourceLeftHorid,0,0,0)
        view.findViewById<View>(R.id.view_line_tip_hor).visibility = if(viewTipIsShow)View.VISIBLE else View.GONE

        if (editVisibility){

            view.findViewById<TextViewApp>(R.id.content_text_hor).visibility= View.GONE
            view.findViewById<EditTextApp>(R.id.content_edit_hor).visibility= View.VISIBLE
            view.findViewById<EditTextApp>(R.id.content_edit_hor).paint.isFakeBoldText = contentIsBold

            view.findViewById<EditTextApp>(R.id.content_edit_hor).setText(contentText)
            // Moves the cursor to the end of the preset text; with an empty content_text the
            // selection is 0.
            view.findViewById<EditTextApp>(R.id.content_edit_hor).setSelection(contentText.length)
            if (contentGravity==0){
                view.findViewById<EditTextApp>(R.id.content_edit_hor).gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            }else{
                view.findViewById<EditTextApp>(R.id.content_edit_hor).gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            }
            view.findViewById<EditTextApp>(R.id.content_edit_hor).hint = contentHint

            view.findViewById<EditTextApp>(R.id.content_edit_hor).setTextColor(contentColor)
            view.findViewById<EditTextApp>(R.id.content_edit_hor).setHintTextColor(contentHintColor)
            // The right drawable goes on whichever content widget is visible; the hidden one never
            // gets it.
            view.findViewById<EditTextApp>(R.id.content_edit_hor).setCompoundDrawablesWithIntrinsicBounds(0,0,resourceRightHorid,0)
        }else{
            view.findViewById<TextViewApp>(R.id.content_text_hor).visibility= View.VISIBLE
            view.findViewById<EditTextApp>(R.id.content_edit_hor).visibility= View.GONE
            view.findViewById<TextViewApp>(R.id.content_text_hor).paint.isFakeBoldText = contentIsBold
            view.findViewById<TextViewApp>(R.id.content_text_hor).setText(contentText)
            if (contentGravity==0){
                view.findViewById<TextViewApp>(R.id.content_text_hor).gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            }else{
                view.findViewById<TextViewApp>(R.id.content_text_hor).gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            }
            view.findViewById<TextViewApp>(R.id.content_text_hor).hint = contentHint
            view.findViewById<TextViewApp>(R.id.content_text_hor).setTextColor(contentColor)
            view.findViewById<TextViewApp>(R.id.content_text_hor).setHintTextColor(contentHintColor)
            view.findViewById<TextViewApp>(R.id.content_text_hor).setCompoundDrawablesWithIntrinsicBounds(0,0,resourceRightHorid,0)
        }
    }

    /**
     * Null is treated as an empty string, and in edit mode the cursor follows the new text: "abc"
     * gives selection 3, and null gives 0.
     */
    fun setContentStr(str:String?){
        if (editVisibility){
            getContentEdit().setText(str?:"")
            getContentEdit().setSelection(str?.length?:0)
        }else{
            getContentText().setText(str?:"")

        }
    }
    fun setContentHint(str:String?){
        if (editVisibility){
            getContentEdit().setHint(str?:"")
        }else{
            getContentText().setHint(str?:"")

        }
    }
    /**
     * Does nothing at all while mContext is null; otherwise it re-applies the required marker,
     * because setText alone would drop it.
     */
    fun setTitleStr(titleText:String?){
        val context = mContext
        if (context!=null){
            getTitleText().setText(titleText?:"")
            if (mustText){
                getTitleText().text = AppUtil.putStrSearch(context, "*", titleText, R.color.red_f0)
            }
        }
    }
    /**
     * Forces the tip visible even if tip_text_is_show hid it at construction; there is no matching
     * call that hides it again.
     */
    fun setTipText(tipText:String?){
        getTipText().visibility = View.VISIBLE
        getTipText().setText(tipText?:"")
    }
    fun getContentText(): TextView {
        return view.findViewById<TextViewApp>(R.id.content_text_hor)
    }
    fun getContentEdit(): EditText {
        return view.findViewById<EditTextApp>(R.id.content_edit_hor)
    }
    fun getTitleText(): TextView {
        return view.findViewById<TextViewApp>(R.id.title_text_hor)
    }
    fun getTipText(): TextView {
        return view.findViewById<TextViewApp>(R.id.tip_text_hor)
    }
    fun getViewTip(): View {
        return view.findViewById<View>(R.id.view_line_tip_hor)
    }
    /**
     * In edit mode the typed text is passed through MinganciUtil.matchStr with mContext before
     * being returned; in display mode the raw TextView text is returned unchanged.
     */
    fun getContentTextStr(): String {
        if (editVisibility) {
            val str = view.findViewById<EditTextApp>(R.id.content_edit_hor).text.toString()
            return MinganciUtil.matchStr(mContext, str)
        }
        return  view.findViewById<TextViewApp>(R.id.content_text_hor).text.toString()
    }
    fun getTitleTextStr(): String {
        return  view.findViewById<TextViewApp>(R.id.title_text_hor).text.toString()
    }
    /**
     * Returns true and shows the active widget's hint as a toast only when this row's own
     * visibility is VISIBLE and the active widget's text is empty. A hidden row, or one with any
     * text, returns false with no toast, so callers can chain checks with || and stop at the first
     * failure.
     */
    fun getContentIsEmpty(mContext: BaseActivity): Boolean {
        var hint = ""
        if (editVisibility) {
            if (visibility== View.VISIBLE){
                // Whitespace counts as content here, because TextUtils.isEmpty only tests for zero
                // length.
                if (TextUtils.isEmpty(view.findViewById<EditTextApp>(R.id.content_edit_hor).text.toString())){
                    hint = view.findViewById<EditTextApp>(R.id.content_edit_hor).hint.toString()
                }else{
                    return false
                }
            }else{
                return false
            }

        }else{
            if (visibility== View.VISIBLE){
                if (TextUtils.isEmpty(view.findViewById<TextViewApp>(R.id.content_text_hor).text.toString())){
                    hint = view.findViewById<TextViewApp>(R.id.content_text_hor).hint.toString()
                }else{
                    return false
                }
            }else{
                return false
            }
        }
        mContext.showToast(hint)
        return true
    }

    /**
     * Same check as getContentIsEmpty, but rows not marked is_must always return false. For
     * example, a visible optional row with empty text passes silently, while a visible required
     * one toasts its hint and returns true.
     */
    fun getContentIsEmptyMust(mContext: BaseActivity): Boolean {
        var hint = ""
        if (editVisibility) {
            if (visibility== View.VISIBLE&&mustText){
                if (TextUtils.isEmpty(view.findViewById<EditTextApp>(R.id.content_edit_hor).text.toString())){
                    hint = view.findViewById<EditTextApp>(R.id.content_edit_hor).hint.toString()
                }else{
                    return false
                }
            }else{
                return false
            }

        }else{
            if (visibility== View.VISIBLE&&mustText){
                if (TextUtils.isEmpty(view.findViewById<TextViewApp>(R.id.content_text_hor).text.toString())){
                    hint = view.findViewById<TextViewApp>(R.id.content_text_hor).hint.toString()
                }else{
                    return false
                }
            }else{
                return false
            }
        }
        mContext.showToast(hint)
        return true
    }

    // 属性写法（调用处用 contentEdit / contentText / contentTextStr）
    val contentEdit: EditText @JvmName("contentEditView") get() = getContentEdit()
    val contentText: TextView @JvmName("contentTextView") get() = getContentText()
    val contentTextStr: String @JvmName("contentTextStrValue") get() = getContentTextStr()
}
