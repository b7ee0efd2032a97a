/*
 * Clickable spans that do no navigation themselves: a click only posts a ClickLinkTextViewEvent
 * through EventBusUtil with eventType, an id and a name, and drawing drops the underline.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.support.annotation.ColorRes
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent

/*
 * 文本中可点击的链接（网址、@用户、单个关键字用户名），点击后发出 ClickLinkTextViewEvent，
 * 由 eventType 对应的界面处理跳转：objectId 为 0 时 name 是网址，否则是用户ID
 */

/** 网址点击 */
class UrlClickSpan(
    private val strtext: CharSequence,
    private val start: Int,
    private val end: Int,
    private val eventType: String,
    private val context: Context,
    @ColorRes private val colorRes: Int,
    private val color: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // The URL is cut from strtext on each click, so start and end must lie within it.
        val url = strtext.subSequence(start, end).toString()
        LogUtil.show("点击网址:$url", "UrlClickSpan")
        EventBusUtil.post(ClickLinkTextViewEvent(eventType, 0, url))
    }

    override fun updateDrawState(ds: TextPaint) {
        // Draws with the color value instead of the link colour ClickableSpan would apply.
        ds.color = color
        ds.isUnderlineText = false
    }
}

/** 多个@用户中的一个被点击 */
class MultiAteSpan(
    private val ids: Array<Int?>?,
    private val index: Int,
    private val eventType: String,
    private val keyword: Array<String?>?
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // A null array, an index past its end or a null entry gives id 0 or an empty name.
        val id = ids?.getOrNull(index) ?: 0
        val name = keyword?.getOrNull(index) ?: ""
        EventBusUtil.post(ClickLinkTextViewEvent(eventType, id, name))
    }

    override fun updateDrawState(ds: TextPaint) {
        // Without a super call, the text keeps the paint's current colour; only the underline is
        // removed.
        ds.isUnderlineText = false
    }
}

/** 单个关键字（用户名）点击到用户信息 */
class SingleKeyWordClickToUserInfoSpan(
    private val id: Int,
    private val eventType: String,
    private val name: String
) : ClickableSpan() {

    override fun onClick(widget: View) {
        EventBusUtil.post(ClickLinkTextViewEvent(eventType, id, name))
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
