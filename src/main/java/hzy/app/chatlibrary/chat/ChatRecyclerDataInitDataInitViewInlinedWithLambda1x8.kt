/*
 * Toggles playback of a received voice message through the shared media manager and animates the
 * row's left voice icon. chatRecyclerData remembers the last animated left view, whose tag holds
 * the path being played. A tap on the playing view pauses it and clears that state. Any other tap
 * starts playback and marks an unread message as listened. A null manager skips everything after
 * stopPlay.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import com.hyphenate.chat.EMClient
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.FileUtils
import hzy.app.networklibrary.util.AppUtil

/**
 *  点击接收的语音
 */
internal class ChatRecyclerDataInitDataInitViewInlinedWithLambda1x8(val root: View, val initData: InitDataHelper, val info: MessageBean, val position: Int, val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick())
            return
        initData.chatRecyclerData.stopPlay()
        initData.mediaManager?.apply {
            if (this.isPlaying) {
                this.pause()
                // Matching the remembered view makes a second tap on the same message act as stop.
                // A different message falls through and plays.
                if (root.findViewById<View>(R.id.voice_view_chat_left) == initData.chatRecyclerData.mLastAnimViewLeft) {
                    initData.chatRecyclerData.mLastAnimViewLeft?.tag = null
                    initData.chatRecyclerData.mLastAnimViewLeft = null
                    return
                }
            }

            // Falls back to the remote path when the local file is missing, and stores it on the
            // message.
            if (!FileUtils.isFileExists(info.voicePath))
                info.voicePath = info.remoteVoicePath

            root.findViewById<View>(R.id.voice_view_chat_left).setBackgroundResource(R.drawable.anim_chat_voice_left)// 修改背景
            val voiceAnim = root.findViewById<View>(R.id.voice_view_chat_left).background as AnimationDrawable

            voiceAnim.start()
            this.playSound(info.voicePath)

            initData.chatRecyclerData.mLastAnimViewLeft = root.findViewById<View>(R.id.voice_view_chat_left) // 设置上次的view
            initData.chatRecyclerData.mLastAnimViewLeft?.tag = info.voicePath

            if (info.isReadedVoice() == 0) {
                info.setReadedVoice(1)
                // This always resolves to INVISIBLE, because the flag was just set to 1.
                root.findViewById<View>(R.id.voice_unread_tip_chat_left).visibility = if (info.isReadedVoice() == 0) View.VISIBLE else View.INVISIBLE
                if (info.emMessage != null)
                    EMClient.getInstance().chatManager().setVoiceMessageListened(info.emMessage)
            }
        }

    }
}
