/*
 * Connects emoji panel events to the comment field. Plain emoji strings are inserted at the
 * cursor. Icon emoji are turned into smiley text by EmojiUtils and inserted only if the field
 * stays within 500 characters. A delete event reaches the field as backspace key events.
 */
package weltevik.hzy.app.video.comment

import android.view.KeyEvent
import android.view.View

import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.emoji.EmojiIconInfo
import hzy.app.chatlibrary.emoji.EmojiUtils
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText

import weltevik.hzy.app.R

class PinglunDialogFragmentInitViewInlinedWithLambda7(val root: View, val fragment: PinglunDialogFragment) :
    EmojiFragment.OnEmojiClick {
    /**
     * Unlike the icon variant below, this path applies no length limit.
     */
    override fun emojiClick(emoji: String) {
        root.findViewById<MsgEditText>(R.id.comment_edit).editableText.insert(
            root.findViewById<MsgEditText>(R.id.comment_edit).selectionStart,
            emoji
        )
        root.findViewById<MsgEditText>(R.id.comment_edit).setSelection(
            root.findViewById<MsgEditText>(R.id.comment_edit).selectionStart
        )
    }


    override fun emojiClick(emoji: EmojiIconInfo) {
        val smiledText = EmojiUtils.getSmiledText(
            fragment.mContext, emoji.emojiText
        )
        // The limit counts the converted text. For example, 498 existing characters plus a
        // 3-character smiley gives 501, so the insert is refused and the toast shown.
        if ((root.findViewById(R.id.comment_edit) as MsgEditText).text.length + smiledText.length <= 500) {
            (root.findViewById(R.id.comment_edit) as MsgEditText).editableText
                .insert((root.findViewById(R.id.comment_edit) as MsgEditText).selectionStart, smiledText)
            (root.findViewById(R.id.comment_edit) as MsgEditText)
                .setSelection((root.findViewById(R.id.comment_edit) as MsgEditText).selectionStart)
        } else {
            fragment.mContext.showToast("最多输入500字")
        }
    }

    override fun emojiDelete() {
        // Simulates a backspace key press on the comment field
        val keyEventUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
        val keyEventDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        (root.findViewById(R.id.comment_edit) as MsgEditText).onKeyUp(
            KeyEvent.KEYCODE_DEL,
            keyEventUp
        )
        (root.findViewById<MsgEditText>(R.id.comment_edit)).onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown)
    }

    /**
     * Item clicks from the emoji panel are ignored.
     */
    override fun clickItem(type: Int) {
    }
}
