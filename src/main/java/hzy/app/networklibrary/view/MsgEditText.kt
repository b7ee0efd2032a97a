/*
 * Chat or comment input that inserts mentions as coloured AtSpan ranges, each carrying a user id
 * and name. addAtSpan creates them at the cursor. getAtSpans reads them back in text order for the
 * id and name strings. onKeyDown removes a whole mention on one delete press.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.KeyEvent

import hzy.app.networklibrary.R

/**
 * 消息/评论输入框：支持插入“@某人”，@的内容作为一个整体（删除时整体删除），
 * 可取出当前文字里所有被@的人的id和昵称
 */
class MsgEditText(mContext: Context, attributeSet: AttributeSet? = null) : EditTextApp(mContext, attributeSet) {

    /**
     * @的人：文字中的一段，带用户id和昵称
     */
    class AtSpan(color: Int, val userId: String, val userName: String) : ForegroundColorSpan(color)

    /**
     * 在光标处插入@某人
     * @param ateValue 插入在昵称前的前缀（用户已输入“@”时为空，否则为“@”）
     * @param ateName 昵称
     * @param ateId 用户id
     */
    fun addAtSpan(ateValue: String?, ateName: String?, ateId: String) {
        val editable: Editable = text ?: return
        val name = ateName ?: ""
        val prefix = ateValue ?: ""
        var start = selectionStart
        /**
         * A negative selection start, meaning no cursor, appends at the end.
         */
        if (start < 0) start = editable.length
        val insertText = "$prefix$name "
        editable.insert(start, insertText)
        //用户已输入的“@”也算在span内
        var spanStart = start
        if (prefix.isEmpty() && spanStart > 0 && editable[spanStart - 1] == '@') {
            spanStart -= 1
        }
        val spanEnd = start + prefix.length + name.length
        val color = resources.getColor(R.color.main_color)
        /**
         * Exclusive-exclusive means characters typed at either edge are not absorbed into the
         * mention.
         */
        editable.setSpan(AtSpan(color, ateId, name), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSelection(start + insertText.length)
    }

    /**
     * 当前文字中的@的人（按出现顺序）
     */
    fun getAtSpans(): List<AtSpan> {
        val editable = text ?: return emptyList()
        // getSpans returns spans in no position order, so they are sorted by start offset.
        return editable.getSpans(0, editable.length, AtSpan::class.java)
                .sortedBy { editable.getSpanStart(it) }
    }

    /**
     * 被@的用户id，逗号分隔；没有时为空字符串
     */
    fun getUserIdString(): String {
        return getAtSpans().joinToString(",") { it.userId }
    }

    /**
     * 被@的昵称，逗号分隔；没有时为空字符串
     */
    fun getUserNameString(): String {
        return getAtSpans().joinToString(",") { it.userName }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteAtSpan()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 光标在@内容末尾（或其后的空格后）时整体删除
     */
    private fun deleteAtSpan(): Boolean {
        val editable = text ?: return false
        val start = selectionStart
        val end = selectionEnd
        // A selection or a cursor at offset 0 falls through to the normal delete.
        if (start != end || start <= 0) return false
        for (span in editable.getSpans(0, editable.length, AtSpan::class.java)) {
            val spanStart = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)
            // A cursor anywhere after a mention's first character, up to its end, removes the
            // whole range and consumes the key.
            if (start in (spanStart + 1)..spanEnd) {
                editable.removeSpan(span)
                editable.delete(spanStart, spanEnd)
                return true
            }
        }
        return false
    }

    /**
     * 设置带@内容的文字时保留span
     */
    fun setTextKeepSpan(content: SpannableString) {
        // The EDITABLE buffer type keeps the AtSpans of the given text, and the cursor moves to
        // the end.
        setText(content, BufferType.EDITABLE)
        setSelection(content.length)
    }
}
