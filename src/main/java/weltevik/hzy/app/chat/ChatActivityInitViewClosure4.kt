/*
 * Handles a click on the voice-input button by first requesting RECORD_AUDIO through
 * StringUtil.requestPermissions. Only once permission is granted does it switch the input bar
 * between voice mode and text-entry mode. The selected state of yuyin_img decides which way it
 * switches. In both directions the flAction panel is hidden after a 300 ms post on that view.
 * Either kind of denial shows the same settings dialog.
 */
package weltevik.hzy.app.chat

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.animation.LinearInterpolator
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import weltevik.hzy.app.R

/**
 * 点击 录音按钮
 */
internal
class ChatActivityInitViewClosure4(private val activity: ChatActivity) : View.OnClickListener {

    override//点击录音按钮
    fun onClick(view: View) {
        StringUtil.requestPermissions(activity.mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                // Both branches first deselect add_img and jianpan_emoji_img before switching
                // modes.
                activity.findViewById<View>(R.id.add_img).isSelected = false
                activity.findViewById<View>(R.id.jianpan_emoji_img).isSelected = false
                // A selected yuyin_img means voice mode is active, so this click returns to text
                // entry; an unselected one means the click enters voice mode.
                if (activity.findViewById<View>(R.id.yuyin_img).isSelected) {
                    activity.findViewById<View>(R.id.yuyin_img).isSelected = false
                    activity.findViewById<View>(R.id.voice_text).visibility = View.GONE
                    activity.findViewById<View>(R.id.chat_edit).visibility = View.VISIBLE
                    activity.setHeightEmoji()
                    // Here flAction becomes INVISIBLE and keeps its layout space, unlike the GONE
                    // used when entering voice mode.
                    activity.findViewById<View>(R.id.flAction).postDelayed({ activity.findViewById<View>(R.id.flAction).visibility = View.INVISIBLE }, 300)
                    EditTextUtil.showSoft(activity.mContext, activity.findViewById(R.id.chat_edit))
                    // Runs after chat_edit is visible again so the activity can work out the send
                    // button's state from the restored edit box.
                    activity.isShowFasongText()
                } else {
                    activity.findViewById<View>(R.id.yuyin_img).isSelected = true
                    activity.findViewById<View>(R.id.voice_text).visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.chat_edit).visibility = View.GONE
                    // The keyboard is hidden right away, while the flAction panel only collapses
                    // 300 ms later.
                    AppUtil.hideInput(activity)
                    activity.findViewById<View>(R.id.flAction).postDelayed({ activity.findViewById<View>(R.id.flAction).visibility = View.GONE }, 300)
                    // If fasong_sixin is showing, its width shrinks linearly from
                    // activity.widthText to 0 over 200 ms. onStop then sets it GONE and restores
                    // add_img alpha to 1.
                    if (activity.findViewById<View>(R.id.fasong_sixin).visibility == View.VISIBLE) {

                        ViewAnimator
                                .animate(activity.findViewById(R.id.fasong_sixin))
                                .width(activity.widthText, 0f)
                                .interpolator(LinearInterpolator())
                                .onStop {
                                    activity.findViewById<View>(R.id.fasong_sixin).visibility = View.GONE
                                    activity.findViewById<View>(R.id.add_img).alpha = 1f
                                }
                                .duration(200)
                                .start()
                    }
                }
            }

            override fun deniedAskPermission(name: String) {
                // The mContext cast to Activity throws if the context is not an Activity.
                PermissionUtil.showPermissionDialog(activity.mContext as Activity, "需要访问 \"录音权限\", 请到 \"应用信息 -> 权限\" 中设置！")
            }

            override fun deniedNoAskPermission(name: String) {
                // This shows the same dialog as deniedAskPermission, so both denial paths look the
                // same to the user.
                PermissionUtil.showPermissionDialog(activity.mContext as Activity, "需要访问 \"录音权限\", 请到 \"应用信息 -> 权限\" 中设置！")
            }
        }, Manifest.permission.RECORD_AUDIO)
    }

}
