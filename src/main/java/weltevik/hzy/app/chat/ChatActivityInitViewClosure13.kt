/*
 * Watches the chat input box. It swaps the add button for the send view, and in group chats it
 * opens the contact picker when an @ is typed. When text appears, the send view is made visible
 * and grows from zero to its cached width while the add button fades out. When the box empties,
 * the send view shrinks, is hidden, and the add button is restored once that animation stops. The
 * send view's width is measured once and cached in ChatActivity.widthText, which both animations
 * rely on.
 */
package weltevik.hzy.app.chat

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageButton

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R
import weltevik.hzy.app.sort.SelectPersonListActivity

class ChatActivityInitViewClosure13(private val activity: ChatActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        if (s == null) return
        // A zero value means no width is cached yet. A GONE view also has a laid-out width of 0,
        // so it is then measured without constraints and its measured width is cached instead.
        if (activity.widthText == 0){
            var wtd = activity.findViewById<TextViewApp>(R.id.fasong_sixin).width
            if (wtd == 0){
                activity.findViewById<TextViewApp>(R.id.fasong_sixin).measure(0, 0)
                wtd = activity.findViewById<TextViewApp>(R.id.fasong_sixin).measuredWidth
            }
            activity.widthText = wtd
        }
        if (s.isEmpty()){
            // The visibility checks make each animation run only when the box switches between
            // empty and non-empty, not on every keystroke.
            if (activity.findViewById<TextViewApp>(R.id.fasong_sixin).visibility == View.VISIBLE){
                ViewAnimator
                        .animate(activity.findViewById<TextViewApp>(R.id.fasong_sixin))
                        .width(activity.widthText.toFloat(),0f)
                        .interpolator(LinearInterpolator())
                        .onStop(object : AnimationListener.Stop {
                            override fun onStop() {
                                activity
                                        .findViewById<TextViewApp>(R.id.fasong_sixin)
                                        .visibility = View.GONE
                                activity
                                        .findViewById<ImageButton>(R.id.add_img)
                                        .alpha = 1f
                            }
                        })
                        .duration(200)
                        .start()
            }
        }else{
            if (activity.findViewById<TextViewApp>(R.id.fasong_sixin).visibility != View.VISIBLE){
                activity
                        .findViewById<TextViewApp>(R.id.fasong_sixin)
                        .visibility = View.VISIBLE
                ViewAnimator
                        .animate(activity.findViewById<ImageButton>(R.id.add_img))
                        .alpha(1f,0f)
                        .andAnimate(activity.findViewById<TextViewApp>(R.id.fasong_sixin))
                        .width(0f,activity.widthText.toFloat())
                        .interpolator(LinearInterpolator())
                        .duration(200)
                        .start()
            }
        }
        // This only shows a reminder at 500 or more characters; this watcher does not trim the
        // text.
        if (s.length >= 500){
            activity.showToast("最多输入500字")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (activity.isGroup){
            // A count of 1 means a single character was just inserted. If the character before the
            // cursor is '@', the picker opens with a list holding only the current user's id.
            if (count == 1){
                if (s[activity.findViewById<MsgEditText>(R.id.chat_edit)
                                .selectionEnd-1] == '@'){
                    val userIds = ArrayList<String>()
                    userIds.add(getUserId(activity.mContext).toString())
                    SelectPersonListActivity.newInstance(
                            activity.mContext,
                            "选择联系人",
                            2,
                            userIds,
                            2,
                            activity.conversationId)
                }
            }
        }
    }

}
