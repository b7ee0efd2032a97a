/*
 * Toggles the emoji panel when the keyboard/emoji button is clicked. Both branches first deselect
 * the voice and add buttons and refresh the send button. If the button was selected, it is
 * deselected, the flAction panel is hidden after 300 ms and the soft keyboard is shown. Otherwise
 * it is selected, flAction is shown at once, the keyboard is hidden and the fragment's video
 * layout is hidden.
 */
package weltevik.hzy.app.chat

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText

import weltevik.hzy.app.R

class ChatActivityInitViewClosure3(private val activity: ChatActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        //语音按键取消选择
        activity
                .findViewById<ImageButton>(R.id.yuyin_img)
                .isSelected = false
        activity.isShowFasongText()
        activity
                .findViewById<ImageButton>(R.id.add_img)
                .isSelected = false
        if (activity
                        .findViewById<ImageButton>(R.id.jianpan_emoji_img)
                        .isSelected){
            activity
                    .findViewById<ImageButton>(R.id.jianpan_emoji_img)
                    .isSelected = false
            activity.setHeightEmoji()
            activity
                    .findViewById<FrameLayout>(R.id.flAction)
                    .postDelayed(object : Runnable {
                        override
                        fun run() {
                            activity
                                    .findViewById<FrameLayout>(R.id.flAction)
                                    .visibility = View.INVISIBLE
                        }
                    },300)
            EditTextUtil.showSoft(activity.mContext,
                    activity.findViewById<MsgEditText>(R.id.chat_edit))
        }else{
            activity
                    .findViewById<ImageButton>(R.id.jianpan_emoji_img)
                    .isSelected = true
            activity.setHeightEmoji()
            activity
                    .findViewById<FrameLayout>(R.id.flAction)
                    .visibility = View.VISIBLE
            AppUtil.hideInput(activity as Activity)
            activity.mFragment.setShipinLayoutGone()
        }
    }


}
