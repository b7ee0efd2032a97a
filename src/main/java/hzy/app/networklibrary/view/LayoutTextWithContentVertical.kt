/*
 * A labelled form row that reads its custom XML attributes once, inflates a fixed layout into
 * itself, and styles a title, a tip text, a divider and a content area. The view_is_edit attribute
 * picks either a read-only text view or an editable field for the content. From then on,
 * setContentStr, getContentTextStr and both emptiness checks all work on that same view. The
 * is_must flag changes how the title is built and whether getContentIsEmptyMust validates at all.
 * When content is missing, the validation methods show the content view's hint as a toast through
 * the given BaseActivity.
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
 * Both constructor parameters are optional, so Kotlin can create this view from code with a
 * context alone or from XML with attributes.
 */
class LayoutTextWithContentVertical(
    private var mContext: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(mContext, attributeSet) {

    /**
     * Set only from view_is_edit during construction, and nothing changes it later. The content
     * mode is therefore fixed for the life of the view.
     */
    private var editVisibility: Boolean = false
    /**
     * Set only from is_must. It affects only the title text and whether getContentIsEmptyMust
     * checks anything.
     */
    private var mustText: Boolean = false
    /**
     * Holds the result of inflate with this view as the root, which is the root view itself rather
     * than the inner layout.
     */
    private lateinit var view: View

    /**
     * The fields above are declared before this block, so their initializers run first. If they
     * were moved below it, their defaults would overwrite what init() reads from XML.
     */
    init {
        init(mContext, attributeSet)
    }

    /**
     * The parameter shadows the property, so the assignment below stores the same context the
     * constructor already stored.
     */
    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        this.mContext = mContext
        // When attributeSet is null, every read below falls back to its stated default.
        val typedArray = mContext.obtainStyledAttributes(
            attributeSet,
            R.styleable.LayoutTextWithContentVertical
        )
        val title_text = typedArray.getString(R.styleable.LayoutTextWithContentVertical_title_text)
            ?: ""
        val tip_text = typedArray.getString(R.styleable.LayoutTextWithContentVertical_tip_text)
            ?: ""
        val content_text_hint =
            typedArray.getString(R.styleable.LayoutTextWithContentVertical_content_text_hint)
                ?: ""
        val content_text =
            typedArray.getString(R.styleable.LayoutTextWithContentVertical_content_text)
                ?: ""
        // Only 0 means left alignment; any other value, such as 1, gives right alignment in both
        // content modes.
        val content_gravity =
            typedArray.getInteger(R.styleable.LayoutTextWithContentVertical_content_gravity, 0)
        // A resource id of 0 means no drawable when it is passed to
        // setCompoundDrawablesWithIntrinsicBounds.
        val content_right_resource =
            typedArray.getResourceId(
                R.styleable.LayoutTextWithContentVertical_content_right_resource,
                0
            )
        val title_left_resource =
            typedArray.getResourceId(
                R.styleable.LayoutTextWithContentVertical_title_left_resource,
                0
            )
        val tip_text_is_show =
            typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_tip_text_is_show, false)
        // The divider defaults to shown, while the tip text defaults to hidden.
        val view_tip_is_show =
            typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_view_tip_is_show, true)
        editVisibility =
            typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_view_is_edit, false)
        mustText = typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_is_must, false)
        val title_is_bold =
            typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_title_is_bold, false)
        val content_is_bold =
            typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_content_is_bold, false)
        val tip_text_color =
            typedArray.getColor(
                R.styleable.LayoutTextWithContentVertical_tip_text_color,
                resources.getColor(R.color.gray_82)
            )
        val content_text_color =
            typedArray.getColor(
                R.styleable.LayoutTextWithContentVertical_content_text_color,
                resources.getColor(R.color.black)
            )
        val title_text_color =
            typedArray.getColor(
                R.styleable.LayoutTextWithContentVertical_title_text_color,
                resources.getColor(R.color.black)
            )
        val content_hint_color =
            typedArray.getColor(
                R.styleable.LayoutTextWithContentVertical_content_hint_color,
                resources.getColor(R.color.gray_82)
            )
        // Must come after the last attribute read, because a recycled TypedArray can no longer be
        // read.
        typedArray.recycle()
        // 给自定义控件布局
        val mll = LayoutInflater
            .from(mContext)
            .inflate(
                R.layout.view_layout_text_with_content_vertical, this
            )
        view = mll
        // These match_parent by wrap_content params are set on this view itself, because inflate
        // returned the root.
        mll.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        findViewById<TextViewApp>(R.id.title_text_vertical).text = title_text
        // When is_must is set, this replaces the plain title from the line above with the result
        // of AppUtil.putStrSearch, which is given "*" and the red_f0 color.
        if (mustText) {
            findViewById<TextViewApp>(R.id.title_text_vertical).text = AppUtil.putStrSearch(
                mContext, "*", title_text, R.color.red_f0
            )
        }
        findViewById<TextViewApp>(R.id.title_text_vertical).paint.isFakeBoldText = title_is_bold
        findViewById<TextViewApp>(R.id.title_text_vertical).setTextColor(title_text_color)
        findViewById<TextViewApp>(R.id.tip_text_vertical).text = tip_text
        findViewById<TextViewApp>(R.id.tip_text_vertical).visibility =
            if (tip_text_is_show) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.tip_text_vertical).setTextColor(tip_text_color)
        // Only the left slot gets a drawable; a title_left_resource of 0 leaves the title without
        // an icon.
        findViewById<TextViewApp>(R.id.title_text_vertical).setCompoundDrawablesWithIntrinsicBounds(
            title_left_resource,
            0,
            0,
            0
        )
        findViewById<View>(R.id.view_line_tip_vertical).visibility =
            if (view_tip_is_show) View.VISIBLE else View.GONE
        // Exactly one of the two content views is made visible. Both branches apply the same bold,
        // text, gravity, hint, colour and right drawable, so the two modes look alike apart from
        // editability.
        if (editVisibility) {
            findViewById<TextViewApp>(R.id.content_text_vertical).visibility = GONE
            findViewById<EditTextApp>(R.id.content_edit_vertical).visibility = VISIBLE
            findViewById<EditTextApp>(R.id.content_edit_vertical).paint.isFakeBoldText =
                content_is_bold
            findViewById<EditTextApp>(R.id.content_edit_vertical).setText(content_text)
            // Puts the cursor after the last character; for example, content "abc" gives selection
            // index 3.
            findViewById<EditTextApp>(R.id.content_edit_vertical).setSelection(content_text.length)
            if (content_gravity == 0) {
                findViewById<EditTextApp>(R.id.content_edit_vertical).gravity =
                    Gravity.CENTER_VERTICAL or Gravity.LEFT
            } else {
                findViewById<EditTextApp>(R.id.content_edit_vertical).gravity =
                    Gravity.CENTER_VERTICAL or Gravity.RIGHT
            }
            findViewById<EditTextApp>(R.id.content_edit_vertical).hint = content_text_hint
            findViewById<EditTextApp>(R.id.content_edit_vertical).setTextColor(content_text_color)
            findViewById<EditTextApp>(R.id.content_edit_vertical)
                .setHintTextColor(content_hint_color)
            findViewById<EditTextApp>(R.id.content_edit_vertical).setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                content_right_resource,
                0
            )
        } else {
            findViewById<TextViewApp>(R.id.content_text_vertical).visibility = VISIBLE
            findViewById<EditTextApp>(R.id.content_edit_vertical).visibility = GONE
            findViewById<TextViewApp>(R.id.content_text_vertical).paint.isFakeBoldText =
                content_is_bold
            findViewById<TextViewApp>(R.id.content_text_vertical).text = content_text
            if (content_gravity == 0) {
                findViewById<TextViewApp>(R.id.content_text_vertical).gravity =
                    Gravity.CENTER_VERTICAL or Gravity.LEFT
            } else {
                findViewById<TextViewApp>(R.id.content_text_vertical).gravity =
                    Gravity.CENTER_VERTICAL or Gravity.RIGHT
            }
            findViewById<TextViewApp>(R.id.content_text_vertical).hint = content_text_hint
            findViewById<TextViewApp>(R.id.content_text_vertical).setTextColor(content_text_color)
            findViewById<TextViewApp>(R.id.content_text_vertical)
                .setHintTextColor(content_hint_color)
            findViewById<TextViewApp>(R.id.content_text_vertical).setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                content_right_resource,
                0
            )
        }
    }

    /**
     * A null str becomes "" in both modes, so in edit mode the selection goes to index 0.
     */
    fun setContentStr(str: String?) {
        if (editVisibility) {
            getContentEdit().setText(str ?: "")
            getContentEdit().setSelection((str ?: "").length)
        } else {
            getContentText().setText(str ?: "")
        }
    }

    /**
     * Each getter looks up its child by id on every call, so the result always reflects the
     * inflated layout.
     */
    fun getContentText(): TextView {
        return findViewById<TextViewApp>(R.id.content_text_vertical)
    }

    fun getContentEdit(): EditText {
        return findViewById<EditTextApp>(R.id.content_edit_vertical)
    }

    fun getTitleText(): TextView {
        return findViewById<TextViewApp>(R.id.title_text_vertical)
    }

    fun getTipText(): TextView {
        return findViewById<TextViewApp>(R.id.tip_text_vertical)
    }

    fun getViewTip(): View {
        return findViewById(R.id.view_line_tip_vertical)
    }

    /**
     * In read-only mode this returns the text as shown. In edit mode, the typed text is first
     * passed through MinganciUtil.matchStr, and that result is returned.
     */
    fun getContentTextStr(): String {
        if (editVisibility) {
            val content = findViewById<EditTextApp>(R.id.content_edit_vertical).text.toString()
            return MinganciUtil.matchStr(mContext, content)
        } else {
            return findViewById<TextViewApp>(R.id.content_text_vertical).text.toString()
        }
    }

    fun getTitleTextStr(): String {
        return findViewById<TextViewApp>(R.id.title_text_vertical).text.toString()
    }

    /**
     * Returns true only when this whole row is visible and the active content view has empty text;
     * in that case it also toasts the hint. A row that is GONE or INVISIBLE returns false with no
     * toast, so hidden fields always pass.
     */
    fun getContentIsEmpty(mContext: BaseActivity): Boolean {
        val str_hint: String
        if (editVisibility) {
            // Checks this container's own visibility, not that of the content view, which init()
            // already shows or hides by mode.
            if (visibility != View.VISIBLE) {
                return false
            }
            if (!TextUtils.isEmpty(
                    findViewById<EditTextApp>(R.id.content_edit_vertical).text.toString()
                )
            ) {
                return false
            }
            // The hint doubles as the error message, so a field with an empty hint shows an empty
            // toast.
            str_hint = findViewById<EditTextApp>(R.id.content_edit_vertical).hint.toString()
        } else {
            if (visibility != View.VISIBLE) {
                return false
            }
            if (!TextUtils.isEmpty(
                    findViewById<TextViewApp>(R.id.content_text_vertical).text.toString()
                )
            ) {
                return false
            }
            str_hint = findViewById<TextViewApp>(R.id.content_text_vertical).hint.toString()
        }
        // The toast goes through the BaseActivity parameter, which shadows the mContext property
        // inside this method.
        mContext.showToast(str_hint)
        return true
    }

    /**
     * Same as getContentIsEmpty, except that a row without is_must returns false before its text
     * is read. For example, an empty, visible, optional field returns false here but true in
     * getContentIsEmpty.
     */
    fun getContentIsEmptyMust(mContext: BaseActivity): Boolean {
        val str_hint: String
        if (editVisibility) {
            if (visibility != View.VISIBLE) {
                return false
            } else if (!mustText) {
                return false
            }
            if (!TextUtils.isEmpty(
                    findViewById<EditTextApp>(R.id.content_edit_vertical).text.toString()
                )
            ) {
                return false
            }
            str_hint = findViewById<EditTextApp>(R.id.content_edit_vertical).hint.toString()
        } else {
            if (visibility != View.VISIBLE) {
                return false
            } else if (!mustText) {
                return false
            }
            if (!TextUtils.isEmpty(
                    findViewById<TextViewApp>(R.id.content_text_vertical).text.toString()
                )
            ) {
                return false
            }
            str_hint = findViewById<TextViewApp>(R.id.content_text_vertical).hint.toString()
        }
        // Reached only for a visible, required row whose active content view is empty.
        mContext.showToast(str_hint)
        return true
    }

    // 属性写法（调用处用 contentEdit / contentText / contentTextStr）
    val contentEdit: EditText @JvmName("contentEditView") get() = getContentEdit()
    val contentText: TextView @JvmName("contentTextView") get() = getContentText()
    /**
     * Computed on every access, so in edit mode each read runs MinganciUtil.matchStr again on the
     * current text.
     */
    val contentTextStr: String @JvmName("contentTextStrValue") get() = getContentTextStr()
}
