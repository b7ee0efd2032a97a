/*
 * Toggles playback of a sent voice message through the shared media manager and animates the row's
 * right voice icon. chatRecyclerData keeps the last animated right view, whose tag holds the path
 * being played. Tapping the playing view pauses it and clears that state. Otherwise, playback and
 * animation start and an unread message is marked listened. A null manager skips everything after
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
 * 点击发出去的语音
 */
internal class ChatRecyclerDataInitDataInitViewInlinedWithLambda1x9(val root: View, val initData: InitDataHelper, val info: MessageBean, val position: Int, val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick())
            return
        initData.chatRecyclerData.stopPlay()
        initData.mediaManager?.apply {
            if (this.isPlaying) {
                this.pause()
                // Only the same remembered view counts as a stop tap. Tapping another sent voice
                // pauses the current one and then plays the new one.
                if (root.findViewById<View>(R.id.voice_view_chat_right) == initData.chatRecyclerData.mLastAnimViewRight) {
                    initData.chatRecyclerData.mLastAnimViewRight?.tag = null
                    initData.chatRecyclerData.mLastAnimViewRight = null
                    return
                }
            }
            // If the local file is gone, the remote path is used and kept on the message.
            if (!FileUtils.isFileExists(info.voicePath))
                info.voicePath = info.remoteVoicePath

            root.findViewById<View>(R.id.voice_view_chat_right).setBackgroundResource(R.drawable.anim_chat_voice_right)// 修改背景
            val voiceAnim = root.findViewById<View>(R.id.voice_view_chat_right).background as AnimationDrawable

            voiceAnim.start()
            this.playSound(info.voicePath)

            // The saved view and its tag let the next tap recognise this message as the one
            // playing.
            initData.chatRecyclerData.mLastAnimViewRight = root.findViewById<View>(R.id.voice_view_chat_right)// 设置上次的view
            initData.chatRecyclerData.mLastAnimViewRight?.tag = info.voicePath

            // The SDK is told the message was listened to only when an underlying message object
            // exists.
            if (info.isReadedVoice() == 0) {
                info.setReadedVoice(1)
                if (info.emMessage != null)
                    EMClient.getInstance().chatManager().setVoiceMessageListened(info.emMessage)
            }
        }
    }
}
